/*
 * Exposes three device queries to React Native JavaScript under the module name "NativeTool". Each
 * method asks the NativeTool utility for one value and wraps it in a one-entry map, keyed
 * "version", "systemVersion" or "deviceModel". It then resolves the promise with that map. No
 * method rejects.
 */
package com.galvovex.bdyldoctorapp.test;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.galvovex.bdyldoctorapp.utils.NativeTool;

public class NativeToolModule extends ReactContextBaseJavaModule {
    public NativeToolModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        // JavaScript reaches these methods through this name, not through the class name.
        return "NativeTool";
    }


    @ReactMethod
    public void getVersion(Promise promise) {
        // The application context of the React bridge is passed so the version name of the
        // installed app can be read.
        String version =  NativeTool.getVersionName(getReactApplicationContext());
        WritableMap result = Arguments.createMap();
        result.putString("version",version);
        promise.resolve(result);
    }

    @ReactMethod
    public void getSystemVersion(Promise promise) {
        String systemVersion = NativeTool.getSystemVersion();
        WritableMap result = Arguments.createMap();
        result.putString("systemVersion",systemVersion);
        promise.resolve(result);
    }

    @ReactMethod
    public void getDeviceModel(Promise promise) {
        String model = NativeTool.getDeviceModel();
        WritableMap result = Arguments.createMap();
        result.putString("deviceModel",model);
        promise.resolve(result);
    }

}
