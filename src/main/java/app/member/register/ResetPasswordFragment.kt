/*
 * One fragment class serves both steps: the access-token argument alone picks the layout and which
 * views setupViews wires. In the contact step, ResetPasswordClickListener and
 * SendEditorActionListener reach back through findViewCached and showInputError. The existence
 * check answers under TAG_CHECK_MEMBER_EXIST_FORGET_PW with inverted meaning: success means no
 * such member and error R0102 leads on to OtpVerificationFragment. In the new-password step, a
 * passing validatePasswords sends TAG_RESET_PASSWORD, whose success pushes
 * RegisterSuccessFragment.
 */
package app.member.register

import android.os.Bundle
import android.support.design.button.MaterialButton
import android.view.View
import app.adapter.BaseFragment
import app.locale.LanguageManager
import app.login.ui.LoginFragment
import app.login.ui.ResetPasswordClickListener
import app.login.ui.SendEditorActionListener
import app.login.ui.ViewFinder
import app.network.ApiClient
import app.network.HandledFlag
import app.network.ResponseListener
import app.network.servicebao.PreLoginApi
import app.form.mode.LoadingType
import app.ui.dialog.common.GeneralDialog
import app.ui.registersuccess.RegisterSuccessFragment
import app.util.ViewUtils
import com.prirarix.servicebao.R
import com.prirarix.servicebao.common.SuccessImpl
import com.prirarix.servicebao.model.OTPCategory
import com.prirarix.servicebao.network.base.BaseAPIResponse
import com.prirarix.servicebao.widget.AppToolbar
import com.prirarix.servicebao.widget.EditText
import com.prirarix.servicebao.widget.MobileNumberInputView
import com.prirarix.servicebao.widget.PasswordBorderEditTextView
import com.prirarix.servicebao.widget.TextView

/**
 * A member's forgotten password, in two steps of the same screen class:
 * - without an access token (forgot password): the member enters the e-mail address
 *   (EmailResetPassword) or mobile number (PhoneResetPassword) of the account; when a member
 *   with it exists, OtpVerificationFragment sends the reset code to it;
 * - with the access token of the verified code (BUDNLE_KEY_VERTIFY_OTP_ACCESS_TOKEN): the new
 *   password, which that token authorises.
 */
class ResetPasswordFragment : BaseFragment(), ResponseListener<BaseAPIResponse, String>, ViewFinder {

  /** EmailResetPassword or PhoneResetPassword: which contact the reset goes to. */
  @JvmField
  var otpCategory: OTPCategory? = null

  /**
   * Created on the first lookup and emptied by clearCachedViews; a lookup that found nothing is
   * stored as null and searched again on the next call.
   */
  private var viewCache: HashMap<Int, View?>? = null

  companion object {
    /** The forgot-password step for an e-mail (EmailResetPassword) or phone (PhoneResetPassword) reset. */
    @JvmStatic
    fun newInstance(otpCategory: OTPCategory) = ResetPasswordFragment().also {
      // No access token is put here, so an instance from newInstance always opens on the contact
      // step.
      it.arguments = Bundle().apply { putParcelable("BUNDLE_KEY_OTP_CATEGORY", otpCategory) }
    }
  }

  /**
   * Both getLayoutId and setupViews call this, so the layout inflated and the views wired always
   * belong to the same step.
   */
  private fun isNewPasswordStep() = arguments?.getString("BUDNLE_KEY_VERTIFY_OTP_ACCESS_TOKEN") != null

  override fun getLayoutId(): Int {
    return if (isNewPasswordStep()) R.layout.fragment_reset_password else R.layout.fragment_forget_password
  }

  override fun setupViews() {
    // Read on both steps; in the new-password step it only supplies the masked account text.
    otpCategory = arguments?.getParcelable("BUNDLE_KEY_OTP_CATEGORY")
    // The contact step finds its views through findViewCached, because the click and editor
    // listeners look up the same views through it later.
    if (!isNewPasswordStep()) {
      setupContactViews()
      return
    }
    view?.findViewById<AppToolbar>(R.id.toolbar)?.setTitleKey("prirarix_reset_password")
    view?.findViewById<TextView>(R.id.tvInput)?.text = otpCategory?.getMaskedAccount()
    val okButton = view?.findViewById<MaterialButton>(R.id.btnOK) ?: return
    ViewUtils.setButtonTextFromKey(okButton, "prirarix_ok")
    // Nothing is sent until both password fields pass; otherwise their error lines stay visible.
    okButton.setOnClickListener {
      if (validatePasswords()) {
        resetPassword()
      }
    }
  }

  private fun setupContactViews() {
    findViewCached<AppToolbar>(R.id.toolbar)?.setTitleKey("prirarix_forget_password_title")
    findViewCached<TextView>(R.id.tvHints)?.setTextFromKey("prirarix_forget_password_hints")
    val emailText = findViewCached<EditText>(R.id.etEmailAddress)
    val mobileView = findViewCached<MobileNumberInputView>(R.id.viewMobileNumber)
    val sendButton = findViewCached<MaterialButton>(R.id.btnSend) ?: return
    // Any category other than PhoneResetPassword, including null, gets the e-mail layout.
    if (otpCategory is OTPCategory.PhoneResetPassword) {
      emailText?.let { ViewUtils.makeGone(it) }
      mobileView?.applySpinnerStyle()
      mobileView?.setHintWithKey("prirarix_forget_password_input_mobile_number")
      ViewUtils.setButtonTextFromKey(sendButton, "prirarix_forget_password_send_SMS")
    } else {
      mobileView?.let { ViewUtils.makeGone(it) }
      emailText?.setHintByKey("prirarix_forget_password_input_email_address")
      emailText?.setOnEditorActionListener(SendEditorActionListener(this))
      ViewUtils.setButtonTextFromKey(sendButton, "prirarix_forget_password_send")
    }
    sendButton.setOnClickListener(ResetPasswordClickListener(this))
  }

  /**
   * The contact field is empty.
   */
  fun showInputError() {
    // This uses the same tvError line as the member-not-found message, and openOtpVerification
    // hides it again.
    showError(R.id.tvError, if (otpCategory is OTPCategory.PhoneResetPassword) "prirarix_forget_password_error_phone" else "prirarix_forget_password_error_email")
  }

  /**
   * The member with the entered contact exists: the reset code is sent to it.
   */
  private fun openOtpVerification() {
    val category = otpCategory
    // The category is rebuilt from what the field holds now, so the code goes to the contact just
    // checked, while the profileChangePassword flag carries over. For an e-mail reset without an
    // EmailResetPassword argument, the flag is false.
    val resetCategory = if (category is OTPCategory.PhoneResetPassword) {
      OTPCategory.PhoneResetPassword(findViewCached<MobileNumberInputView>(R.id.viewMobileNumber)?.getMobileNumberWithAreaCode(), category.profileChangePassword)
    } else {
      OTPCategory.EmailResetPassword(findViewCached<EditText>(R.id.etEmailAddress)?.text?.toString(), (category as? OTPCategory.EmailResetPassword)?.profileChangePassword ?: false)
    }
    showError(R.id.tvError, null)
    pushFragment(OtpVerificationFragment.newInstance(Bundle().apply {
      putParcelable("BUNDLE_KEY_OTP_CATEGORY", resetCategory)
    }))
  }

  /**
   * The cast is unchecked, so the caller's T must match the view's real class at that id.
   */
  fun <T : View> findViewCached(id: Int): T? {
    if (viewCache == null) {
      viewCache = HashMap()
    }
    var cache = viewCache?.get(id)
    if (cache == null) {
      cache = view?.findViewById(id)
      viewCache?.set(id, cache)
    }
    @Suppress("UNCHECKED_CAST")
    return cache as T?
  }

  /**
   * The listeners see this fragment as a ViewFinder, so their lookups share the same cache.
   */
  override fun findCachedViewById(id: Int): View? = findViewCached(id)

  override fun clearCachedViews() {
    viewCache?.clear()
  }

  /**
   * The text sits in an EditText inside the compound password view. A missing view or text gives
   * "", which validation reports as empty.
   */
  private fun passwordOf(fieldId: Int): String {
    val field = view?.findViewById<PasswordBorderEditTextView>(fieldId)
    return (field?.findCachedViewById(R.id.password_view) as EditText?)?.text?.toString() ?: ""
  }

  /**
   * A null key hides the line and a key shows it with that language string; a missing view is
   * skipped.
   */
  private fun showError(errorId: Int, key: String?) {
    val errorView = view?.findViewById<TextView>(errorId) ?: return
    if (key == null) {
      ViewUtils.makeGone(errorView)
    } else {
      ViewUtils.makeVisible(errorView)
      errorView.setTextFromKey(key)
    }
  }

  /**
   * The new password must have at least 8 characters and be entered twice the same.
   */
  private fun validatePasswords(): Boolean {
    val password = passwordOf(R.id.new_password_edit_view)
    val reentered = passwordOf(R.id.re_enter_password_edit_view)
    // For example, "" gives the empty error, "abc1234" (7 characters) the invalid error and
    // "abcd1234" passes. Both errors are worked out before either is shown, so one tap reports
    // both fields.
    val passwordError = when {
      password.isEmpty() -> "prirarix_reset_error_password_empty"
      !Regex("^.{8,}$").matches(password) -> "prirarix_reset_password_error_password_invalid"
      else -> null
    }
    val reenterError = when {
      reentered.isEmpty() -> "prirarix_reset_reenter_password_empty"
      // A mismatch is reported only once the second field has text.
      reentered != password -> "prirarix_reset_password_error_not_match"
      else -> null
    }
    showError(R.id.new_password_error_view, passwordError)
    showError(R.id.password_error_view, reenterError)
    return passwordError == null && reenterError == null
  }

  private fun resetPassword() {
    val headers = HashMap<String, String>()
    // This step exists only when the token argument is non-null, so the header always carries a
    // real token.
    headers["Authorization"] = "Bearer " + arguments?.getString("BUDNLE_KEY_VERTIFY_OTP_ACCESS_TOKEN")
    val params = HashMap<String, String>()
    params["Pwd"] = passwordOf(R.id.new_password_edit_view)
    params["Language"] = LanguageManager.getInstance().appLocale.localeConvert.getApiLocale()
    val preLoginApi = PreLoginApi()
    val call = preLoginApi.serviceHolder.service.resetPassword(headers, params)
    // The tag "TAG_RESET_PASSWORD" lets onSuccess tell this answer from the existence check; any
    // success not tagged as that check is treated as a completed reset.
    ApiClient.sendRequestWithDefaults(preLoginApi.serviceHolder, call, this, "TAG_RESET_PASSWORD", LoadingType.MASK_LOADING, null, 16)
  }

  override fun onSuccess(item: BaseAPIResponse, tag: String, feedBack: HandledFlag) {
    // CheckMemberExist answers R0000 when the contact is free: no member to reset
    if (tag == "TAG_CHECK_MEMBER_EXIST_FORGET_PW") {
      // Here R0000 ends the flow on this screen with an inline message rather than a dialog.
      showError(R.id.tvError, "prirarix_forget_password_error_member_not_exist")
      return
    }
    val successFragment = RegisterSuccessFragment()
    successFragment.arguments = Bundle().apply {
      putParcelable("SUCCESS_IMPL_KEY", SuccessImpl("prirarix_reset_password", "prirarix_register_general_thank",
          "prirarix_reset_password_success", "prirarix_forget_password_back_to_home"))
    }
    // Back to the login screen the reset was started from
    successFragment.onContinueClick = {
      popTo(LoginFragment::class.java, false)
    }
    pushFragment(successFragment)
  }

  override fun onError(item: BaseAPIResponse, tag: String, feedBack: HandledFlag) {
    // R0102 ("already registered") means the member exists
    if (tag == "TAG_CHECK_MEMBER_EXIST_FORGET_PW" && item.responseCode == "R0102") {
      // R0102 here is the expected path, not a failure, so no dialog is shown.
      openOtpVerification()
      return
    }
    // Every other error, including an existence-check code other than R0102, is shown as a dialog
    // built from the response.
    GeneralDialog.Companion.fromResponse(context, item).show()
  }

  override fun onFailure(t: Throwable, tag: String, feedBack: HandledFlag) {
    GeneralDialog.Companion.fromThrowable(context, t).show()
  }
}
