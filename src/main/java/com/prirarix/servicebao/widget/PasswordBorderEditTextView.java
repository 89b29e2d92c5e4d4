/*
 * Inflates its layout into itself, and findCachedViewById memoizes findViewById lookups in a map
 * it creates on first use.
 */
package com.prirarix.servicebao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.prirarix.servicebao.R;

import java.util.HashMap;

/**
 * Bordered password field: wraps one masked widget.EditText (password_view) that callers reach
 * through the view cache.
 */
public final class PasswordBorderEditTextView extends FrameLayout {

    public HashMap<Integer, View> viewCache;

    public PasswordBorderEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the layout's children directly to this frame.
        View.inflate(context, R.layout.layout_password_border_edit_text, this);
    }

    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // A null from findViewById is stored too, but get then returns null again, so a missing id
        // is searched on every call.
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
