/*
 * Takes SMS text from the retriever receiver and passes the first run of six digits to the loaded
 * page by calling the page's SetOTPByScript function in the fragment's web view. Empty messages,
 * messages with no six-digit run and messages that arrive with no web view are dropped.
 */
package app.adapter;

import app.register.SmsBroadcastReceiver;
import app.log.AppLogger;

import android.webkit.WebView;

import com.prirarix.servicebao.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OtpListener implements SmsBroadcastReceiver.Listener {
    public final WebViewFragment fragment;

    @Override
    public void onOtpReceived(String message) {
        AppLogger.log("otp message received");
        if (message.length() > 0) {
            // Hand the first six-digit code in the SMS to the page
            Pattern pattern = Pattern.compile("[0-9]{6}");
            Matcher matcher = pattern.matcher(message);
            // find(0) scans from the start, so for "Code 1234567" the match is "123456".
            if (matcher.find(0)) {
                String getOtp = matcher.group();
                WebView wvBase = (WebView) fragment.findCachedViewById(R.id.wvBase);
                if (wvBase != null) {
                    wvBase.loadUrl("javascript:SetOTPByScript('" + getOtp + "')");
                }
            }
        }
    }

    public OtpListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinished() {}
}
