/*
 * Stand-in for the chat SDK's UI kit (built on the chat SDK, whose native library cannot load on a
 * JVM): only the parts that the app calls, doing their work for real.
 */
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Works from the text: "@name" at its start or after white space mentions a user, "@all" or
 * "@所有人" the whole group.
 */
public class EaseAtMessageHelper {
    private static final Pattern AT_NAME = Pattern.compile("(?<!\\S)@(\\S+)");
    private static EaseAtMessageHelper instance;

    public static synchronized EaseAtMessageHelper get() {
        if (instance == null) {
            instance = new EaseAtMessageHelper();
        }
        return instance;
    }

    public boolean containsAtUsername(String content) {
        return AT_NAME.matcher(content).find();
    }

    public List<String> getAtMessageUsernames(String content) {
        List<String> names = new ArrayList<>();
        Matcher matcher = AT_NAME.matcher(content);
        while (matcher.find()) {
            names.add(matcher.group(1));
        }
        return names;
    }

    public boolean containsAtAll(String content) {
        List<String> names = getAtMessageUsernames(content);
        return names.contains("all") || names.contains("所有人");
    }

    public JSONArray atListToJsonArray(List<String> atList) {
        return new JSONArray(atList);
    }

    /** The message's em_at_list is "ALL" or names the logged-in user. */
    public boolean isAtMeMsg(EMMessage message) {
        Object atList = message.ext().get("em_at_list");
        if ("ALL".equals(atList)) {
            return true;
        }
        if (atList instanceof JSONArray) {
            String me = EMClient.getInstance().getCurrentUser();
            for (int i = 0; i < ((JSONArray) atList).length(); i++) {
                if (((JSONArray) atList).optString(i).equals(me)) {
                    return true;
                }
            }
        }
        return false;
    }
}
