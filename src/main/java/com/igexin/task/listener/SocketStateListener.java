/*
 * Connect callback that turns socket lifecycle events into messages on the owning manager's
 * handler. Creation, connection and interruption each post an event ordinal, and the connected
 * event also carries the socket. Errors are logged and handed to the manager's error handling.
 */
package com.igexin.task.listener;

import android.os.Message;

import app.text.TextUtils;

import com.igexin.task.ManagedTask;
import com.igexin.base.core.task.net.socket.callback.ConnectCallback;

import java.net.Socket;

public class SocketStateListener implements ConnectCallback {
    public final SocketManager owner;

    public SocketStateListener(SocketManager owner) {
        this.owner = owner;
    }

    @Override
    public void onCreated(String s) {
        // The string argument is not forwarded; only the event code is sent.
        SocketManager.getHandler(owner).sendEmptyMessage(SocketEvent.TCP_CREATE_SUCCESS.ordinal());
    }

    @Override
    public void onConnected(Socket socket) {
        // The socket travels in obj so that the handler can take it from the connect-success
        // message; Message.obtain reuses pooled messages.
        Message msg = Message.obtain();
        msg.obj = socket;
        msg.what = SocketEvent.TCP_CONNECT_SUCCESS.ordinal();
        SocketManager.getHandler(owner).sendMessage(msg);
    }

    @Override
    public void onError(Exception ex) {
        TextUtils.logException(ex, TextUtils.newBuilder("GS-M|c ex = "));
        SocketManager.handleError(owner);
    }

    @Override
    public void onInterrupted(ManagedTask task) {
        SocketManager.getHandler(owner).sendEmptyMessage(SocketEvent.INTERRUPT_SUCCESS.ordinal());
    }
}
