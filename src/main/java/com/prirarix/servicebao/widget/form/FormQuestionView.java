/*
 * Inflates a question layout with a title, a remark and a content container, and collects the
 * option views placed in that container. setTexts fills the title and remark from text keys.
 * addOptions records each option in optionViews and adds it to the container. For single-selection
 * questions it also gives each option a listener that calls toggle on every other recorded option.
 * Child views are found through an id-keyed cache that is filled on first lookup.
 */
package com.prirarix.servicebao.widget.form;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * <p>
 * 文件描述：表单的题目视图
 */
public final class FormQuestionView extends RelativeLayout {

    /**
     * Grows on every addOptions call and is never cleared, so calling it twice keeps earlier
     * options in the list, next to the new ones.
     */
    public final ArrayList<BaseFormOptionView> optionViews = new ArrayList<>();

    public FormQuestionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormQuestionView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view, so the findViewById calls behind findCachedView can
        // reach the title, remark and llContent children.
        LayoutInflater.from(context).inflate(R.layout.layout_form_question, this, true);
    }

    /**
     * Mask bit 2 means no remark was given, so the remark is set from an empty key instead of the
     * null argument; for example, setTexts("t") passes mask 2 and null and ends with remark key
     * "". isSingleSelection is not read.
     */
    public static void setTexts(FormQuestionView questionView, String questionTitleKey, String questionRemarkKey, boolean isSingleSelection, int mask) {
        // 未传入备注时使用空字符串
        if ((2 & mask) != 0) {
            questionRemarkKey = "";
        }
        TextView tvQuestionTitle = (TextView) questionView.findCachedView(R.id.tvQuestionTitle);
        if (tvQuestionTitle != null) {
            tvQuestionTitle.setTextFromKey(questionTitleKey);
        }
        TextView tvQuestionRemark = (TextView) questionView.findCachedView(R.id.tvQuestionRemark);
        if (tvQuestionRemark != null) {
            tvQuestionRemark.setTextFromKey(questionRemarkKey);
        }
    }

    /** The question title only, no remark. */
    public final void setTexts(String questionTitleKey) {
        setTexts(this, questionTitleKey, null, false, 2);
    }

    /**
     * Mask 0 keeps the given remark key as it is, even when it is null.
     */
    public final void setTexts(String questionTitleKey, String questionRemarkKey) {
        setTexts(this, questionTitleKey, questionRemarkKey, false, 0);
    }

    /**
     * @param isSingleSelection 是否是单项选择。单项选择时，选择某项后自动取消其余各项的已选择状态。
     */
    public final void addOptions(@NonNull BaseFormOptionView[] options, boolean isSingleSelection) {
        // All options are appended before the loop; the loop walks only the options of this call,
        // so options added by an earlier call stay attached once.
        Collection values = Arrays.asList(options);
        // The whole array is recorded before any listener runs, so a selection listener fired
        // later sees every option of this call as well as those of earlier calls.
        optionViews.addAll(values);
        for (BaseFormOptionView optionView : options) {
            if (isSingleSelection) {
                optionView.setMSingleSelectionListener(new BaseFormOptionView.SingleSelectionListener() {
                    @Override
                    public void onSelected(@NonNull BaseFormOptionView view) {
                        // Walks all recorded options and calls toggle on each one except the
                        // selected view. In the shown option types, toggle acts only on a ticked
                        // row, so this unticks the previously chosen one and leaves the rest
                        // alone.
                        for (BaseFormOptionView mView : optionViews) {
                            if (!Intrinsics.areEqual(mView, view)) {
                                mView.toggle();
                            }
                        }
                    }
                });
            }
            // Options are added to the container in array order. If llContent is missing, the
            // option is still recorded in optionViews but is never shown.
            LinearLayout llContent = (LinearLayout) findCachedView(R.id.llContent);
            if (llContent != null) {
                llContent.addView(optionView);
            }
        }
    }

    /**
     * Maps view ids to the views found for them; it is created lazily on the first lookup.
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
        // A miss also covers an earlier lookup that found nothing and stored null. findViewById
        // then runs again, so absent ids are searched on every call.
        if (cachedView == null) {
            View view = this.findViewById(key);
            this.viewCache.put(key, view);
            return view;
        }
        return cachedView;
    }

    public final ArrayList<BaseFormOptionView> getOptionViews() {
        return optionViews;
    }
}
