// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): only the members the app calls.
package com.github.mikephil.charting.components;

/** Common switch and offset of the chart's description and legend. */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mYOffset = 5f;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /** In dp, as in the library. */
    public void setYOffset(float yOffset) {
        // Kept in dp as given; the library converts it to pixels here.
        mYOffset = yOffset;
    }
}
