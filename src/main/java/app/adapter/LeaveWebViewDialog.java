/*
 * Kotlin no-argument function that shows a GeneralDialog each time it is invoked and returns Unit.
 * The dialog uses the owning fragment's context and a text-key title. Its OK action runs a
 * ResetCallback bound to this lambda, and its cancel action has no callback.
 */
package app.adapter;

import app.ui.dialog.common.GeneralDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Shows the dialog that asks whether to leave the web view.
 */
public final class LeaveWebViewDialog extends Lambda implements Function0 {
    public final WebViewFragment owner;

    @Override
    public Object invoke() {
        new GeneralDialog(owner.getContext(), "prirarix_leave_webview_dialog_title", false, new GeneralDialog.ActionItem("prirarix_ok", new ResetCallback(this), false), new GeneralDialog.ActionItem("prirarix_biometric_dialog_cancel", null, false, 6)).show();
        return Unit.INSTANCE;
    }

    public LeaveWebViewDialog(WebViewFragment fragment) {
        // Arity 0 matches Function0.
        super(0);
        this.owner = fragment;
    }
}
