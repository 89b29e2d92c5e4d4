/*
 * On click, flips a radio option's tick and runs the selected or unselected action for the
 * resulting state. It shows and hides nothing itself. On selection it also notifies the option's
 * single-selection listener, if one is set.
 */
package app.form.listener;

import android.view.View;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.form.option.FormRadioOption;

import kotlin.jvm.functions.Function0;

public final class RadioOptionClickListener implements View.OnClickListener {
    public final FormRadioOption option;
    public final Function0 selectedAction;
    public final Function0 unselectedAction;

    public RadioOptionClickListener(
            FormRadioOption option, Function0 selectedAction, Function0 unselectedAction) {
        this.option = option;
        this.selectedAction = selectedAction;
        this.unselectedAction = unselectedAction;
    }

    @Override
    public final void onClick(View view) {
        // The tick view's enabled flag holds the selection; inverting it makes the click a toggle,
        // and a missing view leaves it unchanged.
        if (option.findCachedViewById(R.id.ivOptionTick) != null) {
            option.findCachedViewById(R.id.ivOptionTick).setEnabled(
                    !option.findCachedViewById(R.id.ivOptionTick).isEnabled());
        }

        // The flag is read after the flip, so the action matches the new state; with no tick view,
        // unselectedAction runs.
        if (option.findCachedViewById(R.id.ivOptionTick) != null &&
                option.findCachedViewById(R.id.ivOptionTick).isEnabled() ) {
            this.selectedAction.invoke();
            // The listener is optional, and selection runs selectedAction whether or not one is
            // set.
            if (option.getMSingleSelectionListener()!=null){
                option.getMSingleSelectionListener().onSelected(option);
            }
        } else {
            this.unselectedAction.invoke();

        }
    }
}
