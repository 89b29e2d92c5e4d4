package app.member.register

import app.web.WebUrls

/**
 * The terms-and-conditions link of the registration form: opens the terms page inside the app.
 */
class LinkClickListener(val fragment: RegisterFormFragment) : () -> Unit {

    override fun invoke() {
        // The page title is the language text of the link's own key.
        fragment.openWebWithTitleKey(WebUrls.termsAndConditions, "prirarix_register_email_tnc_link_an")
    }
}
