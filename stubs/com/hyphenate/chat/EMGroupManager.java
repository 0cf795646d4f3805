/*
 * Stand-in for the chat SDK (its served release lacks the call manager and its native library
 * cannot load on a JVM): part of a small in-process client and server that do the real work.
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMGroupManager {
    private final EMClient client;
    private final Map<String, EMGroup> groups = new HashMap<>();

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /** Loads the groups that the logged-in user owns or belongs to. */
    public void loadAllGroups() {
        String me = client.getCurrentUser();
        groups.clear();
        synchronized (ChatServer.class) {
            for (EMGroup group : ChatServer.groups.values()) {
                if (group.getOwner().equals(me) || group.getMembers().contains(me)) {
                    groups.put(group.getGroupId(), group);
                }
            }
        }
    }

    public EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }
}
