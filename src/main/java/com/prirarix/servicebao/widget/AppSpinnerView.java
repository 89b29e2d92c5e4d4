/*
 * Wraps one spinner from the inflated layout so callers can fill it with strings and read the
 * selection back. setSpinnerItems must run before a selection means anything, because until then
 * the spinner has no adapter. Every access to the spinner goes through getCachedView, which finds
 * it once and then serves it from a map.
 */
package com.prirarix.servicebao.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.prirarix.servicebao.R;

import java.util.HashMap;
import java.util.List;

public final class AppSpinnerView extends RelativeLayout {

    /**
     * Maps a view id to the view found for it; the map is created on the first lookup, not in the
     * constructor.
     */
    public HashMap viewCache;

    public AppSpinnerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppSpinnerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_app_spinner, this, true);
    }

    /**
     * The id is boxed as the map key. On a miss the view is found with findViewById and stored. A
     * null result is stored too, but it reads as a miss, so that id is searched again on the next
     * call.
     */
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

    public final void setSpinnerItems(final List<String> items, final int layout, final AdapterView.OnItemSelectedListener onItemSelectedListener) {
        // The caller's layout draws the closed spinner, and its root must be a TextView, as
        // ArrayAdapter requires. The dropdown rows use the platform layout.
        final ArrayAdapter arrayAdapter = new ArrayAdapter<>(this.getContext(), layout, items);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        final Spinner spinner = (AppCompatSpinner) this.getCachedView(R.id.viewSpinner);
        if (spinner != null) {
            spinner.setAdapter(arrayAdapter);
        }
        final Spinner spinner2 = (AppCompatSpinner) this.getCachedView(R.id.viewSpinner);
        if (spinner2 != null) {
            spinner2.setOnItemSelectedListener(onItemSelectedListener);
        }
    }

    public final Object getSelectedItem() {
        final Spinner spinner = (AppCompatSpinner) this.getCachedView(R.id.viewSpinner);
        // Returns null both when the spinner view is missing and when nothing is selected.
        return spinner != null ? spinner.getSelectedItem() : null;
    }

    public final Integer getSelectedItemPosition() {
        final Spinner spinner = (AppCompatSpinner) this.getCachedView(R.id.viewSpinner);
        // The result is boxed so that a missing spinner can give null. A spinner with no selection
        // reports -1.
        return spinner != null ? Integer.valueOf(spinner.getSelectedItemPosition()) : null;
    }

}
