/*
 * Stand-in for the chat SDK (its served release lacks the call manager and its native library
 * cannot load on a JVM): part of a small in-process client and server that do the real work.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final EMClient client;
    /** Each user's conversations, kept in memory while the process runs. */
    private final Map<String, Map<String, EMConversation>> usersConversations = new HashMap<>();
    private Map<String, EMConversation> conversations = new HashMap<>();
    private final List<EMMessageListener> listeners = new ArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Loads the logged-in user's own conversations. */
    public void loadAllConversations() {
        conversations = usersConversations.get(client.getCurrentUser());
        if (conversations == null) {
            conversations = new HashMap<>();
            usersConversations.put(client.getCurrentUser(), conversations);
        }
    }

    public EMConversation getConversation(String username) {
        return conversations.get(username);
    }

    private EMConversation conversation(String id) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /**
     * Sends on the main looper once this call has returned: an image is uploaded first, and the
     * message's status callback then hears how it went.
     */
    public void sendMessage(final EMMessage message) {
        // Callbacks run on the main looper here, where the chat SDK calls them on a thread of its
        // own.
        client.post(new Runnable() {
            @Override
            public void run() {
                int error = 0;
                String reason = null;
                if (!ChatServer.exists(message.getTo())) {
                    error = EMError.USER_NOT_FOUND;
                    reason = "unknown recipient: " + message.getTo();
                } else if (message.getBody() instanceof EMImageMessageBody) {
                    EMImageMessageBody body = (EMImageMessageBody) message.getBody();
                    try {
                        // The file stays in the app's cache and remoteUrl is a file URI, where the
                        // chat SDK uploads it and stores the server's URL.
                        body.remoteUrl = ChatServer.upload(new File(body.getLocalUrl()));
                    } catch (IOException | RuntimeException e) {
                        error = EMError.FILE_NOT_FOUND;
                        reason = "upload failed: " + e;
                    }
                }
                if (error == 0) {
                    conversation(message.getTo()).messages.add(message);
                }
                EMCallBack callback = message.callback;
                if (callback == null) {
                    return;
                }
                if (error == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(error, reason);
                }
            }
        });
    }

    void received(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            String id = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
            conversation(id).messages.add(message);
        }
        for (EMMessageListener listener : new ArrayList<>(listeners)) {
            listener.onMessageReceived(messages);
        }
    }
}
