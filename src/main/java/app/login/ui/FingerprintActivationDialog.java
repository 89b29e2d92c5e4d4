/*
 * Shows a fingerprint-activation prompt as a title-less, non-cancelable dialog with a transparent
 * window background. onCreateDialog removes the title, onCreateView inflates the layout and locks
 * cancellation, and onActivityCreated fills the texts from language keys and wires Cancel and
 * Activate to FingerprintActivationClickListener codes 0 and 1. The choice reaches the rest of the
 * app only through the presenter field. If presenter is null, either button only closes the
 * dialog, and Activate still records its tracking event. Views are found through findCachedView,
 * and onDestroyView clears its map so that a recreated view is not served entries from the old
 * hierarchy.
 */
package app.login.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.button.MaterialButton;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import app.web.WebUrls;
import app.adapter.WebViewFragment;
import app.util.ActivityHelper;
import app.util.ViewUtils;
import app.preference.PreferenceHelper;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.web.WebViewActivity;
import com.prirarix.servicebao.widget.TextView;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class FingerprintActivationDialog extends DialogFragment {
    public HashMap viewCache;
    /**
     * Cancel calls onError on this callback and Activate calls startAuth; both are skipped when it
     * is null.
     */
    public ActivityHelper.FingerprintCallback presenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() already returns the inflated layout here, because onCreateView has returned
        // before onActivityCreated runs, so these lookups can succeed.
        TextView tvTitle = (TextView) this.findCachedView(R.id.tvTitle);
        if (tvTitle != null) {
            // The localized word for fingerprint is passed along with the title key, so the final
            // title is built from both strings.
            tvTitle.setTextFromKey("prirarix_biometric_dialog_title", PreferenceHelper.getInstance().getLanguageString("prirarix_biometric_fingerprint"));
        }
        TextView tvMessage = (TextView) this.findCachedView(R.id.tvMessage);
        if (tvMessage != null) {
            tvMessage.setTextFromKey("prirarix_biometric_dialog_message", PreferenceHelper.getInstance().getLanguageString("prirarix_biometric_fingerprint"));
        }
        TextView tvImportantNotice = (TextView) this.findCachedView(R.id.tvImportantNotice);
        if (tvImportantNotice != null) {
            // Part of the notice becomes a tappable link. Tapping it opens WebViewActivity on the
            // important-notes URL, with the page's URL title shown.
            ViewUtils.INSTANCE.linkifyText(tvImportantNotice, "prirarix_biometric_dialog_important_notice_an", "prirarix_biometric_dialog_important_notice_link_an", () -> {
                Intent intent = new Intent(FingerprintActivationDialog.this.getContext(), WebViewActivity.class);
                intent.putExtra("BUNDLE_KEY_WEBVIEW_URL_OBJECT", WebUrls.importantNotes);
                intent.putExtra("BUNDLE_KEY_WEBVIEW_SHOW_CUSTOM_TITLE_TYPE", WebViewFragment.TitleMode.SHOW_URL_TITLE);
                // The prepared intent is copied through the Intent copy constructor before the
                // activity is started.
                FingerprintActivationDialog.this.startActivity(new Intent(intent));
                return Unit.INSTANCE;
            });
        }

        Button button = (Button) this.findCachedView(R.id.btnCancel);
        if (button != null) {
            ViewUtils.INSTANCE.setButtonTextFromKey((MaterialButton) button, "prirarix_biometric_dialog_cancel");
        }

        // The cache returns the same btnCancel view again, so this second lookup only separates
        // setting the label from attaching the click.
        button = (Button) this.findCachedView(R.id.btnCancel);
        if (button != null) {
            // Code 0 is the cancel branch: it dismisses the dialog and reports an error code to
            // the presenter.
            button.setOnClickListener(new FingerprintActivationClickListener(0, this));
        }

        button = (Button) this.findCachedView(R.id.btnActivate);
        if (button != null) {
            ViewUtils.INSTANCE.setButtonTextFromKey((MaterialButton) button, "prirarix_biometric_dialog_activate");
        }

        button = (Button) this.findCachedView(R.id.btnActivate);
        if (button != null) {
            // Code 1 is the activate branch: it dismisses the dialog, starts authentication and
            // tracks the login.
            button.setOnClickListener(new FingerprintActivationClickListener(1, this));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap cache = this.viewCache;

        if (cache != null)
            cache.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null inflater fails the parameter check before anything is inflated.
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            throw null;
        } else {
            View view = inflater.inflate(R.layout.dialog_fingerprint_activation, container, false);
            // For a DialogFragment shown as a dialog, onCreateDialog has already run, so
            // getDialog() is available here.
            Dialog dialog = this.getDialog();
            Intrinsics.checkExpressionValueIsNotNull(dialog, "dialog");
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent background removes the default dialog frame, so only the inflated
                // layout is drawn.
                Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
                window.setBackgroundDrawable(drawable);
            }

            // Outside touches and the back key both stay ignored, so the dialog closes only
            // through one of its two buttons.
            this.getDialog().setCanceledOnTouchOutside(false);
            this.getDialog().setCancelable(false);
            return view;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Intrinsics.checkExpressionValueIsNotNull(dialog, "super.onCreateDialog(savedInstanceState)");
        Window window = dialog.getWindow();
        // requestFeature has to run before the window's content is set, which is why the title is
        // removed here rather than in onCreateView.
        if (window != null) {
            // Window.FEATURE_NO_TITLE
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        return dialog;
    }

    /**
     * Caches findViewById results by id. With no root view yet, it returns null and stores
     * nothing, so a later call still finds the view once it exists. A lookup that finds nothing
     * stores null, and the next call treats that null as a miss and searches again.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(i);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                view = null;
            } else {
                view = rootView.findViewById(i);
                this.viewCache.put(i, view);
            }
        }

        return view;
    }
}
