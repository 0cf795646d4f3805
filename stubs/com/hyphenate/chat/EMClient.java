/*
 * Stand-in for the chat SDK (its served release lacks the call manager and its native library
 * cannot load on a JVM): part of a small in-process client and server that do the real work.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.util.PathUtil;

import java.util.ArrayList;
import java.util.List;

public class EMClient {
    private static EMClient instance;
    private Context context;
    private Handler handler;
    private String currentUser;
    private EMChatManager chatManager;
    private EMGroupManager groupManager;
    private EMCallManager callManager;
    private EMConferenceManager conferenceManager;
    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    /**
     * Starts the client for the application. Another application (a new process) gets a fresh
     * client; false when it was already started for this one.
     */
    public synchronized boolean init(Context context, EMOptions options) {
        Context app = context.getApplicationContext();
        if (app == this.context) {
            return false;
        }
        this.context = app;
        handler = new Handler(Looper.getMainLooper());
        // Auto login only keeps the user held in memory; the chat SDK restores the last login from
        // stored data.
        currentUser = options.getAutoLogin() ? currentUser : null;
        chatManager = new EMChatManager(this);
        groupManager = new EMGroupManager(this);
        callManager = new EMCallManager(this);
        conferenceManager = new EMConferenceManager(this);
        connectionListeners.clear();
        PathUtil.getInstance().initDirs(app.getFilesDir());
        return true;
    }

    Context getContext() {
        return context;
    }

    /** Answers come back on the main looper, after the call that asked for them has returned. */
    void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        // The callback runs on the main looper here, not on the chat SDK's own thread.
        post(new Runnable() {
            @Override
            public void run() {
                int error = ChatServer.checkLogin(username, password);
                if (error != 0) {
                    callback.onError(error, "login failed: " + username);
                    return;
                }
                currentUser = username;
                callback.onSuccess();
            }
        });
    }

    public void logout(boolean unbindToken) {
        // Clears the user at once, where the chat SDK's logout blocks and returns an error code.
        currentUser = null;
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (currentUser == null) {
                    callback.onError(EMError.USER_NOT_LOGIN, "not logged in");
                    return;
                }
                currentUser = null;
                callback.onSuccess();
            }
        });
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /**
     * Does nothing here; in the chat SDK this turns on its debug logging.
     */
    public void setDebugMode(boolean debugMode) {
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    void disconnected(int error) {
        for (EMConnectionListener listener : new ArrayList<>(connectionListeners)) {
            listener.onDisconnected(error);
        }
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMCallManager callManager() {
        return callManager;
    }

    public EMConferenceManager conferenceManager() {
        return conferenceManager;
    }
}
