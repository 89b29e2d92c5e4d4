/*
 * Event object that carries the data part of a page's token response from TokenBridge to
 * subscribers on the activity's event bus.
 */
package app.webview.auth;

import com.google.gson.annotations.SerializedName;

/**
 * Token 验证 结果 包装类
 */
public final class AuthResultWrapper {

    @SerializedName("data")
    private final YouYuJsResponse.Data data;

    public final YouYuJsResponse.Data getData() {
        return this.data;
    }

    public AuthResultWrapper(YouYuJsResponse.Data data) {
        this.data = data;
    }
}
