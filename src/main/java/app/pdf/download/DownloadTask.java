/*
 * Downloads one URL into the app's internal files directory on whatever thread runs it, and
 * reports back by posting notifier Runnables to the Downloader's handler, which call its listener
 * on that handler's thread. When no network is reported, a file saved earlier under the same name
 * is announced as complete; if there is none, a failure is reported. Bytes stream through a 1 KiB
 * buffer into a sibling .part file, which is renamed over the target only after the stream ends.
 * Nothing is posted when the handler is null.
 */
package app.pdf.download;

import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadTask implements Runnable {
    public final Downloader downloader;
    public final String fileName;
    public final String url;

    public DownloadTask(final Downloader downloader, final String fileName, final String url) {
        this.downloader = downloader;
        this.fileName = fileName;
        this.url = url;
    }

    @Override
    public void run() {
        FileOutputStream output = null;
        File part = null;
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            // The name is resolved against getFilesDir, so the same name always maps to the same
            // file and a repeated download replaces it.
            final File file = new File(downloader.context.getFilesDir(), this.fileName);
            if (!Downloader.isNetworkAvailable(downloader, downloader.context)) {

                if (file.exists()) {
                    // offline: fall back to the copy downloaded earlier
                    final Handler handler = downloader.handler;
                    if (handler != null) {
                        handler.post(new CompleteNotifier(downloader, this.url, file));
                    }
                } else {
                    file.delete();
                    Downloader.notifyError(this.downloader, new Exception("No connection"));
                }
                return;
            }
            // The download goes to a separate file that replaces any earlier copy only once it is
            // complete, so a failed download leaves the earlier copy as it was.
            part = new File(file.getPath() + ".part");
            output = new FileOutputStream(part);

            final URL url = new URL(this.url);
            connection = (HttpURLConnection) url.openConnection();
            // getContentLength gives -1 when the server sends no length, and that value is passed
            // on unchanged as the progress maximum.
            final int total = connection.getContentLength();

            final byte data[] = new byte[1024];
            int count;
            int progress = 0;
            int progressForUpdate = 0;
            input = new BufferedInputStream(connection.getInputStream());

            while ((count = input.read(data)) > 0) {
                output.write(data, 0, count);

                progress += count;
                progressForUpdate += count;
                // Progress is throttled: a post happens only once more than 150 KiB (153,600
                // bytes) have arrived since the last one. With full 1024-byte reads, the 151st
                // read brings the counter to 154,624 and triggers a post.
                if (this.downloader.listener != null && progressForUpdate > 150 * 1024) {
                    final Handler handler = downloader.handler;
                    if (handler != null) {
                        handler.post(new ProgressNotifier(downloader, progress, total));
                    }
                    progressForUpdate = 0;
                }

            }
            // Closed before the rename so every written byte is in the part file; the second close
            // in finally is then harmless.
            output.close();
            // A failed rename becomes an IOException, so it reaches the listener through the same
            // error path as network failures.
            if (!part.renameTo(file)) {
                throw new IOException("Cannot save " + file);
            }
            final Handler handler = downloader.handler;
            if (handler != null) {
                handler.post(new CompleteNotifier(downloader, this.url, file));
            }
        } catch (final MalformedURLException e) {
            Downloader.notifyError(this.downloader, e);
        } catch (final IOException e) {
            Downloader.notifyError(this.downloader, e);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            // Left over only when the download failed
            if (part != null) {
                part.delete();
            }
        }
    }
}
