package app.ui.dialog.common;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.MaterialButton;

import r.i;
import r.k.c.g;

/**
 * Blocking no-network dialog; the retry action runs whenever it is dismissed.
 */
public final class NoNetworkDialog extends a.h.b.c.b.a_2<NoNetworkDialog> {
    public r.k.b.a_2<i> retryAction;

    @Override public View b() {
        f = 0.84F;
        g_2 = new a.h.a.c.a_2();
        h = new a.h.a.d.a_2();
        // It cannot be cancelled, so the retry button is the only way to close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        int resId = R.layout.layout_no_network;
        View view = View.inflate(getContext(), resId, null);
        MaterialButton materialButton = (MaterialButton) view.findViewById(R.id.button_retry);
        materialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // d() is taken to close the dialog, which triggers retryAction through the dismiss
                // listener.
                NoNetworkDialog.this.d();
            }
        });
        g.b(view, "view");
        return view;
    }

    @Override public void c() {
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                retryAction.a();
            }
        });
    }

    public NoNetworkDialog(Context context, r.k.b.a_2 retryAction, int mask) {
        super(context);


        // The retryAction argument is ignored. Without mask bit 2 the constructor throws.
        r.k.b.a_2<i> action = (mask & 2) != 0 ? DefaultRetryAction.INSTANCE : null;

        if (action == null) {
            g.e("retryAction");
            throw null;
        }
        this.retryAction = action;
    }
}
