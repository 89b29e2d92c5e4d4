package unnamed;

import android.view.View;

import com.prirarix.servicebao.widget.DateRangeTabLayoutView;

import java.util.Calendar;

/**
 * _instance must be a DateRangeTabLayoutView. Kind 0 opens the picker for fromCalendar and kind 1
 * for toCalendar.
 */
public final class DateRangeClickListener implements View.OnClickListener {
    public final int kind;
    public final Object _instance;

    public DateRangeClickListener(int kind, Object instance) {
        this.kind = kind;
        this._instance = instance;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                DateRangeTabLayoutView.showDatePicker(((DateRangeTabLayoutView)this._instance), 0, ((DateRangeTabLayoutView)this._instance).fromCalendar);
                return;
           }

            case 1: {

                // The index and calendar are read at click time, so the end picker follows the
                // view's current endDateIndex.
                int endDateIndex = ((DateRangeTabLayoutView)this._instance).endDateIndex;
                Calendar toCalendar = ((DateRangeTabLayoutView)this._instance).toCalendar;
                DateRangeTabLayoutView.showDatePicker(((DateRangeTabLayoutView)this._instance), endDateIndex, toCalendar);
                return;


            }

            default:
                throw null;
        }
    }
}
