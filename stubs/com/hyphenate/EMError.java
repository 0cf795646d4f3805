/*
 * Stand-in for the chat SDK (its served release lacks the call manager and its native library
 * cannot load on a JVM): part of a small in-process client and server that do the real work.
 */
package com.hyphenate;

public class EMError {
    public static final int USER_NOT_LOGIN = 201;
    public static final int INVALID_PASSWORD = 202;
    public static final int USER_NOT_FOUND = 204;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_REMOVED = 207;
    public static final int SERVER_NOT_REACHABLE = 300;
    public static final int FILE_NOT_FOUND = 401;
}
