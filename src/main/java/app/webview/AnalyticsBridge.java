package app.webview;

import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;

import app.analytics.EventTracker;
import app.log.AppLogger;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Map;

/**
 * Receives analytics events from page script and hands them to EventTracker; text that is not an
 * event is dropped.
 */
public final class AnalyticsBridge {
    @JavascriptInterface
    public final void logEvent(String response) {
        AppLogger.log(response);
        try {
            EventMessage message = (new Gson()).fromJson(response, EventMessage.class);
            // A message that is empty or lacks its data or event name is not an event
            if (message == null || message.getData() == null || message.getData().getEventName() == null) {
                return;
            }
            // The parameter is rendered with String.valueOf and parsed again as a map with string
            // values.
            Map params = (new Gson()).fromJson(String.valueOf(message.getData().getParameter()), (new EventParamsType()).getType());
            AppLogger.log("map " + params);
            // mask 4: the third tracking argument takes its default value
            EventTracker.trackEventDefaults(EventTracker.instance, message.getData().getEventName(), params, null, 4);
        } catch (JsonParseException e) {
            // Text that is not such a message is not an event either
            e.printStackTrace();
        }
    }

    public AnalyticsBridge(FragmentActivity activity) {
    }
}
