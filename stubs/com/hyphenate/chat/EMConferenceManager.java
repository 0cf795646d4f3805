/*
 * Stand-in for the chat SDK (its served release lacks the call manager and its native library
 * cannot load on a JVM): part of a small in-process client and server that do the real work.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class EMConferenceManager {
    private final EMClient client;
    private String conferenceId;
    private final List<String> members = new ArrayList<>();

    EMConferenceManager(EMClient client) {
        this.client = client;
    }

    public String createAndJoinConference() {
        if (!client.isLoggedInBefore()) {
            throw new IllegalStateException("not logged in");
        }
        conferenceId = UUID.randomUUID().toString();
        members.clear();
        members.add(client.getCurrentUser());
        return conferenceId;
    }

    public void inviteUserToJoinConference(String conferenceId, String username) {
        if (!conferenceId.equals(this.conferenceId)) {
            throw new IllegalStateException("no such conference: " + conferenceId);
        }
        members.add(username);
    }

    /** The user who created the conference and those invited to it. */
    public List<String> getConferenceMembers() {
        return new ArrayList<>(members);
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void exitConference() {
        conferenceId = null;
        members.clear();
    }
}
