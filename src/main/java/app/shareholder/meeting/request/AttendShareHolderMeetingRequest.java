/*
 * Holds the JSON body of a shareholder-meeting attendance request, with each of the 17 fields
 * written under its @SerializedName key. Under Gson's default settings, null fields are left out.
 * Five fields come from the constructors and most of the others through setters. equals, hashCode
 * and toString cover all 17 fields, so two requests are equal only when every field matches.
 */
package app.shareholder.meeting.request;

import a.a.a.w.base.ApiRequest;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class AttendShareHolderMeetingRequest implements ApiRequest {
    @SerializedName("CusNo")
  private String cusNo = null;
    @SerializedName("CusName")
  private String cusName = null;
    @SerializedName("StockCode")
  private String stockCode = null;
    @SerializedName("StockName")
  private String stockName = null;
    @SerializedName("MeetingType")
  private String meetingType = null;
    @SerializedName("MeetingDetail")
  private String meetingDetail = null;
    @SerializedName("MeetingDate")
  private String meetingDate = null;
    @SerializedName("Rights")
  private String rights = null;
    /**
     * Boxed Integer, like the Boolean below, so an unset value stays null rather than 0 or false.
     */
    @SerializedName("NumberOfShares")
  private Integer numberOfShares = null;
    @SerializedName("AttendanceChoice")
  private String attendanceChoice = null;
    @SerializedName("AuthorizerName")
  private String authorizerName = null;
    @SerializedName("AuthorizerGender")
  private String authorizerGender = null;
    @SerializedName("AuthorizerAddress")
  private String authorizerAddress = null;
    @SerializedName("VoteResult")
  private String voteResult = null;
    @SerializedName("IsAllResolution")
  private Boolean isAllResolution = null;
    @SerializedName("ResolutionNumber")
  private String resolutionNumber = null;
    @SerializedName("NonResolutionNumber")
  private String nonResolutionNumber = null;

    /**
     * Bit n of the mask pairs with parameter n counted from zero: meetingType is parameter 4,
     * hence 0x10, and voteResult is parameter 13, hence 0x2000.
     */
    public AttendShareHolderMeetingRequest(String cusNo, String cusName, String stockCode, String stockName, String meetingType, String meetingDetail, String meetingDate, String rights, Integer numberOfShares, String attendanceChoice, String authorizerName, String authorizerGender, String authorizerAddress, String voteResult, Boolean isAllResolution, String resolutionNumber, String nonResolutionNumber, int mask) {
        // A set bit in the mask drops the matching argument; only these fields take an argument at all
        this.meetingType = (mask & 0x10) != 0 ? null : meetingType;
        // Example: mask 0x50 nulls meetingType and meetingDate but keeps rights, attendanceChoice
        // and voteResult.
        this.meetingDate = (mask & 0x40) != 0 ? null : meetingDate;
        this.rights = (mask & 0x80) != 0 ? null : rights;
        this.attendanceChoice = (mask & 0x200) != 0 ? null : attendanceChoice;
        this.voteResult = (mask & 0x2000) != 0 ? null : voteResult;
    }

    public AttendShareHolderMeetingRequest() {
        // 131071 is 0x1FFFF, with all 17 low bits set, so every tested bit is set and all five
        // fields start null.
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 131071);
    }

    /**
     * The five fields the form passes when it builds the request; the rest go through the setters.
     */
    public AttendShareHolderMeetingRequest(String meetingType, String meetingDate, String rights, String attendanceChoice, String voteResult) {
        // Mask 0 keeps every argument, so each of the five fields takes exactly what was passed,
        // null included.
        this(null, null, null, null, meetingType, null, meetingDate, rights, null, attendanceChoice, null, null, null, voteResult, null, null, null, 0);
    }
    /**
     * Setters overwrite without checks, and null clears a field so Gson leaves it out.
     */
    public final void setAuthorizerAddress(String authorizerAddress) {
      this.authorizerAddress = authorizerAddress;
    }
    public final void setAuthorizerGender(String authorizerGender) {
      this.authorizerGender = authorizerGender;
    }
    public final void setAuthorizerName(String authorizerName) {
      this.authorizerName = authorizerName;
    }
    public final void setCusName(String cusName) {
      this.cusName = cusName;
    }

    public final void setIsAllResolution(Boolean isAllResolution) {
      this.isAllResolution = isAllResolution;
    }
    public final void setMeetingDetail(String meetingDetail) {
      this.meetingDetail = meetingDetail;
    }
    public final void setNonResolutionNumber(String nonResolutionNumber) {
      this.nonResolutionNumber = nonResolutionNumber;
    }
    public final void setNumberOfShares(Integer numberOfShares) {
      this.numberOfShares = numberOfShares;
    }
    public final void setResolutionNumber(String resolutionNumber) {
      this.resolutionNumber = resolutionNumber;
    }
    public final void setStockCode(String stockCode) {
      this.stockCode = stockCode;
    }
    public final void setStockName(String stockName) {
      this.stockName = stockName;
    }
    @Override
    public boolean equals(Object obj) {
      // A same-reference check returns true at once. Otherwise all 17 fields are compared with
      // Objects.equals, so two nulls match.
      if (this != obj) {
        if (obj instanceof AttendShareHolderMeetingRequest) {
          AttendShareHolderMeetingRequest attendShareHolderMeetingRequest = (AttendShareHolderMeetingRequest) obj;
          // Fields are checked in declaration order, and evaluation stops at the first mismatch.
          if (Objects.equals(this.cusNo, attendShareHolderMeetingRequest.cusNo) && Objects.equals(this.cusName, attendShareHolderMeetingRequest.cusName) && Objects.equals(this.stockCode, attendShareHolderMeetingRequest.stockCode) && Objects.equals(this.stockName, attendShareHolderMeetingRequest.stockName) && Objects.equals(this.meetingType, attendShareHolderMeetingRequest.meetingType) && Objects.equals(this.meetingDetail, attendShareHolderMeetingRequest.meetingDetail) && Objects.equals(this.meetingDate, attendShareHolderMeetingRequest.meetingDate) && Objects.equals(this.rights, attendShareHolderMeetingRequest.rights) && Objects.equals(this.numberOfShares, attendShareHolderMeetingRequest.numberOfShares) && Objects.equals(this.attendanceChoice, attendShareHolderMeetingRequest.attendanceChoice) && Objects.equals(this.authorizerName, attendShareHolderMeetingRequest.authorizerName) && Objects.equals(this.authorizerGender, attendShareHolderMeetingRequest.authorizerGender) && Objects.equals(this.authorizerAddress, attendShareHolderMeetingRequest.authorizerAddress) && Objects.equals(this.voteResult, attendShareHolderMeetingRequest.voteResult) && Objects.equals(this.isAllResolution, attendShareHolderMeetingRequest.isAllResolution) && Objects.equals(this.resolutionNumber, attendShareHolderMeetingRequest.resolutionNumber) && Objects.equals(this.nonResolutionNumber, attendShareHolderMeetingRequest.nonResolutionNumber)) {
            return true;
          }
        }
        // Reached for null, another class, or any differing field.
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds the fields in the same order as equals with multiplier 31, a null counting as 0, so
      // equal requests hash alike.
      String str = this.cusNo;
      int i = 0;
      // Worked case: a request with every field null hashes to 0, since each step is (0 + 0) * 31.
      int hashCode = (str != null ? str.hashCode() : 0) * 31;
      String str2 = this.cusName;
      int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
      String str3 = this.stockCode;
      int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
      String str4 = this.stockName;
      int hashCode4 = (hashCode3 + (str4 != null ? str4.hashCode() : 0)) * 31;
      String str5 = this.meetingType;
      int hashCode5 = (hashCode4 + (str5 != null ? str5.hashCode() : 0)) * 31;
      String str6 = this.meetingDetail;
      int hashCode6 = (hashCode5 + (str6 != null ? str6.hashCode() : 0)) * 31;
      String str7 = this.meetingDate;
      int hashCode7 = (hashCode6 + (str7 != null ? str7.hashCode() : 0)) * 31;
      String str8 = this.rights;
      int hashCode8 = (hashCode7 + (str8 != null ? str8.hashCode() : 0)) * 31;
      Integer num = this.numberOfShares;
      int hashCode9 = (hashCode8 + (num != null ? num.hashCode() : 0)) * 31;
      String str9 = this.attendanceChoice;
      int hashCode10 = (hashCode9 + (str9 != null ? str9.hashCode() : 0)) * 31;
      String str10 = this.authorizerName;
      int hashCode11 = (hashCode10 + (str10 != null ? str10.hashCode() : 0)) * 31;
      String str11 = this.authorizerGender;
      int hashCode12 = (hashCode11 + (str11 != null ? str11.hashCode() : 0)) * 31;
      String str12 = this.authorizerAddress;
      int hashCode13 = (hashCode12 + (str12 != null ? str12.hashCode() : 0)) * 31;
      String str13 = this.voteResult;
      int hashCode14 = (hashCode13 + (str13 != null ? str13.hashCode() : 0)) * 31;
      Boolean bool = this.isAllResolution;
      int hashCode15 = (hashCode14 + (bool != null ? bool.hashCode() : 0)) * 31;
      String str14 = this.resolutionNumber;
      int hashCode16 = (hashCode15 + (str14 != null ? str14.hashCode() : 0)) * 31;
      String str15 = this.nonResolutionNumber;
      // i stays 0, so a null last field adds nothing. Example: with only nonResolutionNumber set
      // to "A" the result is 65, which is "A".hashCode(). With only resolutionNumber set to "A" it
      // is 65 * 31 = 2015. Overflow just wraps, as hash codes allow.
      return hashCode16 + (str15 != null ? str15.hashCode() : i);
    }


   /**
    * Read access exists only for attendanceChoice, isAllResolution, meetingType and rights. This
    * one is null whenever mask bit 0x200 was set.
    */
   public final String getAttendanceChoice() {
    return attendanceChoice;
  }

  /**
   * Returns the boxed value as stored: null when unset or set to null.
   */
  public final Boolean getIsAllResolution() {
    return isAllResolution;
  }

  /**
   * Null whenever mask bit 0x10 was set, as in the no-argument constructor.
   */
  public final String getMeetingType() {
    return meetingType;
  }

  /**
   * Likewise null when mask bit 0x80 was set.
   */
  public final String getRights() {
    return rights;
  }

  @Override
  public String toString() {
      // Labels use the JSON keys, and a null field prints as the text null, so an all-null request
      // prints each key followed by =null.
      StringBuilder sb = new StringBuilder();
      sb.append("AttendShareHolderMeetingRequest(CusNo=");
      sb.append(this.cusNo);
      sb.append(", CusName=");
      sb.append(this.cusName);
      sb.append(", StockCode=");
      sb.append(this.stockCode);
      sb.append(", StockName=");
      sb.append(this.stockName);
      sb.append(", MeetingType=");
      sb.append(this.meetingType);
      sb.append(", MeetingDetail=");
      sb.append(this.meetingDetail);
      sb.append(", MeetingDate=");
      sb.append(this.meetingDate);
      sb.append(", Rights=");
      sb.append(this.rights);
      sb.append(", NumberOfShares=");
      sb.append(this.numberOfShares);
      sb.append(", AttendanceChoice=");
      sb.append(this.attendanceChoice);
      sb.append(", AuthorizerName=");
      sb.append(this.authorizerName);
      sb.append(", AuthorizerGender=");
      sb.append(this.authorizerGender);
      sb.append(", AuthorizerAddress=");
      sb.append(this.authorizerAddress);
      sb.append(", VoteResult=");
      sb.append(this.voteResult);
      sb.append(", IsAllResolution=");
      sb.append(this.isAllResolution);
      sb.append(", ResolutionNumber=");
      sb.append(this.resolutionNumber);
      sb.append(", NonResolutionNumber=");
      sb.append(this.nonResolutionNumber);
      sb.append(")");
      return sb.toString();
  }
}
