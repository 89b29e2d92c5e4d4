/*
 * Image view that reads a color state list from index 0 of ResourceIds.cardStyles when built, then
 * on each drawable state change tints itself with the color for its current state through a color
 * filter.
 */
package com.prirarix.servicebao.dashboard;

import app.web.ResourceIds;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

public final class DashboardMenuImageView extends AppCompatImageView {

    public ColorStateList tintStateList;

    public DashboardMenuImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardMenuImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.cardStyles, defStyle, 0);
        tintStateList = a.getColorStateList(0);
        a.recycle();
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // Only a stateful list is applied. A missing or stateless list leaves any earlier color
        // filter in place, and 0 is the fallback when no state in the list matches.
        if (tintStateList != null && tintStateList.isStateful()) {
            setColorFilter(tintStateList.getColorForState(getDrawableState(), 0));
        }
    }

}
