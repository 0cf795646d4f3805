/*
 * Stand-in for React Native's ReactNativeHost (React Native cannot load on a JVM). The first time
 * the React context is asked for, it builds the native modules of every package of getPackages()
 * into one ReactApplicationContext; no JS bundle is loaded.
 */
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactApplicationContext reactContext;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    /**
     * Never read here, while React Native's host passes it to its ReactInstanceManager to turn dev
     * support on.
     */
    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    public ReactApplicationContext getReactApplicationContext() {
        if (reactContext == null) {
            reactContext = new ReactApplicationContext(application);
            for (ReactPackage reactPackage : getPackages()) {
                reactContext.addNativeModules(reactPackage.createNativeModules(reactContext));
            }
        }
        return reactContext;
    }
}
