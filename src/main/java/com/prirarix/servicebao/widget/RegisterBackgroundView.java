/*
 * Inflates the registration background layout and sets its icon image from a drawable given as an
 * XML attribute on this view. All of this happens in the constructor, so a later change to the
 * icon field does not reach the image.
 */
package com.prirarix.servicebao.widget;

import app.web.ResourceIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirarix.servicebao.R;

import java.util.HashMap;

/** 注册背景元件 */
public final class RegisterBackgroundView extends RelativeLayout {
  public HashMap viewCache;
  /**
   * Drawable read from the first entry of ResourceIds.rowStyles; null when that attribute is not
   * set.
   */
  public Drawable icon;

  public RegisterBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.layout_register_bg, this, true);
    // Resolves the XML attributes against the theme; index 0 below refers to the first attribute
    // in ResourceIds.rowStyles.
    TypedArray typedArray =
        context.getTheme().obtainStyledAttributes(attrs, ResourceIds.rowStyles, 0, 0);
    try {
      icon = typedArray.getDrawable(0);
    } finally {
      typedArray.recycle();
    }
    // Inline form of the cached lookup used by the other widgets, applied to the icon view only.
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View cachedView = (View) viewCache.get(R.id.ivIcon);
    if (cachedView == null) {
      cachedView = findViewById(R.id.ivIcon);
      viewCache.put(R.id.ivIcon, cachedView);
    }
    ImageView imageView = (ImageView) cachedView;
    if (imageView != null) {
      imageView.setImageDrawable(this.icon);
    }
  }

  public RegisterBackgroundView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
}
