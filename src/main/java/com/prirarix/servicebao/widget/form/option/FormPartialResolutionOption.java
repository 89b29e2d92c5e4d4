/*
 * Option row whose expandable content holds two inputs for resolution codes, one for agreement and
 * one for disagreement. The tick image's enabled flag is the selection state. toggle only unticks
 * a ticked row and then collapses it through BaseFormOptionView.setExpanded. While the row is
 * ticked, getData returns key paired with a JSON object string built from the two inputs.
 */
package com.prirarix.servicebao.widget.form.option;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.EditText;
import com.prirarix.servicebao.widget.form.BaseFormOptionView;
import com.google.gson.JsonObject;

import java.util.HashMap;

import kotlin.Pair;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * <p>
 * 文件描述：表单的选项列表：部分议案的同意/反对编号
 */
public final class FormPartialResolutionOption extends BaseFormOptionView {

    /**
     * Holds nothing; the nested Companion has a private constructor and no members.
     */
    public static final Companion Companion = new Companion();
    // 数据提交时，选择该选项时内容 key，
    public String key;

    public FormPartialResolutionOption(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormPartialResolutionOption(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_form_partial_resolution_option, this, true);
    }

    @Override
    public void toggle() {
        // The flip happens only when the row is ticked, so it always unticks it. setExpanded then
        // receives false, which collapses the content and hides the keyboard.
        if (isTicked()) {
            ImageView ivOptionTick = (ImageView) findCachedView(R.id.ivOptionTick);
            if (ivOptionTick != null) {
                ivOptionTick.setEnabled(!ivOptionTick.isEnabled());
            }

            // 按选中状态展开或收起
            setExpanded((ExpandableLayout) findCachedView(R.id.viewExpandableLayout), isTicked());
        }
    }

    /**
     * Reads false when the layout has no ivOptionTick.
     */
    public final boolean isTicked() {
        ImageView ivOptionTick = (ImageView) findCachedView(R.id.ivOptionTick);
        return ivOptionTick != null && ivOptionTick.isEnabled();
    }

    /**
     * @return null 如果没有选中该选项，否则会返回该选项的值
     */
    public final Pair<String, String> getData() {
        Pair<String, String> data = null;
        if (isTicked()) {
            JsonObject dataElement = new JsonObject();
            EditText etPartialAgreeResolutionCodeInput = (EditText) findCachedView(R.id.etPartialAgreeResolutionCode);
            Editable agreeEditable = etPartialAgreeResolutionCodeInput != null ? etPartialAgreeResolutionCodeInput.getText() : null;
            // A missing input leaves the value null, and Gson's addProperty then stores a JSON
            // null, so both property names are present whenever the row is ticked.
            String agreeData = null;
            if (agreeEditable != null) {
                agreeData = agreeEditable.toString();
            }
            // The property names are these literal strings, and whatever reads the JSON has to use
            // them exactly as written.
            dataElement.addProperty("JSON_KEY_PARTIAL_AGREE_RESOLUTION_NUMBER", agreeData);
            EditText etPartialDisagreeResolutionCodeInput= (EditText) findCachedView(R.id.etPartialDisagreeResolutionCode);
            Editable editable = etPartialDisagreeResolutionCodeInput!= null ? etPartialDisagreeResolutionCodeInput.getText() : null;
            String disagreeData = null;
            if (editable != null) {
                disagreeData = editable.toString();
            }
            dataElement.addProperty("JSON_KEY_PARITAL_DISAGREE_RESOLUTION_NUMBER", disagreeData);
            // For example, key "k" with agree text "1,3" and an empty disagree input gives ("k",
            // {"JSON_KEY_PARTIAL_AGREE_RESOLUTION_NUMBER":"1,3","JSON_KEY_PARITAL_DISAGREE_RESOLUTION_NUMBER":""}).
            data = new Pair<>(key, dataElement.toString());
        }
        return data;
    }

    /**
     * Id-to-view cache, created on first lookup; ids that are not found are stored as null and
     * searched again later.
     */
    public HashMap viewCache;

    /**
     * 按 id 缓存查找到的子视图
     */
    public View findCachedView(int key) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View cachedView = (View) viewCache.get(key);
        if (cachedView == null) {
            View view = this.findViewById(key);
            this.viewCache.put(key, view);
            return view;
        }
        return cachedView;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
