package app.member.register

import android.support.v7.widget.AppCompatEditText
import app.register.SmsBroadcastReceiver
import com.prirarix.servicebao.R

/**
 * Fills the OTP field with the first six-digit code of a retrieved SMS; the field's watcher then
 * verifies it.
 */
class SmsListener(val fragment: OtpVerificationFragment) : SmsBroadcastReceiver.Listener {

  override fun onOtpReceived(message: String) {
    // Takes the first run of six digits, so "1234567" gives "123456". With no run, the field is
    // left alone.
    val code = Regex("[0-9]{6}").find(message)?.value ?: return
    // Nothing is filled if the OTP field is not in the layout.
    fragment.findViewCached<AppCompatEditText>(R.id.etOTPCode)?.setText(code)
  }

  override fun onFinished() {
  }
}
