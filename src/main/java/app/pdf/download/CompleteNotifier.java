package app.pdf.download;

import java.io.File;

/**
 * Delivers onComplete with the downloaded URL and file on the handler's thread.
 */
public class CompleteNotifier implements Runnable {
    public final String url;
    public final File file;
    public final Downloader downloader;

    public CompleteNotifier(final Downloader downloader, final String url, final File file) {
        this.downloader = downloader;
        this.url = url;
        this.file = file;
    }

    @Override
    public void run() {
        downloader.listener.onComplete(url, file);
    }
}
