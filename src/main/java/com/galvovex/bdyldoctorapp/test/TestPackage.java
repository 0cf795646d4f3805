/*
 * Registers TestModule and NativeToolModule with React Native, each built with the React
 * application context and returned in a fixed-size list.
 */
package com.galvovex.bdyldoctorapp.test;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

/**
 * Gives JS the native modules "Easemob" and "NativeTool".
 */
public class TestPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Arrays.asList is typed as NativeModule explicitly so that the list matches the return
        // type.
        return Arrays.<NativeModule>asList(new TestModule(reactContext), new NativeToolModule(reactContext));
    }
}
