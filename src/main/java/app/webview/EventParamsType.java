/*
 * Gson type token for a map of string keys to string values, used to parse event parameters.
 */
package app.webview;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class EventParamsType extends TypeToken<Map<String, ? extends String>> {
}
