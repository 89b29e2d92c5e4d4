package app.webview.auth;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Each type is matched by its short value. Unknown values and null map to NONE, as does the value
 * NONE itself.
 */
public enum AuthType {
    ActiveAuth("A"),
    PassiveAuth("P"),
    TransactionAuth("T"),
    NONE("NONE");

    public static final AuthType.AuthTypeCompanion Companion = new AuthType.AuthTypeCompanion((DefaultConstructorMarker)null);
    private final String value;

    private AuthType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    public static final class AuthTypeCompanion {
        public AuthTypeCompanion(DefaultConstructorMarker marker) {
        }

        /**
         * The type whose value equals the given one; NONE when no type has it.
         */
        public final AuthType getAuthTypeByValue(String value) {
            for (AuthType type : AuthType.values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return NONE;
        }
    }
}
