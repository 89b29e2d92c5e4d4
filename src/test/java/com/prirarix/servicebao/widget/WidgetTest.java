/*
 * Checks widgets on their own, without any screen: each test builds one directly on a themed
 * context and drives it by hand, by measuring and laying it out, sending raw touch events, adding
 * form options or refreshing keyed text. Touches go through tap(), which sends a single down
 * event. Only the last test needs the server and a started app, since its text comes from a string
 * key.
 */
package com.prirarix.servicebao.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.prirarix.servicebao.AppHarness;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.DrawableEditText.DrawableClickListener.DrawablePosition;
import com.prirarix.servicebao.widget.form.BaseFormOptionView;
import com.prirarix.servicebao.widget.form.FormQuestionView;
import com.prirarix.servicebao.widget.form.option.FormRadioOption;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.ui.bottombar.HomeSteps;

import static org.junit.Assert.assertEquals;

/** The app's own widgets that no screen of the app drives in these ways. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * Themed with AppTheme so that widgets built outside any activity can still resolve theme
     * attributes.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    private static void tap(View view, int x, int y) {
        // Only a down event is sent; the assertions expect the click report to come from it alone,
        // with no matching up event.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void bottomDrawableReportsTapsOnItselfOnlyWhileShown() {
        DrawableEditText field = new DrawableEditText(context, null);
        ColorDrawable icon = new ColorDrawable(Color.BLACK);
        // setCompoundDrawables uses the bounds a drawable already has, so these 20 by 20 bounds
        // fix the icon's size.
        icon.setBounds(0, 0, 20, 20);
        field.setCompoundDrawables(null, null, null, icon);
        field.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        // An exact 300 by 120 measure and layout give the field real edges, so the icon's place
        // can be worked out from the padding.
        field.layout(0, 0, 300, 120);
        // Horizontal centre of the space between the compound paddings, where a bottom drawable is
        // drawn; with both compound paddings 0 this is 150.
        int iconX = field.getCompoundPaddingLeft() + (300 - field.getCompoundPaddingLeft() - field.getCompoundPaddingRight()) / 2;
        // 10 above the plain bottom padding, the middle of the 20-high icon that sits right on
        // that padding.
        int iconY = 120 - field.getPaddingBottom() - 10;

        // With no listener yet, a tap must simply be ignored.
        tap(field, 5, 5); // before any listener is set
        List<DrawablePosition> clicks = new ArrayList<>();
        field.setDrawableClickListener(clicks::add);
        // A tap near the top-left corner, away from the icon, adds nothing, so only the icon tap
        // below is recorded.
        tap(field, 5, 5);
        tap(field, iconX, iconY);
        assertEquals(List.of(DrawablePosition.BOTTOM), clicks);

        field.setCompoundDrawables(null, null, null, null);
        // Once the drawable is removed, the same point no longer counts.
        tap(field, iconX, iconY);
        assertEquals(List.of(DrawablePosition.BOTTOM), clicks);
    }

    @Test
    public void squareImageIsAsHighAsItsMeasuredWidth() {
        SquareImageView image = new SquareImageView(context, null);
        image.setImageDrawable(new BitmapDrawable(context.getResources(), Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        // Height is given exactly as 300 and width only as at most 500, yet both measured sizes
        // are expected to equal the bitmap's intrinsic width: the height follows the width.
        image.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // The AndState getters also carry MEASURED_STATE_TOO_SMALL, so equality shows that bit is
        // not set either.
        assertEquals(image.getDrawable().getIntrinsicWidth(), image.getMeasuredWidthAndState());
        assertEquals(image.getDrawable().getIntrinsicWidth(), image.getMeasuredHeightAndState());
    }

    @Test
    public void optionsAddedInTwoCallsAreEachShownOnce() {
        FormQuestionView question = new FormQuestionView(context, null);
        question.addOptions(new BaseFormOptionView[]{FormRadioOption.createOption(context, "prirarix_general_meeting_type_agm", "AGM")}, true);
        question.addOptions(new BaseFormOptionView[]{FormRadioOption.createOption(context, "prirarix_general_meeting_type_sgm", "SGM")}, true);
        // The second call adds to the first rather than replacing it or adding the first again:
        // two rows in the content layout and two option views.
        assertEquals(2, ((LinearLayout) question.findViewById(R.id.llContent)).getChildCount());
        assertEquals(2, question.getOptionViews().size());
    }

    @Test
    public void refreshKeepsTheArgumentsOfKeyedTextAndHint() throws Exception {
        AppHarness.startServer();
        EditText field = new EditText(HomeSteps.startApp(), null);
        field.setHintByKey("prirarix_transition_record_error_in_some_range", "12");
        field.setKeyString("prirarix_transition_record_error_in_some_range");
        // setKeyString gets no argument here, yet after refresh both text and hint are expected to
        // read with 12 filled in.
        field.refresh();
        assertEquals("The date range cannot exceed 12 months.", field.getText().toString());
        assertEquals("The date range cannot exceed 12 months.", field.getHint().toString());
    }
}
