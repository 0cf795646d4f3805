/*
 * Before MainApplication's own startup, onCreate points nativeLibraryDir at an existing lib folder
 * under dataDir. It also registers MyService's binder, so bindService to MyService connects. The
 * static field hands tests the same service instance the app binds to.
 */
package com.galvovex.bdyldoctorapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * MainApplication with the two host parts that Robolectric leaves undone: the native library
 * folder that SoLoader reads, and the binder that bindService hands over for MyService.
 */
public class TestApp extends MainApplication {
    /**
     * This is replaced each time the application is created.
     */
    public static MyService service;

    @Override
    public void onCreate() {
        File libDir = new File(getApplicationInfo().dataDir, "lib");
        libDir.mkdirs();
        getApplicationInfo().nativeLibraryDir = libDir.getPath();
        service = Robolectric.setupService(MyService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, MyService.class), service.onBind(null));
        // super.onCreate() runs last, so the folder and the binder are already in place when
        // MainApplication's startup begins.
        super.onCreate();
    }
}
