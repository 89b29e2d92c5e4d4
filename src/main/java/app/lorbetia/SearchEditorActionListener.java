/*
 * Handles keyboard actions on the search field. IME_ACTION_DONE also clears focus, every action
 * calls the fragment's onSearchDone, and returning false leaves the event to the default handling.
 */
package app.lorbetia;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.prirarix.servicebao.widget.EditText;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    @Override
    public final boolean onEditorAction(TextView view, int actionId,
                                        KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.editText.clearFocus();
        }
        fragment.onSearchDone();
        return false;
    }

    public SearchEditorActionListener(EditText editText, LorbeTiaFragment fragment) {
        this.editText = editText;
        this.fragment = fragment;
    }
    public final EditText editText;
    public final LorbeTiaFragment fragment;
}
