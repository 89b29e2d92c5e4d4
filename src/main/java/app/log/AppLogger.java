package app.log;

import android.util.Log;

/**
 * The app's debug log: every message goes to logcat under one tag, or under the tag the caller
 * names.
 */
public final class AppLogger {
    /**
     * The default tag, used when the caller names none.
     */
    public static final String TAG = "ServiceBao";

    private AppLogger() {
    }

    public static void log(String message) {
        // A null message is logged as the text "null".
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
