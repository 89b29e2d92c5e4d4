/*
 * Plain stand-in for AndroidPdfViewer's PDFView, written for this build: the real view renders
 * pages through the native pdfium library, which cannot load on the JVM. This view takes the same
 * configuration calls, keeps the file and settings of the last load and draws no pages.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.io.File;

public class PDFView extends RelativeLayout {

    private File documentFile;
    private int currentPage;
    private int spacing;
    private boolean swipeVertical = true;
    private boolean doubletapEnabled;
    private boolean annotationRendering;
    private boolean antialiasing;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * Collects the options of one load; load() applies them to the view.
     */
    public class Configurator {
        private final File file;
        private int defaultPage = 0;
        private int spacing = 0;
        private boolean swipeHorizontal = false;
        private boolean enableDoubletap = true;
        private boolean annotationRendering = false;
        private boolean antialiasing = true;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            this.antialiasing = antialiasing;
            return this;
        }

        /**
         * Like the real view, the document is taken on after the current layout pass.
         */
        public void load() {
            post(new Runnable() {
                @Override
                public void run() {
                    documentFile = file;
                    currentPage = defaultPage;
                    PDFView.this.spacing = spacing;
                    swipeVertical = !swipeHorizontal;
                    doubletapEnabled = enableDoubletap;
                    PDFView.this.annotationRendering = annotationRendering;
                    PDFView.this.antialiasing = antialiasing;
                    invalidate();
                }
            });
        }
    }
}
