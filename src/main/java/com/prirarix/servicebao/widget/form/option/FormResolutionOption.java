/*
 * Form option view for a resolution vote: a tick image marks it selected, a picker chooses between
 * all resolutions and a partial set, and a text field holds the resolution number. The companion
 * factory inflates the layout, titles it from the option code, leaves the tick disabled, sets up
 * the picker and hint, and attaches a click listener carrying the selected and unselected
 * callbacks. Child views are looked up once and kept in viewCache. getData reads the state back as
 * the option code paired with a JSON string, or returns null when the tick is off.
 */
package com.prirarix.servicebao.widget.form.option;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.AppPickerView;
import com.prirarix.servicebao.widget.EditText;
import com.prirarix.servicebao.widget.TextView;
import com.prirarix.servicebao.widget.form.BaseFormOptionView;
import com.google.gson.JsonObject;

import app.form.listener.ResolutionOptionClickListener;
import app.form.listener.ResolutionPickerListener;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FormResolutionOption extends BaseFormOptionView {

    /**
     * Created lazily and maps view id to view; an id with no view is stored as null and searched
     * again on each call, because a null hit counts as a miss.
     */
    public HashMap viewCache;

    public FormResolutionOption(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public FormResolutionOption(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        // Attaches the layout to this view, so the child ids used below are found beneath it.
        LayoutInflater.from(context).inflate(R.layout.layout_form_resolution_option, this, true);
    }

    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public View findCachedView(int id) {
        return findCachedViewById(id);
    }

    /**
     * Returns false when the tick view is missing; the tick's enabled state serves as the selected
     * state.
     */
    public final boolean isTickEnabled() {
        ImageView ivOptionTick = (ImageView) findCachedViewById(R.id.ivOptionTick);
        return ivOptionTick != null && ivOptionTick.isEnabled();
    }

    @Override
    public void toggle() {
        // Runs only while ticked and then sets the tick to the negation of true, which is false,
        // so toggle clears a selection and does nothing when unticked.
        if (isTickEnabled()) {
            ImageView ivOptionTick = (ImageView) findCachedViewById(R.id.ivOptionTick);
            if (ivOptionTick != null) {
                ImageView currentTick = (ImageView) findCachedViewById(R.id.ivOptionTick);
                ivOptionTick.setEnabled(!currentTick.isEnabled());
            }
        }
    }

    /**
     * Example: ticked, picker at position 0 and code text "3" give (option,
     * {"IS_ALL_RESOLUTION":true,"RESOLUTION_NUMBER":"3"}).
     */
    public final Pair<String, String> getData() {
        if (isTickEnabled()) {
            JsonObject json = new JsonObject();
            AppPickerView resolutionPicker = (AppPickerView) findCachedViewById(R.id.resolutionPicker);
            json.addProperty("IS_ALL_RESOLUTION",
                    Boolean.valueOf(resolutionPicker != null && resolutionPicker.getSelectedPosition() == 0));
            String resolutionNumber = null;
            AppCompatEditText etResolutionCode = (EditText) findCachedViewById(R.id.etResolutionCode);
            if (etResolutionCode != null) {
                Editable text = etResolutionCode.getText();
                if (text != null) {
                    resolutionNumber = text.toString();
                }
            }
            // When the field or its text is missing, the number is added as null.
            json.addProperty("RESOLUTION_NUMBER", resolutionNumber);
            return new Pair<>(option, json.toString());
        } else {
            return null;
        }
    }

    /**
     * Option code set by the factory; only "A" and "D" receive a title, so other codes keep the
     * layout's title.
     */
    public String option;

    /** An option with empty selected / unselected callbacks. */
    public static FormResolutionOption create(Context context, String option) {
        // Mask 12 sets bits 4 and 8, so both callbacks become no-ops whatever was passed.
        return Companion.create(Companion, context, option, null, null, 12);
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}

        public static FormResolutionOption create(Companion companion,
                                                          Context context,
                                                          String option,
                                                          Function0<Unit> onOptionSelected,
                                                          Function0<Unit> onOptionUnSelected,
                                                          int mask) {
            // Callbacks that were not passed fall back to empty ones
            if ((mask & 4) != 0) {
                // Bit 4 governs onOptionSelected and bit 8 onOptionUnSelected; for example, mask 4
                // keeps a passed unselected callback but replaces the selected one.
                onOptionSelected = () -> Unit.INSTANCE;
            }
            if ((mask & 8) != 0) {
                onOptionUnSelected = () -> Unit.INSTANCE;
            }
            // Built with a null attribute set and style 0, then configured in place.
            FormResolutionOption resolutionOption = new FormResolutionOption(context, null, 0);
            resolutionOption.option = option;
            // "A" takes the agree title key and "D" the against title key.
            if ("A".equals(option)) {
                TextView tvOptionTitle = (TextView) resolutionOption.findCachedViewById(R.id.tvOptionTitle);
                if (tvOptionTitle != null) {
                    tvOptionTitle.setTextFromKey("prirarix_general_meeting_proxy_voting_agree");
                }
            } else if ("D".equals(resolutionOption.option)) {
                TextView tvOptionTitle = (TextView) resolutionOption.findCachedViewById(R.id.tvOptionTitle);
                if (tvOptionTitle != null) {
                    tvOptionTitle.setTextFromKey("prirarix_general_meeting_proxy_voting_against");
                }
            }
            ImageView ivOptionTick = (ImageView) resolutionOption.findCachedViewById(R.id.ivOptionTick);
            if (ivOptionTick != null) {
                // Starts unticked, so getData returns null until the tick is enabled.
                ivOptionTick.setEnabled(false);
            }
            EditText etResolutionCode = (EditText) resolutionOption.findCachedViewById(R.id.etResolutionCode);
            if (etResolutionCode != null) {
                etResolutionCode.setHintByKey("prirarix_general_meeting_proxy_voting_resolution_number");
            }
            AppPickerView resolutionPicker = (AppPickerView) resolutionOption.findCachedViewById(R.id.resolutionPicker);
            if (resolutionPicker != null) {
                // The list holds text keys; no preset value, so item 0 is picked at once.
                resolutionPicker.setupPicker(
                        null,
                        new ArrayList<>(CollectionsKt.listOf("prirarix_general_meeting_proxy_voting_all_resolution",
                                "prirarix_general_meeting_proxy_voting_partial_resolution")),
                        0,
                        new ResolutionPickerListener(resolutionOption));
            }
            // The click listener receives the view and both callbacks; through create(Context,
            // String) both callbacks are no-ops.
            resolutionOption.setOnClickListener(new ResolutionOptionClickListener(
                    resolutionOption,
                    onOptionSelected,
                    onOptionUnSelected));
            return resolutionOption;
        }
    }
}
