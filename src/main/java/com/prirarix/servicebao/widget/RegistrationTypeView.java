/*
 * Inflates a row that pairs an icon with an HTML-formatted type text, bound through
 * bindIconAndText, and lets callers read and set the text view's width. Child lookups go through a
 * lazily built id cache.
 */
package com.prirarix.servicebao.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirarix.servicebao.R;

import java.util.HashMap;

/** 注册类型元件 */
public final class RegistrationTypeView extends LinearLayout {
  public HashMap viewCache;

  /**
   * Caches each id's lookup; a missing view is cached as null and searched again on the next call.
   */
  public View findCachedViewById(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  /**
   * source is a drawable resource id and type is a text key rendered as HTML; once the text is
   * set, the text view's movement method and key listener are both cleared.
   */
  public final void bindIconAndText(int source, String type) {
    ImageView ivIcon = (ImageView) this.findCachedViewById(R.id.ivIcon);
    if (ivIcon != null) {
      ivIcon.setImageDrawable(ContextCompat.getDrawable(this.getContext(), source));
    }

    TextView tvType = (TextView) this.findCachedViewById(R.id.tvType);
    if (tvType != null) {
      tvType.setHtmlTextWithKeyString(type);
    }

    tvType = (TextView) this.findCachedViewById(R.id.tvType);
    if (tvType != null) {
      tvType.setMovementMethod(null);
    }

    tvType = (TextView) this.findCachedViewById(R.id.tvType);
    if (tvType != null) {
      tvType.setKeyListener(null);
    }
  }

  /**
   * Returns 0 when tvType is missing, and also before the view has been laid out, since a view's
   * width is 0 until then.
   */
  public final int getTextViewWidth() {
    TextView tvType = (TextView) this.findCachedViewById(R.id.tvType);
    return tvType != null ? tvType.getWidth() : 0;
  }

  /**
   * Sets tvType's width in pixels; does nothing if the view is missing.
   */
  public final void setTextViewWidth(int width) {
    TextView tvType = (TextView) this.findCachedViewById(R.id.tvType);
    if (tvType != null) {
      tvType.setWidth(width);
    }
  }

  public RegistrationTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
    // The layout is attached to this LinearLayout so the cached lookups can find its children.
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.layout_registration_type, this, true);
  }

  public RegistrationTypeView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
}
