package a.a.a.w.request;

import com.google.gson.annotations.SerializedName;

import a.a.a.w.base.ApiRequest;

/**
 * PageIndex is the only value that can be set here; the other keys stay null and are dropped.
 */
public final class PagedRequest implements ApiRequest {

  @SerializedName("CusNo")
  private String cusNo = null;

  @SerializedName("MemberId")
  private String memberId = null;

  @SerializedName("PageIndex")
  private String pageIndex;

  public PagedRequest() {
    this(null, null, null);
  }

  // only the page index is taken; customer and member ids stay null
  public PagedRequest(String cusNo, String memberId, String pageIndex) {
    this.pageIndex = pageIndex;
  }
}
