package app.settings.security;

import app.analytics.EventTracker;
import app.network.servicebao.PostLoginApi;
import app.network.request.UpdateCustomerProfileRequest;
import app.network.request.UpdateMemberProfileRequest;
import app.preference.AppPreference;
import app.preference.Sessions;
import app.push.PushService;

import android.widget.CompoundButton;

import com.prirarix.servicebao.network.response.GetCustomerProfileResponse;
import com.prirarix.servicebao.network.response.GetMemberProfileResponse;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

public final class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SecuritySettingsFragment fragment;

    public PushSwitchListener(SecuritySettingsFragment securitySettingsFragment) {
        this.fragment = securitySettingsFragment;
    }

    /**
     * The push preference is saved according to login type ordinal. Ordinal 0 writes the local
     * preference. Ordinals 1 to 3 update the cached member profile and send a member update.
     * Ordinal 4 does the same for a customer profile. Any other ordinal saves nothing but still
     * logs the event.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        try {
            SecuritySettingsFragment fragment = this.fragment;
            Objects.requireNonNull(fragment);
            PostLoginApi api = new PostLoginApi();
            Sessions sessions = Sessions.getInstance();
            int ordinal = sessions.getLoginType().ordinal();
            if (ordinal != 0) {
                if (ordinal != 1 && ordinal != 2 && ordinal != 3) {
                    if (ordinal == 4) {
                        // The cached profile is changed before the request is sent, so the switch
                        // state is kept even if the server call later fails.
                        Sessions customerSessions = Sessions.getInstance();
                        GetCustomerProfileResponse.Profile profile = customerSessions.getCustomerProfile();
                        profile.setReceivePush(isChecked);
                        customerSessions.setCustomerProfile(profile);
                        UpdateCustomerProfileRequest request = UpdateCustomerProfileRequest.class.newInstance();
                        request.setReceivePush(isChecked);
                        api.updateCustomerProfile(fragment, request, "TAG_ATTEND_SHARE_HOLDING");
                    }
                } else {
                    Sessions memberSessions = Sessions.getInstance();
                    GetMemberProfileResponse.Profile profile = memberSessions.getMemberProfile();
                    profile.setReceivePush(isChecked);
                    memberSessions.setMemberProfile(profile);
                    UpdateMemberProfileRequest request = UpdateMemberProfileRequest.class.newInstance();
                    request.setReceivePush(isChecked);
                    api.updateMemberProfile(fragment, request, "TAG_MEMBER_UPDATE_PUSH");
                }
            } else {
                AppPreference preference = AppPreference.getInstance();
                Boolean receivePush = isChecked;
                preference.editor.putBoolean("IS_RECEIVE_PUSH", receivePush);
                // commit() writes synchronously, so the stored value is set before the push
                // service status is logged below.
                preference.editor.commit();
            }
            PushService.Companion.initService().logServiceStatus();
            Map map = Collections.singletonMap("Enable", isChecked ? "true" : "false");
            EventTracker.trackEventWithDefaults(EventTracker.instance, "Enable Push Notification", map,
                    r.j.d.e(EventTracker.TrackingField.ID_BY_USERID), false, 8);
        } catch (Throwable thrown) {
            // Class.newInstance declares checked exceptions. They are rethrown here unchanged, not
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from newInstance without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
