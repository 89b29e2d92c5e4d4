/*
 * Builds and launches the Android chooser for a WebView file-upload request. It first ends any
 * upload still pending on the session, then stores the new callback. It tries to prepare a camera
 * intent that writes to a new photo file and offers it next to a picker for any openable content.
 * The chooser starts from the session's host fragment with request code 1, so the result comes
 * back to that fragment's onActivityResult.
 */
package app.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.ValueCallback;

import app.preference.PreferenceHelper;
import app.text.TextUtils;

import java.io.File;

public final class FileChooserTask implements Runnable {
    public final FileChooserCallback callback;

    @Override
    public final void run() {
        FileChooserCallback chooserCallback = this.callback;
        FileChooserSession s = chooserCallback.session;
        ValueCallback fileChooseUpload = chooserCallback.filePathCallback;
        Intent cameraIntent = null;

        // Answering the previous callback with null ends that request as cancelled before the
        // field is overwritten.
        ValueCallback previousCallback = s.uploadCallback;
        if (previousCallback != null) {
            previousCallback.onReceiveValue(null);
        }

        s.uploadCallback = fileChooseUpload;
        Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        PackageManager packageManager;
        // getActivity returns null when the fragment is not attached to an activity.
        Activity activity = s.host.getActivity();
        if (activity != null) {
            packageManager = activity.getPackageManager();
        } else {
            packageManager = null;
        }

        // the camera is offered beside the file picker unless a resolvable camera has no photo file
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            File photoFile = null;
            try {
                photoFile = s.createImageFile();
                takePictureIntent.putExtra("PhotoPath", s.photoPath);
            } catch (Exception ignored) {
            }

            if (photoFile != null) {
                // Example: a photo at /storage/.../Pictures/img_..._123.jpg is stored as
                // "file:/storage/.../Pictures/img_..._123.jpg".
                s.photoPath = TextUtils.newBuilder("file:").append(photoFile.getAbsolutePath()).toString();
                // "output" is the MediaStore EXTRA_OUTPUT key, which asks the camera app to write
                // the full image into this file.
                takePictureIntent.putExtra("output", Uri.fromFile(photoFile));
                cameraIntent = takePictureIntent;
            }
        } else {
            cameraIntent = takePictureIntent;
        }

        Intent contentIntent = new Intent("android.intent.action.GET_CONTENT");
        contentIntent.addCategory("android.intent.category.OPENABLE");
        contentIntent.setType("*/*");
        Intent[] initialIntents;
        // INITIAL_INTENTS takes an array, so an empty one is used when no camera intent was
        // prepared.
        if (cameraIntent != null) {
            initialIntents = new Intent[]{cameraIntent};
        } else {
            initialIntents = new Intent[0];
        }

        Intent chooserIntent = new Intent("android.intent.action.CHOOSER");
        chooserIntent.putExtra("android.intent.extra.INTENT", contentIntent);
        chooserIntent.putExtra("android.intent.extra.TITLE", PreferenceHelper.getInstance().getLanguageString("prirarix_please_select"));
        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", initialIntents);
        s.host.startActivityForResult(chooserIntent, 1);
    }

    public FileChooserTask(FileChooserCallback callback) {
        this.callback = callback;
    }
}
