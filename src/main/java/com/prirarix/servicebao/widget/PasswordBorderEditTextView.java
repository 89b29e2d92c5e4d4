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

    public HashMap<Integer, View> _$_findViewCache;

    public PasswordBorderEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_password_border_edit_text, this);
    }

    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }
}
