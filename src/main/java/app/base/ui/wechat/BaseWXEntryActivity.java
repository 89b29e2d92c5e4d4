package app.base.ui.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prirarix.servicebao.R;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity the WeChat app answers to (the SDK starts <package>.wxapi.WXEntryActivity). The
 * answer to a login request (SendAuth.Resp, with the authorisation code when the user agreed) is
 * posted on the default EventBus, where the LoginController that asked for it continues the
 * login; the activity then closes.
 */
public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Kept so that onNewIntent hands later answers to the same instance.
     */
    public IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id must be the one used for the login request. The third argument turns on
        // WeChat's signature check.
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id), true);
        // Not an answer from WeChat: nothing to do here
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A running activity gets later answers here rather than in onCreate, so getIntent() is
        // kept on the newest one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests that start in WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only login answers are posted; any other response is dropped.
        if (resp instanceof SendAuth.Resp) {
            EventBus.getDefault().post(resp);
        }
        // The activity closes after any response, so the user is back on the screen that started
        // the login.
        finish();
    }
}
