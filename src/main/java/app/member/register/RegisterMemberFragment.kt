package app.member.register

import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.v7.widget.AppCompatEditText
import app.analytics.EventTracker
import app.preference.SessionStore
import com.prirarix.servicebao.utils.CountryCodes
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
    override fun requiredFields() = arrayListOf(RegisterField.USERNAME, RegisterField.EMAIL, RegisterField.PASSWORD, RegisterField.CONFIRM_PASSWORD)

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

    override fun onError(response: BaseAPIResponse, tag: RequestTag, feedBack: HandledFlag) {
        super.onError(response, tag, feedBack)
        when (tag.name) {
            "TAG_CHECK_MEMBER_EXIST_REG_PHONE" ->
                if (tag.showLoading) {
                    formValid = false
                }
            else -> GeneralDialog.Companion.fromResponse(context, response).show()
        }
    }

    override fun onFailure(error: Throwable, tag: RequestTag, feedBack: HandledFlag) {
        GeneralDialog.Companion.fromThrowable(context, error).show()
    }

    override fun onSuccess(response: BaseAPIResponse, tag: RequestTag, feedBack: HandledFlag) {
        when (tag.name) {
            "TAG_CHECK_MEMBER_EXIST_REG_EMAIL" -> {
                if (tag.showLoading) {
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
                    // with the typed digits; with no spinner view cached or no code for the
                    // position, the code part is empty.
                    req.phoneNumber = "${(findCachedView(R.id.spCode) as AppSpinnerView?)?.selectedItemPosition?.let { CountryCodes.getCode(it) } ?: ""}${(findCachedView(R.id.mobile_edit_text) as AppCompatEditText?)?.text?.toString()}"
                    // A WeChat registration links the WeChat account it was opened for
                    req.wechatId = registerRequest?.wechatId
                    val registerTag = RequestTag("TAG_REGISTER")
                    registerTag.showLoading = true
                    PreLoginApi().memberRegister(this, req, registerTag, "")
                    // The request is kept so the TAG_REGISTER branch can pass the same data on to
                    // the confirm dialog.
                    pendingRequest = req
                }
            }
            "TAG_REGISTER" -> {
                // The contact info is read from the stored member profile, which a member who is
                // just registering does not have yet: then the event goes without it.
                EventTracker.instance.trackEventWithUser("Member Register", EventTracker.instance.getUserContactInfo(), setOf(EventTracker.TrackingField.STATUS_LOGIN_TYPE), false)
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
