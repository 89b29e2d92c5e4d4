/*
 * Stores and reports the push-notification switch. The current login type decides where the
 * setting goes: a local preference, the member profile or the customer profile. Each profile is
 * saved in SessionStore and sent to the server. After that, whichever branch ran, the push service
 * status is logged and a tracking event records the new value.
 */
package app.settings.security;

import app.analytics.EventTracker;
import a.a.a.w.request.PushSettingRequest;
import a.a.a.w.request.ReceivePushRequest;
import app.network.servicebao.PostLoginApi;
import app.preference.PreferenceHelper;
import app.preference.SessionStore;
import app.push.GetUiManager;

import android.widget.CompoundButton;

import com.prirarix.servicebao.network.response.GetCustomerProfileResponse;
import com.prirarix.servicebao.network.response.GetMemberProfileResponse;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import kotlin.collections.SetsKt;

public final class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SecuritySettingsFragment fragment;

    public PushSwitchListener(SecuritySettingsFragment securitySettingsFragment) {
        this.fragment = securitySettingsFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        try {
            SecuritySettingsFragment fragment = this.fragment;
            Objects.requireNonNull(fragment);
            PostLoginApi api = new PostLoginApi();
            SessionStore sessions = SessionStore.getInstance();
            // Ordinal 0 writes IS_RECEIVE_PUSH to preferences, 1 to 3 update the member profile,
            // and 4 updates the customer profile; any higher ordinal stores nothing but still
            // reaches the logging below.
            int ordinal = sessions.getLoginType().ordinal();
            if (ordinal != 0) {
                if (ordinal != 1 && ordinal != 2 && ordinal != 3) {
                    if (ordinal == 4) {
                        SessionStore customerSessions = SessionStore.getInstance();
                        GetCustomerProfileResponse.CustomerProfileData profile = customerSessions.getCustomerProfile();
                        // The cached profile is changed and saved before the request goes out, so
                        // the session copy holds the new value without waiting for a reply.
                        profile.setReceivePush(isChecked);
                        customerSessions.saveCustomerProfile(profile);
                        ReceivePushRequest request = ReceivePushRequest.class.newInstance();
                        request.setReceivePush(isChecked);
                        // The fragment is passed as the listener, so the reply comes back to it
                        // under this tag.
                        api.updateCustomerProfile(fragment, request, "TAG_ATTEND_SHARE_HOLDING");
                    }
                } else {
                    SessionStore memberSessions = SessionStore.getInstance();
                    GetMemberProfileResponse.MemberProfile profile = memberSessions.getMemberProfile();
                    profile.setReceivePush(isChecked);
                    memberSessions.saveMemberProfile(profile);
                    PushSettingRequest request = PushSettingRequest.class.newInstance();
                    request.setReceivePush(isChecked);
                    api.updateMemberProfile(fragment, request, "TAG_MEMBER_UPDATE_PUSH");
                }
            } else {
                PreferenceHelper preference = PreferenceHelper.getInstance();
                preference.editor.putBoolean("IS_RECEIVE_PUSH", isChecked);
                // commit writes synchronously on this thread, so the value is persisted before the
                // method continues.
                preference.editor.commit();
            }
            GetUiManager.companion.getInstance().logServiceStatus();
            Map map = Collections.singletonMap("Enable", isChecked ? "true" : "false");
            EventTracker.trackEventWithUserDefaults(EventTracker.instance, "Enable Push Notification", map,
                    SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 8);
        } catch (Throwable thrown) {
            // Checked exceptions from newInstance leave unwrapped and undeclared; this throw never
            // completes normally because sneakyThrow always throws.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from newInstance without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
