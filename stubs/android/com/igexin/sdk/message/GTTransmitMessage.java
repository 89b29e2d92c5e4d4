/*
 * Stand-in for the GeTui push SDK (com.igexin.sdk.message), class GTTransmitMessage. Own code:
 * a pass-through message.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    /** The message body as sent by the server (the app reads UTF-8 JSON). */
    public byte[] getPayload() {
        return payload;
    }
}
