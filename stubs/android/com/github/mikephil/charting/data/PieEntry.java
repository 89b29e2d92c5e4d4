// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): only the members the app calls.
package com.github.mikephil.charting.data;

/** One slice: its value (the label is not drawn by this stand-in). */
public class PieEntry {
    private final float value;

    public PieEntry(float value, String label) {
        // The label is dropped; the library keeps it for getLabel().
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
