/*
 * Request body carrying a single Id, set at construction; the no-arg form leaves it null.
 */
package a.a.a.w.request;

import com.google.gson.annotations.SerializedName;

import a.a.a.w.base.ApiRequest;

public final class IdRequest implements ApiRequest {

  @SerializedName("Id")
  private String id;

  public IdRequest() {
    this(null);
  }

  public IdRequest(String id) {
    this.id = id;
  }
}
