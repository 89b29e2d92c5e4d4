/*
 * Declares the one callback through which a LoginRequestTag result is delivered.
 */
package app.fingerprint.auth;

public interface AuthCallback {
    void onResult(LoginRequestTag tag);
}
