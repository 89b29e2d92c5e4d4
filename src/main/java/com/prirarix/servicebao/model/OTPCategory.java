/*
 * Abstract Parcelable base for a family of nested value classes. Most hold a phone or e-mail
 * string, the two reset classes add a boolean, and UpdateCustomerProfile holds nothing. Each
 * subclass writes its fields to a Parcel in the same order its CREATOR reads them back.
 * getMaskedAccount checks the concrete subclass to build display text and sends phone values
 * through maskMiddle.
 */
package com.prirarix.servicebao.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class OTPCategory implements Parcelable {

    /**
     * The marker argument is ignored, so this constructor behaves like the no-argument one.
     */
    public OTPCategory(DefaultConstructorMarker marker) {
    }

    public OTPCategory() {
    }

    // Phone numbers are masked, e-mail addresses are returned as they are
    public final String getMaskedAccount() {
        String account;
        // Phone cases (PhoneRegistration, WeChatRegistration, PhoneResetPassword) reach the
        // masking step at the end, and e-mail cases return early. Any other subclass, including
        // YouYuTranAuthentication, which also holds a phone, and UpdateCustomerProfile, yields an
        // empty string.
        if (this instanceof PhoneRegistration) {
            account = ((PhoneRegistration) this).phone;
        } else if (this instanceof WeChatRegistration) {
            account = ((WeChatRegistration) this).phone;
        } else {
            if (this instanceof EmailRegistration) {
                // A null email is returned as null, unlike a null phone, which maskMiddle turns
                // into an empty string.
                return ((EmailRegistration) this).email;
            }
            if (!(this instanceof PhoneResetPassword)) {
                return this instanceof EmailResetPassword ? ((EmailResetPassword) this).email : "";
            }
            account = ((PhoneResetPassword) this).phone;
        }
        // Example: phone "12345" gives "+123**".
        return maskMiddle(account);
    }

    // Prefixes "+" and replaces the last two characters with "**"
    public final String maskMiddle(String account) {
        // A null account gives an empty string, with no "+" prefix.
        if (account == null) return "";
        // The account needs at least two characters. With one character start is -1, and
        // append(account, 0, -1) throws IndexOutOfBoundsException.
        int start = account.length() - 2;
        int end = account.length();
        if (end < start) {
            throw new IndexOutOfBoundsException("End index (" + end + ") is less than start index (" + start + ").");
        }
        // The last append covers the range from end to the length, which is always empty, so the
        // result is "+", then the first length-2 characters, then "**".
        return new StringBuilder("+").append(new StringBuilder().append(account, 0, start).append("**")
                .append(account, end, account.length()).toString()).toString();
    }

    /**
     * Holds a single phone string. The Parcel carries only that string, and equals and hashCode
     * depend on it alone, with two nulls counted as equal.
     */
    public static final class PhoneRegistration extends OTPCategory {
        /**
         * Android finds this static field by name when it rebuilds instances from a Parcel.
         */
        public static final Parcelable.Creator CREATOR = new PhoneRegistrationCreator();
        public String phone;

        public PhoneRegistration(String phone) {
            super();
            this.phone = phone;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flag) {
            if (parcel == null) {
                // checkNotNullParameter throws a NullPointerException that names the parameter, so
                // the throw null below is never reached.
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                throw null;
            }
            // The creator reads exactly one string back, so the fields written here and read there
            // must stay in the same order.
            parcel.writeString(this.phone);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public String toString() {
            return new StringBuilder("PhoneRegistration(phone=").append(this.phone).append(")").toString();
        }

        @Override
        public int hashCode() {
            String phone = this.phone;
            // A null phone hashes to 0, which matches equals treating two nulls as equal.
            return phone != null ? phone.hashCode() : 0;
        }

        @Override
        public boolean equals(Object other) {
            // Equal if it is the same reference, or if the other object is exactly this subclass
            // and Intrinsics.areEqual finds the phones equal, which is null-safe.
            if (this != other) {
                if (other instanceof OTPCategory.PhoneRegistration) {
                    OTPCategory.PhoneRegistration registration = (OTPCategory.PhoneRegistration) other;
                    if (Intrinsics.areEqual(this.phone, registration.phone)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public static final class PhoneRegistrationCreator implements Parcelable.Creator {

            @Override
            public final Object createFromParcel(Parcel container) {
                if (container == null) {
                    Intrinsics.checkNotNullParameter(container, "in");
                    throw null;
                }
                // readString may return null, and the new instance keeps it as is.
                String phone = container.readString();
                return new PhoneRegistration(phone);
            }

            @Override
            public final Object[] newArray(int size) {
                // Gives a typed array of the requested size for Parcel code that reads arrays of
                // this type.
                return new PhoneRegistration[size];
            }
        }
    }

    /**
     * Same fields and Parcel layout as PhoneRegistration, but a separate class. Because equals
     * checks the exact subclass, it never equals a PhoneRegistration that has the same phone.
     */
    public static final class WeChatRegistration extends OTPCategory {
        public static final Parcelable.Creator CREATOR = new WeChatRegistrationCreator();
        public String phone;

        public WeChatRegistration(String phone) {
            super();
            this.phone = phone;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flag) {
            if (parcel == null) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                throw null;
            }
            // Single string, matching the single readString in the creator.
            parcel.writeString(this.phone);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return new StringBuilder("WeChatRegistration(phone=").append(this.phone).append(")").toString();
        }

        @Override
        public int hashCode() {
            String phone = this.phone;
            return phone != null ? phone.hashCode() : 0;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof OTPCategory.WeChatRegistration) {
                    OTPCategory.WeChatRegistration registration = (OTPCategory.WeChatRegistration) other;
                    if (Intrinsics.areEqual(this.phone, registration.phone)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public static final class WeChatRegistrationCreator implements Parcelable.Creator {

            @Override
            public final Object createFromParcel(Parcel container) {
                if (container == null) {
                    Intrinsics.checkNotNullParameter(container, "in");
                    throw null;
                }
                String phone = container.readString();
                return new WeChatRegistration(phone);
            }

            @Override
            public final Object[] newArray(int size) {
                return new WeChatRegistration[size];
            }
        }
    }

    /**
     * E-mail counterpart of PhoneRegistration, with the same single-string Parcel layout and value
     * equality over email.
     */
    public static final class EmailRegistration extends OTPCategory {
        public static final Parcelable.Creator CREATOR = new EmailRegistrationCreator();
        public String email;

        public EmailRegistration(String email) {
            super();
            this.email = email;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flag) {
            if (parcel == null) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                throw null;
            }
            parcel.writeString(this.email);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return new StringBuilder("EmailRegistration(email=").append(this.email).append(")").toString();
        }

        @Override
        public int hashCode() {
            String email = this.email;
            return email != null ? email.hashCode() : 0;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof OTPCategory.EmailRegistration) {
                    OTPCategory.EmailRegistration registration = (OTPCategory.EmailRegistration) other;
                    if (Intrinsics.areEqual(this.email, registration.email)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public static final class EmailRegistrationCreator implements Parcelable.Creator {

            @Override
            public final Object createFromParcel(Parcel container) {
                if (container == null) {
                    Intrinsics.checkNotNullParameter(container, "in");
                    throw null;
                }
                String email = container.readString();
                return new EmailRegistration(email);
            }

            @Override
            public final Object[] newArray(int size) {
                return new EmailRegistration[size];
            }
        }
    }

    /**
     * Adds profileChangePassword to the phone, and both fields take part in equals, hashCode and
     * the Parcel.
     */
    public static final class PhoneResetPassword extends OTPCategory {
        public static final Parcelable.Creator CREATOR = new PhoneResetPasswordCreator();
        public String phone;
        public boolean profileChangePassword;

        public PhoneResetPassword(String phone, boolean changePassword) {
            super();
            this.phone = phone;
            this.profileChangePassword = changePassword;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flag) {
            if (parcel == null) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                throw null;
            }
            // The phone string comes first and the flag second, and the creator reads them in that
            // order.
            parcel.writeString(this.phone);
            // The flag is written as 1 or 0. On reading, any nonzero int counts as true.
            parcel.writeInt(this.profileChangePassword ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return new StringBuilder("PhoneResetPassword(phone=").append(this.phone).append(", profileChangePassword=").append(this.profileChangePassword).append(")").toString();
        }

        @Override
        public int hashCode() {
            String phone = this.phone;
            // Example: with a null phone and the flag set, the hash is 0 * 31 + 1 = 1. With the
            // flag clear it is 0.
            int result = (phone != null ? phone.hashCode() : 0) * 31;
            boolean changePassword = this.profileChangePassword;
            if (changePassword) {
                changePassword = true;
            }
            return result + (changePassword ? 1 : 0);
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof OTPCategory.PhoneResetPassword) {
                    OTPCategory.PhoneResetPassword password = (OTPCategory.PhoneResetPassword) other;
                    if (Intrinsics.areEqual(this.phone, password.phone) && this.profileChangePassword == password.profileChangePassword) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public static final class PhoneResetPasswordCreator implements Parcelable.Creator {

            @Override
            public final Object createFromParcel(Parcel container) {

                if (container == null) {
                    Intrinsics.checkNotNullParameter(container, "in");
                    throw null;
                }
                String phone = container.readString();
                // Must follow the readString call, matching the write order.
                boolean changePassword = container.readInt() != 0;
                return new PhoneResetPassword(phone, changePassword);
            }

            @Override
            public final Object[] newArray(int size) {
                return new PhoneResetPassword[size];
            }
        }
    }

    /**
     * Mirrors PhoneResetPassword with an email field: same Parcel layout (string, then a 1/0 flag)
     * and same hash formula. getMaskedAccount returns its email unmasked.
     */
    public static final class EmailResetPassword extends OTPCategory {
        public static final Parcelable.Creator CREATOR = new EmailResetPasswordCreator();
        public String email;
        public boolean profileChangePassword;

        public EmailResetPassword(String email, boolean changePassword) {
            super();
            this.email = email;
            this.profileChangePassword = changePassword;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flag) {
            if (parcel == null) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                throw null;
            }
            parcel.writeString(this.email);
            parcel.writeInt(this.profileChangePassword ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return new StringBuilder("EmailResetPassword(email=").append(this.email).append(", profileChangePassword=").append(this.profileChangePassword).append(")").toString();
        }

        @Override
        public int hashCode() {
            String email = this.email;
            // Example: an email with hash h and the flag set gives h * 31 + 1. The multiply can
            // overflow and wrap, which is allowed for a hash.
            int result = (email != null ? email.hashCode() : 0) * 31;
            boolean changePassword = this.profileChangePassword;
            if (changePassword) {
                changePassword = true;
            }
            return result + (changePassword ? 1 : 0);
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof OTPCategory.EmailResetPassword) {
                    OTPCategory.EmailResetPassword password = (OTPCategory.EmailResetPassword) other;
                    // Both the email and the flag must match, so the same email with different
                    // flags counts as two different values.
                    if (Intrinsics.areEqual(this.email, password.email) && this.profileChangePassword == password.profileChangePassword) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public static final class EmailResetPasswordCreator implements Parcelable.Creator {

            @Override
            public final Object createFromParcel(Parcel container) {
                if (container == null) {
                    Intrinsics.checkNotNullParameter(container, "in");
                    throw null;
                }
                String email = container.readString();
                boolean changePassword = container.readInt() != 0;
                return new EmailResetPassword(email, changePassword);
            }

            @Override
            public final Object[] newArray(int size) {
                return new EmailResetPassword[size];
            }
        }
    }

    /**
     * Holds a phone and parcels it like PhoneRegistration, but getMaskedAccount has no branch for
     * this class and returns an empty string for it.
     */
    public static final class YouYuTranAuthentication extends OTPCategory {
        public static final Parcelable.Creator CREATOR = new YouYuTranAuthenticationCreator();
        public String phone;

        public YouYuTranAuthentication(String phone) {
            super();
            this.phone = phone;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flag) {
            if (parcel == null) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                throw null;
            }
            parcel.writeString(this.phone);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return new StringBuilder("YouYuTranAuthentication(phone=").append(this.phone).append(")").toString();
        }

        @Override
        public int hashCode() {
            String phone = this.phone;
            return phone != null ? phone.hashCode() : 0;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                // Checks the exact subclass, so this never equals another phone-holding class with
                // the same number.
                if (other instanceof OTPCategory.YouYuTranAuthentication) {
                    OTPCategory.YouYuTranAuthentication authentication = (OTPCategory.YouYuTranAuthentication) other;
                    if (Intrinsics.areEqual(this.phone, authentication.phone)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public static final class YouYuTranAuthenticationCreator implements Parcelable.Creator {

            @Override
            public final Object createFromParcel(Parcel container) {
                if (container == null) {
                    Intrinsics.checkNotNullParameter(container, "in");
                    throw null;
                }
                String phone = container.readString();
                return new YouYuTranAuthentication(phone);
            }

            @Override
            public final Object[] newArray(int size) {
                return new YouYuTranAuthentication[size];
            }
        }
    }

    /**
     * Holds no data and has no equals or hashCode override, so instances compare by reference. The
     * creator returns the shared instance, so values rebuilt from a Parcel are that same object.
     */
    public static final class UpdateCustomerProfile extends OTPCategory {
        public static final OTPCategory.UpdateCustomerProfile instance = new OTPCategory.UpdateCustomerProfile();
        public static final Parcelable.Creator CREATOR = new UpdateCustomerProfileCreator();

        public UpdateCustomerProfile() {
            super();
        }

        @Override
        public void writeToParcel(Parcel parcel, int flag) {
            if (parcel == null) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                throw null;
            }
            // Writes a single 1 as a marker that the value is present. Nothing else is stored.
            parcel.writeInt(1);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final class UpdateCustomerProfileCreator implements Parcelable.Creator {

            @Override
            public final Object createFromParcel(Parcel container) {
                if (container == null) {
                    Intrinsics.checkNotNullParameter(container, "in");
                    throw null;
                }
                // A nonzero marker returns the shared instance, not a new object, and zero returns
                // null. writeToParcel always writes 1.
                return container.readInt() != 0 ? UpdateCustomerProfile.instance : null;
            }

            @Override
            public final Object[] newArray(int size) {
                // Typed array of the requested size. The slots start as null until filled.
                return new UpdateCustomerProfile[size];
            }
        }
    }


}
