/*
 * A text field whose text and hint can come from a language key read through PreferenceHelper, a
 * string resource id or an entry of a string-array resource, so refresh() can apply them again
 * later. The constructor records resource ids given for android:text and android:hint in XML, and
 * the setters record keys, ids and format arguments. For both text and hint, refresh tries the
 * key, then the id, then the array.
 */
package com.prirarix.servicebao.widget;

import app.ui.Refreshable;
import app.preference.PreferenceHelper;
import app.util.ViewUtils;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public class EditText extends AppCompatEditText implements Refreshable {
    public String keyString = "";
    public String hintKeyString = "";
    /**
     * Arguments for the text key pattern, the text resource and the hint key alike; setHintByKey
     * replaces them, which also changes what refresh formats into the text.
     */
    public Object[] formatArgs;
    public int textId;
    public int hintId;
    /**
     * Together with arrResIndex it picks one entry of a string-array resource, which refresh uses
     * only when neither keyString nor textId is set.
     */
    public int arrResId;
    public int arrResIndex;
    public int arrHintResId;
    public int arrHintResIndex;

    public final int getArrHintResId() {
        return this.arrHintResId;
    }

    public final void setArrHintResId(int arrHintResId) {
        this.arrHintResId = arrHintResId;
    }

    public final int getArrHintResIndex() {
        return this.arrHintResIndex;
    }

    public final void setArrHintResIndex(int arrHintResIndex) {
        this.arrHintResIndex = arrHintResIndex;
    }

    public final int getArrResId() {
        return this.arrResId;
    }

    public final void setArrResId(int arrResId) {
        this.arrResId = arrResId;
    }

    public final int getArrResIndex() {
        return this.arrResIndex;
    }

    public final void setArrResIndex(int arrResIndex) {
        this.arrResIndex = arrResIndex;
    }

    public final String getKeyString() {
        return this.keyString;
    }

    public final void setKeyString(String keyString) {

        if (keyString == null) {
            Intrinsics.checkNotNullParameter(keyString, "<set-?>");
            throw new NullPointerException();
        } else {
            this.keyString = keyString;
        }
    }

    public final String getHintKeyString() {
        return this.hintKeyString;
    }

    public final void setHintKeyString(String hintKeyString) {
        if (hintKeyString == null) {
            Intrinsics.checkNotNullParameter(hintKeyString, "<set-?>");
            throw new NullPointerException();
        } else {
            this.hintKeyString = hintKeyString;
        }
    }

    public EditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw new NullPointerException();
        }

        String txtAttr;
        if (attributeSet != null) {
            //获取text
            txtAttr = attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
            // For a resource reference the raw value is "@" followed by the decimal id, as in
            // "@2131755123", so dropping the first character leaves "2131755123"; the length check
            // makes sure something remains after that.
            if (txtAttr != null && txtAttr.length() >= 2) {
                String textResName = txtAttr.substring(1, txtAttr.length());

                this.textId = ViewUtils.INSTANCE.parseIntOrZero(textResName);
            }

            //hint
            txtAttr = attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "hint");
            if (txtAttr != null && txtAttr.length() >= 2) {
                String hintResName = txtAttr.substring(1, txtAttr.length());

                this.hintId = ViewUtils.INSTANCE.parseIntOrZero(hintResName);
            }
        }


    }

    public final int getTextId() {
        return this.textId;
    }

    public final int getHintId() {
        return this.hintId;
    }

    public void setTextById(int textId) {
        this.textId = textId;
        this.setText(textId);
    }

    public void setTextWithString(String text) {
        // Clearing textId makes refresh keep this literal text instead of reloading the resource,
        // unless keyString is set, which refresh checks first.
        this.textId = 0;
        this.setText(text);
    }

    public void setHintById(int hintId) {
        this.hintId = hintId;
        this.setHint(hintId);
    }

    public void setHintWithString(String hint) {
        // Likewise, hintId 0 stops refresh from replacing this hint with a resource.
        this.hintId = 0;
        this.setHint(hint);
    }

    /**
     * The key is stored, or "" for null, so refresh can format it again. args must not be null
     * because its length is read; a call with no arguments passes an empty array.
     */
    public final void setHintByKey(String key, Object... args) {
        this.hintKeyString = key != null ? key : "";
        this.formatArgs = args;
        String pattern = PreferenceHelper.getInstance().getLanguageString(key);
        Intrinsics.checkExpressionValueIsNotNull(pattern, "AppPreference.getInstance().getString(key)");
        CharSequence hint = String.format(pattern, Arrays.copyOf(args, args.length));
        this.setHint(hint);
    }

    public void setImageResourceById(int resId) {
    }

    @Override
    public void refresh() {
        try {
            String text;
            CharSequence value;
            CharSequence[] hintTexts;
            // Text source order: keyString if non-empty, else textId above 0, formatted with
            // formatArgs when present, else the array entry arrResId[arrResIndex]. With none set,
            // the current text stays.
            if (this.keyString.length() > 0) {
                String pattern = PreferenceHelper.getInstance().getLanguageString(this.keyString);
                Intrinsics.checkExpressionValueIsNotNull(pattern, "AppPreference.getInstance().getString(keyString)");
                text = pattern;
                // The stored arguments fill the pattern's placeholders; with none stored the
                // pattern is used with no arguments.
                value = String.format(text, this.formatArgs);
                setText(value, android.widget.TextView.BufferType.EDITABLE);
            } else if (this.textId > 0) {
                if (this.formatArgs != null) {
                    text = this.getContext().getString(this.textId, Arrays.copyOf(this.formatArgs, this.formatArgs.length));
                    setText(text);
                } else {
                    setText(this.textId);
                }
            } else if (this.arrResId > 0) {
                Context context = this.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                // An index outside the array throws, which the catch reports, and the hint update
                // is skipped as well.
                String item = context.getResources().getStringArray(this.arrResId)[this.arrResIndex];
                value = item;
                setText(value, android.widget.TextView.BufferType.EDITABLE);
            }

            if (this.hintKeyString.length() > 0) {
                // Formats the hint again with the stored arguments, which stay in formatArgs.
                this.setHintByKey(hintKeyString, this.formatArgs);
            } else if (hintId>0) {
                // hintId comes from XML or setHintById; the array hint
                // arrHintResId[arrHintResIndex] is used only when neither a hint key nor a hint id
                // is set.
                this.setHint(this.hintId);
            } else if (arrHintResId > 0) {
                Context context = this.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                String hint = context.getResources().getStringArray(this.arrHintResId)[this.arrHintResIndex];
                hintTexts = new CharSequence[]{hint};
                setHint(hintTexts[0]);
            }
        } catch (Exception e) {
            // Any failure while applying text or hint is printed and ignored, leaving what was
            // already applied.
            e.printStackTrace();
        }
    }
}
