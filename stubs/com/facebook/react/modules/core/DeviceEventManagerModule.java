/*
 * Stand-in for React Native's DeviceEventManagerModule (React Native cannot load on a JVM). The
 * emitter keeps every event, name and data, for the JS side to read.
 */
package com.facebook.react.modules.core;

import java.util.ArrayList;
import java.util.List;

public class DeviceEventManagerModule {

    public static class RCTDeviceEventEmitter {
        public final List<Object[]> events = new ArrayList<>();

        public void emit(String eventName, Object data) {
            events.add(new Object[]{eventName, data});
        }
    }
}
