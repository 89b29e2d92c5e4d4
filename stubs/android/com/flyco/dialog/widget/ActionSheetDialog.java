/*
 * Stand-in for FlycoDialog (com.flyco.dialog:FlycoDialog_Lib), class ActionSheetDialog: the list
 * dialog the app's LanguageItemListener closes.
 * Own code: a bottom sheet with one row per item and a cancel row.
 */
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;
import com.flyco.animation.FadeExit.FadeExit;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public class ActionSheetDialog extends BaseDialog<ActionSheetDialog> {
    private final String[] mItems;
    private OnOperItemClickL mListener;

    /** animateView is not used by this stand-in. */
    public ActionSheetDialog(Context context, String[] itemStrings, View animateView) {
        super(context);
        mItems = itemStrings != null ? itemStrings.clone() : new String[0];
        widthScale(1f);
        // The library slides this sheet up from the bottom. This stub fades it in and out instead.
        showAnim(new FadeEnter());
        dismissAnim(new FadeExit());
    }

    /** Called on an item tap; the listener closes the dialog itself. Without one, a tap closes it. */
    public void setOnOperItemClickL(OnOperItemClickL listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView() {
        // The library's sheet also shows a title row above the items unless it is turned off. This
        // stub builds only the item list and the cancel row, on a plain white background.
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        ListView list = new ListView(mContext);
        list.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, mItems));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onOperItemClick(parent, view, position, id);
                } else {
                    dismiss();
                }
            }
        });
        root.addView(list);
        TextView cancel = new TextView(mContext);
        cancel.setText(android.R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
