/*
 * Holds string constants that the chat code shares.
 */
package com.galvovex.bdyldoctorapp.chat;

public class Constant {
    /**
     * Preference key of the notification switch.
     */
    public static final String INFOSTATUS = "info_status";
}
