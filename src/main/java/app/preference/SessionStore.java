/*
 * Persists the login session as JSON in preferences and reads it back. Each save serializes an
 * object with Gson, keeping null fields. It writes through editor.delegate with both key and value
 * passed through PrefsStore.encode, then commits. Each read asks prefs for the plain key with an
 * empty default and returns what Gson parses, and callers treat null as absent. The shared
 * instance from getInstance has no prefs or editor, so callers must set both before any read or
 * write.
 */
package app.preference;

import a.a.a.w.request.LoginRequest;

import android.content.Context;

import com.prirarix.servicebao.network.response.GetCustomerAccountResponse;
import com.prirarix.servicebao.network.response.GetCustomerProfileResponse;
import com.prirarix.servicebao.network.response.GetMemberProfileResponse;
import com.prirarix.servicebao.network.response.LoginCustomerResponse;
import com.prirarix.servicebao.network.response.LoginGuestResponse;
import com.prirarix.servicebao.network.response.LoginMemberResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

public class SessionStore {

    /**
     * Volatile so that the double-checked locking in getInstance never publishes a half-built
     * instance to another thread.
     */
    public static volatile SessionStore instance;

    public Context context;
    /**
     * Read side; getInstance leaves it null, so it must be assigned before any getter runs.
     */
    public PrefsStore prefs;
    /**
     * Write side; every save and clearTokens edits editor.delegate and then calls editor.commit,
     * whose boolean most methods return.
     */
    public PrefsStore.Editor editor;

    /**
     * Precedence is customer token, then member token, then guest token. For example, with both
     * customer and member tokens stored the result is CUSTOMER. Any member token reports
     * MEMBER_EMAIL, and when none of the three parses to an object the method still returns
     * CUSTOMER.
     */
    public LoginType getLoginType() {
        if (getCustomerToken() != null) {
            return LoginType.CUSTOMER;
        } else if (getMemberToken() != null) {
            return LoginType.MEMBER_EMAIL;
        } else {
            final Gson gson = new GsonBuilder().serializeNulls().create();
            LoginGuestResponse.LoginGuestData guestToken = gson.fromJson(prefs.getString("GUEST_TOKEN", ""), LoginGuestResponse.LoginGuestData.class);
            if (guestToken != null) {
                return LoginType.GUEST;
            }
        }
        return LoginType.CUSTOMER;
    }

    /**
     * Removes the customer, member and guest tokens in that order, committing after each and
     * returning false at the first failed commit. If the member commit fails, for instance, the
     * guest token stays stored. Profiles, login info and the biometric map are not touched.
     */
    public boolean clearTokens() {
        editor.delegate.remove(PrefsStore.encode("CUSTOMER_TOKEN"));
        if (!editor.commit()) {
            return false;
        }
        editor.delegate.remove(PrefsStore.encode("MEMBER_TOKEN"));
        if (!editor.commit()) {
            return false;
        }
        editor.delegate.remove(PrefsStore.encode("GUEST_TOKEN"));
        return editor.commit();
    }

    /**
     * Unlike the other saves, the commit result is dropped, so a failed write is not reported to
     * the caller.
     */
    public void saveLoginInfo(final LoginRequest loginRequest) {
        final Gson gson = new GsonBuilder().serializeNulls().create();
        final String json = gson.toJson(loginRequest);
        editor.delegate.putString(PrefsStore.encode("CUSTOMER_LOGIN_INFO"), PrefsStore.encode(json));
        editor.commit();
    }

    public boolean saveCustomerProfile(final GetCustomerProfileResponse.CustomerProfileData customerProfileData) {
        final Gson gson = new GsonBuilder().serializeNulls().create();
        final String json = gson.toJson(customerProfileData);
        editor.delegate.putString(PrefsStore.encode("CUSTOMER_PROFILE"), PrefsStore.encode(json));
        return editor.commit();
    }

    public boolean saveMemberProfile(final GetMemberProfileResponse.MemberProfile memberProfileData) {
        final Gson gson = new GsonBuilder().serializeNulls().create();
        final String json = gson.toJson(memberProfileData);
        editor.delegate.putString(PrefsStore.encode("MEMBER_PROFILE"), PrefsStore.encode(json));
        return editor.commit();
    }

    public boolean saveCustomerToken(final LoginCustomerResponse.LoginCustomer loginCustomer) {
        final Gson gson = new GsonBuilder().serializeNulls().create();
        final String json = gson.toJson(loginCustomer);
        editor.delegate.putString(PrefsStore.encode("CUSTOMER_TOKEN"), PrefsStore.encode(json));
        return editor.commit();
    }

    public boolean saveMemberToken(final LoginMemberResponse.LoginMemberData loginMemberData) {
        final Gson gson = new GsonBuilder().serializeNulls().create();
        final String json = gson.toJson(loginMemberData);
        editor.delegate.putString(PrefsStore.encode("MEMBER_TOKEN"), PrefsStore.encode(json));
        return editor.commit();
    }

    public boolean saveGuestToken(final LoginGuestResponse.LoginGuestData loginGuestData) {
        final Gson gson = new GsonBuilder().serializeNulls().create();
        final String json = gson.toJson(loginGuestData);
        editor.delegate.putString(PrefsStore.encode("GUEST_TOKEN"), PrefsStore.encode(json));
        return editor.commit();
    }

    public boolean saveCustomerAccount(final GetCustomerAccountResponse.CustomerAccountData customerAccountData) {
        final Gson gson = new GsonBuilder().serializeNulls().create();
        final String json = gson.toJson(customerAccountData);
        editor.delegate.putString(PrefsStore.encode("CUSTOMER_ACCOUNT"), PrefsStore.encode(json));
        return editor.commit();
    }

    /**
     * Requires stored login info: a null result from getLoginInfo throws NullPointerException at
     * setBioMetricLogin. The flag is saved first, and the account number is then read back from
     * the saved copy to key the map.
     */
    public boolean enableBiometric(boolean activated) {
        LoginRequest loginInfo = getLoginInfo();
        loginInfo.setBioMetricLogin(activated);
        saveLoginInfo(loginInfo);

        final String key = getLoginInfo().getAccountNo();
        final ActivationInfo activationInfo = new ActivationInfo();
        activationInfo.setActivatedBefore(activated);

        // When nothing is stored yet the map is null and is replaced by an empty one.
        LinkedHashMap<String, ActivationInfo> map = getBiometricMap();
        if (getBiometricMap() == null) {
            map = new LinkedHashMap<>();
        }

        // put replaces any earlier entry for the same account. Turning biometrics off for account
        // A overwrites its entry with activatedBefore false, while other accounts keep theirs. The
        // whole map is then rewritten.
        map.put(key, activationInfo);
        final Gson gson = new GsonBuilder().serializeNulls().create();
        final String json = gson.toJson(map);
        editor.delegate.putString(PrefsStore.encode("BIOMETRIC_KEY"), PrefsStore.encode(json));
        // Only this commit is reported; the earlier login-info save is not checked.
        return editor.commit();
    }

    /**
     * The unlocked read skips the lock once the instance exists, and the recheck inside the lock
     * stops two racing threads from each constructing one.
     */
    public static SessionStore getInstance() {
        if (instance == null) {
            synchronized (SessionStore.class) {
                if (instance == null) {
                    instance = new SessionStore();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null both when no map is stored and when the key has no entry.
     */
    public ActivationInfo getBiometricEntry(final String key) {
        LinkedHashMap<String, ActivationInfo> activationInfoMap = getBiometricMap();
        if (activationInfoMap != null && activationInfoMap.containsKey(key)) {
            return activationInfoMap.get(key);
        }
        return null;
    }

    public final LinkedHashMap<String, ActivationInfo> getBiometricMap() {
        // The TypeToken carries the generic type so Gson builds ActivationInfo values rather than
        // plain maps. A plain Gson is enough because serializeNulls only affects writing.
        return new Gson().fromJson(prefs.getString("BIOMETRIC_KEY", ""), new TypeToken<LinkedHashMap<String, ActivationInfo>>() {}.getType());
    }

    public GetCustomerAccountResponse.CustomerAccountData getCustomerAccount() {
        final Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.fromJson(prefs.getString("CUSTOMER_ACCOUNT", ""), GetCustomerAccountResponse.CustomerAccountData.class);
    }

    public LoginRequest getLoginInfo() {
        final Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.fromJson(prefs.getString("CUSTOMER_LOGIN_INFO", ""), LoginRequest.class);
    }

    public GetCustomerProfileResponse.CustomerProfileData getCustomerProfile() {
        final Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.fromJson(prefs.getString("CUSTOMER_PROFILE", ""), GetCustomerProfileResponse.CustomerProfileData.class);
    }

    public LoginCustomerResponse.LoginCustomer getCustomerToken() {
        final Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.fromJson(prefs.getString("CUSTOMER_TOKEN", ""), LoginCustomerResponse.LoginCustomer.class);
    }

    public GetMemberProfileResponse.MemberProfile getMemberProfile() {
        final Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.fromJson(prefs.getString("MEMBER_PROFILE", ""), GetMemberProfileResponse.MemberProfile.class);
    }

    public LoginMemberResponse.LoginMemberData getMemberToken() {
        final Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.fromJson(prefs.getString("MEMBER_TOKEN", ""), LoginMemberResponse.LoginMemberData.class);
    }

    /**
     * True only when login info is stored and its biometric flag is set; the info is parsed twice,
     * once for each check.
     */
    public boolean isLoginInfoValid() {
        return getLoginInfo() != null && getLoginInfo().isBioMetricLogin();
    }

    /**
     * Professional-investor status of the logged-in customer, read from the stored customer
     * profile; not forbidden when no profile is stored.
     */
    public ProfessionalInvestorStatus getProfessionalInvestorStatus() {
        GetCustomerProfileResponse.CustomerProfileData profile = getCustomerProfile();
        return new ProfessionalInvestorStatus(profile != null && profile.isPiForbidden());
    }

    /**
     * Whether the customer may not apply as a professional investor.
     */
    public static final class ProfessionalInvestorStatus {
        private final boolean forbidden;

        public ProfessionalInvestorStatus(boolean forbidden) {
            this.forbidden = forbidden;
        }

        public boolean isForbidden() {
            return forbidden;
        }
    }
}
