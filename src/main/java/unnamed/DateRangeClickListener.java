package unnamed;

import android.view.View;

import com.prirarix.servicebao.widget.DateRangeTabLayoutView;

import java.util.Calendar;

/**
 * target must be a DateRangeTabLayoutView. Kind 0 opens the picker for fromCalendar and kind 1
 * for toCalendar.
 */
public final class DateRangeClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DateRangeClickListener(int kind, Object instance) {
        this.kind = kind;
        this.target = instance;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                DateRangeTabLayoutView.showDatePicker(((DateRangeTabLayoutView)this.target), 0, ((DateRangeTabLayoutView)this.target).fromCalendar);
                return;
           }

            case 1: {

                // The index and calendar are read at click time, so the end picker follows the
                // view's current endDateIndex.
                int endDateIndex = ((DateRangeTabLayoutView)this.target).endDateIndex;
                Calendar toCalendar = ((DateRangeTabLayoutView)this.target).toCalendar;
                DateRangeTabLayoutView.showDatePicker(((DateRangeTabLayoutView)this.target), endDateIndex, toCalendar);
                return;


            }

            default:
                throw null;
        }
    }
}
