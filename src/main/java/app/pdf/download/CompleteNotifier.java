package app.pdf.download;

import java.io.File;

/**
 * Delivers onComplete on the handler's thread; the fileName field actually carries the URL.
 */
public class CompleteNotifier implements Runnable {
    public final String fileName;
    public final File file;
    public final Downloader downloader;

    public CompleteNotifier(final Downloader downloader, final String fileName, final File file) {
        this.downloader = downloader;
        this.fileName = fileName;
        this.file = file;
    }

    @Override
    public void run() {
        downloader.listener.onComplete(fileName, file);
    }
}
