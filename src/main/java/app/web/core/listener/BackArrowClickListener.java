package app.web.core.listener;

import android.app.Activity;

import com.prirarix.servicebao.widget.AppToolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Left-icon action of a toolbar that shows the back arrow: goes back as the system back key does.
 */
public final class BackArrowClickListener implements Function0<Unit> {
    public final AppToolbar toolbar;

    @Override
    public Unit invoke() {
        ((Activity) toolbar.getContext()).onBackPressed();
        return Unit.INSTANCE;
    }

    public BackArrowClickListener(AppToolbar toolbar) {
        this.toolbar = toolbar;
    }
}
