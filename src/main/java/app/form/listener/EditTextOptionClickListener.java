/*
 * On click, toggles the tick of an option that holds a text field and lets the option update its
 * expansion. It then runs the selected or unselected action for the new state. On selection it
 * also tells the option's single-selection listener, when one is set.
 */
package app.form.listener;

import android.view.View;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.form.option.FormEditTextOption;

import kotlin.jvm.functions.Function0;

public final class EditTextOptionClickListener implements android.view.View.OnClickListener {
    public final FormEditTextOption option;
    public final Function0 selectedAction;
    public final Function0 unselectedAction;

    public EditTextOptionClickListener(
            FormEditTextOption option, Function0 selectedAction, Function0 unselectedAction) {
        this.option = option;
        this.selectedAction = selectedAction;
        this.unselectedAction = unselectedAction;
    }

    @Override
    public final void onClick(View ev) {


        // The enabled flag of the tick view doubles as the selection state; inverting it turns
        // each click into a toggle, and without the view nothing changes.
        if (option.findCachedViewById(R.id.ivOptionTick) != null) {
            option.findCachedViewById(R.id.ivOptionTick).setEnabled(
                    !option.findCachedViewById(R.id.ivOptionTick).isEnabled());
        }

        // Called after the toggle so the text field expands or collapses to follow the tick.
        option.updateExpansion();

        // This check comes after the toggle, so it sees the new state; when the tick view is
        // missing the else branch runs unselectedAction.
        if (option.findCachedViewById(R.id.ivOptionTick) != null && option.findCachedViewById(R.id.ivOptionTick).isEnabled()) {

            this.selectedAction.invoke();
            // The listener is optional, so selection still runs selectedAction without one.
            if (option.getMSingleSelectionListener()!=null){
                option.getMSingleSelectionListener().onSelected(this.option);
            }

        } else {
            this.unselectedAction.invoke();
        }
    }
}
