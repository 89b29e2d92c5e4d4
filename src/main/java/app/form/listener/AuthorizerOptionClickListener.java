/*
 * On click, flips an authorizer option's tick, expands or collapses its detail section to match,
 * and then runs the selected or unselected action for the new state. When the option becomes
 * selected, the option's single-selection listener, if set, is told as well.
 */
package app.form.listener;

import android.view.View;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.form.option.FormAuthorizerOption;

import kotlin.jvm.functions.Function0;
import net.cachapa.expandablelayout.ExpandableLayout;

public final class AuthorizerOptionClickListener implements View.OnClickListener {
    public final FormAuthorizerOption option;
    public final Function0 selectedAction;
    public final Function0 unselectedAction;

    public AuthorizerOptionClickListener(
            FormAuthorizerOption option, Function0 selectedAction, Function0 unselectedAction) {
        this.option = option;
        this.selectedAction = selectedAction;
        this.unselectedAction = unselectedAction;
    }

    @Override
    public final void onClick(View ev) {
        // The tick view's enabled flag is the selection state, and flipping it here is what makes
        // each click a toggle; with no tick view nothing flips.
        if (option.findCachedViewById(R.id.ivOptionTick) != null) {
            option.findCachedViewById(R.id.ivOptionTick).setEnabled(
                    !option.findCachedViewById(R.id.ivOptionTick).isEnabled());
        }

        // isTicked is read after the flip, so the section opens when the option has just been
        // selected and closes when it has just been deselected.
        option.setExpanded(
                (ExpandableLayout) option.findCachedViewById(R.id.viewExpandableLayout),
                option.isTicked());

        // The flag is read again after the flip, and a missing tick view counts as unselected, so
        // unselectedAction runs.
        if (option.findCachedViewById(R.id.ivOptionTick) != null &&
                option.findCachedViewById(R.id.ivOptionTick).isEnabled()) {

            this.selectedAction.invoke();
            if (option.getMSingleSelectionListener() != null) {
                option.getMSingleSelectionListener().onSelected(option);
            }
        } else {
            this.unselectedAction.invoke();
        }
    }
}
