/*
 * Read callback for a socket manager. Every read error is logged and passed to the manager's error
 * handling. An "end of stream" error is first reported to the connection state manager. Interrupts
 * are posted to the manager's handler.
 */
package com.igexin.task.listener;

import app.text.TextUtils;

import com.igexin.base.core.log.Logger;
import com.igexin.task.ManagedTask;
import com.igexin.base.core.task.net.socket.callback.ReadCallback;
import com.igexin.push.connection.ConnectionStateManager;

public class ReaderErrorListener implements ReadCallback {
    public final SocketManager owner;

    public ReaderErrorListener(SocketManager owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Exception ex) {
        Logger.log(TextUtils.newBuilder("GS-M|r ex = ").append(ex.toString()).toString());
        // The null check comes first because getMessage can return null; the match is on the exact
        // message text.
        if (ex.getMessage() != null && ex.getMessage().equals("end of stream")) {
            ConnectionStateManager.getInstance().onEndOfStream();
        }
        SocketManager.handleError(owner);
    }

    @Override
    public void onInterrupted(ManagedTask task) {
        // The event ordinal is used as the message code, so the handler must map ordinals back to
        // SocketEvent in the same order.
        SocketManager.getHandler(owner).sendEmptyMessage(SocketEvent.INTERRUPT_SUCCESS.ordinal());
    }
}
