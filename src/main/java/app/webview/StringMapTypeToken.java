/*
 * Gson type token that describes a HashMap from string keys to string values.
 */
package app.webview;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class StringMapTypeToken extends TypeToken<HashMap<String, String>> {
}
