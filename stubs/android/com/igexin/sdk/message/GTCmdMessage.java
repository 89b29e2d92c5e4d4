/*
 * Stand-in for the GeTui push SDK (com.igexin.sdk.message), class GTCmdMessage. Own code:
 * the result of an SDK command (the app only logs it).
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "GTCmdMessage{action=" + action + '}';
    }
}
