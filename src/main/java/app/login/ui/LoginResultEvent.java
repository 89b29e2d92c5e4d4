/*
 * Sticky event whose success flag decides how LoginFragment ends the login.
 */
package app.login.ui;

public final class LoginResultEvent {

    public final boolean success;

    public LoginResultEvent(boolean z) {
        this.success = z;
    }
}
