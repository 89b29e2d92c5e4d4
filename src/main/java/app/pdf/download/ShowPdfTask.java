package app.pdf.download;

import com.prirarix.servicebao.R;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

/**
 * Configures the PDF view and loads the given file, doing nothing if the view is not found.
 */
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
        if (pdfView != null) {
            // configure the viewer and load the downloaded document
            final PDFView.b configurator = pdfView.new b(new a.i.a.a.l.a_2(file), null);
            configurator.b = true;
            // The view's spacing is taken from this value later in this method.
            configurator.c = 10;
            pdfView.v();
            PDFView.a(pdfView, null);
            PDFView.d(pdfView, null);
            PDFView.e(pdfView, null);
            PDFView.f(pdfView, null);
            PDFView.g(pdfView, null);
            PDFView.h(pdfView, null);
            PDFView.i(pdfView, null);
            final a.i.a.a.d touchHandler = pdfView.i;
            touchHandler.f = true;
            touchHandler.d.setOnDoubleTapListener(touchHandler);
            PDFView.j(pdfView, 0);
            pdfView.setSwipeVertical(true);
            pdfView.T = configurator.b;
            PDFView.k(pdfView, null);
            pdfView.U = true;
            PDFView.b(pdfView, configurator.c);
            PDFView.c(pdfView, -1);
            // Loading is posted to the view so it starts after the current layout pass.
            pdfView.post(new a.i.a.a.e(configurator));
        }
    }
}
