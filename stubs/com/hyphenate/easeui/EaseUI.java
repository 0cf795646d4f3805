/*
 * Stand-in for the chat SDK's UI kit (built on the chat SDK, whose native library cannot load on a
 * JVM): only the parts that the app calls, doing their work for real.
 */
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

import java.util.List;

public class EaseUI {
    private static EaseUI instance;
    private EaseNotifier notifier;
    private EaseUserProfileProvider userProvider;

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /**
     * Starts the chat client; when it starts afresh, the notifier is told of every message it
     * receives. True once the SDK is ready, also when it already was.
     */
    public synchronized boolean init(Context context, EMOptions options) {
        if (EMClient.getInstance().init(context, options)) {
            final EaseNotifier newNotifier = new EaseNotifier(context.getApplicationContext());
            notifier = newNotifier;
            EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
                @Override
                public void onMessageReceived(List<EMMessage> messages) {
                    for (EMMessage message : messages) {
                        newNotifier.onNewMsg(message);
                    }
                }
            });
        }
        return true;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }
}
