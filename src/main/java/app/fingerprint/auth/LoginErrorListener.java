package app.fingerprint.auth;

/**
 * Told when a login request was answered with an error; message is the response code, whose text
 * is the language string "error_" + code.
 */
public interface LoginErrorListener {
    /**
     * message is a response code, not display text; look up "error_" + code.
     */
    void onError(LoginRequestTag tag, String message);
}
