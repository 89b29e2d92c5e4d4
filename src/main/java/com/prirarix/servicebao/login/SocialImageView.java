/*
 * Image view that centers its image inside its bounds and takes its starting selected state from
 * index 0 of ResourceIds.tabStyles, false by default. Selection switches both the image tint and
 * the ripple background between white and semi-white styles. The constructor sets that state
 * through the overridden setSelected, so the same styling applies at creation and on every later
 * change.
 */
package com.prirarix.servicebao.login;

import app.web.ResourceIds;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prirarix.servicebao.R;

import android.support.v4.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class SocialImageView extends AppCompatImageView {

    public SocialImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocialImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // No default style is passed, so only attributes set on this view or its theme count.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.tabStyles, 0, 0);
        try {
            Boolean selected = a != null ? Boolean.valueOf(a.getBoolean(0, false)) : null;
            if (selected == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            setSelected(selected.booleanValue());
        } finally {
            // The finally block recycles the array even when the null check above throws.
            if (a != null) a.recycle();
        }

    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Each branch sets the tint and the background together, so the two stay matched.
        if (selected) {
            setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.white)));
            setBackgroundResource(R.drawable.ripple_button_login_selected);
        } else {
            setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.semi_white)));
            setBackgroundResource(R.drawable.ripple_button_login_unselected);
        }
    }
}
