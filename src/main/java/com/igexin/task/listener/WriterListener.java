/*
 * Write callback for a socket manager. It logs write errors and forwards them to the manager,
 * passes outgoing data to the manager unless sending is blocked, and posts interruptions to the
 * manager's handler.
 */
package com.igexin.task.listener;

import app.text.TextUtils;

import com.igexin.task.ManagedTask;
import com.igexin.base.core.task.net.socket.callback.WriteCallback;
import com.igexin.push.util.PushUtils;

public class WriterListener implements WriteCallback {

    public final SocketManager owner;

    public WriterListener(SocketManager owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Exception ex) {
        TextUtils.logException(ex, TextUtils.newBuilder("GS-M|w ex = "));
        SocketManager.handleError(owner);
    }

    @Override
    public void onData(SdkData sdkdata) {
        // While sending is blocked the data is dropped here rather than held for later.
        if (!PushUtils.isSendBlocked()) {
            SocketManager.dispatchData(owner, sdkdata);
        }
    }

    @Override
    public void onInterrupted(ManagedTask task) {
        SocketManager.getHandler(owner).sendEmptyMessage(SocketEvent.INTERRUPT_SUCCESS.ordinal());
    }
}
