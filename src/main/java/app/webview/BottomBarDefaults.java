package app.webview;

import app.web.WebUrls;

import java.util.Map;

public final class BottomBarDefaults {
    public static final Map<String, String> defaultEntries;
    public static final BottomBarDefaults instance;

    static {
        instance = new BottomBarDefaults();
        defaultEntries = q.a.q.a_2.o(new r.d[]{new r.d<>(WebUrls.robotH5Page.getLink(), "bottom_bar_cs")});
    }
}
