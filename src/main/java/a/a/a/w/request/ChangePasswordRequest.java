/*
 * Request body with old and new passwords under OldPwd and NewPwd; both are final, so only the
 * two-argument constructor can set them.
 */
package a.a.a.w.request;

import com.google.gson.annotations.SerializedName;

import a.a.a.w.base.ApiRequest;

public final class ChangePasswordRequest implements ApiRequest {

  @SerializedName("OldPwd")
  private final String oldPassword;

  @SerializedName("NewPwd")
  private final String newPassword;

  public ChangePasswordRequest() {
    this(null, null);
  }

  public ChangePasswordRequest(String oldPassword, String newPassword) {
    this.oldPassword = oldPassword;
    this.newPassword = newPassword;
  }
}
