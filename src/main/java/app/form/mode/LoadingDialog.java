/*
 * Provides the dialog type that DialogManager keeps in its dialog field and shows or dismisses.
 * Construction only passes the context to BaseDialog, and the view comes from onCreateView.
 */
package app.form.mode;

import android.content.Context;
import android.view.View;

import com.prirarix.servicebao.R;

import com.flyco.dialog.widget.base.BaseDialog;

import kotlin.jvm.internal.Intrinsics;

/**
 * Loading dialog that inflates dialog_custom; the setUiBeforShow() hook binds nothing.
 */
public final class LoadingDialog extends BaseDialog<LoadingDialog> {

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_custom, null);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "inflate");
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
    }
}
