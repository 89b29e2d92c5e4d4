/*
 * Builds a title bar with a left icon, a right icon, a title and an optional subtitle, all taken
 * from XML attributes. The constructor inflates the layout, reads the attributes and then pushes
 * each value into its child view. The back flag is handled after the left icon is set, so it
 * overrides that icon. Child views are found once through getCachedView and reused. Later calls
 * can change the title and set icon clicks, each of which wraps a callback in
 * LeftIconClickListener or RightIconClickListener.
 */
package com.prirarix.servicebao.widget;

import app.web.ResourceIds;
import app.web.core.listener.BackArrowClickListener;
import app.util.ViewUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirarix.servicebao.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class AppToolbar extends RelativeLayout {

    /**
     * Read from attribute index 1. If it is null, setIconDrawable hides the left icon.
     */
    public Drawable leftIcon;

    public Drawable rightIcon;

    public String title = "";

    public String subtitle = "";

    public boolean showBack;

    public HashMap viewCache;

    public AppToolbar(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppToolbar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_toolbar, this, true);
        // Indices in bannerStyles: 0 is the back flag, 1 the left icon, 2 the right icon, 3 the
        // subtitle and 4 the title.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.bannerStyles, 0, 0);
        try {
            this.leftIcon = array.getDrawable(1);
            this.rightIcon = array.getDrawable(2);
            // getString gives null when the attribute is absent, so title can become null despite
            // its empty default.
            this.title = array.getString(4);
            this.subtitle = array.getString(3);
            this.showBack = array.getBoolean(0, this.showBack);
        } finally {
            // The finally block recycles the array even if a read throws, and no read follows it.
            array.recycle();
        }

        this.setIconDrawable((ImageView) this.getCachedView(R.id.ivLeft), this.leftIcon);
        this.setIconDrawable((ImageView) this.getCachedView(R.id.ivRight), this.rightIcon);
        this.setTitleText(this.title);
        if (this.showBack) {
            // Replaces any left icon from the attributes with the white arrow and turns that icon
            // into a back button.
            this.setIconDrawable((ImageView) this.getCachedView(R.id.ivLeft), AppCompatResources.getDrawable(this.getContext(), R.drawable.white_left_arrow));
            this.setLeftIconOnClick(new BackArrowClickListener(this));
        }

        boolean subtitleBlank;
        String subtitleValue = this.subtitle;
        // A null, empty or whitespace-only value such as "  " counts as blank. The title then
        // keeps its layout size and the subtitle view is left as inflated.
        if (subtitleValue == null || StringsKt.isBlank(subtitleValue)) {
            subtitleBlank = true;
        } else {
            subtitleBlank = false;
        }

        if (!subtitleBlank) {
            String subtitleText = this.subtitle;
            TextView titleView = (TextView) this.getCachedView(R.id.tvTitle);
            if (titleView != null) {
                // The title shrinks to 14sp to make room for the visible
                // subtitle.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
            }
            TextView subTitleView = (TextView) this.getCachedView(R.id.tvSubTitle);
            if (subTitleView != null) {
                ViewUtils.INSTANCE.makeVisible(subTitleView);
            }
            TextView subTitleTextView = (TextView) this.getCachedView(R.id.tvSubTitle);
            if (subTitleTextView != null) {
                subTitleTextView.setText(subtitleText);
            }
        }

    }

    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Shows and fills the view only when both the drawable and the view exist, then returns early.
     * For example, a null drawable with a present view falls through to makeGone, so the icon
     * takes no space.
     */
    public final void setIconDrawable(ImageView iconView, Drawable resource) {
        if (resource != null) {
            if (iconView != null) {
                ViewUtils.INSTANCE.makeVisible(iconView);
            }

            Unit result;
            if (iconView != null) {
                iconView.setImageDrawable(resource);
                result = Unit.INSTANCE;
            } else {
                result = null;
            }

            if (result != null) {
                return;
            }
        }

        // No drawable or no view: hide the icon
        if (iconView != null) {
            ViewUtils.INSTANCE.makeGone(iconView);
        }

    }

    public final void setTitleText(String text) {
        TextView titleView = (TextView) this.getCachedView(R.id.tvTitle);
        if (titleView != null) {
            titleView.setText(text);
        }

    }

    /**
     * Passes the string to setTextFromKey, whereas setTitleText sets it directly as the text.
     */
    public final void setTitleKey(String title) {
        TextView titleView = (TextView) this.getCachedView(R.id.tvTitle);
        if (titleView != null) {
            titleView.setTextFromKey(title);
        }

    }

    /**
     * Each call replaces the icon's previous click listener. If the icon view is missing, nothing
     * happens.
     */
    public final void setLeftIconOnClick(Function0<Unit> action) {
        ImageView leftIcon = (ImageView) this.getCachedView(R.id.ivLeft);
        if (leftIcon != null) {
            leftIcon.setOnClickListener(new LeftIconClickListener(action));
        }

    }

    public final void setRightIconOnClick(Function0<Unit> action) {
        ImageView rightIcon = (ImageView) this.getCachedView(R.id.ivRight);
        if (rightIcon != null) {
            rightIcon.setOnClickListener(new RightIconClickListener(action));
        }

    }
}
