/*
 * Runs the OTP step shared by registration, password reset and an authentication category: it asks
 * the server for a code, takes the user's entry and picks the next screen from the verify result.
 * setupViews reads the category and any pending register request from the arguments, labels the
 * screen, sends the first code and starts a 60-second countdown that hides the resend button.
 * OtpTextWatcher makes the verify call, and this fragment, as ResponseListener, routes each reply
 * by its request tag. The SMS receiver is registered while the fragment is visible and
 * unregistered when it is not. Views are looked up through a cache that is cleared when the view
 * is destroyed.
 */
package app.member.register

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.support.design.button.MaterialButton
import android.support.v7.widget.AppCompatEditText
import android.text.InputType
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import com.prirarix.servicebao.R
import app.adapter.BaseFragment
import app.analytics.EventTracker
import app.preference.SessionStore
import com.prirarix.servicebao.common.SuccessImpl
import app.locale.LanguageManager as Language
import com.prirarix.servicebao.model.OTPCategory
import app.network.ApiClient
import app.network.HandledFlag
import app.network.ResponseListener
import com.prirarix.servicebao.network.base.BaseAPIResponse
import a.a.a.w.request.StringMapType
import a.a.a.w.request.OtpRequest
import com.prirarix.servicebao.network.request.RegisterMemberRequest
import com.prirarix.servicebao.network.response.VerifyOTPResponse
import app.network.servicebao.PreLoginApi
import app.ui.registersuccess.RegisterSuccessFragment
import app.form.mode.LoadingType
import app.ui.dialog.common.GeneralDialog
import app.register.SmsBroadcastReceiver as SMSBroadcastReceiver
import app.util.ViewUtils
import com.prirarix.servicebao.widget.AppToolbar
import com.prirarix.servicebao.widget.TextView
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.gson.Gson

class OtpVerificationFragment : BaseFragment(), ResponseListener<BaseAPIResponse, String>{

  /**
   * Maps view ids to views of the current layout. It is created on first use by findViewCached and
   * cleared in onDestroyView, so views from an old layout are not handed out again.
   */
  private var viewCache: HashMap<Int, View?>? = null

  /**
   * Set from the arguments in setupViews and also read by OtpTextWatcher. It decides the labels,
   * the back behaviour, the send and verify payloads and the step after verification.
   */
  var otpCategory: OTPCategory? = null
  /**
   * Used only after a successful verify for the registration categories, where it is submitted
   * together with the verify access token.
   */
  var registerRequest: RegisterMemberRequest? = null
  /**
   * Replaced on each startCountDown and cancelled in onDestroy.
   */
  var countDownTimer: CountDownTimer? = null


  companion object {
    /**
     * The bundle should carry BUNDLE_KEY_OTP_CATEGORY and, for registration,
     * BUNDLE_KEY_REGISTER_MEMBER_REQUEST, which setupViews reads back.
     */
    fun newInstance(bundle: Bundle?) = OtpVerificationFragment().also {
      it.arguments = bundle
    }
  }

  override fun setupViews(){

    otpCategory = arguments?.getParcelable("BUNDLE_KEY_OTP_CATEGORY")
    registerRequest = arguments?.getParcelable("BUNDLE_KEY_REGISTER_MEMBER_REQUEST")

    // WeChatRegistration, UpdateCustomerProfile and a null category have no branch, so no title or
    // hint texts are set here for them.
    when(otpCategory){
      is OTPCategory.EmailRegistration ->{
        findViewCached<AppToolbar>(R.id.toolbar)?.setTitleKey("prirarix_verification_email_otp_title")
        findViewCached<TextView>(R.id.tvSMSInputHints)?.setTextFromKey("prirarix_verification_email_otp_title")
        findViewCached<TextView>(R.id.tvSentSMS)?.setTextFromKey("prirarix_verification_email_otp_sent", otpCategory?.getMaskedAccount())
      }
      is OTPCategory.PhoneRegistration ->{
        findViewCached<AppToolbar>(R.id.toolbar)?.setTitleKey("prirarix_verification_phone_sms_title")
        findViewCached<TextView>(R.id.tvSMSInputHints)?.setTextFromKey("prirarix_verification_phone_sms_input_hints")
        findViewCached<TextView>(R.id.tvSentSMS)?.setTextFromKey("prirarix_verification_phone_sms_sent", otpCategory?.getMaskedAccount())
      }
      is OTPCategory.EmailResetPassword ->{
        findViewCached<AppToolbar>(R.id.toolbar)?.setTitleKey("prirarix_verification_email_otp_title")
        findViewCached<TextView>(R.id.tvSMSInputHints)?.setTextFromKey("prirarix_verification_email_otp_title")
        findViewCached<TextView>(R.id.tvSentSMS)?.setTextFromKey("prirarix_verification_email_otp_sent", otpCategory?.getMaskedAccount())
      }
      is OTPCategory.PhoneResetPassword ->{
        findViewCached<AppToolbar>(R.id.toolbar)?.setTitleKey("prirarix_verification_phone_sms_title")
        findViewCached<TextView>(R.id.tvSMSInputHints)?.setTextFromKey("prirarix_verification_phone_sms_input_hints")
        findViewCached<TextView>(R.id.tvSentSMS)?.setTextFromKey("prirarix_verification_phone_sms_sent", otpCategory?.getMaskedAccount())
      }
      is OTPCategory.YouYuTranAuthentication->{
        findViewCached<AppToolbar>(R.id.toolbar)?.setTitleKey("prirarix_verification_phone_sms_title")
        findViewCached<TextView>(R.id.tvSMSInputHints)?.setTextFromKey("prirarix_verification_phone_sms_input_hints")
        findViewCached<TextView>(R.id.tvSentSMS)?.setTextFromKey("prirarix_verification_phone_sms_sent", otpCategory?.getMaskedAccount())
      }
    }
    // set button text
    findViewCached<MaterialButton>(R.id.btnSendAgain)?.setTextKey("prirarix_verification_send_again")
    // set otp style
    findViewCached<AppCompatEditText>(R.id.etOTPCode)?.apply {
      // A numeric password input type brings up a number keyboard; clearing the transformation
      // method afterwards keeps the digits visible instead of masked.
      inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
      transformationMethod = null
    }
    // hide back icon
    if(isBackSkippable()){
      val toolbar = findViewCached<AppToolbar>(R.id.toolbar)
      val leftImage = toolbar?.getCachedView(R.id.ivLeft) as ImageView?
      leftImage?.hide()
      (toolbar?.getCachedView(R.id.ivLeft) as ImageView?)?.setOnClickListener(null)
    }
    // start the sms retriever
    val smsRetrieverTask = SmsRetriever.getClient(activity!!).startSmsRetriever()
    smsRetrieverTask.addOnSuccessListener { }
    smsRetrieverTask.addOnFailureListener { }

    findViewCached<MaterialButton>(R.id.btnSendAgain)?.setOnClickListener {
      // Every category with a branch resends the code. For any other category, or a null one,
      // nothing is sent, but the countdown below still restarts.
      when(otpCategory){
        is OTPCategory.EmailRegistration ->{
          sendOtp()
        }
        is OTPCategory.PhoneRegistration ->{
          sendOtp()
        }
        is OTPCategory.EmailResetPassword ->{
          sendOtp()
        }
        is OTPCategory.PhoneResetPassword ->{
          sendOtp()
        }
        is OTPCategory.WeChatRegistration->{
          sendOtp()
        }
        is OTPCategory.YouYuTranAuthentication->{
          sendOtp()
        }
      }
      // a new code gets a new countdown before the next resend
      startCountDown()
    }
    // send the otp
    sendOtp()
    // start count down
    startCountDown()

    findViewCached<AppCompatEditText>(R.id.etOTPCode)?.addTextChangedListener(OtpTextWatcher(this))
    // show the keyboard for the otp field

    val imm: InputMethodManager? = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    findViewCached<AppCompatEditText>(R.id.etOTPCode)?.postDelayed({
      imm?.showSoftInput(findViewCached<View>(R.id.etOTPCode), InputMethodManager.SHOW_IMPLICIT)
    }, 100)
  }

  override fun getLayoutId(): Int{
    return R.layout.fragment_otp_verification
  }

  /**
   * True blocks going back, both here and through the hidden toolbar icon. That covers all
   * registration categories and reset-password flows not started from the profile; a reset with
   * profileChangePassword set, YouYuTranAuthentication, UpdateCustomerProfile and null return
   * false.
   */
  fun isBackSkippable(): Boolean{
    return when(otpCategory){
      is OTPCategory.PhoneRegistration -> true
      is OTPCategory.EmailRegistration -> true
      is OTPCategory.WeChatRegistration -> true
      is OTPCategory.EmailResetPassword ->{
        val category = otpCategory as OTPCategory.EmailResetPassword
        if(category.profileChangePassword){
          false
        }else{
          true
        }
      }
      is OTPCategory.PhoneResetPassword->{
        val category = otpCategory as OTPCategory.PhoneResetPassword
        if(category.profileChangePassword){
          false
        }else{
          true
        }
      }
      else -> false
    }
  }

  /**
   * Builds the send request from the category: the email or phone plus an OTP type, "R" for the
   * registration categories, "P" for both reset-password ones and "Y" for YouYuTranAuthentication.
   * It is flattened through Gson with the API language added, like the verify call in
   * OtpTextWatcher, and sent with background loading. The reply returns under TAG_SEND_OTP, which
   * onSuccess does not act on.
   */
  fun sendOtp(){
    val preLoginApi = PreLoginApi()
    val request = OtpRequest()

    when(otpCategory){
      is OTPCategory.EmailRegistration ->{
        request.setEmail((otpCategory as OTPCategory.EmailRegistration).email)
        request.setOtpType("R")
      }
      is OTPCategory.PhoneRegistration ->{
        request.setPhoneNumber((otpCategory as OTPCategory.PhoneRegistration).phone)
        request.setOtpType("R")
      }
      is OTPCategory.EmailResetPassword ->{
        request.setEmail((otpCategory as OTPCategory.EmailResetPassword).email)
        request.setOtpType("P")
      }
      is OTPCategory.PhoneResetPassword ->{
        request.setPhoneNumber((otpCategory as OTPCategory.PhoneResetPassword).phone)
        request.setOtpType("P")
      }
      is OTPCategory.WeChatRegistration->{
        request.setPhoneNumber((otpCategory as OTPCategory.WeChatRegistration).phone)
        request.setOtpType("R")
      }
      is OTPCategory.YouYuTranAuthentication->{
        request.setPhoneNumber((otpCategory as OTPCategory.YouYuTranAuthentication).phone)
        request.setOtpType("Y")
      }
    }
    val mapRequest = HashMap<String, String>()
    val gson = Gson()
    val jsonRequest = gson.toJson(request)
    mapRequest.putAll(gson.fromJson<HashMap<String, String>>(jsonRequest, StringMapType().type))
    mapRequest["Language"] = Language.getInstance().appLocale.localeConvert.getApiLocale()
    val sendOTP = preLoginApi.serviceHolder.service.sendOTP(mapRequest)
    ApiClient.sendRequestWithDefaults(preLoginApi.serviceHolder, sendOTP, this, "TAG_SEND_OTP", LoadingType.BACKGROUND_LOADING, null, 16)
  }

  override fun onVisible(){
    try{
      // Registers the same lazily created receiver that onInvisible unregisters; any failure here
      // is only printed.
      activity?.registerReceiver(mSMSBroadcastReceiver, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION))
    }catch (e: Exception){
      e.printStackTrace()
    }
  }

  override fun onError(item: BaseAPIResponse, tag: String, feedBack: HandledFlag){
    // Any error response, for sending or verifying, empties the OTP field. That edit reaches
    // OtpTextWatcher with length 0, so no new verify is sent.
    findViewCached<AppCompatEditText>(R.id.etOTPCode)?.setText("")
  }

  override fun onFailure(t: Throwable, tag: String, feedBack: HandledFlag){
    // Transport failures show a dialog built from the throwable and leave the field as it is.
    GeneralDialog.Companion.fromThrowable(context, t).show()
  }

  override fun onDestroyView(){
    super.onDestroyView()
    viewCache?.clear()
  }

  override fun onSuccess(item: BaseAPIResponse, tag: String, feedBack: HandledFlag) {
    // Routes by the tag given when each request was sent; TAG_SEND_OTP and unknown tags fall
    // through with no action.
    when(tag){
      "TAG_VERIFY_OTP" ->{
        // The cast relies on the verify endpoint replying with a VerifyOTPResponse.
        val verifyOTPResponse = item as VerifyOTPResponse
        val responseData = verifyOTPResponse.getResponseData()
        // Registration categories submit registerRequest with the access token under TAG_REGISTER,
        // handled below, and nothing follows if it is null. Reset-password categories open
        // ResetPasswordFragment with the category and token. YouYuTranAuthentication returns
        // RESULT_OK with this fragment's own arguments and pops itself. UpdateCustomerProfile does
        // nothing.
        when(otpCategory){
          is OTPCategory.EmailRegistration ->{
            val accessToken = responseData.getAccessToken()
            registerRequest?.let {
              PreLoginApi().memberRegister(this, it, "TAG_REGISTER", accessToken)
            }
          }
          is OTPCategory.PhoneRegistration ->{
            val accessToken = responseData.getAccessToken()
            registerRequest?.let {
              PreLoginApi().memberRegister(this, it, "TAG_REGISTER", accessToken)
            }
          }
          is OTPCategory.EmailResetPassword ->{
            val budleData = Bundle()
            budleData.putParcelable("BUNDLE_KEY_OTP_CATEGORY", otpCategory)
            budleData.putString("BUDNLE_KEY_VERTIFY_OTP_ACCESS_TOKEN", responseData.getAccessToken())
            val resetPasswordFragment = ResetPasswordFragment()
            resetPasswordFragment.arguments = budleData
            pushFragment(resetPasswordFragment)
          }
          is OTPCategory.PhoneResetPassword ->{
            val budleData = Bundle()
            budleData.putParcelable("BUNDLE_KEY_OTP_CATEGORY", otpCategory)
            budleData.putString("BUDNLE_KEY_VERTIFY_OTP_ACCESS_TOKEN", responseData.getAccessToken())
            val resetPasswordFragment = ResetPasswordFragment()
            resetPasswordFragment.arguments = budleData
            pushFragment(resetPasswordFragment)
          }
          is OTPCategory.WeChatRegistration->{
            val accessToken = responseData.getAccessToken()
            registerRequest?.let {
              PreLoginApi().memberRegister(this, it, "TAG_REGISTER", accessToken)
            }
          }
          is OTPCategory.UpdateCustomerProfile->{
          }
          is OTPCategory.YouYuTranAuthentication->{
            setFragmentResult(Activity.RESULT_OK, arguments)
            pop()
          }
        }
      }
      "TAG_REGISTER" ->{
        // The tracking event is recorded only after registration has succeeded, not after OTP
        // verification.
        // The contact info is read from the stored member profile, which a member who is
        // just registering does not have yet: then the event goes without it.
        EventTracker.instance.trackEventWithUser("Member Register", EventTracker.instance.userContactInfo, setOf(EventTracker.TrackingField.STATUS_LOGIN_TYPE), false)
        // The four keys label the success screen, and its continue click is wired to a
        // ContinueClickListener built around this fragment.
        val successImpl = SuccessImpl("prirarix_register_phone", "prirarix_register_wechat_thank", "prirarix_register_wechat_success", "prirarix_register_wechat_start")
        val continueListener = ContinueClickListener(this)
        val successFragment = RegisterSuccessFragment()
        val bundle = Bundle()
        bundle.putParcelable("SUCCESS_IMPL_KEY", successImpl)
        successFragment.arguments = bundle
        successFragment.onContinueClick = continueListener
        pushFragment(successFragment)
      }
    }
  }

  override fun onInvisible() {
    super.onInvisible()
    try {
      // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
      // for example after a failed registration in onVisible; that is caught and printed.
      activity?.unregisterReceiver(mSMSBroadcastReceiver)
    } catch (exception: IllegalArgumentException) {
      exception.printStackTrace()
    }
  }

  /**
   * Lazy, so one receiver instance serves both registerReceiver and unregisterReceiver, which must
   * be given the same object.
   */
  private val mSMSBroadcastReceiver by lazy {
    SMSBroadcastReceiver().also {
      it.listener = SmsListener(this)
    }
  }

  /**
   * Looks the id up in viewCache and falls back to findViewById on the current view, storing the
   * result. A null result is stored too but counts as a miss, so it is looked up again next time,
   * and with no view at all the method returns null. The cast to T is unchecked, so asking for the
   * wrong type fails only where the result is used.
   */
  fun <T: View>findViewCached(id: Int): T?{
    if(viewCache == null){
      viewCache = HashMap()
    }

    var cache = viewCache?.get(id)

    if (cache == null) {
      cache = getView()?.findViewById<T?>(id)
      viewCache?.set(id, cache)
    }


    return cache as T?
  }

  /**
   * Hides the resend button and shows the countdown for 60 seconds, ticking every second; for
   * example, 42300 ms left shows 42. On finish the button comes back and the countdown text is
   * hidden.
   */
  private fun startCountDown(){
    findViewCached<MaterialButton>(R.id.btnSendAgain)?.hide()
    findViewCached<TextView>(R.id.tvCountDown)?.show()
    countDownTimer = object : CountDownTimer(1000L * 60, 1000){
      override fun onFinish(){
        findViewCached<MaterialButton>(R.id.btnSendAgain)?.show()
        findViewCached<TextView>(R.id.tvCountDown)?.hide()
      }

      override fun onTick(millisUntilFinished: Long){
        findViewCached<TextView>(R.id.tvCountDown)?.setTextFromKey("prirarix_verification_countdown", (millisUntilFinished / 1000).toInt())
      }
    }
    countDownTimer?.start()
  }

  /**
   * When isBackSkippable is true, this returns true without calling super, so the default back
   * handling is skipped; otherwise the default runs and false is returned.
   */
  override fun onBackPressedSupport(): Boolean{
    val isBackSkippable = isBackSkippable()
    if(isBackSkippable){
      return true
    }else {
      super.onBackPressedSupport()
      return false
    }
  }

  override fun onDestroy(){
    super.onDestroy()
    // Cancels the most recent timer so it stops ticking once the fragment is destroyed.
    countDownTimer?.cancel()
  }
}

/**
 * File-private shorthands over ViewUtils used by this fragment.
 */
private fun View.hide() = ViewUtils.makeGone(this)

private fun View.show() = ViewUtils.makeVisible(this)

private fun MaterialButton.setTextKey(key: String) = ViewUtils.setButtonTextFromKey(this, key)
