/*
 * Robolectric tests of a member's password reset on the login activity, against a stub server
 * opened and closed around each test. The member tab's login type chooses whether the contact step
 * asks for an email or a phone number. The flow sends the contact, types the code the server sent
 * and reaches a second ResetPasswordFragment for the new password. `top` tells that fragment apart
 * from the one `page` finds. After the success page, tests log in with the old and the new
 * password.
 */
package app.member.register;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.prirarix.servicebao.AppHarness;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.dashboard.HomeActivity;
import com.prirarix.servicebao.login.LoginActivity;
import com.prirarix.servicebao.widget.AppSpinnerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.login.ui.LoginFragment;
import app.login.ui.MemberLoginFragment;
import app.ui.bottombar.HomeSteps;
import app.ui.registersuccess.RegisterSuccessFragment;
import app.util.ViewUtils;
import stubserver.StubServer;

import static com.prirarix.servicebao.AppHarness.error;
import static com.prirarix.servicebao.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A member's forgotten password, from the member tab of the login screen (J10, J12, J13). */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    private StubServer server;
    private LoginActivity login;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    private <T extends Fragment> T page(Class<T> type) {
        return AppHarness.find(login.getSupportFragmentManager(), type);
    }

    /** The top page of a class (the contact step and the new-password step share one). */
    private <T extends Fragment> T top(Class<T> type) {
        // The loop keeps the last match, so with two ResetPasswordFragments it returns the later
        // one in the manager's list, the new-password step.
        T found = null;
        for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            found = type.isInstance(fragment) ? type.cast(fragment) : found;
        }
        return found;
    }

    /** Splash, login screen, member tab with the login type chosen, the forgot-password link. */
    private View openForgotPassword(int loginType) throws Exception {
        login = HomeSteps.startApp();
        View member = page(MemberLoginFragment.class).getView();
        // The id picks the email or phone login type, and that type decides which contact field
        // the reset page shows.
        member.findViewById(loginType).performClick();
        member.findViewById(R.id.member_forget_password_view).performClick();
        assertTrue(AppHarness.runUntil(() -> page(ResetPasswordFragment.class) != null, 3000));
        AppHarness.runUntil(() -> false, 200);
        return page(ResetPasswordFragment.class).getView();
    }

    /** Sends the contact, types the code the server sent to it; returns the new-password page. */
    private View verify(View contact, String account) {
        contact.findViewById(R.id.btnSend).performClick();
        // Waits both for the code to be sent to this account and for the OTP page to be present.
        assertTrue(AppHarness.runUntil(() -> server.otpFor(account) != null && page(OtpVerificationFragment.class) != null, 15000));
        // "P" marks a password-reset code.
        assertEquals("P", server.lastRequest("SendOTP").get("OTPType"));
        AppHarness.runUntil(() -> false, 200);
        ((TextView) page(OtpVerificationFragment.class).getView().findViewById(R.id.etOTPCode)).setText(server.otpFor(account));
        // Done once the newest ResetPasswordFragment differs from the one `page` finds, meaning
        // the new-password step was added.
        assertTrue(AppHarness.runUntil(() -> top(ResetPasswordFragment.class) != page(ResetPasswordFragment.class), 15000));
        AppHarness.runUntil(() -> false, 200);
        return top(ResetPasswordFragment.class).getView();
    }

    private static void newPassword(View page, String password, String again) {
        ((TextView) page.findViewById(R.id.new_password_edit_view).findViewById(R.id.password_view)).setText(password);
        ((TextView) page.findViewById(R.id.re_enter_password_edit_view).findViewById(R.id.password_view)).setText(again);
        page.findViewById(R.id.btnOK).performClick();
        AppHarness.runUntil(() -> false, 100);
    }

    private void memberLogin(String email, String password) {
        View member = page(MemberLoginFragment.class).getView();
        AppHarness.type(member, R.id.member_account_view, email);
        AppHarness.type(member, R.id.member_password_view, password);
        member.findViewById(R.id.login_view).performClick();
    }

    @Test
    public void forgottenPasswordIsReplacedThroughOtp() throws Exception {
        View contact = openForgotPassword(R.id.email_view);
        // In email mode the phone number block is hidden.
        assertEquals(View.GONE, contact.findViewById(R.id.viewMobileNumber).getVisibility());
        contact.findViewById(R.id.btnSend).performClick();
        assertEquals(text("prirarix_forget_password_error_email"), error(contact, R.id.tvError));
        // An empty email is refused locally, with no member check sent.
        assertEquals(0, server.requestCount("CheckMemberExist"));

        ((TextView) contact.findViewById(R.id.etEmailAddress)).setText("amy.lee@example.com");
        View reset = verify(contact, "amy.lee@example.com");
        assertEquals("amy.lee@example.com", server.lastRequest("SendOTP").get("Email"));
        newPassword(reset, "AmyNewPass9", "AmyNewPass9");
        assertTrue(AppHarness.runUntil(() -> page(RegisterSuccessFragment.class) != null, 15000));
        // The new password is sent as `Pwd`.
        assertEquals("AmyNewPass9", server.lastRequest("ResetPassword").get("Pwd"));
        AppHarness.runUntil(() -> false, 200);
        page(RegisterSuccessFragment.class).getView().findViewById(R.id.btnStart).performClick();
        // Start removes both the reset and success pages, leaving the login page visible.
        assertTrue(AppHarness.runUntil(() -> page(ResetPasswordFragment.class) == null && page(RegisterSuccessFragment.class) == null, 3000));
        assertTrue(page(LoginFragment.class).isVisible());

        // The old password is now refused with the server's code shown as a message; the dialog is
        // closed before the next try.
        memberLogin("amy.lee@example.com", "Member123");
        assertTrue(AppHarness.runUntil(() -> AppHarness.shownDialog() != null, 15000));
        Dialog refused = AppHarness.shownDialog();
        assertEquals(ViewUtils.INSTANCE.getErrorMessage("R0100"), ((TextView) refused.findViewById(R.id.message_text)).getText().toString());
        refused.dismiss();
        memberLogin("amy.lee@example.com", "AmyNewPass9");
        assertTrue(AppHarness.runUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 15000));
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyNumberUnknownMemberAndBadNewPasswordsAreRefused() throws Exception {
        View contact = openForgotPassword(R.id.phone_view);
        // In phone mode the email field is hidden.
        assertEquals(View.GONE, contact.findViewById(R.id.etEmailAddress).getVisibility());
        contact.findViewById(R.id.btnSend).performClick();
        assertEquals(text("prirarix_forget_password_error_phone"), error(contact, R.id.tvError));
        assertEquals(0, server.requestCount("CheckMemberExist"));
        View mobile = contact.findViewById(R.id.viewMobileNumber);
        ((TextView) mobile.findViewById(R.id.etPhoneNumber)).setText("99998888");
        contact.findViewById(R.id.btnSend).performClick();
        assertTrue(AppHarness.runUntil(() -> text("prirarix_forget_password_error_member_not_exist").equals(error(contact, R.id.tvError)), 15000));
        // The number gets the default +852 prefix; the member is unknown, so no code is sent.
        assertEquals("+85299998888", server.lastRequest("CheckMemberExist").get("PhoneNumber"));
        assertEquals(0, server.requestCount("SendOTP"));

        // a member's mainland number: country row 1 (+86)
        ((Spinner) ((AppSpinnerView) mobile.findViewById(R.id.spCode)).getCachedView(R.id.viewSpinner)).setSelection(1);
        ((TextView) mobile.findViewById(R.id.etPhoneNumber)).setText("13800138000");
        // The stub keys the sent code by the full number with its country prefix.
        View reset = verify(contact, "+8613800138000");
        assertEquals("+8613800138000", server.lastRequest("SendOTP").get("PhoneNumber"));

        // Empty fields, a too-short password and a mismatch each show their own message, and no
        // reset call is sent.
        newPassword(reset, "", "");
        assertEquals(text("prirarix_reset_error_password_empty"), error(reset, R.id.new_password_error_view));
        assertEquals(text("prirarix_reset_reenter_password_empty"), error(reset, R.id.password_error_view));
        newPassword(reset, "short", "short");
        assertEquals(text("prirarix_reset_password_error_password_invalid"), error(reset, R.id.new_password_error_view));
        newPassword(reset, "LiLeiPass7", "LiLeiPass8");
        assertNull(error(reset, R.id.new_password_error_view));
        assertEquals(text("prirarix_reset_password_error_not_match"), error(reset, R.id.password_error_view));
        assertEquals(0, server.requestCount("ResetPassword"));
    }
}
