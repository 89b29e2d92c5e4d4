/*
 * Captures HashMap<String, String> so Gson can see the generic type despite erasure.
 */
package a.a.a.w.request;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class StringMapType extends TypeToken< HashMap<String , String> > {
}
