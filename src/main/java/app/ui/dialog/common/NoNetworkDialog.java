/*
 * Shows a modal no-network notice whose retry button closes it and thereby runs retryAction.
 * onCreateView fixes size, fade animations and non-cancelable behaviour, and wires the button.
 * setUiBeforShow installs the dismiss listener that calls retryAction, which NoNetworkDialogHolder
 * may replace before each show.
 */
package app.ui.dialog.common;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.prirarix.servicebao.R;
import android.support.design.button.MaterialButton;
import com.flyco.animation.FadeEnter.FadeEnter;
import com.flyco.animation.FadeExit.FadeExit;
import com.flyco.dialog.widget.base.BaseDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class NoNetworkDialog extends BaseDialog<NoNetworkDialog> {
    /**
     * Read when the dialog is dismissed, not when the listener is installed, so a value set later
     * but before dismissal is the one that runs.
     */
    public Function0<Unit> retryAction;

    @Override public View onCreateView() {
        widthScale(0.84F);
        showAnim(new FadeEnter());
        dismissAnim(new FadeExit());
        // Back presses and outside taps cannot close it, so the retry button is the only exit
        // here.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        int resId = R.layout.layout_no_network;
        View view = View.inflate(getContext(), resId, null);
        MaterialButton materialButton = (MaterialButton) view.findViewById(R.id.button_retry);
        materialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // superDismiss() closes the dialog, which triggers retryAction through the dismiss
                // listener.
                NoNetworkDialog.this.superDismiss();
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return view;
    }

    @Override public void setUiBeforShow() {
        // Every dismissal, by any path, runs the current retryAction.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                retryAction.invoke();
            }
        });
    }

    public NoNetworkDialog(Context context, Function0 retryAction, int mask) {
        super(context);


        // Mask bit 2 replaces the retryAction argument with the no-op default.
        Function0<Unit> action = (mask & 2) != 0 ? DefaultRetryAction.INSTANCE : retryAction;

        if (action == null) {
            Intrinsics.checkNotNullParameter(action, "retryAction");
            throw null;
        }
        this.retryAction = action;
    }
}
