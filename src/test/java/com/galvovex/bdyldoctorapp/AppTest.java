/*
 * Base class for Robolectric tests. Before each test it clears ChatHelper's singleton, launches
 * the manifest's launcher activity through the full setup lifecycle, and captures the overlay
 * request, the bound service and the React context. Helpers return the Easemob module, drain the
 * main looper, read the JS events that were emitted, and log a doctor in.
 */
package com.galvovex.bdyldoctorapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.galvovex.bdyldoctorapp.chat.ChatHelper;
import com.galvovex.bdyldoctorapp.test.TestModule;
import com.hyphenate.chat.ChatServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Starts the app as Android does: the application, then the manifest's launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected TestApp app;
    protected ActivityController<? extends MainActivity> controller;
    protected MainActivity activity;
    protected ReactApplicationContext react;
    /** What MainActivity started for a result when it was created: the overlay permission screen. */
    protected Intent overlayRequest;
    /** The service that MainApplication bound when it was created. */
    protected Intent boundService;

    @Before
    public void startApp() throws Exception {
        // Each test is a new process: the chat helper of the one before is gone.
        ReflectionHelpers.setStaticField(ChatHelper.class, "instance", null);
        // The test application must be a TestApp; the cast fails otherwise.
        app = (TestApp) RuntimeEnvironment.getApplication();
        // The launcher is read from the manifest, so tests run whichever MainActivity subclass is
        // declared there.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends MainActivity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class);
        // setup drives create, start and resume, so all startup side effects exist before the
        // captures below.
        controller = Robolectric.buildActivity(launcher, launch).setup();
        activity = controller.get();
        // Started intents are taken from a queue one at a time, so the first one is captured here
        // before any test starts another activity.
        overlayRequest = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The first service the application started is taken as the bound one.
        boundService = shadowOf(app).getNextStartedService();
        react = app.getReactNativeHost().getReactApplicationContext();
    }

    protected TestModule easemob() {
        return react.getNativeModule(TestModule.class);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected List<Object[]> events() {
        // This relies on the test event emitter keeping each emitted event's arguments in a list.
        return react.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).events;
    }

    /**
     * Registers the doctor, a patient and their group on the chat server and logs the doctor in
     * through the Easemob module.
     */
    protected TestPromise login() {
        ChatServer.register("doctor", "secret");
        ChatServer.register("patient", "pw");
        ChatServer.createGroup("group", "doctor", "patient");
        TestPromise promise = new TestPromise();
        easemob().easeLogin("doctor", "secret", promise);
        // Draining the looper lets the login callbacks run before the promise is returned.
        idle();
        return promise;
    }
}
