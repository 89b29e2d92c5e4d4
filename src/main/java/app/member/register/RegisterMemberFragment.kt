package app.member.register

import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.v7.widget.AppCompatEditText
import app.analytics.EventTracker
import app.country.CountryCodes
import app.network.HandledFlag
import app.network.ResponseListener
import app.network.servicebao.PreLoginApi
import app.ui.dialog.common.GeneralDialog
import com.prirarix.servicebao.R
import com.prirarix.servicebao.network.base.BaseAPIResponse
import com.prirarix.servicebao.network.request.RegisterMemberRequest
import com.prirarix.servicebao.widget.AppSpinnerView
import com.kyleduo.switchbutton.SwitchButton

class RegisterMemberFragment : RegisterFormFragment(), ResponseListener<BaseAPIResponse, RequestTag> {
    companion object
    private var formValid = false
    private var pendingRequest: RegisterMemberRequest? = null
    override fun pages() = arrayListOf(RegisterField.USERNAME, RegisterField.EMAIL, RegisterField.PASSWORD, RegisterField.CONFIRM_PASSWORD)

    override fun submit() {
        // Run every check first so all field errors are shown, then combine the results.
        validateUsername()
        validateEmail()
        validatePhoneNumber()
        validatePassword()
        validateConfirmPassword()
        // The second call of each validator is needed because && stops at the first false, so
        // without the separate calls above only the first failing field would show an error.
        formValid = validateUsername() && validateEmail() && validatePhoneNumber() && validatePassword() && validateConfirmPassword()
        if (formValid) {
            checkMemberExists(RegisterField.EMAIL, true)
        } else {
            showRegisterErrorDialog()
        }
    }

    override fun onRequestSuccess(response: BaseAPIResponse, tag: RequestTag, feedBack: HandledFlag) {
        super.onRequestSuccess(response, tag, feedBack)
        when (tag.name) {
            "TAG_CHECK_MEMBER_EXIST_REG_PHONE" ->
                if (tag.result) {
                    formValid = false
                }
            else -> GeneralDialog.fromResponse(context, response).show()
        }
    }

    override fun onRequestFailed(error: Throwable, tag: RequestTag, feedBack: HandledFlag) {
        GeneralDialog.fromError(context, error).show()
    }

    override fun onRequestComplete(response: BaseAPIResponse, tag: RequestTag, feedBack: HandledFlag) {
        when (tag.name) {
            "TAG_CHECK_MEMBER_EXIST_REG_EMAIL" -> {
                if (tag.result) {
                    formValid = true
                    // The response is marked as handled here so that shared handling does not act
                    // on this check a second time.
                    feedBack.handled = true
                    val req = RegisterMemberRequest()
                    req.registrationType = "E"
                    req.userName = (findCachedView(R.id.etUserName) as TextInputEditText?)?.text?.toString()
                    req.email = (findCachedView(R.id.etEmailAdress) as TextInputEditText?)?.text?.toString()
                    req.pwd = (findCachedView(R.id.etPassWord) as TextInputEditText?)?.text?.toString()
                    req.isReceivePromotion = (findCachedView(R.id.BottomBlueButton) as SwitchButton?)?.isChecked
                    // The phone number is the country code of the selected spinner position joined
                    // with the typed digits; a null from the chain reaches the cast to String,
                    // which fails when the spinner view is not cached.
                    req.phoneNumber = "${(findCachedView(R.id.spCode) as AppSpinnerView?)?.selectedItemPosition?.let { CountryCodes.getCode(it) } as String}${(findCachedView(R.id.mobile_edit_text) as AppCompatEditText?)?.text?.toString()}"
                    val tag1 = RequestTag("TAG_REGISTER")
                    tag1.setFlag(true)
                    PreLoginApi().memberRegister(this, req, tag1, "")
                    // The request is kept so the TAG_REGISTER branch can pass the same data on to
                    // the confirm dialog.
                    pendingRequest = req
                }
            }
            "TAG_REGISTER" -> {
                EventTracker.instance.trackEvent("Member Register", EventTracker.instance.getUserContactInfo(), listOf(EventTracker.TrackingField.STATUS_LOGIN_TYPE))
                // pendingRequest is null if TAG_REGISTER completes without this fragment having
                // sent the request, so pushFragment then gets null instead of a dialog.
                pushFragment(pendingRequest?.let {
                    RegisterConfirmDialog().apply {
                        arguments = Bundle().apply {
                            putParcelable("BUNDLE_KEY_REGISTER_MEMBER_REQUEST", it)
                        }
                    }
                })
            }
        }
    }

    //region [Fragment Lifecycle]
    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed view, so they are dropped here and looked up again
        // when the view is next created.
        clearCachedViews()
    }
    //endregion
}
