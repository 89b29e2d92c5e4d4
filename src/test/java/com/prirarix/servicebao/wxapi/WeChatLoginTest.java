/*
 * Runs WeChat sign-in end to end from the login screen. signIn() taps the WeChat button, delivers
 * a successful SendAuth answer through MMessageActV2, launches the WXEntryActivity intent this
 * records, and returns whatever the login activity opens next. The server is expected to answer
 * each code with its own WeChat identity, so one code reaches an existing member and the other a
 * new one. The registration test reuses RegisterMemberTest's steps and then signs in again with
 * the same code. One test needs no activity and only round-trips the user-info response through a
 * Parcel.
 */
package com.prirarix.servicebao.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.prirarix.servicebao.AppHarness;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.dashboard.HomeActivity;
import com.prirarix.servicebao.login.LoginActivity;
import com.prirarix.servicebao.network.weixin.response.WeiXinUserInfoResponse;
import com.prirarix.servicebao.register.RegisterActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.login.ui.MemberLoginFragment;
import app.member.register.RegisterMemberFragment;
import app.member.register.RegisterMemberTest;
import app.preference.SessionStore;
import app.ui.bottombar.HomeSteps;
import app.ui.registersuccess.RegisterSuccessFragment;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat sign-in (J9, J18). The WeChat app cannot run here: a test sends its answer to
 * WXEntryActivity as the WeChat app does, and the stand-in server plays WeChat's OAuth side.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    private StubServer server;
    /**
     * Set by each test from HomeSteps.startApp() before signIn(), which uses it for the button,
     * the message channel and the queue of started activities.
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

    /**
     * Taps WeChat on the member tab; the user agrees in WeChat, whose answer with the code reaches
     * WXEntryActivity through the SDK's message channel. Returns the activity the login opens.
     */
    private Intent signIn(String code) throws Exception {
        AppHarness.find(login.getSupportFragmentManager(), MemberLoginFragment.class).getView().findViewById(R.id.wechat_view).performClick();
        // The condition never holds, so this only gives the tap's work 100 to run before the
        // answer arrives.
        AppHarness.runUntil(() -> false, 100);
        SendAuth.Resp resp = new SendAuth.Resp();
        // ERR_OK with a code is the only answer this helper sends; the code alone decides which
        // WeChat account the server reports.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // Goes into the same bundle as the response fields, since that bundle is all that
        // MMessageActV2.send delivers.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Aimed at the app's own package, so the intent that send produces is recorded as started
        // from the login activity.
        args.targetPkgName = login.getPackageName();
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(login, args));
        // getNextStartedActivity takes the WXEntryActivity intent off the queue, so the wait below
        // sees only the activity the sign-in opens afterwards; launching that intent is what hands
        // the answer to the app.
        assertTrue(AppHarness.launch(shadowOf(login).getNextStartedActivity()) instanceof WXEntryActivity);
        // The sign-in result is expected to be started from login rather than from
        // WXEntryActivity, so login's queue is the one polled.
        assertTrue(AppHarness.runUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 15000));
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void linkedWeChatUserReachesHome() throws Exception {
        login = HomeSteps.startApp();
        assertEquals(HomeActivity.class.getName(), signIn("wx-code-linked").getComponent().getClassName());
        // The union id the server gives for this code is expected as WechatId in the login
        // request.
        assertEquals("oUnion_wx_linked_0001", server.lastRequest("LoginMember").get("WechatId"));
        assertEquals("Kelvin", SessionStore.getInstance().getMemberProfile().getUserName());
    }

    @Test
    public void profileWithoutUnionIdHasNoneAfterAParcel() {
        Parcel parcel = Parcel.obtain();
        new WeiXinUserInfoResponse("oOpen_0003", "Mandy", 2, "en", null, null, null, null, null).writeToParcel(parcel, 0);
        // Rewinds to the start; without it createFromParcel would begin reading after the written
        // data.
        parcel.setDataPosition(0);
        WeiXinUserInfoResponse user = WeiXinUserInfoResponse.CREATOR.createFromParcel(parcel);
        assertEquals("Mandy", user.getNickname());
        assertNull(user.getUnionId());
    }

    @Test
    public void newWeChatUserRegistersThenSignsIn() throws Exception {
        login = HomeSteps.startApp();
        Intent intent = signIn("wx-code-new");
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity register = (FragmentActivity) AppHarness.launch(intent);
        // Gives the register screen 200 to show its fragment and fill its fields before they are
        // read.
        AppHarness.runUntil(() -> false, 200);
        TextView name = AppHarness.find(register.getSupportFragmentManager(), RegisterMemberFragment.class).getView().findViewById(R.id.etUserName);
        // The name field is expected to be filled in from the nickname WeChat returned.
        assertEquals("Mandy", name.getText().toString());

        RegisterMemberTest.submit(register, "Mandy", "mandy@example.com", 0, "", "MandyPass3", "MandyPass3");
        // The OTP the server issued for the address is typed into the field that
        // confirmAndWaitForOtp returns.
        RegisterMemberTest.confirmAndWaitForOtp(register, server, "mandy@example.com").setText(server.otpFor("mandy@example.com"));
        assertTrue(AppHarness.runUntil(() -> AppHarness.find(register.getSupportFragmentManager(), RegisterSuccessFragment.class) != null, 15000));
        // The new member is registered with the union id that belongs to this code.
        assertEquals("oUnion_wx_new_0002", server.lastRequest("RegisterMember").get("WechatId"));
        AppHarness.runUntil(() -> false, 200);
        // Tapping start leaves the success screen; signIn then works on the same login activity as
        // the first time.
        AppHarness.find(register.getSupportFragmentManager(), RegisterSuccessFragment.class).getView().findViewById(R.id.btnStart).performClick();

        // The code that led to registration before is now expected to lead home.
        assertEquals(HomeActivity.class.getName(), signIn("wx-code-new").getComponent().getClassName());
        assertEquals("mandy@example.com", SessionStore.getInstance().getMemberProfile().getEmail());
    }
}
