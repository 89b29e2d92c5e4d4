/*
 * Shows a PDF named by a link passed in the arguments. setupViews shows the loading bar and hides
 * the viewer, then asks for storage read permission. Once permission is granted, it builds a
 * Downloader whose callbacks go to PdfDownloadListener and starts a DownloadTask on a new thread.
 * The file name is the part of the link after its last slash, taken the same way in setupViews and
 * onDestroyView. View lookups go through findViewCached, which memoizes them per id until the
 * cache is cleared.
 */
package app.pdf.download;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.AppToolbar;
import com.github.barteksc.pdfviewer.PDFView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.HashMap;

import app.adapter.BaseFragment;
import app.util.ViewUtils;
import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class PdfViewerFragment extends BaseFragment {
    public static final int defaultFlag = 0;
    /**
     * Set only after permission is granted and a link is present; stays null otherwise.
     */
    public Downloader downloader;
    public HashMap viewCache;

    public static final PdfViewerFragment newInstance(String pdfString) {
        PdfViewerFragment fragment = new PdfViewerFragment();
        Bundle args = new Bundle();
        args.putString("PDF_LINK_KEY", pdfString);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pdf_viewer;
    }

    @Override
    public void setupViews() {
        final MaterialProgressBar loadingView = (MaterialProgressBar) findViewCached(R.id.loading_view);
        ViewUtils.INSTANCE.makeVisible(loadingView);
        final PDFView viewer = (PDFView) findViewCached(R.id.pdf_viwer);
        ViewUtils.INSTANCE.makeGone(viewer);
        final RxPermissions permissionRequester = new RxPermissions(this);
        final String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE"};
        // ask for storage access, then download the PDF once it is granted
        permissionRequester.request(permissions).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                // When permission is denied nothing else happens, so the loading bar stays shown.
                if (granted) {
                    Bundle args = PdfViewerFragment.this.getArguments();
                    if (args != null) {
                        String link = args.getString("PDF_LINK_KEY");
                        if (link != null) {
                            final PdfViewerFragment fragment = PdfViewerFragment.this;
                            // new Handler() binds to the looper of the thread running this
                            // callback, which is where the listener callbacks then run.
                            final Downloader downloader = fragment.downloader =
                                    new Downloader(fragment.getContext(), new Handler(), new PdfDownloadListener(fragment));

                            // For a link ending in docs/manual.pdf the last slash is found and the
                            // name becomes manual.pdf; with no slash, lastIndexOf gives -1 and the
                            // whole link becomes the name.
                            int lastIndexFilePath = link.lastIndexOf('/');
                            String filename = link.substring(lastIndexFilePath + 1);
                            new Thread(new DownloadTask(downloader, filename, link)).start();
                        }
                    }
                }
            }
        });
        // Kotlin Function0 wrapper for the toolbar's right icon; super(0) gives the Lambda an
        // arity of zero, and invoking it pops this fragment.
        final class BackAction extends Lambda<Unit> implements Function0<Unit> {
            @Override
            public Unit invoke() {
                PdfViewerFragment.this.pop();
                return Unit.INSTANCE;
            }

            BackAction() {
                super(0);
            }
        }
        ((AppToolbar) this.findViewCached(R.id.toolbar)).setRightIconOnClick(new BackAction());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bundle args = this.getArguments();
        String link = args != null ? args.getString("PDF_LINK_KEY") : null;

        final int lastIndexFilePath;
        lastIndexFilePath = link.lastIndexOf('/');
        String fileName = link.substring(lastIndexFilePath + 1);
        File targetFile = new File(fileName);
        targetFile.delete();

        // Cached views belong to the destroyed hierarchy, so they are dropped before a new view
        // can be created.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        // A null lookup result is cached too but reads back as a miss, so an id that is not found
        // is searched again on every call.
        if (view == null) {
            View root = this.getView();
            // Before the view exists or after it is destroyed, null is returned and nothing is
            // cached.
            if (root == null) {
                return null;
            }

            view = root.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public void clearCachedViews() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
