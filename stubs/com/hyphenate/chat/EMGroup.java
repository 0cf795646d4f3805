/*
 * Stand-in for the chat SDK (its served release lacks the call manager and its native library
 * cannot load on a JVM): part of a small in-process client and server that do the real work.
 */
package com.hyphenate.chat;

import java.util.List;

public class EMGroup {
    private final String groupId;
    private final String owner;
    private final List<String> members;

    EMGroup(String groupId, String owner, List<String> members) {
        this.groupId = groupId;
        this.owner = owner;
        this.members = members;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getOwner() {
        return owner;
    }

    public List<String> getMembers() {
        return members;
    }
}
