/*
 * Turns Downloader callbacks into changes on a PdfViewerFragment, finding views through
 * findViewCached, which returns null when the fragment has no view.
 */
package app.pdf.download;

import android.os.Handler;

import com.prirarix.servicebao.R;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

import app.ui.dialog.common.GeneralDialog;
import app.util.ViewUtils;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Ends the loading indicator when the download ends: on completion the PDF is shown, on failure
 * the error is told in a dialog. Progress is ignored.
 */
public final class PdfDownloadListener implements DownloadListener {
    public final PdfViewerFragment fragment;

    public PdfDownloadListener(final PdfViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(final Exception ex) {
        // On failure only the indicator is removed before the dialog built from the exception is
        // shown; the viewer stays hidden.
        final MaterialProgressBar loading = (MaterialProgressBar) fragment.findViewCached(R.id.loading_view);
        if (loading != null) {
            ViewUtils.INSTANCE.makeGone(loading);
        }
        GeneralDialog.Companion.fromThrowable(fragment.getContext(), ex).show();
    }

    @Override
    public void onProgress(final int progress, final int max) {
    }

    @Override
    public void onComplete(final String url, final File file) {
        // new Handler() binds to the looper of the thread calling onComplete, so this runs on a
        // later pass of that thread's queue. ShowPdfTask is posted once more, so the indicator is
        // hidden and the viewer made visible before the file is loaded into it.
        new Handler().post(new Runnable() {
            @Override
            public final void run() {
                new Handler().post(new ShowPdfTask(fragment, file));

                final MaterialProgressBar loading = (MaterialProgressBar) fragment.findViewCached(R.id.loading_view);
                if (loading != null) {
                    ViewUtils.INSTANCE.makeGone(loading);
                }
                final PDFView pdfView = (PDFView) fragment.findViewCached(R.id.pdf_viwer);
                if (pdfView != null) {
                    ViewUtils.INSTANCE.makeVisible(pdfView);
                }
            }
        });
    }
}
