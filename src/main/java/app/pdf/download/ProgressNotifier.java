/*
 * Delivers one progress sample to the listener's onProgress when run: the bytes so far and the
 * content length DownloadTask read, which is -1 if unknown.
 */
package app.pdf.download;

public class ProgressNotifier implements Runnable {
    public final Downloader downloader;
    public final int downloaded;
    public final int total;

    public ProgressNotifier(final Downloader downloader, final int downloaded, final int total) {
        this.downloader = downloader;
        this.downloaded = downloaded;
        this.total = total;
    }

    @Override
    public void run() {
        downloader.listener.onProgress(downloaded, total);
    }
}
