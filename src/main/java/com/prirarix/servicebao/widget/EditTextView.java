/*
 * A labelled input made of an icon, an EditText and an eye toggle, inflated from one layout into
 * this frame. The constructor reads icon, hint and text resource ids from styled attributes and
 * applies them. setType decides whether the eye toggle is hidden or password masking starts. The
 * eye click and setType both go through togglePasswordVisibility, which flips eyeSlashed and the
 * transformation method together.
 */
package com.prirarix.servicebao.widget;

import app.web.ResourceIds;
import app.preference.PreferenceHelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prirarix.servicebao.R;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class EditTextView extends FrameLayout {
    /**
     * Resource ids from the styled attributes: 0 when an attribute is absent, null only when no
     * TypedArray was returned.
     */
    public Integer iconRes;
    public Integer hintRes;
    public Integer textRes;
    public InputType inputType;
    /**
     * True while the text is masked and the eye_slash image is shown; each
     * togglePasswordVisibility call inverts it.
     */
    public boolean eyeSlashed;

    public HashMap viewCache;

    public final InputType getInputType() {
        return this.inputType;
    }

    public final void setInputType( InputType inputType) {
        if ((inputType) == null) {
            Intrinsics.checkNotNullParameter(inputType, "<set-?>");
            throw new NullPointerException();
        }
        this.inputType = inputType;
    }

    public final void setType( InputType inputType) {
        if (inputType == null) {
            Intrinsics.checkNotNullParameter(inputType, "inputType");
            throw new NullPointerException();
        }

        this.inputType = inputType;
        ImageView eyeSlash = (ImageView)this.findCachedView(R.id.eye_slash);
        // NORMAL only hides the eye toggle; PASSWORD shows it and toggles once, so from the
        // default unmasked state the field becomes masked.
        if (inputType == InputType.NORMAL) {
            eyeSlash.setVisibility(GONE);
        }

        if (inputType == InputType.PASSWORD) {
            this.togglePasswordVisibility();
        }

    }

    public EditTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public EditTextView(final Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.inputType = InputType.NORMAL;
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw new NullPointerException();
        }

        View.inflate(context, R.layout.layout_text_field, this);
        // Index 0 is read as the hint, 1 as the icon and 2 as the text, each defaulting to 0 when
        // absent.
        TypedArray ta = context.obtainStyledAttributes(attributeSet, ResourceIds.editTextStyles, 0, 0);
        try {
            iconRes = ta != null? ta.getResourceId(1, 0):null;
            hintRes = ta!= null?ta.getResourceId(0, 0):null;
            textRes = ta!= null?ta.getResourceId(2, 0):null;
        } finally {
            if (ta != null) {
                // The values are copied out before recycle, and the TypedArray is not used
                // afterwards.
                ta.recycle();
            }
        }

        if (iconRes != null) {
            ((ImageView) this.findCachedView(R.id.item_icon))
                    .setImageResource(iconRes);
        }

        if (hintRes != null) {
            // Skips resource id 0.
            if (hintRes != 0) {
                ((EditText)this.findCachedView(R.id.item_edittext)).setHintById(hintRes);
            }
        }

        if (textRes != null) {
            if (textRes != 0) {
                ((EditText)this.findCachedView(R.id.item_edittext)).setTextById(textRes);
            }
        }

        ((ImageView)this.findCachedView(R.id.eye_slash))
                .setOnClickListener(  new OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Taps do nothing unless the input type is PASSWORD.
                if (EditTextView.this.getInputType() == InputType.PASSWORD) {
                    EditTextView.this.togglePasswordVisibility();
                }

            }
        });
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public final void togglePasswordVisibility() {
        ImageView eyeSlash = (ImageView) findCachedView(R.id.eye_slash);
        eyeSlash.setVisibility(VISIBLE);
        // With eyeSlashed false (the default), a call switches to PasswordTransformationMethod
        // with the eye_slash image and sets it true; the next call shows the text again with the
        // eye image.
        if (eyeSlashed) {
            ((ImageView) this.findCachedView(R.id.eye_slash)).setImageResource(R.drawable.eye);
            ((android.widget.EditText) this.findCachedView(R.id.item_edittext)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eyeSlashed = false;
        } else {
            ((ImageView) this.findCachedView(R.id.eye_slash)).setImageResource(R.drawable.eye_slash);
            ((android.widget.EditText) findCachedView(R.id.item_edittext)).setTransformationMethod(PasswordTransformationMethod.getInstance());
            eyeSlashed = true;
        }
    }

    public final String getValue() {
        // Returns "" rather than null when the field is missing or has no text.
        EditText editText=(EditText) this.findCachedView(R.id.item_edittext);
        if (editText!=null){
            Editable editable=editText.getText();
            String result = editable != null ? editable.toString() : null;
            if (result!=null){
                return result;
            }
        }
        return "";
    }

    /**
     * Goes through setTextWithString, so the field's textId is cleared and its refresh keeps this
     * value.
     */
    public final void setValue( String value) {
        ((EditText)this.findCachedView(R.id.item_edittext)).setTextWithString(value);
    }

    public final void setEyeSlashing(boolean eyeSlashed) {
        // Only the flag changes, not the image or the masking; the next toggle applies the
        // opposite of this value, so passing true before setType(PASSWORD) leaves the text
        // visible.
        this.eyeSlashed = eyeSlashed;

    }

    /**
     * Unlike EditText.setHintByKey, the key is not stored, so the field's refresh does not rebuild
     * this hint. args must not be null because its length is read.
     */
    public final void setFormattedHint( String key, Object... args) {
        AppCompatEditText editText=(AppCompatEditText) this.findCachedView(R.id.item_edittext);
        if (editText!=null){
            String pattern = PreferenceHelper.getInstance().getLanguageString(key);
            Intrinsics.checkExpressionValueIsNotNull(pattern, "AppPreference.getInstance().getString(key)");
            String hint = String.format(pattern, Arrays.copyOf(args, args.length));
            editText.setHint(hint);

        }
    }

    public enum InputType{
        NORMAL,
        PASSWORD
    }

}
