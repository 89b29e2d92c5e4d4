/*
 * Turns a no-argument callback into a click listener: each click runs the stored action once and
 * ignores which view was clicked.
 */
package com.prirarix.servicebao.widget;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class LeftIconClickListener implements View.OnClickListener {
    public final Function0 action;

    public LeftIconClickListener(Function0 action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        this.action.invoke();
    }
}
