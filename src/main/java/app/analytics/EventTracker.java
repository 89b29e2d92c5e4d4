/*
 * Sends analytics events to Flurry through FlurryAgent.logEvent, choosing an overload by whether
 * parameters and a timed flag are present. trackEventWithUser copies the caller's parameters and
 * adds identity and login-type fields read from the SessionStore singleton when asked. It then
 * hands the result to trackEvent. The static Defaults helpers let callers null out optional
 * arguments through a bit mask. getUserContactInfo separately builds email, phone and
 * promotion-consent parameters from the member profile.
 */
package app.analytics;

import app.preference.SessionStore;

import android.os.SystemClock;

import com.flurry.android.FlurryAgent;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

/**
 * Event tracker for analytics reporting.
 */
public final class EventTracker {
    public static final EventTracker instance = new EventTracker();
    /**
     * Generated once when the class loads, so every guest event in one process run reports the
     * same GuestID and a new run gets a new one.
     */
    public static final UUID guestId = UUID.randomUUID();

    public enum UserType {MEMBER, CUSTOMER, GUEST}

    public enum TrackingField {ID_BY_USERID, STATUS_LOGIN_TYPE}

    /**
     * Tries the richest overload first: map with timed, then map alone, then timed alone, then the
     * bare name. Each fallback runs when the previous call was skipped for a null argument or
     * returned null.
     */
    public final void trackEvent(String eventName, Map<String, String> map, Boolean timed) {
        Object status;
        if (eventName != null) {
            if (map != null) {
                // Uses the timed overload only when a timed flag is given; it falls back to the untimed
                // call if that returns null.
                if (!((timed == null || (status = FlurryAgent.logEvent(eventName, map, timed.booleanValue())) == null) && (status = FlurryAgent.logEvent(eventName, map)) == null)) {
                    return;
                }
            }
            // Reached with a null map or a null status; the event is then logged without
            // parameters instead.
            if (timed != null) {
                if (FlurryAgent.logEvent(eventName, timed.booleanValue()) != null) {
                    return;
                }
            }
            FlurryAgent.logEvent(eventName);
            return;
        }
        // Reached only with a null eventName; the check throws, so the throw after it is never
        // reached.
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        throw null;
    }

    public final void trackEventWithUser(String eventName, Map<String, String> map, Set<? extends TrackingField> set, boolean timed) {
        if (eventName != null) {
            // A fresh LinkedHashMap leaves the caller's map untouched and keeps insertion order.
            // Caller entries come first, and added fields overwrite caller keys of the same name.
            Map<String, String> params = new LinkedHashMap<>();
            if (map != null) {
                params.putAll(map);
            }
            if (set != null) {
                if (set.contains(TrackingField.ID_BY_USERID)) {
                    SessionStore sessionStore = SessionStore.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(sessionStore, "Sessions.getInstance()");
                    // Branches on the login type's enum position: 0 gets the shared guest id, 1 to
                    // 3 the member id, and 4 the account number. Any other position adds nothing.
                    // Example: position 2 adds MemberID from the member profile.
                    int ordinal = sessionStore.getLoginType().ordinal();
                    if (ordinal == 0) {
                        params.put("GuestID", guestId.toString());
                    } else if (ordinal == 1 || ordinal == 2 || ordinal == 3) {
                        SessionStore memberSessions = SessionStore.getInstance();
                        Intrinsics.checkExpressionValueIsNotNull(memberSessions, "Sessions.getInstance()");
                        params.put("MemberID", memberSessions.getMemberProfile().getMemberId());
                    } else if (ordinal == 4) {
                        SessionStore customerSessions = SessionStore.getInstance();
                        Intrinsics.checkExpressionValueIsNotNull(customerSessions, "Sessions.getInstance()");
                        params.put("AccountNo", customerSessions.getLoginInfo().getAccountNo());
                    }
                }
                if (set.contains(TrackingField.STATUS_LOGIN_TYPE)) {
                    SessionStore loginSessions = SessionStore.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(loginSessions, "Sessions.getInstance()");
                    int loginOrdinal = loginSessions.getLoginType().ordinal();
                    // Position 1 gives Email and 3 gives Wechat. Position 2 and every other
                    // position, including 0 for guests, give Phone.
                    params.put("LoginType", loginOrdinal != 1 ? loginOrdinal != 2 ? loginOrdinal != 3 ? "Phone" : "Wechat" : "Phone" : "Email");
                }
            }
            trackEvent(eventName, params, timed);
            return;
        }
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        throw null;
    }

    /**
     * Bits 2 and 4 replace map and timed with null.
     */
    public static void trackEventDefaults(EventTracker tracker, String eventName, Map map, Boolean timed, int mask) {
        // Example: mask 6 drops both map and timed, so trackEvent falls through to logging the
        // bare event name.
        tracker.trackEvent(eventName, (mask & 2) != 0 ? null : map, (mask & 4) != 0 ? null : timed);
    }

    /**
     * Bits 2, 4 and 8 replace map, set and timed with null, null and false.
     */
    public static void trackEventWithUserDefaults(EventTracker tracker, String eventName, Map map, Set set, boolean timed, int mask) {
        // Example: mask 10 sets bits 2 and 8, dropping map and forcing timed to false while
        // keeping set.
        tracker.trackEventWithUser(eventName, (mask & 2) != 0 ? null : map, (mask & 4) != 0 ? null : set, (mask & 8) != 0 ? false : timed);
    }

    /**
     * Adds Email and Phone only when they are non-empty, and always adds ReceivePromotion as the
     * string true or false. Each read fetches the SessionStore instance again.
     */
    public final Map<String, String> getUserContactInfo() {
        Map<String, String> params = new LinkedHashMap<>();
        SessionStore sessionStore = SessionStore.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(sessionStore, "Sessions.getInstance()");
        // Before a member has logged in (registration) there is nothing to add.
        if (sessionStore.getMemberProfile() == null) {
            return params;
        }
        if (sessionStore.getMemberProfile().getEmail().length() > 0) {
            SessionStore emailSessions = SessionStore.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(emailSessions, "Sessions.getInstance()");
            params.put("Email", emailSessions.getMemberProfile().getEmail());
        }
        SessionStore phoneCheckSessions = SessionStore.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(phoneCheckSessions, "Sessions.getInstance()");
        if (phoneCheckSessions.getMemberProfile().getPhoneNumber().length() > 0) {
            SessionStore phoneSessions = SessionStore.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(phoneSessions, "Sessions.getInstance()");
            params.put("Phone", phoneSessions.getMemberProfile().getPhoneNumber());
        }
        SessionStore promotionSessions = SessionStore.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(promotionSessions, "Sessions.getInstance()");
        params.put("ReceivePromotion", promotionSessions.getMemberProfile().isReceivePromotion() ? "true" : "false");
        return params;
    }
}
