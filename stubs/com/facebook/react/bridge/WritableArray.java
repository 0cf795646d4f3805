/*
 * Stand-in for React Native's WritableArray (React Native cannot load on a JVM): a plain list that
 * the JS side reads back.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;

public class WritableArray extends ArrayList<Object> {
    public void pushMap(WritableMap map) {
        add(map);
    }
}
