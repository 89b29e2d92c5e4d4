/*
 * Base class for the option rows of a form question. It holds the single-selection listener,
 * routes id lookups to the subclass's view cache, and expands or collapses an option's
 * ExpandableLayout. FormQuestionView.addOptions installs the listener for single-selection
 * questions. When a selection is reported through that listener, the question calls toggle on
 * every other option. toggle does nothing here unless a subclass overrides it.
 */
package com.prirarix.servicebao.widget.form;

import app.util.ViewUtils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * <p>
 * 文件描述：表单选项的基类
 */
public abstract class BaseFormOptionView extends RelativeLayout {

    /**
     * Stays null unless set; FormQuestionView.addOptions sets it only when the question is
     * single-selection.
     */
    public SingleSelectionListener mSingleSelectionListener;

    public interface SingleSelectionListener {
        /**
         * 选项被选中时回调
         */
        void onSelected(@NonNull BaseFormOptionView view);
    }

    public BaseFormOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFormOptionView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Child lookup by id through the subclass's view cache; the option listeners call this.
     */
    public View findCachedViewById(int id) {
        return findCachedView(id);
    }

    /**
     * Each subclass answers from its own id-keyed map of children; a null result means the
     * inflated layout has no view with that id.
     */
    public abstract View findCachedView(int id);

    /**
     * 已选中时取消选中，由子类实现
     */
    public void toggle() {}

    /**
     * 设置选项内容的展开状态
     */
    public void setExpanded(ExpandableLayout expandableLayout, boolean expand) {
        // Both directions animate; a null layout is skipped rather than causing a
        // NullPointerException.
        if (expand) {
            // 展开
            if (expandableLayout != null) {
                expandableLayout.setExpanded(true, true);
            }
        } else {
            // 收起
            if (expandableLayout != null) {
                expandableLayout.setExpanded(false, true);
            }
            // Collapsing also hides the soft keyboard, which an input inside the collapsed content
            // may have opened.
            if (expandableLayout != null) {
                Context context = getContext();
                if (context != null) {
                    ViewUtils.INSTANCE.hideKeyboard(context, expandableLayout);
                }
            }
        }
    }


    public SingleSelectionListener getMSingleSelectionListener() {
        return mSingleSelectionListener;
    }

    public void setMSingleSelectionListener(SingleSelectionListener mSingleSelectionListener) {
        this.mSingleSelectionListener = mSingleSelectionListener;
    }
}
