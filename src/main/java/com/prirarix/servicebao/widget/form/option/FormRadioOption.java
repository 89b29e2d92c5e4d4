/*
 * Option row with only a title and a tick image; choosing it carries no typed content. Instances
 * come from Companion.createOption. It sets the title from a key, starts the row unticked and
 * attaches a RadioOptionClickListener holding the selected and unselected callbacks. toggle only
 * unticks a ticked row. getData returns key paired with null while the row is ticked, and null
 * when it is not.
 */
package com.prirarix.servicebao.widget.form.option;

import app.form.listener.RadioOptionClickListener;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.TextView;
import com.prirarix.servicebao.widget.form.BaseFormOptionView;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.DefaultAction;

/**
 * <p>
 * 文件描述：表单的选项列表：单个选项，不可编辑内容
 */
public final class FormRadioOption extends BaseFormOptionView {

    /**
     * Factory holder; both static createOption overloads delegate to this single instance.
     */
    public static final Companion Companion = new Companion();
    // 数据提交时，选择该选项时内容 key，
    public String key;

    public FormRadioOption(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormRadioOption(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_form_radio_option, this, true);
    }

    @Override
    public void toggle() {
        // There is no expandable content here, so unticking is the whole effect, and no keyboard
        // is hidden.
        if (isTicked()) {
            ImageView ivOptionTick = (ImageView) findCachedView(R.id.ivOptionTick);
            if (ivOptionTick != null) {
                ivOptionTick.setEnabled(!ivOptionTick.isEnabled());
            }
        }
    }

    /**
     * The tick image's enabled flag is the selection state; a layout without ivOptionTick reads as
     * not ticked.
     */
    public final boolean isTicked()  {
        ImageView ivOptionTick = (ImageView) findCachedView(R.id.ivOptionTick);
        return ivOptionTick != null && ivOptionTick.isEnabled();
    }

    /**
     * @return null 如果没有选中该选项，否则会返回该选项的值
     */
    public final Pair<String, String> getData() {
        Pair<String, String> data = null;
        if (isTicked()) {
            // The second value is always null: the key alone tells which choice was ticked, and a
            // null Pair tells that this one was not.
            data = new Pair<String, String>(key, null);
        }
        return data;
    }

    /**
     * Id-to-view cache, created lazily; createOption fills it with the title and tick views.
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

    /**
     * 获取 Option 实例（无选中/取消回调）
     */
    public static FormRadioOption createOption(Context mContext, String optionTitleKey, String optionKey) {
        // Passes DefaultAction's selected and unselected actions in place of caller callbacks, so
        // the click listener always receives non-default-free arguments from this overload.
        return Companion.createOption(mContext, optionTitleKey, optionKey, DefaultAction.ON_OPTION_SELECTED, DefaultAction.ON_OPTION_UNSELECTED);
    }

    /**
     * Same as the companion method, reachable without naming Companion; the callbacks given here
     * reach RadioOptionClickListener unchanged.
     */
    public static FormRadioOption createOption(Context mContext, String optionTitleKey, String optionKey, Function0<Unit> onOptionSelected, Function0<Unit> onOptionUnSelected) {
        return Companion.createOption(mContext, optionTitleKey, optionKey, onOptionSelected, onOptionUnSelected);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * 获取 Option 实例
         *
         * @param optionTitleKey
         *         表单选项标题
         */

        public final FormRadioOption createOption(Context mContext,String optionTitleKey, String optionKey,Function0<Unit> onOptionSelected, Function0<Unit> onOptionUnSelected) {
            // Built with null attributes and default style 0, so the row's look comes only from
            // the inflated radio layout.
            final FormRadioOption instance = new FormRadioOption(mContext, null, 0);
            instance.key = optionKey;
            TextView tvOptionTitle = (TextView) instance.findCachedView(R.id.tvOptionTitle);
            if (tvOptionTitle != null) {
                tvOptionTitle.setTextFromKey(optionTitleKey);
            }
            ImageView ivOptionTick = (ImageView) instance.findCachedView(R.id.ivOptionTick);
            if (ivOptionTick != null) {
                // Starts unticked, so a fresh option's getData returns null until a click ticks
                // it.
                ivOptionTick.setEnabled(false);
            }

            // 添加点击事件，类型为 Radio
            RadioOptionClickListener radioOptionClickListener = new RadioOptionClickListener(instance, onOptionSelected, onOptionUnSelected);
            // Clicks on the whole row go to the listener, which holds this instance and both
            // callbacks.
            instance.setOnClickListener(radioOptionClickListener);

            // key is assigned before the row is returned, so a later getData pairs the ticked
            // state with optionKey.
            return instance;
        }
    }
}
