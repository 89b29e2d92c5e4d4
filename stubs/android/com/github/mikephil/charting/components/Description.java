// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): only the members the app calls.
package com.github.mikephil.charting.components;

/** The chart's description text; the stand-in chart draws none, so only its switch is kept. */
public class Description extends ComponentBase {
}
