/*
 * Request body pairing an id and an action under Id and Action; the no-arg form leaves both null.
 */
package a.a.a.w.request;

import com.google.gson.annotations.SerializedName;

import a.a.a.w.base.ApiRequest;

public final class ActionRequest implements ApiRequest {

  @SerializedName("Id")
  private String id;

  @SerializedName("Action")
  private String action;

  public ActionRequest() {
    this(null, null);
  }

  public ActionRequest(String id, String action) {
    this.id = id;
    this.action = action;
  }
}
