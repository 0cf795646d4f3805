/*
 * Stand-in for React Native's Promise (React Native cannot load on a JVM): the JS caller hands one
 * in and reads what the native side settles it with.
 */
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(Throwable throwable);
}
