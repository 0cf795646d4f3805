/*
 * Stand-in for the chat SDK (its served release lacks the call manager and its native library
 * cannot load on a JVM): part of a small in-process client and server that do the real work.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.EMServiceNotReadyException;

/** One call at a time: placed, or rung in by ChatServer.callIn and then answered; ended by either. */
public class EMCallManager {
    private final EMClient client;
    private String peer;
    private boolean connected;

    EMCallManager(EMClient client) {
        this.client = client;
    }

    public String getIncomingCallBroadcastAction() {
        return client.getContext().getPackageName() + ".action.incomingcall";
    }

    public void makeVideoCall(String username) throws EMServiceNotReadyException {
        makeVideoCall(username, "");
    }

    public void makeVideoCall(String username, String ext) throws EMServiceNotReadyException {
        if (!client.isLoggedInBefore() || peer != null) {
            throw new EMServiceNotReadyException("not logged in, or already in a call");
        }
        peer = username;
        // Connected at once, while the chat SDK waits for the callee to answer.
        connected = true;
    }

    void ring(String from) {
        peer = from;
        connected = false;
    }

    public void answerCall() {
        if (peer == null) {
            // IllegalStateException here; the chat SDK's answerCall and endCall throw
            // EMNoActiveCallException.
            throw new IllegalStateException("no incoming call");
        }
        connected = true;
    }

    public void endCall() {
        if (peer == null) {
            throw new IllegalStateException("no active call");
        }
        peer = null;
        connected = false;
    }

    /** The user at the other end of the current call, or null. */
    public String getCallPeer() {
        return peer;
    }

    public boolean isConnected() {
        return connected;
    }
}
