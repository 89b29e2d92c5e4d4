/*
 * On click, flips a resolution option's tick and runs the selected or unselected action for the
 * resulting state. When the option is selected, it also passes the option to its single-selection
 * listener, if set.
 */
package app.form.listener;

import android.view.View;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.form.option.FormResolutionOption;

import kotlin.jvm.functions.Function0;

public final class ResolutionOptionClickListener implements View.OnClickListener {
    public final FormResolutionOption option;
    public final Function0 selectedAction;
    public final Function0 unselectedAction;

    public ResolutionOptionClickListener(
            FormResolutionOption option, Function0 selectedAction, Function0 unselectedAction) {
        this.option = option;
        this.selectedAction = selectedAction;
        this.unselectedAction = unselectedAction;
    }

    @Override
    public final void onClick(View view) {
        // The enabled flag of the tick view stands for selection, and each click inverts it; if
        // the view is absent the state stays the same.
        if (option.findCachedViewById(R.id.ivOptionTick) != null) {
            option.findCachedViewById(R.id.ivOptionTick).setEnabled(
                    !option.findCachedViewById(R.id.ivOptionTick).isEnabled());
        }

        // The check runs after the toggle and reads the new state; an absent tick view leads to
        // unselectedAction.
        if (option.findCachedViewById(R.id.ivOptionTick) != null && option.findCachedViewById(R.id.ivOptionTick).isEnabled()) {
            this.selectedAction.invoke();
            if (option.getMSingleSelectionListener()!=null){
                // Skipped when no listener is set; the selected action has already run by this
                // point.
                option.getMSingleSelectionListener().onSelected(option);
            }
        } else {
            this.unselectedAction.invoke();
        }
    }
}
