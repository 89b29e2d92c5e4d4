package app.fingerprint.auth;

import com.prirarix.servicebao.network.response.LoginGuestResponse;

/**
 * Told when a guest login succeeded and the guest token is stored.
 */
public interface GuestLoginListener {
    /**
     * Called after the earlier tokens are cleared and the guest token is saved.
     */
    void onGuestLoggedIn(LoginGuestResponse result, LoginRequestTag tag);
}
