/*
 * Stand-in for React Native's ReactContext (React Native cannot load on a JVM). It holds the
 * native modules, the current activity and the event emitter whose events the JS side reads.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

public class ReactContext extends ContextWrapper {
    private final List<NativeModule> nativeModules = new ArrayList<>();
    private final DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter =
            new DeviceEventManagerModule.RCTDeviceEventEmitter();
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Starts the activity for a result through the current activity, which receives the result.
     */
    public boolean startActivityForResult(Intent intent, int code, Bundle bundle) {
        // No current activity gives false here; React Native's ReactContext fails an assertion.
        if (currentActivity == null) {
            return false;
        }
        currentActivity.startActivityForResult(intent, code, bundle);
        return true;
    }

    /**
     * Only RCTDeviceEventEmitter casts; other classes throw ClassCastException, where React Native
     * returns a proxy for the JS module.
     */
    public <T> T getJSModule(Class<T> jsModuleInterface) {
        return jsModuleInterface.cast(eventEmitter);
    }

    public void addNativeModules(List<NativeModule> modules) {
        nativeModules.addAll(modules);
    }

    public List<NativeModule> getNativeModules() {
        return nativeModules;
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : nativeModules) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }
}
