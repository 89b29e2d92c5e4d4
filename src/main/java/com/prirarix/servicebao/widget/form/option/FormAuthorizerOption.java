/*
 * Option row for naming an authorized person. It has a tick image whose enabled flag marks the
 * selection, and expandable content with name and address inputs and a gender picker. toggle only
 * ever unticks the row and then collapses the content through BaseFormOptionView.setExpanded.
 * While the row is ticked, getData packs the three inputs into a JSON object string paired with
 * key.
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
import com.prirarix.servicebao.widget.AppPickerView;
import com.prirarix.servicebao.widget.EditText;
import com.prirarix.servicebao.widget.form.BaseFormOptionView;
import com.google.gson.JsonObject;

import java.util.HashMap;

import kotlin.Pair;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * <p>
 * 文件描述：表单的选项列表：授权代表或个人
 */
public final class FormAuthorizerOption extends BaseFormOptionView {

    // 数据提交时，选择该选项时内容 key，
    public String key;

    public FormAuthorizerOption(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormAuthorizerOption(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_form_authorizer_option, this, true);
    }

    @Override
    public void toggle() {
        // Only a ticked row changes, so the flip always unticks it. isTicked then reads false, and
        // setExpanded collapses the content and hides the keyboard.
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
     * The tick image's enabled flag is the selection state; a layout without ivOptionTick always
     * reads as not ticked.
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
            // Missing views or empty inputs become empty strings rather than nulls, so a ticked
            // row's JSON always carries NAME, GENDER and ADDRESS.
            JsonObject dataElement = new JsonObject();
            //姓名
            EditText etNameInput = (EditText) findCachedView(R.id.etName);
            Editable nameData = etNameInput != null ? etNameInput.getText() : null;
            String name = "";
            if (nameData != null) {
                name = nameData.toString();
            }
            dataElement.addProperty("NAME", name);
            //性别
            AppPickerView genderPicker = (AppPickerView) findCachedView(R.id.genderPicker);
            Integer selectedPosition = genderPicker != null ? genderPicker.getSelectedPosition() : null;
            String gender = "";
            // Picker position 0 maps to M and position 1 to F. Any other position, or no picker or
            // no selection, leaves GENDER empty.
            if (selectedPosition != null) {
                int i = selectedPosition;
                if (i == 0) {
                    gender = "M";
                } else if (i == 1) {
                    gender = "F";
                }
            }
            dataElement.addProperty("GENDER", gender);
            //地址
            EditText etAddressInput = (EditText) findCachedView(R.id.etAddress);
            Editable addressData = etAddressInput != null ? etAddressInput.getText() : null;
            String address = "";
            if (addressData != null) {
                address = addressData.toString();
            }
            dataElement.addProperty("ADDRESS", address);
            // For example, key "k" with name A, picker position 1 and no address gives ("k",
            // {"NAME":"A","GENDER":"F","ADDRESS":""}). key stays null unless a caller assigns it.
            data = new Pair<String, String>(key, dataElement.toString());
        }
        return data;
    }

    /**
     * Id-to-view cache for this row, created on the first lookup; ids that are not found are
     * stored as null and searched again next time.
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
}
