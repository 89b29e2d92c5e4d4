/*
 * Delivers one download failure to the downloader's listener through onFailure when run;
 * Downloader.notifyError posts it to the handler.
 */
package app.pdf.download;

public class ErrorNotifier implements Runnable {
    public final Downloader downloader;
    public final Exception error;

    public ErrorNotifier(final Downloader downloader, final Exception error) {
        this.downloader = downloader;
        this.error = error;
    }

    @Override
    public void run() {
        downloader.listener.onFailure(error);
    }
}
