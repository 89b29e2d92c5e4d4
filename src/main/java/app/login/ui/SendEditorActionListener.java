/*
 * Turns the keyboard's done action into a click on the btnSend button, found through the given
 * ViewFinder, and returns true to mark the action handled. Any other action returns false, so the
 * text view applies its default handling.
 */
package app.login.ui;

import android.support.design.button.MaterialButton;
import android.view.KeyEvent;
import android.widget.TextView;

import com.prirarix.servicebao.R;

public final class SendEditorActionListener implements TextView.OnEditorActionListener {
    public final ViewFinder fragment;

    public SendEditorActionListener(ViewFinder viewFinder) {
        this.fragment = viewFinder;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (actionId) {
            case 6: // IME action "done"
                ((MaterialButton) this.fragment.findCachedViewById(R.id.btnSend)).performClick();
                return true;
            default:
                return false;
        }
    }
}
