package app.fingerprint.auth;

/**
 * Told when a customer login is complete: token, login info and customer profile are stored.
 */
public interface AccountListener {
    /**
     * The tag is the profile request's own tag (TAG_GET_CUSTOMER_PROFILE), not the login's.
     */
    void onAccountLoaded(LoginRequestTag tag);
}
