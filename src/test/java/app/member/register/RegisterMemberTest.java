/*
 * Robolectric tests of member sign-up, started from the register link on the login screen's member
 * tab, against a stub server opened and closed around each test. `openForm` starts the app,
 * catches the RegisterActivity intent that the login screen records and launches it. The static
 * `submit` and `confirmAndWaitForOtp` fill the form, pass the confirm page and return the OTP
 * field, whose text starts verification. Tests check error lines, dialogs, server call counts and
 * request fields, and one goes on to log in as the new member on the same login activity.
 */
package app.member.register;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.prirarix.servicebao.AppHarness;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.dashboard.HomeActivity;
import com.prirarix.servicebao.login.LoginActivity;
import com.prirarix.servicebao.register.RegisterActivity;
import com.prirarix.servicebao.widget.AppSpinnerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.login.ui.MemberLoginFragment;
import app.preference.LoginType;
import app.preference.SessionStore;
import app.ui.bottombar.HomeSteps;
import app.ui.registersuccess.RegisterSuccessFragment;
import app.util.ViewUtils;
import app.web.CachedResponses;
import stubserver.StubServer;

import static com.prirarix.servicebao.AppHarness.dialogMessage;
import static com.prirarix.servicebao.AppHarness.error;
import static com.prirarix.servicebao.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Member registration from the member tab of the login screen (J11, J12, J13). */
@RunWith(RobolectricTestRunner.class)
public class RegisterMemberTest {
    private StubServer server;
    /**
     * Kept because RegisterActivity is launched from it, and the new member logs in on it once
     * registration finishes.
     */
    private LoginActivity login;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    private static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        return AppHarness.find(activity.getSupportFragmentManager(), type);
    }

    /** Splash, login screen, the member tab's register link: the registration form. */
    private FragmentActivity openForm() throws Exception {
        login = HomeSteps.startApp();
        page(login, MemberLoginFragment.class).getView().findViewById(R.id.reg_view).performClick();
        // Robolectric records started activities without running them. `peek` looks at the next
        // one and leaves it, while `get` takes it.
        assertTrue(AppHarness.runUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 3000));
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).peekNextStartedActivity().getComponent().getClassName());
        FragmentActivity register = (FragmentActivity) AppHarness.launch(shadowOf(login).getNextStartedActivity());
        // A condition that is never true makes `runUntil` use its whole limit, so this works as a
        // pause for the new page to settle.
        AppHarness.runUntil(() -> false, 200);
        return register;
    }

    /** Fills the form (country code by its row in the spinner) and submits it. */
    public static View submit(FragmentActivity register, String name, String email, int countryRow, String phone, String password, String again) {
        View form = page(register, RegisterMemberFragment.class).getView();
        ((Spinner) ((AppSpinnerView) form.findViewById(R.id.spCode)).getCachedView(R.id.viewSpinner)).setSelection(countryRow);
        ((TextView) form.findViewById(R.id.etUserName)).setText(name);
        ((TextView) form.findViewById(R.id.etEmailAdress)).setText(email);
        ((TextView) form.findViewById(R.id.mobile_edit_text)).setText(phone);
        ((TextView) form.findViewById(R.id.etPassWord)).setText(password);
        ((TextView) form.findViewById(R.id.etConfirmPassword)).setText(again);
        form.findViewById(R.id.btnSubmit).performClick();
        AppHarness.runUntil(() -> false, 100);
        return form;
    }

    /** Confirm page, then the OTP page once its code was sent; returns the OTP field. */
    public static TextView confirmAndWaitForOtp(FragmentActivity register, StubServer server, String email) {
        // The confirm page must show the email it will register before it is confirmed.
        assertTrue(AppHarness.runUntil(() -> page(register, RegisterConfirmDialog.class) != null, 15000));
        AppHarness.runUntil(() -> false, 200);
        View confirm = page(register, RegisterConfirmDialog.class).getView();
        assertEquals(email, ((TextView) confirm.findViewById(R.id.tvAccount)).getText().toString());
        confirm.findViewById(R.id.btnConfirm).performClick();
        // The stub has a code for the email only once the OTP was sent, which follows the confirm
        // tap.
        assertTrue(AppHarness.runUntil(() -> server.otpFor(email) != null, 15000));
        AppHarness.runUntil(() -> false, 200);
        // Setting this field's text is enough to start verification; the happy-path test shows
        // success follows without any button.
        return page(register, OtpVerificationFragment.class).getView().findViewById(R.id.etOTPCode);
    }

    @Test
    public void registeredMemberLogsInWithNewPassword() throws Exception {
        FragmentActivity register = openForm();
        submit(register, "Nina Chan", "nina@example.com", 0, "61112222", "NinaPass1", "NinaPass1");
        TextView otp = confirmAndWaitForOtp(register, server, "nina@example.com");
        // "R" marks a registration code; the password reset sends "P".
        assertEquals("R", server.lastRequest("SendOTP").get("OTPType"));

        otp.setText(server.otpFor("nina@example.com"));
        assertTrue(AppHarness.runUntil(() -> page(register, RegisterSuccessFragment.class) != null, 15000));
        // the form's check call and the call with the verified code's token, which created the member
        assertEquals(2, server.requestCount("RegisterMember"));
        // The number is sent with row 0's +852 placed before the typed digits.
        assertEquals("+85261112222", server.lastRequest("RegisterMember").get("PhoneNumber"));
        AppHarness.runUntil(() -> false, 200);
        page(register, RegisterSuccessFragment.class).getView().findViewById(R.id.btnStart).performClick();
        // Start closes RegisterActivity, returning to the login activity kept in `login`.
        assertTrue(register.isFinishing());

        View member = page(login, MemberLoginFragment.class).getView();
        AppHarness.type(member, R.id.member_account_view, "nina@example.com");
        AppHarness.type(member, R.id.member_password_view, "NinaPass1");
        member.findViewById(R.id.login_view).performClick();
        assertTrue(AppHarness.runUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 15000));
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // After logging in, the session holds the email login type and the name given at sign-up.
        assertEquals(LoginType.MEMBER_EMAIL, SessionStore.getInstance().getLoginType());
        assertEquals("Nina Chan", SessionStore.getInstance().getMemberProfile().getUserName());
    }

    /** With no country codes kept (as when Android restarted the app on its login screen), a sign-up without a phone is still sent. */
    @Test
    public void signUpWithoutCountryCodesIsSent() throws Exception {
        login = HomeSteps.startApp();
        // Cleared after start-up but before the register page opens, so the form is built with no
        // cached codes.
        CachedResponses.countryCodes = null;
        page(login, MemberLoginFragment.class).getView().findViewById(R.id.reg_view).performClick();
        assertTrue(AppHarness.runUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 3000));
        FragmentActivity register = (FragmentActivity) AppHarness.launch(shadowOf(login).getNextStartedActivity());
        AppHarness.runUntil(() -> false, 200);
        submit(register, "Nina Chan", "nina@example.com", 0, "", "NinaPass1", "NinaPass1");
        confirmAndWaitForOtp(register, server, "nina@example.com");
        // Only the form's check call was made; no code was entered, so no member was created.
        assertEquals(1, server.requestCount("RegisterMember"));
    }

    @Test
    public void fieldChecksShowTheirMessagesAndSendNothing() throws Exception {
        FragmentActivity register = openForm();
        View form = submit(register, "", "", 0, "", "", "");
        assertEquals(text("prirarix_register_error_dialog_title"), dialogMessage());
        assertEquals(text("prirarix_register_error_username_empty"), error(form, R.id.name_error_view));
        assertEquals(text("prirarix_register_error_email_empty"), error(form, R.id.email_error_view));
        assertEquals(text("prirarix_register_error_password_empty"), error(form, R.id.password_error_view));
        assertEquals(text("prirarix_register_error_reenter_password_empty"), error(form, R.id.reenter_password_error_view));
        // The phone is optional: left empty, it shows no error.
        assertNull(error(form, R.id.mobile_number_error_msg));

        // the country codes are the start-up list's, in its order: row 1 is +86 (11 digits)
        Spinner codes = (Spinner) ((AppSpinnerView) form.findViewById(R.id.spCode)).getCachedView(R.id.viewSpinner);
        // Seven codes in the start-up list's order: +852 first, then +86.
        assertEquals(7, codes.getCount());
        assertTrue(codes.getItemAtPosition(0).toString().endsWith(" +852"));
        assertTrue(codes.getItemAtPosition(1).toString().endsWith(" +86"));
        // Row 1 is +86, which needs 11 digits, so the 8 digits here are invalid.
        submit(register, "Nina Chan", "nina@example", 1, "61112222", "short", "shorter");
        assertEquals(text("prirarix_register_error_dialog_title"), dialogMessage());
        assertNull(error(form, R.id.name_error_view));
        assertEquals(text("prirarix_register_error_email_invalid"), error(form, R.id.email_error_view));
        assertEquals(text("prirarix_register_error_phone_number_invalid"), error(form, R.id.mobile_number_error_msg));
        assertEquals(text("prirarix_register_error_enter_password_format"), error(form, R.id.password_error_view));
        assertEquals(text("prirarix_register_error_password_not_identical"), error(form, R.id.reenter_password_error_view));

        // the same digits are a valid Hong Kong number
        submit(register, "Nina Chan", "nina@example", 0, "61112222", "NinaPass1", "NinaPass1");
        assertEquals(text("prirarix_register_error_dialog_title"), dialogMessage());
        assertNull(error(form, R.id.mobile_number_error_msg));
        assertNull(error(form, R.id.password_error_view));
        assertNull(error(form, R.id.reenter_password_error_view));
        // With the email still invalid, no check or register call goes out.
        assertEquals(0, server.requestCount("CheckMemberExist"));
        assertEquals(0, server.requestCount("RegisterMember"));
    }

    @Test
    public void registeredAddressAndWrongOtpAreRefused() throws Exception {
        FragmentActivity register = openForm();
        View form = submit(register, "Amy", "amy.lee@example.com", 0, "", "AmyPass12", "AmyPass12");
        // The server's code for an email already in use is shown as its message, and the email
        // line also shows an error.
        assertEquals(ViewUtils.INSTANCE.getErrorMessage("R0102"), dialogMessage());
        assertEquals("amy.lee@example.com", server.lastRequest("CheckMemberExist").get("Email"));
        assertNotNull(error(form, R.id.email_error_view));
        assertEquals(0, server.requestCount("RegisterMember"));
        // A refused check never reaches the confirm page.
        assertNull(page(register, RegisterConfirmDialog.class));

        submit(register, "Nina Chan", "nina@example.com", 0, "", "NinaPass1", "NinaPass1");
        TextView otp = confirmAndWaitForOtp(register, server, "nina@example.com");
        String right = server.otpFor("nina@example.com");
        // Always types a code that differs from the one the server sent.
        otp.setText(right.equals("000000") ? "111111" : "000000");
        // A wrong code makes one `VerifyOTP` call and empties the field.
        assertTrue(AppHarness.runUntil(() -> server.requestCount("VerifyOTP") == 1 && otp.getText().length() == 0, 15000));
        AppHarness.runUntil(() -> false, 300);
        assertNull(page(register, RegisterSuccessFragment.class));
        // Still only the check call; no member was created and the activity stays open.
        assertEquals(1, server.requestCount("RegisterMember"));
        assertFalse(register.isFinishing());
    }
}
