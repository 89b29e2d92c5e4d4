package app.webview.auth;

public enum AuthType {
    ActiveAuth("A"),
    PassiveAuth("P"),
    TransactionAuth("T"),
    NONE("NONE");

    public static final AuthType.AuthTypeCompanion Companion = new AuthType.AuthTypeCompanion((r.k.c.f)null);
    private final String value;

    private AuthType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    public static final class AuthTypeCompanion {
        public AuthTypeCompanion(r.k.c.f marker) {
        }
    }
}
