/*
 * Builds a tab cell in code: a frame with the theme's borderless selectable background, holding a
 * centred vertical stack of a 19 dp icon over a label looked up by key. Both start in the
 * unselected tint. setSelected switches the icon filter and label color between the two tints, and
 * setTabPosition marks the tab at position 0 selected when it is assigned.
 */
package app.ui.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.TextView;

public class TabItemView extends FrameLayout {
    public Context context;
    public ImageView icon;
    public TextView label;

    /**
     * Stays -1 until setTabPosition runs.
     */
    public int tabPosition = -1;


    public int getTabPosition() {
        return tabPosition;
    }

    public int getUnreadCount() {
        throw null;
    }

    public void setUnreadCount(int count) {
        if (count > 0) {
            throw null;
        } else {
            String.valueOf(0);
            throw null;
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        icon.setColorFilter(ContextCompat.getColor(context, selected ? R.color.tab_select_tint : R.color.tab_unselect_tint));
        label.setTextColor(ContextCompat.getColor(context, selected ? R.color.tab_select_tint : R.color.tab_unselect_tint));
    }

    public void setTabPosition(int position) {
        tabPosition = position;
        // Only position 0 selects itself; no other position deselects, so callers must unselect
        // tabs themselves.
        if (position == 0) {
            setSelected(true);
        }
    }

    public TabItemView(Context context, int iconResId, String labelKey) {
        super(context, null, 0);
        this.context = context;

        // Takes the theme's borderless selectable drawable as touch feedback, and recycles the
        // TypedArray right after.
        TypedArray ta = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackgroundBorderless});
        setBackgroundDrawable(ta.getDrawable(0));
        ta.recycle();

        // vertical container: icon above label, centered in this frame
        LinearLayout content = new LinearLayout(context);
        {
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            content.setLayoutParams(layoutParams);

        }

        icon = new ImageView(context);
        {
            // 19 dp converted to pixels and truncated: 57 at density 3.
            int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19.0f, getResources().getDisplayMetrics());
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(iconSize, iconSize);
            icon.setImageResource(iconResId);
            icon.setLayoutParams(iconLp);
            icon.setColorFilter(ContextCompat.getColor(context, R.color.tab_unselect_tint));
        }

        content.addView(icon);

        label = new TextView(context,null);
        {
            label.setTextFromKey(labelKey);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 2 dp gap above the label.
            lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
            float textSize = 10.0f;
            label.setTextSize(textSize);
            label.setTextColor(ContextCompat.getColor(context, R.color.tab_unselect_tint));
            label.setLayoutParams(lp);
        }
        content.addView(label);
        addView(content);
    }
}
