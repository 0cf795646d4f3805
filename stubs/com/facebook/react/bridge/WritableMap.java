/*
 * Stand-in for React Native's WritableMap (React Native cannot load on a JVM): a plain map that
 * the JS side reads back.
 */
package com.facebook.react.bridge;

import java.util.HashMap;

public class WritableMap extends HashMap<String, Object> {
    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putDouble(String key, double value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void putMap(String key, WritableMap value) {
        put(key, value);
    }
}
