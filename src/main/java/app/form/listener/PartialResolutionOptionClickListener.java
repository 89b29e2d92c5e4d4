/*
 * On click, flips a partial-resolution option's tick, opens or closes its expandable section to
 * follow the option's ticked state, and then runs the selected or unselected action for the new
 * state. When the option is selected, the option's single-selection listener, if set, is notified
 * with this option.
 */
package app.form.listener;

import android.view.View;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.form.option.FormPartialResolutionOption;

import kotlin.jvm.functions.Function0;
import net.cachapa.expandablelayout.ExpandableLayout;

public final class PartialResolutionOptionClickListener implements View.OnClickListener {
    public final FormPartialResolutionOption option;
    public final Function0 mSelectedAction;
    public final Function0 mUnselectedAction;

    public PartialResolutionOptionClickListener(
            FormPartialResolutionOption option, Function0 selectedAction, Function0 unselectedAction) {
        this.option = option;
        this.mSelectedAction = selectedAction;
        this.mUnselectedAction = unselectedAction;
    }

    @Override
    public final void onClick(View ev) {

        // Selection is stored as the tick view's enabled flag, and inverting it makes each click a
        // toggle; without a tick view the state is left as it was.
        if (option.findCachedViewById(R.id.ivOptionTick) != null) {
            option.findCachedViewById(R.id.ivOptionTick).setEnabled(
                    !option.findCachedViewById(R.id.ivOptionTick).isEnabled());
        }

        // Expansion must follow the flip so that isTicked reports the state this click produced.
        option.setExpanded((ExpandableLayout) option.findCachedViewById(R.id.viewExpandableLayout), option.isTicked());

        // A missing tick view is treated as unselected here, so mUnselectedAction runs.
        if (option.findCachedViewById(R.id.ivOptionTick) != null &&
                option.findCachedViewById(R.id.ivOptionTick).isEnabled()) {
            mSelectedAction.invoke();
            if (option.getMSingleSelectionListener() != null) {
                this.option.getMSingleSelectionListener().onSelected(option);
            }
        } else {
            mUnselectedAction.invoke();
        }
    }
}
