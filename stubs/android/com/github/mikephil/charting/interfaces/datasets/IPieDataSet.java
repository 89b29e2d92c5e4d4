// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): only the members the app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

/** What the pie chart reads from its data set. */
public interface IPieDataSet {
    int getEntryCount();

    PieEntry getEntryForIndex(int index);

    /** Colour of slice index; the colours repeat when there are fewer colours than slices. */
    int getColor(int index);

    /** Gap between slices, in dp. */
    float getSliceSpace();

    void setDrawValues(boolean enabled);
}
