package app.pdf.download;

import android.os.Handler;

import com.prirarix.servicebao.R;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

import app.util.ViewUtils;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Only completion matters here; failures and progress are ignored, so the loading indicator stays
 * visible on error.
 */
public final class PdfDownloadListener implements DownloadListener2 {
    public final PdfViewerFragment fragment;

    public PdfDownloadListener(final PdfViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(final Exception ex) {
    }

    @Override
    public void onProgress(final int progress, final int max) {
    }

    @Override
    public void onComplete(final String url, final File file) {
        // A new Handler binds to the calling thread's looper, so this must run on a looper thread,
        // such as the main thread the notifiers are posted to.
        new Handler().post(new Runnable() {
            @Override
            public final void run() {
                // Loading is posted again so the views below are shown before the PDF is rendered.
                new Handler().post(new ShowPdfTask(fragment, file));

                final MaterialProgressBar loading = (MaterialProgressBar) fragment.findViewCached(R.id.loading_view);
                if (loading != null) {
                    ViewUtils.INSTANCE.makeGone(loading);
                }
                final PDFView pdf_viwer = (PDFView) fragment.findViewCached(R.id.pdf_viwer);
                if (pdf_viwer != null) {
                    ViewUtils.INSTANCE.makeVisible(pdf_viwer);
                }
            }
        });
    }
}
