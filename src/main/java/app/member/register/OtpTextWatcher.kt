/*
 * Watches the OTP input of an OtpVerificationFragment and sends a verify request once the field
 * holds exactly six characters. The account to verify comes from the host's otpCategory: the email
 * categories set the email, and the phone-based ones set the phone number. The request is
 * flattened into a string map with the app's API language added. The host is passed as the
 * listener under the tag TAG_VERIFY_OTP, so the reply lands in the host's onSuccess, onError or
 * onFailure.
 */
package app.member.register

import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.TextWatcher
import com.prirarix.servicebao.R
import app.locale.LanguageManager as Language
import com.prirarix.servicebao.model.OTPCategory
import a.a.a.w.request.StringMapType
import a.a.a.w.request.OtpVerifyRequest
import app.network.ApiClient
import app.network.servicebao.PreLoginApi
import app.form.mode.LoadingType
import com.google.gson.Gson

class OtpTextWatcher(val host: OtpVerificationFragment): TextWatcher{

  override fun afterTextChanged(s: Editable?){
  }

  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int){
  }

  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int){
    // Re-reads the field through the host's view cache on every edit; if the view or its text is
    // missing, the watcher does nothing.
    val code = host.findViewCached<AppCompatEditText>(R.id.etOTPCode)?.text?.toString()
    code?: return
    // Only an exact length of 6 triggers a request. Typing the sixth digit sends it, while
    // clearing the field after an error (length 0) sends nothing.
    if(code.length == 6){
      val request = OtpVerifyRequest()
      val text = host.findViewCached<AppCompatEditText>(R.id.etOTPCode)?.text?.toString()
      request.setOtp(text)
      when(host.otpCategory){
        is OTPCategory.EmailRegistration ->{
          request.setEmail((host.otpCategory as OTPCategory.EmailRegistration).email)
        }
        is OTPCategory.PhoneRegistration ->{
          request.setPhoneNumber((host.otpCategory as OTPCategory.PhoneRegistration).phone)
        }
        is OTPCategory.EmailResetPassword ->{
          request.setEmail((host.otpCategory as OTPCategory.EmailResetPassword).email)
        }
        is OTPCategory.PhoneResetPassword ->{
          request.setPhoneNumber((host.otpCategory as OTPCategory.PhoneResetPassword).phone)
        }
        is OTPCategory.WeChatRegistration->{
          request.setPhoneNumber((host.otpCategory as OTPCategory.WeChatRegistration).phone)
        }
        is OTPCategory.YouYuTranAuthentication->{
          request.setPhoneNumber((host.otpCategory as OTPCategory.YouYuTranAuthentication).phone)
        }

      }
      val preLoginApi = PreLoginApi()
      val mapRequest = HashMap<String, String>()
      val gson = Gson()
      val jsonRequest = gson.toJson(request)
      // Gson turns the request into JSON and back into a String map so its fields go out as a flat
      // map; a category without a branch above gets no email or phone set.
      mapRequest.putAll(gson.fromJson<HashMap<String, String>>(jsonRequest, StringMapType().type))
      mapRequest["Language"] = Language.getInstance().appLocale.localeConvert.getApiLocale()
      val verifyOTP = preLoginApi.serviceHolder.service.verifyOTP(mapRequest)
      ApiClient.sendRequestWithDefaults(preLoginApi.serviceHolder, verifyOTP, host, "TAG_VERIFY_OTP", LoadingType.MASK_LOADING, null, 16)
    }
  }

}
