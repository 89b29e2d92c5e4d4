/*
 * Option row with a title, a tick image and an expandable text input whose content is submitted
 * under key. Instances are built by Companion.createOption. It sets the title and hint from keys,
 * starts the row unticked and attaches an EditTextOptionClickListener that holds both selection
 * callbacks. It can also switch the input to numbers. toggle only unticks a ticked row and then
 * lets updateExpansion collapse it. While the row is ticked, getData returns key paired with the
 * typed text.
 */
package com.prirarix.servicebao.widget.form.option;

import app.form.listener.EditTextOptionClickListener;
import app.util.ViewUtils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.EditText;
import com.prirarix.servicebao.widget.TextView;
import com.prirarix.servicebao.widget.form.BaseFormOptionView;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

import net.cachapa.expandablelayout.ExpandableLayout;

import unnamed.DefaultAction;

/**
 * <p>
 * 文件描述：表单的选项列表：编辑框
 */
public final class FormEditTextOption extends BaseFormOptionView {

    /**
     * 数据提交时，选择该选项时内容 key，
     */
    public String key;

    /**
     * 辅助工厂
     */
    public static final Companion Companion = new Companion();

    /**
     * Stateless holder for the option factory; the static Companion field is the instance passed
     * into createOption.
     */
    public static final class Companion {

        /**
         * Static helper taking the companion explicitly. Mask bits: 16 uses the default selected
         * action, 32 the default unselected action, and 64 forces a text input type; otherwise the
         * given Function0 arguments reach the click listener.
         */
        public static FormEditTextOption createOption(Companion companion, Context mContext, String titleKey, String hintByKey, String optionKey, Function0 onOptionSelected, Function0 onOptionUnSelected, boolean isInputTypeNumber, int mask) {
            // Bit 16 replaces any given onOptionSelected with DefaultAction.ON_OPTION_SELECTED, so
            // a callback passed together with that bit is ignored.
            Function0 selectedAction;
            if ((16 & mask) != 0) {
                selectedAction = DefaultAction.ON_OPTION_SELECTED;
            } else {
                selectedAction = onOptionSelected;
            }
            Function0 unselectedAction;
            if ((32 & mask) != 0) {
                unselectedAction = DefaultAction.ON_OPTION_UNSELECTED;
            } else {
                unselectedAction = onOptionUnSelected;
            }
            // Bit 64 overrides the isInputTypeNumber argument with false, so setInputType is
            // skipped and the input keeps the type set by the layout.
            if ((mask & 64) != 0) {
                isInputTypeNumber = false;
            }
            FormEditTextOption instance = new FormEditTextOption(mContext, null, 0);
            instance.key = optionKey;
            TextView tvOptionTitle = (TextView) instance.findCachedView(R.id.tvOptionTitle);
            if (tvOptionTitle != null) {
                tvOptionTitle.setTextFromKey(titleKey);
            }
            // Every option starts unticked, because isTicked reads this enabled flag.
            ImageView ivOptionTick = (ImageView) instance.findCachedView(R.id.ivOptionTick);
            if (ivOptionTick != null) {
                ivOptionTick.setEnabled(false);
            }

            EditText etContent = (EditText) instance.findCachedView(R.id.etContent);
            if (etContent != null) {
                etContent.setHintByKey(hintByKey);
            }

            // The row and the two chosen callbacks are handed to EditTextOptionClickListener,
            // which handles clicks on the whole row.
            instance.setOnClickListener(new EditTextOptionClickListener(instance, selectedAction, unselectedAction));
            //输入类型
            if (isInputTypeNumber) {
                EditText etContentInput = (EditText) instance.findCachedView(R.id.etContent);
                if (etContentInput != null) {
                    // Applied after the listener is set, on the same etContent child that getData
                    // reads.
                    etContentInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
            return instance;
        }
    }


    /**
     * 获取 Option 实例，选中/取消回调取默认值
     */
    public static FormEditTextOption createOption(Context mContext, String titleKey, String hintByKey, String optionKey, boolean isInputTypeNumber) {
        // Mask 48 is bits 16 and 32, so both default actions replace the null callbacks passed
        // here. Bit 64 is clear, so isInputTypeNumber is honoured.
        return Companion.createOption(Companion, mContext, titleKey, hintByKey, optionKey, null, null, isInputTypeNumber, 48);
    }

    public FormEditTextOption(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormEditTextOption(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_form_edittext_option, this, true);
    }

    @Override
    public void toggle() {
        // Called by the question on every non-selected option. Only a ticked row flips, so the
        // flip always unticks it, and updateExpansion then collapses it.
        if (isTicked()) {
            ImageView ivOptionTick = (ImageView) findCachedView(R.id.ivOptionTick);
            if (ivOptionTick != null) {
                ivOptionTick.setEnabled(!ivOptionTick.isEnabled());
            }
            // 按选中状态展开或收起
            updateExpansion();
        }
    }

    /**
     * 更新选项展开状态
     */
    public final void updateExpansion() {
        // Reads the tick state itself, so it can be called after any change to the tick to expand
        // or collapse the content to match.
        ImageView ivOptionTick = (ImageView) findCachedView(R.id.ivOptionTick);
        if (ivOptionTick != null && ivOptionTick.isEnabled()) {
            // 展开
            ExpandableLayout expandableLayout = (ExpandableLayout) findCachedView(R.id.viewExpandableLayout);
            if (expandableLayout != null) {
                expandableLayout.setExpanded(true, true);
            }
        } else {
            // 收起
            ExpandableLayout expandableLayout = (ExpandableLayout) findCachedView(R.id.viewExpandableLayout);
            if (expandableLayout != null) {
                expandableLayout.setExpanded(false, true);
            }
            // The keyboard is hidden on every collapse, using the expandable layout from the
            // cache; when that id is missing, hideKeyboard receives null.
            Context context = getContext();
            if (context != null) {
                ViewUtils.INSTANCE.hideKeyboard(context, (ExpandableLayout) findCachedView(R.id.viewExpandableLayout));
            }
        }
    }

    /**
     * 业务方法：判定是否为选中状态
     */
    public final boolean isTicked() {
        ImageView ivOptionTick = (ImageView) findCachedView(R.id.ivOptionTick);
        return ivOptionTick != null && ivOptionTick.isEnabled();
    }

    /**
     * @return null 如果没有选中该选项，否则会返回该选项的值
     */
    public final Pair<String, String> getData() {
        // Pairs key with the input text. The text is null only when the layout has no etContent,
        // and it is an empty string when nothing was typed.
        Pair<String, String> data = null;
        if (isTicked()) {
            String optionKey = key;
            String dataStr = null;
            // 获取输入框内容
            EditText etContent = (EditText) findCachedView(R.id.etContent);
            Editable editable = etContent != null ? etContent.getText() : null;
            if (editable != null) {
                dataStr = editable.toString();
            }
            data = new Pair<>(optionKey, dataStr);
        }
        return data;
    }

    /**
     * Id-to-view cache, created lazily; createOption already fills it with the title, tick and
     * input views.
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
