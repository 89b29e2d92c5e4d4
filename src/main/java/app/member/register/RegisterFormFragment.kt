/*
 * Drives an abstract registration form screen that subclasses complete by naming their required
 * fields in requiredFields() and the send action in submit(). setupViews() runs after the view
 * exists, since requireView() dereferences it with `!!`. It fills labels from text keys, pre-fills
 * the user name from the fragment arguments, adds "*" to required labels and makes this fragment
 * the focus listener for the five inputs. When an input loses focus, onFocusChange runs that
 * field's validator, which shows or hides the error view below the field and returns a Boolean.
 * For email and phone it also sends a member-exists request, and onError writes any server message
 * into the same error view, chosen by the request tag's name.
 */
package app.member.register

import android.support.design.button.MaterialButton
import android.support.v4.app.Fragment
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.AppCompatEditText
import android.text.InputType
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import app.adapter.SwipeBackFragment
import app.form.mode.LoadingType
import app.network.HandledFlag
import app.network.ResponseListener
import a.a.a.w.request.ContactRequest
import app.network.servicebao.PreLoginApi
import app.ui.dialog.common.GeneralDialog
import app.util.ViewUtils
import com.prirarix.servicebao.R
import com.prirarix.servicebao.network.base.BaseAPIResponse
import com.prirarix.servicebao.network.request.RegisterMemberRequest
import com.prirarix.servicebao.widget.AppSpinnerView
import com.prirarix.servicebao.widget.AppToolbar
import com.prirarix.servicebao.widget.TextView
import com.prirarix.servicebao.utils.CountryCodes
import java.util.regex.Pattern

/**
 * Acts as its own focus listener and as the response listener for the member-exists requests, so
 * every callback lands back here and is told apart by view id or tag name.
 */
abstract class RegisterFormFragment :SwipeBackFragment(), View.OnFocusChangeListener, ResponseListener<BaseAPIResponse, RequestTag> {

    /**
     * setupViews replaces this default with the Parcelable stored in the arguments under
     * BUNDLE_KEY_REGISTER_REQUEST. It becomes null when there are no arguments or nothing is
     * stored under that key, and then the user name is not pre-filled.
     */
    var registerRequest: RegisterMemberRequest? = RegisterMemberRequest()

    /**
     * setupViews resets this to false each time the views are set up.
     */
    var formReady: Boolean = false

    /**
     * The dialog runs action when it is dismissed, whatever way that happens. The default action
     * does nothing, so callers that only need the message can omit it.
     */
    fun showRegisterErrorDialog(action: () -> Unit = {}) {
        GeneralDialog(
                context,
                "prirarix_register_error_dialog_title",
                false, null, null, 24).apply {
            setOnDismissListener(DismissListener(action))
            show()
        }
    }

    /**
     * Created on first use. Maps a view id to the view found for it, or to null when nothing was
     * found.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * The fragment's view; only called between onViewCreated and onDestroyView.
     */
    fun requireView(): FormView = FormView(view!!)

    /**
     * Looks views up as Java's findViewById does: a missing view is null, and using it fails
     * where it is used.
     */
    class FormView(val root: View) {
        @Suppress("UNCHECKED_CAST")
        fun <T : View> findViewById(id: Int): T = root.findViewById<T>(id) as T
    }

    /**
     * findViewById through a cache that clearCachedViews empties when the view is destroyed.
     */
    fun findCachedView(id: Int): View? {
        // Lazy creation lets the map be emptied by clearCachedViews and then refilled without
        // being rebuilt.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView = viewCache?.get(id)
        // A stored null counts as a miss, so an id that was not found earlier is looked up again
        // on every call instead of staying null.
        if (cachedView == null) {
            // Before the view is created or after it is destroyed, `view` is null, so the lookup
            // yields null and that null is what gets stored.
            cachedView = view?.findViewById(id)
            viewCache?.set(id, cachedView)
        }
        return cachedView
    }

    /**
     * Keeps the map but drops every entry, so later lookups go to the new view hierarchy and not
     * to views that were destroyed.
     */
    override fun clearCachedViews() {
        viewCache?.clear()
    }

    /**
     * Picks which labels get "*", which empty inputs are errors, and which fields start a
     * member-exists check when they lose focus.
     */
    enum class RegisterField {
        USERNAME,
        EMAIL,
        PHONE_NUMBER,
        PASSWORD,
        CONFIRM_PASSWORD
    }

    /**
     * This is called again on every validation and on every focus change, so it should return the
     * same set each time.
     */
    abstract fun requiredFields(): ArrayList<RegisterField>

    /**
     * setupViews binds this to the submit button's click.
     */
    abstract fun submit()

    override fun getLayoutId(): Int {

        return R.layout.fragment_register_form
    }

    override fun onDestroyView() {
        super.onDestroyView()


    }

    /**
     * Labels are set from their keys before the required marks, because appendRequiredMark adds
     * "*" to whatever hint is current at that moment.
     */
    override fun setupViews() {

        /* retrieve data from previous view
    *
    * */
        registerRequest = arguments?.getParcelable("BUNDLE_KEY_REGISTER_REQUEST")

        requireView().findViewById<AppToolbar>(R.id.toolbar)?.setTitleKey("prirarix_register_email")
        requireView().findViewById<TextInputLayout>(R.id.tilUserName)?.apply {
            setHintFromKey("prirarix_register_email_login_username")
        }





        // Uses the user name carried in by the request from the arguments, when there is one.
        requireView().findViewById<TextInputEditText>(R.id.etUserName).apply {
            registerRequest?.userName?.let {
                setText(it)
            }
        }






        requireView().findViewById<TextInputLayout>(R.id.tilEmailAdress)?.apply {
            setHintFromKey("prirarix_register_email_address")
        }

        requireView().findViewById<TextView>(R.id.tvPhoneNumHint)?.apply {
            setTextFromKey("prirarix_register_email_phone_number")
        }

        requireView().findViewById<TextInputLayout>(R.id.tilPassword)?.apply {
            setHintFromKey("prirarix_register_email_input_password")
        }

        requireView().findViewById<TextInputLayout>(R.id.tilConfirmPassword)?.apply {
            setHintFromKey("prirarix_register_email_confirm_password")
        }

        requireView().findViewById<TextView>(R.id.tvMandatory)?.apply {
            setTextFromKey("prirarix_register_email_mandatory_an")
        }


        requireView().findViewById<TextView>(R.id.tvOptInTitle)?.apply {
            setTextFromKey("prirarix_register_email_opt_in_title")
        }

        requireView().findViewById<TextView>(R.id.tvOptIn)?.apply {
            setTextFromKey("prirarix_register_email_opt_in")
        }

        requireView().findViewById<TextView>(R.id.tvTnC)?.apply {
            setLinkText(
                    "prirarix_register_email_tnc_an",
                    "prirarix_register_email_tnc_link_an",
                    LinkClickListener(this@RegisterFormFragment)
            )
        }

        requireView().findViewById<MaterialButton>(R.id.btnSubmit)?.apply {
            setButtonText("prirarix_register_email_submit")
        }

        // Each required text field gets "*" on its TextInputLayout hint. The phone field's label
        // is a plain TextView, so its text gets the mark directly and the branch returns null so
        // that no layout is looked up. A field listed twice is marked twice, giving for example
        // "Email**".
        requiredFields().forEach {
            val tilId = when (it) {
                RegisterField.USERNAME -> R.id.tilUserName
                RegisterField.EMAIL -> R.id.tilEmailAdress
                RegisterField.PHONE_NUMBER -> {
                    requireView().findViewById<TextView>(R.id.tvPhoneNumHint)?.apply {
                        var hint = "${text}"; hint += "*"
                        text = hint
                    }
                    null
                }
                RegisterField.PASSWORD -> R.id.tilPassword
                RegisterField.CONFIRM_PASSWORD -> R.id.tilConfirmPassword
            }
            tilId?.apply {
                appendRequiredMark(requireView().findViewById<TextInputLayout>(this@apply))
            }
        }
        formReady = false


        // The spinner lists these codes. Both later reads turn selectedItemPosition back into a
        // dial code through CountryCodes.getCode.
        val codes = CountryCodes.getCodes()
        requireView().findViewById<AppSpinnerView>(R.id.spCode)?.apply {

            setSpinnerItems(codes, R.layout.item_general_meeting_spinner,  SpinnerSelectionListener(this@RegisterFormFragment))
        }

        // All five inputs share this fragment as their listener, and onFocusChange tells them
        // apart by view id.
        val inputUser: EditText = requireView().findViewById(R.id.etUserName)
        inputUser.onFocusChangeListener = this
        val inputEmail: EditText = requireView().findViewById(R.id.etEmailAdress)
        inputEmail.onFocusChangeListener = this
        val inputPhone: EditText = requireView().findViewById(R.id.mobile_edit_text)
        inputPhone.onFocusChangeListener = this
        val inputPassword: EditText = requireView().findViewById(R.id.etPassWord)
        inputPassword.onFocusChangeListener = this
        val confirmPassword: EditText = requireView().findViewById(R.id.etConfirmPassword)
        confirmPassword.onFocusChangeListener = this


        // hide Error msg
        requireView().findViewById<TextView>(R.id.name_error_view).apply { hideView(this) }
        requireView().findViewById<TextView>(R.id.email_error_view).apply { hideView(this) }
        requireView().findViewById<TextView>(R.id.password_error_view).apply { hideView(this) }
        requireView().findViewById<TextView>(R.id.reenter_password_error_view).apply {
            hideView(
                    this
            )
        }

        // Submitting is left entirely to the subclass; this layer adds no validation before it.
        requireView().findViewById<MaterialButton>(R.id.btnSubmit)?.let { button ->
            button.setOnClickListener {
                submit()
            }
        }



        val editText:EditText = requireView().findViewById(R.id.mobile_edit_text)
        // The password variation of the number class brings a masking transformation with it.
        // Clearing transformationMethod afterwards makes the digits show as typed while the
        // numeric keypad stays.
        editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        editText.transformationMethod = null


        val tilPassword = requireView().findViewById<LinearLayout>(R.id.tilPassword)

        // post() defers the work until the view has been laid out, so the keyboard is hidden after
        // the screen is shown and not before.
        tilPassword?.post {
            val mView = view?.findViewById<TextInputLayout>(R.id.tilPassword)?.getPasswordVisibilityToggleDrawable()
            hideKeyboard()
            hideKeyboard()

        }




    }

    /**
     * Does nothing when the layout is missing. A null hint goes through string templating and
     * becomes "null*".
     */
    private fun appendRequiredMark(layout: TextInputLayout?) {
        layout?.apply {
            var requiredHint = "${hint}"; requiredHint += "*"
            setHint(requiredHint)
        }
    }

    /**
     * Each request carries only one contact value, phone or email, and a tag named after the field
     * so that onError can find the right error view. showLoading picks a masking loader or a
     * background one. Fields other than EMAIL and PHONE_NUMBER send nothing.
     */
    fun checkMemberExists(field: RegisterField, showLoading: Boolean) {
        with(PreLoginApi()) {

            if (field == RegisterField.PHONE_NUMBER) {
                val tag = RequestTag("TAG_CHECK_MEMBER_EXIST_REG_PHONE")
                tag.showLoading = showLoading

                // A missing spinner or a position with no code gives an empty code. The dial
                // code is prefixed with no separator, e.g. "+852" and "91234567" become
                // "+85291234567".
                val code = requireView().findViewById<AppSpinnerView>(R.id.spCode)?.selectedItemPosition?.let {
                    CountryCodes.getCode(it)
                } ?: ""
                val phoneNumber = requireView().findViewById<AppCompatEditText>(R.id.mobile_edit_text)?.text?.toString()
                val fullPhoneNumber = "$code$phoneNumber"

                // PreLoginApi is the receiver of `with`, so checkMemberExist is called on that new
                // instance, with this fragment receiving the response.
                checkMemberExist(
                        this@RegisterFormFragment,
                        ContactRequest(fullPhoneNumber, null),
                        tag,
                        if (showLoading) LoadingType.MASK_LOADING else LoadingType.BACKGROUND_LOADING
                )
            }
            if (field == RegisterField.EMAIL) {
                val tag = RequestTag("TAG_CHECK_MEMBER_EXIST_REG_EMAIL")
                tag.showLoading = showLoading

                // The email is sent exactly as typed, with no trimming. This fails when the email
                // view is missing, whereas the phone branch uses safe calls.
                val emailAddress = requireView().findViewById<TextInputEditText>(R.id.etEmailAdress).text.toString()
                checkMemberExist(
                        this@RegisterFormFragment,
                        ContactRequest(null, emailAddress),
                        tag,
                        if (showLoading) LoadingType.MASK_LOADING else LoadingType.BACKGROUND_LOADING
                )
            }
        }
    }

    /**
     * A network failure leaves the field's error view as it was.
     */
    override fun onFailure(t: Throwable, tag: RequestTag, feedBack: HandledFlag) {

    }

    /**
     * The field's own validator runs before the request is sent and may already have hidden the
     * error view. A server error then shows the view again and replaces its text with the server
     * message, or with empty text when there is no message. Tags not listed here are ignored.
     */
    override fun onError(response: BaseAPIResponse, tag: RequestTag, feedBack: HandledFlag) {

        when (tag.name) {
            "TAG_CHECK_MEMBER_EXIST_REG_EMAIL" -> {
                requireView().findViewById<TextView>(R.id.email_error_view)?.apply {
                    showView(this)

                }
                requireView().findViewById<TextView>(R.id.email_error_view).apply {
                    setTextWithString(response.responseMessage ?: "")
                }
            }

            "TAG_CHECK_MEMBER_EXIST_REG_PHONE" -> {
                requireView().findViewById<TextView>(R.id.mobile_number_error_msg)?.apply {
                    showView(this)

                }
                requireView().findViewById<TextView>(R.id.mobile_number_error_msg).apply {
                    setTextWithString(response.responseMessage ?: "")
                }


            }

            else -> return
        }
    }

    /**
     * A successful check changes nothing, so the error view keeps whatever state the validator
     * left it in.
     */
    override fun onSuccess(response: BaseAPIResponse, tag: RequestTag, feedBack: HandledFlag) {

    }


    /**
     * Only emptiness is checked, and only when USERNAME is required. Any non-empty text passes,
     * and so does an empty optional field.
     */
    fun validateUsername(): Boolean {

        if (requireView().findViewById<TextInputEditText>(R.id.etUserName).text.toString().length == 0 && requiredFields().contains(RegisterField.USERNAME)) {
            requireView().findViewById<TextView>(R.id.name_error_view).apply {
                showView(this)

            }
            requireView().findViewById<TextView>(R.id.name_error_view).apply {
                setTextFromKey("prirarix_register_error_username_empty")
            }

            return false
        } else {
            requireView().findViewById<TextView>(R.id.name_error_view).apply { hideView(this) }
            return true
        }
    }

    /**
     * There are three outcomes: an empty required field fails, a non-empty field must match
     * Patterns.EMAIL_ADDRESS, and an empty optional field passes with its error view hidden.
     */
    fun validateEmail(): Boolean {


        if (requireView().findViewById<TextInputEditText>(R.id.etEmailAdress).text.toString().length == 0 && requiredFields().contains(RegisterField.EMAIL)) {
            requireView().findViewById<TextView>(R.id.email_error_view).apply {
                showView(this)

            }
            requireView().findViewById<TextView>(R.id.email_error_view).apply {
                setTextFromKey("prirarix_register_error_email_empty")
            }
            return false
        } else

            // check email format
            if (requireView().findViewById<TextInputEditText>(R.id.etEmailAdress).text.toString().length > 0) {
                val emailAddress =
                        requireView().findViewById<TextInputEditText>(R.id.etEmailAdress).text.toString()
                if (!Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) {
                    requireView().findViewById<TextView>(R.id.email_error_view).apply {
                        showView(this)

                    }
                    requireView().findViewById<TextView>(R.id.email_error_view).apply {
                        setTextFromKey("prirarix_register_error_email_invalid")
                    }
                    return false
                } else {
                    requireView().findViewById<TextView>(R.id.email_error_view).apply {
                        hideView(this)

                    }
                    return true
                }
            } else {
                requireView().findViewById<TextView>(R.id.email_error_view).apply {
                    hideView(this)

                }
                return true
            }
    }

    fun validatePassword(): Boolean {


        if (requireView().findViewById<TextInputEditText>(R.id.etPassWord).text.toString().length == 0 && requiredFields().contains(RegisterField.PASSWORD)) {
            requireView().findViewById<TextView>(R.id.password_error_view).apply {
                showView(this)

            }
            requireView().findViewById<TextView>(R.id.password_error_view).apply {
                setTextFromKey("prirarix_register_error_password_empty")
            }
            return false
        } else


            // check password format
            if (requireView().findViewById<TextInputEditText>(R.id.etPassWord).text.toString().length > 0) {
                val password =
                        requireView().findViewById<TextInputEditText>(R.id.etPassWord).text.toString()

                // Requires at least eight characters of any kind, none of them a line break. For
                // example, "abc12345" passes and "abc1234" fails.
                val patternPassword = Pattern.compile("^.{8,}$")

                if (!(patternPassword.matcher(password).matches())) {
                    requireView().findViewById<TextView>(R.id.password_error_view).apply {
                        showView(this)
                    }

                    requireView().findViewById<TextView>(R.id.password_error_view).apply {
                        setTextFromKey("prirarix_register_error_enter_password_format")
                    }
                    return false
                } else {
                    requireView().findViewById<TextView>(R.id.password_error_view).apply {
                        hideView(this)
                    }
                    return true
                }
            } else {
                requireView().findViewById<TextView>(R.id.password_error_view).apply {
                    hideView(this)
                }
                return true
            }

    }

    /**
     * Checked only when this field loses focus. Editing the password afterwards does not recheck
     * the confirmation until this field loses focus again.
     */
    fun validateConfirmPassword(): Boolean {

        if (requireView().findViewById<TextInputEditText>(R.id.etConfirmPassword).text.toString().length == 0 && requiredFields().contains(RegisterField.CONFIRM_PASSWORD)) {
            requireView().findViewById<TextView>(R.id.reenter_password_error_view).apply {
                showView(this)

            }
            requireView().findViewById<TextView>(R.id.reenter_password_error_view).apply {
                setTextFromKey("prirarix_register_error_reenter_password_empty")
            }
            return false
        } else


            // check password is same
            if (requireView().findViewById<TextInputEditText>(R.id.etConfirmPassword).text.toString().length > 0) {
                val confrimPass =
                        requireView().findViewById<TextInputEditText>(R.id.etConfirmPassword).text.toString()
                val password =
                        requireView().findViewById<TextInputEditText>(R.id.etPassWord).text.toString()

                // The comparison is exact and case-sensitive, so "Secret12" and "secret12" do not
                // match.
                if (confrimPass != password) {
                    requireView().findViewById<TextView>(R.id.reenter_password_error_view).apply {
                        showView(this)

                    }
                    requireView().findViewById<TextView>(R.id.reenter_password_error_view).apply {
                        setTextFromKey("prirarix_register_error_password_not_identical")
                    }
                    return false
                } else {
                    requireView().findViewById<TextView>(R.id.reenter_password_error_view).apply {
                        hideView(this)
                    }
                    return true
                }
            } else {
                requireView().findViewById<TextView>(R.id.reenter_password_error_view).apply {
                    hideView(this)
                }
                return true
            }
    }

    /**
     * As with the other fields, an empty input fails only when PHONE_NUMBER is required. A
     * non-empty input is checked against a length rule chosen by the selected dial code.
     */
    fun validatePhoneNumber(): Boolean {
        if (requireView().findViewById<AppCompatEditText>(R.id.mobile_edit_text).text.toString().length == 0 && requiredFields().contains(RegisterField.PHONE_NUMBER)) {
            requireView().findViewById<TextView>(R.id.mobile_number_error_msg).apply {
                showView(this)
            }

            requireView().findViewById<TextView>(R.id.mobile_number_error_msg).apply {

                setTextFromKey("prirarix_register_error_phone_number_empty")
            }
            return false
        } else
            if (requireView().findViewById<AppCompatEditText>(R.id.mobile_edit_text).text.toString().length > 0) {
                val phoneNumber =
                    requireView().findViewById<AppCompatEditText>(R.id.mobile_edit_text).text.toString()
                // As in checkMemberExists, a missing spinner or a position with no code gives an
                // empty code, which has no pattern below.
                val countryCode = requireView().findViewById<AppSpinnerView>(R.id.spCode)?.selectedItemPosition?.let {
                        CountryCodes.getCode(it)
                } ?: ""

                // The lookarounds together with matches() mean the whole input must be exactly
                // that many digits. For "+852", "91234567" passes, while "9123456" or "912345678"
                // fails.
                val regex = when(countryCode){
                    "+86" -> "(?<!\\d)\\d{11}+(?!\\d)" // mainland
                    "+852" -> "(?<!\\d)\\d{8}+(?!\\d)" // hk
                    "+853" -> "(?<!\\d)\\d{8}+(?!\\d)" // macau
                    else -> null
                }


                // A code with no pattern here, the empty code included, accepts any non-empty
                // input, since the keypad limits what can be typed.
                if (regex != null && !Pattern.compile(regex).matcher(phoneNumber).matches()) {
                    requireView().findViewById<TextView>(R.id.mobile_number_error_msg).apply {
                        showView(this)
                    }

                    requireView().findViewById<TextView>(R.id.mobile_number_error_msg).apply {
                        setTextFromKey("prirarix_register_error_phone_number_invalid")
                    }
                    return false
                } else {
                    requireView().findViewById<TextView>(R.id.mobile_number_error_msg).apply {
                        hideView(this)
                    }
                    return true
                }

            } else {
                requireView().findViewById<TextView>(R.id.mobile_number_error_msg).apply {
                    hideView(this)
                }
                return true
            }
    }


    /**
     * Only losing focus triggers checks. For email and phone the existence request is sent
     * whatever the validator returned, and it is sent only when that field is required.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {

        if (!hasFocus)

            when (v?.id) {
                R.id.etUserName
                -> validateUsername()

                R.id.etEmailAdress
                -> {
                    validateEmail();
                    if (requiredFields().contains(RegisterField.EMAIL)) {
                        checkMemberExists(RegisterField.EMAIL, false)
                    }
                }

                R.id.mobile_edit_text
                -> {
                    validatePhoneNumber()
                    if (requiredFields().contains(RegisterField.PHONE_NUMBER)) {
                        checkMemberExists(RegisterField.PHONE_NUMBER, false)
                    }
                }


                R.id.etPassWord
                -> validatePassword()

                R.id.etConfirmPassword
                -> validateConfirmPassword()

            }


    }
}

/**
 * These file-private helpers forward to ViewUtils, so the validators can show and hide error views
 * and set text from keys in one short call.
 */
private fun hideView(view: View) = ViewUtils.makeGone(view)

private fun showView(view: View) = ViewUtils.makeVisible(view)

private fun MaterialButton.setButtonText(key: String) = ViewUtils.setButtonTextFromKey(this, key)

private fun TextInputLayout.setHintFromKey(key: String) = ViewUtils.setHintFromKey(this, key)

private fun TextView.setLinkText(textKey: String, linkKey: String, onClick: () -> Unit) = ViewUtils.linkifyText(this, textKey, linkKey, onClick)

/**
 * Does nothing while the fragment has no context. Otherwise it passes the fragment's current view,
 * which may be null.
 */
private fun Fragment.hideKeyboard() {
    context?.let { ViewUtils.hideKeyboard(it, view) }
}
