/*
 * Request body carrying a phone number and an email under PhoneNumber and Email, fixed at
 * construction.
 */
package a.a.a.w.request;

import com.google.gson.annotations.SerializedName;

import a.a.a.w.base.ApiRequest;

public final class ContactRequest implements ApiRequest {

  @SerializedName("PhoneNumber")
  private final String phoneNumber;

  @SerializedName("Email")
  private final String email;

  public ContactRequest(String phoneNumber, String email) {
    this.phoneNumber = phoneNumber;
    this.email = email;
  }
}
