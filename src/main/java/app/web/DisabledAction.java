/*
 * A BaseAction whose isEnabled answers false for every position and identifier; the constructor
 * passes only the params to the superclass and ignores the host.
 */
package app.web;

import app.ui.action.ActionHost;
import app.ui.action.ActionParams;
import app.ui.action.BaseAction;

/*
 * A disabled action.
 */
public final class DisabledAction extends BaseAction {

    public DisabledAction(final ActionHost fm, final ActionParams m) {
        super(m);
    }

    @Override
    public boolean isEnabled(final int position, final String identifier) {
        return false;
    }
}
