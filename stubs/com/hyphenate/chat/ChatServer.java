/*
 * Stand-in for the chat SDK (its served release lacks the call manager and its native library
 * cannot load on a JVM): part of a small in-process client and server that do the real work.
 */
package com.hyphenate.chat;

import android.content.Intent;
import android.net.Uri;

import com.hyphenate.EMError;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The server side and the other users: accounts, groups, file uploads, and what others do to the
 * client that runs in this process (send it a message, call it, drop its connection).
 */
public class ChatServer {
    private static final Map<String, String> accounts = new HashMap<>();
    static final Map<String, EMGroup> groups = new HashMap<>();

    public static synchronized void register(String username, String password) {
        accounts.put(username, password);
    }

    public static synchronized void createGroup(String groupId, String owner, String... members) {
        groups.put(groupId, new EMGroup(groupId, owner, Arrays.asList(members)));
    }

    static synchronized int checkLogin(String username, String password) {
        if (!accounts.containsKey(username)) {
            return EMError.USER_NOT_FOUND;
        }
        return password == null || password.isEmpty() || !password.equals(accounts.get(username))
                ? EMError.INVALID_PASSWORD : 0;
    }

    static synchronized boolean exists(String to) {
        return to != null && (accounts.containsKey(to) || groups.containsKey(to));
    }

    /** Keeps a copy of the file and answers its address. */
    static String upload(File file) throws IOException {
        File store = new File(EMClient.getInstance().getContext().getCacheDir(), "chatserver");
        store.mkdirs();
        File copy = new File(store, System.nanoTime() + "_" + file.getName());
        Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return Uri.fromFile(copy).toString();
    }

    /** Another user sends messages to the logged-in user, or to a group of theirs, in one batch. */
    public static void deliver(String from, final EMMessage... messages) {
        for (EMMessage message : messages) {
            message.from = from;
        }
        final EMClient client = EMClient.getInstance();
        client.post(new Runnable() {
            @Override
            public void run() {
                client.chatManager().received(Arrays.asList(messages));
            }
        });
    }

    /** The server drops the client's connection with the error code. */
    public static void disconnect(final int error) {
        final EMClient client = EMClient.getInstance();
        client.post(new Runnable() {
            @Override
            public void run() {
                client.disconnected(error);
            }
        });
    }

    /** Another user calls the logged-in user: the call manager rings and broadcasts it. */
    public static void callIn(String from, boolean video) {
        EMClient client = EMClient.getInstance();
        client.callManager().ring(from);
        client.getContext().sendBroadcast(new Intent(client.callManager().getIncomingCallBroadcastAction())
                .putExtra("from", from)
                .putExtra("type", video ? "video" : "voice")
                .putExtra("to", client.getCurrentUser()));
    }
}
