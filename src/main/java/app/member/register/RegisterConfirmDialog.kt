package app.member.register

import android.os.Bundle
import android.support.design.button.MaterialButton
import app.adapter.BaseFragment
import app.util.ViewUtils
import com.prirarix.servicebao.R
import com.prirarix.servicebao.model.OTPCategory
import com.prirarix.servicebao.network.request.RegisterMemberRequest
import com.prirarix.servicebao.widget.AppToolbar
import com.prirarix.servicebao.widget.TextView

/**
 * Last step of the registration form: shows the account the verification code goes to and, on
 * confirm, opens OtpVerificationFragment, which registers the member once the code is verified.
 * The code goes to the e-mail address when there is one, else to the phone number.
 */
class RegisterConfirmDialog : BaseFragment() {

  override fun getLayoutId(): Int {
    return R.layout.fragment_register_confirm
  }

  override fun setupViews() {
    // Without the request in the arguments, nothing is set up and the button gets no handler.
    val request = arguments?.getParcelable<RegisterMemberRequest>("BUNDLE_KEY_REGISTER_MEMBER_REQUEST") ?: return
    // Order matters: an e-mail wins over a WeChat id, and the phone number is the fallback.
    val otpCategory = when {
      request.email != null -> OTPCategory.EmailRegistration(request.email)
      // A WeChat registration still addresses the request's phone number.
      request.wechatId != null -> OTPCategory.WeChatRegistration(request.phoneNumber)
      else -> OTPCategory.PhoneRegistration(request.phoneNumber)
    }
    view?.findViewById<AppToolbar>(R.id.toolbar)?.setTitleKey("prirarix_register_email")
    view?.findViewById<TextView>(R.id.tvConfirmTitle)?.setTextFromKey("prirarix_register_email_one_more_step")
    view?.findViewById<TextView>(R.id.tvAccount)?.setTextWithString(otpCategory.getMaskedAccount())
    // Without the button in the layout, the confirmation cannot be sent.
    val confirmButton = view?.findViewById<MaterialButton>(R.id.btnConfirm) ?: return
    ViewUtils.setButtonTextFromKey(confirmButton, "prirarix_tandc_confirm")
    confirmButton.setOnClickListener {
      // The same request is passed on, so the OTP screen registers exactly what was confirmed.
      pushFragment(OtpVerificationFragment.newInstance(Bundle().apply {
        putParcelable("BUNDLE_KEY_OTP_CATEGORY", otpCategory)
        putParcelable("BUNDLE_KEY_REGISTER_MEMBER_REQUEST", request)
      }))
    }
  }
}
