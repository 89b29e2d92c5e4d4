/*
 * Holds file-chooser state for one hosting fragment. This is the pending WebView upload callback,
 * the path of the last camera photo, and the fragment that launches the chooser. FileChooserTask
 * replaces the callback and sets the photo path. createImageFile makes a new jpg in the public
 * Pictures directory.
 */
package app.webview;

import android.net.Uri;
import android.os.Environment;
import android.webkit.ValueCallback;

import app.adapter.BaseFragment;
import app.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FileChooserSession {
    public String photoPath;
    public ValueCallback<Uri[]> uploadCallback;
    public final BaseFragment host;

    public FileChooserSession(BaseFragment host) {
        this.host = host;
    }

    public final File createImageFile() {
        try {
            // The name is img_, then the yyyyMMdd_HHmmss timestamp, then an underscore.
            // createTempFile adds random digits before .jpg, so two calls within one second still
            // get different files.
            File imageFile = File.createTempFile(TextUtils.concatThree("img_",
                    new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()), "_"), ".jpg",
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
            return imageFile;
        } catch (Throwable thrown) {
            // rethrow lets an IOException or SecurityException escape unchanged without a throws
            // clause, and the throw statement meets the compiler's return requirement.
            throw rethrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
