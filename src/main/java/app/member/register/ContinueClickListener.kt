package app.member.register

/**
 * Continue button of the registration success page: closes the registration screens, back to the
 * login screen where the new member logs in.
 */
class ContinueClickListener(val fragment: OtpVerificationFragment) : () -> Unit {

  override fun invoke() {
    // Once the fragment is detached, activity is null and nothing is closed.
    fragment.activity?.finish()
  }
}
