/*
 * Stand-in for React Native's ReactActivity (React Native's native libraries and JS engine cannot
 * load on a JVM). It has the host build its React context and makes this activity the current one;
 * no JS component is rendered.
 */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Unlike React Native's ReactActivity, onActivityResult and back presses are not passed to the
 * React instance.
 */
public abstract class ReactActivity extends Activity {

    protected abstract String getMainComponentName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeCurrent();
        Log.i("ReactNative", "Running application " + getMainComponentName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        makeCurrent();
    }

    /** Has the host build its React context (the first time) and makes this the current activity. */
    private void makeCurrent() {
        ((ReactApplication) getApplication()).getReactNativeHost().getReactApplicationContext().setCurrentActivity(this);
    }
}
