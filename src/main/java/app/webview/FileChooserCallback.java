/*
 * RxJava consumer that opens the WebView file chooser on the main thread whenever it receives a
 * value, and ignores the value itself. It holds the chooser session, the web view, the file-path
 * callback and the chooser params, and FileChooserTask reads these. If accept is called on the
 * main thread the chooser runs at once; otherwise it is posted there.
 */
package app.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.FutureTask;

public final class FileChooserCallback<T> implements Consumer {
    public final FileChooserSession session;
    public final WebView webView;
    public final ValueCallback filePathCallback;
    public final WebChromeClient.FileChooserParams fileChooserParams;

    @Override
    public final void accept(Object result) {
        // A FutureTask with a null result only wraps the runnable, so the same object can run
        // inline or be posted to a Handler.
        FutureTask<Object> task = new FutureTask<Object>(new FileChooserTask(this), null);
        boolean onMainThread = false;
        Looper mainLooper = Looper.getMainLooper();
        Looper currentLooper = Looper.myLooper();
        // myLooper is null on a thread without a looper, so that comparison fails and the task is
        // posted.
        if (mainLooper == currentLooper) {
            onMainThread = true;
        }

        if (onMainThread) {
            task.run();
        } else {
            mainLooper = Looper.getMainLooper();
            new Handler(mainLooper).post(task);
        }

    }

    public FileChooserCallback(FileChooserSession session, WebView webView, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.session = session;
        this.webView = webView;
        this.filePathCallback = filePathCallback;
        this.fileChooserParams = fileChooserParams;
    }
}
