/*
 * Callbacks a Downloader reports through: a failure, byte progress, and completion with the saved
 * file.
 */
package app.pdf.download;

import java.io.File;

public interface DownloadListener {
    void onFailure(final Exception ex);

    void onProgress(final int progress, final int max);

    void onComplete(final String url, final File file);
}
