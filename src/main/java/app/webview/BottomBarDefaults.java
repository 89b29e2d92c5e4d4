/*
 * Builds, once when the class first loads, a static map with a single entry that pairs the link of
 * WebUrls.robotH5Page with the key "bottom_bar_cs".
 */
package app.webview;

import app.web.WebUrls;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class BottomBarDefaults {
    public static final Map<String, String> defaultEntries;
    public static final BottomBarDefaults instance;

    static {
        instance = new BottomBarDefaults();
        defaultEntries = MapsKt.mapOf(new Pair[]{new Pair<>(WebUrls.robotH5Page.getLink(), "bottom_bar_cs")});
    }
}
