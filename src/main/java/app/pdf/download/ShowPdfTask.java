/*
 * Loads a downloaded file into the fragment's PDFView and renders it from page 0, scrolling
 * vertically with spacing 10, with annotations, double-tap and antialiasing enabled.
 */
package app.pdf.download;

import com.prirarix.servicebao.R;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

public final class ShowPdfTask implements Runnable {
    public final PdfViewerFragment fragment;
    public final File file;

    public ShowPdfTask(final PdfViewerFragment fragment, final File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public final void run() {
        final PDFView pdfView = (PDFView) fragment.findViewCached(R.id.pdf_viwer);
        // Without a view nothing is loaded, since findViewCached then returns null.
        if (pdfView != null) {
            // configure the viewer and load the downloaded document
            final PDFView.Configurator configurator = pdfView.fromFile(file);
            configurator.enableAnnotationRendering(true);
            configurator.spacing(10);
            configurator.enableDoubletap(true);
            configurator.defaultPage(0);
            configurator.swipeHorizontal(false);
            configurator.enableAntialiasing(true);
            configurator.load();
        }
    }
}
