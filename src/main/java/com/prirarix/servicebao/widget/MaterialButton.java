package com.prirarix.servicebao.widget;

import app.preference.PreferenceHelper;
import app.ui.Refreshable;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Design-library MaterialButton whose label comes from a language key, kept so that refresh()
 * can show it again in the current language.
 */
public class MaterialButton extends android.support.design.button.MaterialButton implements Refreshable {
    /**
     * Empty means no key. Only keyed labels follow the language on refresh().
     */
    public String textKey = "";

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextByKey(String key) {
        // A null key is stored as empty, so refresh() leaves the current text as it is.
        textKey = key != null ? key : "";
        refresh();
    }

    @Override
    public void refresh() {
        if (!textKey.isEmpty()) {
            // The language string is used as a format string with no arguments, so a "%%" in it
            // shows as a single "%".
            setText(String.format(PreferenceHelper.getInstance().getLanguageString(textKey)));
        }
    }
}
