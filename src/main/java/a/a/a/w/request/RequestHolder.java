/*
 * Holds request params and headers; params is the map passed in, not a copy, and headerMap starts
 * empty.
 */
package a.a.a.w.request;

import java.util.HashMap;

public class RequestHolder {
  public final HashMap<String, String> params;
  public final HashMap<String, String> headerMap;

  public RequestHolder(HashMap<String, String> params){
    this.params = params;
    this.headerMap = new HashMap<>();
  }
}
