/*
 * On each touch, moves the cursor to the end of the text and enables focus in touch mode;
 * returning false lets the field still handle the touch itself.
 */
package app.lorbetia;

import android.view.MotionEvent;
import android.view.View;

import com.prirarix.servicebao.widget.EditText;

public final class EditTextTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        this.editText.setSelection(String.valueOf(this.editText.getText()).length());
        this.editText.setFocusableInTouchMode(true);
        return false;
    }

    public EditTextTouchListener(EditText editText) {
        this.editText = editText;
    }
    public final EditText editText;
}
