package app.webview;

import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;

import app.analytics.EventTracker;
import app.log.AppLogger;

import com.google.gson.Gson;

import java.util.Map;

public final class AnalyticsBridge {
    @JavascriptInterface
    public final void logEvent(String response) {
        AppLogger.log(response);
        EventMessage message = (EventMessage)(new Gson()).fromJson(response, EventMessage.class);
        Map params = (Map)(new Gson()).fromJson(String.valueOf(message.getData().getParameter()), (new EventParamsType()).getType());
        AppLogger.log("map " + params);
        // mask 4: the third tracking argument takes its default value
        EventTracker.trackEventDefaults(EventTracker.instance, message.getData().getEventName(), params, null, 4);
    }

    public AnalyticsBridge(FragmentActivity activity) {
    }
}
