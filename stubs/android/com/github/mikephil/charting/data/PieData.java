// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): only the members the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.List;

/** Chart data of a pie chart: a single data set. */
public class PieData {
    private final List<IPieDataSet> dataSets = new ArrayList<>();

    public PieData(IPieDataSet dataSet) {
        dataSets.add(dataSet);
    }

    public List<IPieDataSet> getDataSets() {
        return dataSets;
    }

    public IPieDataSet getDataSet() {
        return dataSets.get(0);
    }

    /** Switches the value texts of every data set. */
    public void setDrawValues(boolean enabled) {
        for (IPieDataSet set : dataSets) {
            set.setDrawValues(enabled);
        }
    }
}
