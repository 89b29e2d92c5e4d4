/*
 * Takes a token response from page script as JSON, parses it with Gson, and posts its data,
 * wrapped in AuthResultWrapper, on the event bus scoped to the given activity.
 */
package app.webview.auth;

import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

/**
 *  web页面交互类，提供json 页面报文数据 转化成authtoken 类
 *
 */
public final class TokenBridge {
    public final FragmentActivity activity;

    @JavascriptInterface
    public final void getToken(String json) {
        YouYuJsResponse response = (new Gson()).fromJson(json, YouYuJsResponse.class);
        // Because the bus is scoped to this activity, only subscribers registered with the same
        // activity receive the result.
        EventBusActivityScope.getDefault(activity).post(new AuthResultWrapper(response.getData()));
    }

    public TokenBridge(FragmentActivity activity) {

        this.activity = activity;
    }
}
