package app.preference;

import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * SharedPreferences whose keys and values are stored encoded (Base64 of the UTF-8 text), so the
 * session file does not hold them as plain text. Callers read with plain keys; writers go through
 * the delegate with encode()d keys and values.
 */
public final class PrefsStore {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public final SharedPreferences preferences;

    public PrefsStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static String encode(String plain) {
        if (plain == null) {
            return null;
        }
        // NO_WRAP keeps the result on one line, and decode must use the same flag. Example: "ab"
        // becomes "YWI=".
        return Base64.encodeToString(plain.getBytes(UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        return new String(Base64.decode(encoded, Base64.NO_WRAP), UTF_8);
    }

    /**
     * Looks the plain key up under its encoded form; the default comes back as given.
     */
    public String getString(String plainKey, String defValue) {
        // A stored value that is not valid Base64 makes decode throw IllegalArgumentException.
        String stored = preferences.getString(encode(plainKey), null);
        return stored == null ? defValue : decode(stored);
    }

    public Editor edit() {
        return new Editor(preferences.edit());
    }

    public static final class Editor {
        /**
         * Writes go straight to this delegate and nothing is encoded here, so callers must
         * encode() keys and values themselves.
         */
        public final SharedPreferences.Editor delegate;

        public Editor(SharedPreferences.Editor delegate) {
            this.delegate = delegate;
        }

        public boolean commit() {
            return delegate.commit();
        }
    }
}
