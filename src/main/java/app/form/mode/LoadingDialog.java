package app.form.mode;

import android.content.Context;
import android.view.View;

import com.prirarix.servicebao.R;

import r.k.c.g;

/**
 * Loading dialog that inflates dialog_custom; the c() hook binds nothing.
 */
public final class LoadingDialog extends a.h.b.c.b.a_2<LoadingDialog> {

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public View b() {
        View inflate = View.inflate(b_3, R.layout.dialog_custom, null);
        g.b(inflate, "inflate");
        return inflate;
    }

    @Override
    public void c() {
    }
}
