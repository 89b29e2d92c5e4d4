/*
 * Holds the context, handler and listener that DownloadTask and the notifier Runnables read, plus
 * static helpers for posting an error and checking connectivity.
 */
package app.pdf.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.io.File;

public class Downloader {
    public Context context;
    public Handler handler;
    /**
     * The constructor replaces this no-op default with its own argument.
     */
    public DownloadListener listener = new NoOpListener();

    public Downloader(final Context context, final Handler handler, final DownloadListener listener) {
        this.context = context;
        this.handler = handler;
        this.listener = listener;
    }

    /**
     * Errors reach the listener only through the handler; with a null handler the exception is
     * dropped.
     */
    public static void notifyError(final Downloader downloader, final Exception ex) {
        if (downloader.handler != null) {
            downloader.handler.post(new ErrorNotifier(downloader, ex));
        }
    }

    public static boolean isNetworkAvailable(final Downloader downloader, final Context context) {
        final ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline, as does a network that is neither connected nor connecting.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public class NoOpListener implements DownloadListener {
        @Override
        public void onFailure(final Exception ex) {
        }

        @Override
        public void onProgress(final int downloaded, final int total) {
        }

        @Override
        public void onComplete(final String url, final File file) {
        }
    }
}
