/*
 * Immutable pair of an account code and a string tag, read and written by Gson under the keys
 * detail and string_tag.
 */
package a.a.a.w.account;

import com.google.gson.annotations.SerializedName;

public final class AccountDetail {
  @SerializedName("detail")
  private final String detail;

  @SerializedName("string_tag")
  private final String stringTag;

  public AccountDetail(String detail, String stringTag) {
    this.detail = detail;
    this.stringTag = stringTag;
  }

  public final String getStringTag() {
    return stringTag;
  }

  public final String getDetail() {
    return detail;
  }
}
