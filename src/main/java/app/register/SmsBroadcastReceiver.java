/*
 * Forwards SMS Retriever results to one listener field, which the owner sets before the broadcast
 * arrives. Only the SMS_RETRIEVED action is handled, and a broadcast without a status or with no
 * listener set is dropped.
 */
package app.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS Retriever broadcast: the text of a retrieved SMS goes to the listener's
 * onOtpReceived, the retriever's time-out to onFinished.
 */
public final class SmsBroadcastReceiver extends BroadcastReceiver {
    public Listener listener;

    public interface Listener {
        void onOtpReceived(String message);

        void onFinished();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        Status status = extras != null ? (Status) extras.get(SmsRetriever.EXTRA_STATUS) : null;
        if (status == null || listener == null) {
            return;
        }
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                // A missing message text is passed on as "", so onOtpReceived never receives null.
                listener.onOtpReceived(message != null ? message : "");
                break;
            case CommonStatusCodes.TIMEOUT:
                listener.onFinished();
                break;
            // Any other status code is ignored and the listener is not called.
            default:
                break;
        }
    }
}
