package com.prirarix.servicebao.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.prirarix.servicebao.AppHarness;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.login.LoginActivity;
import com.prirarix.servicebao.network.request.RegisterMemberRequest;
import com.prirarix.servicebao.register.RegisterActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.fingerprint.auth.LoginController;
import app.login.ui.MemberLoginFragment;
import app.member.register.RegisterConfirmDialog;
import app.member.register.RegisterMemberFragment;
import app.ui.bottombar.HomeSteps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat login (J9, J18). The WeChat app cannot run here: a test sends its answer to
 * WXEntryActivity as the WeChat app does. The tree names no WeChat app id or
 * secret (LoginController.WECHAT_APP_ID / WECHAT_APP_SECRET are empty), so WeChat refuses the code
 * exchange and the login cannot complete; these tests cover what runs without them.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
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

    /** Taps WeChat on the member tab, which asks the WeChat app for an authorisation code. */
    private void tapWeChat() {
        AppHarness.find(login.getSupportFragmentManager(), MemberLoginFragment.class).getView().findViewById(R.id.wechat_view).performClick();
        AppHarness.runUntil(() -> false, 100);
    }

    /**
     * WeChat's answer to the login request, sent to the app's WXEntryActivity through the SDK's
     * message channel as the WeChat app sends it.
     */
    private WXEntryActivity answer(int errCode, String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = login.getPackageName();
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(login, args));
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        return (WXEntryActivity) AppHarness.launch(intent);
    }

    @Test
    public void authCodeIsExchangedForAToken() throws Exception {
        login = HomeSteps.startApp();
        tapWeChat();
        WXEntryActivity entry = answer(BaseResp.ErrCode.ERR_OK, "wx-code-linked");
        assertTrue(entry.isFinishing());

        assertTrue(AppHarness.runUntil(() -> server.requestCount("access_token") == 1, 15000));
        Map<String, String> token = server.lastRequest("access_token");
        assertEquals("wx-code-linked", token.get("code"));
        assertEquals("authorization_code", token.get("grant_type"));
        assertEquals(LoginController.WECHAT_APP_ID, token.get("appid"));
    }

    @Test
    public void cancelledOrDeniedAuthSendsNothing() throws Exception {
        login = HomeSteps.startApp();
        tapWeChat();
        assertTrue(answer(BaseResp.ErrCode.ERR_USER_CANCEL, null).isFinishing());
        tapWeChat();
        assertTrue(answer(BaseResp.ErrCode.ERR_AUTH_DENIED, null).isFinishing());
        // an answer nobody asked for (the login already ended) is not acted on
        answer(BaseResp.ErrCode.ERR_OK, "wx-code-linked");

        assertFalse(AppHarness.runUntil(() -> server.requestCount("access_token") > 0, 1000));
        assertNull(AppHarness.shownDialog());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void unknownWeChatUserRegistersWithNicknamePrefilled() throws Exception {
        login = HomeSteps.startApp();
        // the registration LoginController opens when LoginMember answers R0101 for a WeChat user
        RegisterMemberRequest request = new RegisterMemberRequest();
        request.setUserName("Mandy");
        request.setWechatId("oUnion_wx_new_0002");
        Intent intent = new Intent(login, RegisterActivity.class).putExtra("BUNDLE_KEY_REGISTER_REQUEST", request);
        FragmentActivity register = (FragmentActivity) AppHarness.launch(intent);
        AppHarness.runUntil(() -> false, 200);

        View form = AppHarness.find(register.getSupportFragmentManager(), RegisterMemberFragment.class).getView();
        assertEquals("Mandy", ((TextView) form.findViewById(R.id.etUserName)).getText().toString());
        ((TextView) form.findViewById(R.id.etEmailAdress)).setText("mandy@example.com");
        ((TextView) form.findViewById(R.id.etPassWord)).setText("MandyPass3");
        ((TextView) form.findViewById(R.id.etConfirmPassword)).setText("MandyPass3");
        form.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppHarness.runUntil(() -> AppHarness.find(register.getSupportFragmentManager(), RegisterConfirmDialog.class) != null, 15000));
        assertEquals("oUnion_wx_new_0002", server.lastRequest("RegisterMember").get("WechatId"));
        assertEquals("Mandy", server.lastRequest("RegisterMember").get("UserName"));
    }
}
