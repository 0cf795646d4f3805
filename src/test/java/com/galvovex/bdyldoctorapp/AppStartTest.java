package com.galvovex.bdyldoctorapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import com.facebook.react.bridge.NativeModule;
import com.facebook.soloader.SoLoader;
import com.hyphenate.util.PathUtil;
import com.tencent.stat.StatService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppStartTest extends AppTest {

    /** J1; it prints what the README's start command shows. */
    @Test
    public void appStartsWithChatSdkServiceAndReactModules() {
        List<String> modules = new ArrayList<>();
        for (NativeModule module : react.getNativeModules()) {
            modules.add(module.getName());
        }
        System.out.println("component: " + activity.getMainComponentName() + ", native modules: " + modules);

        assertEquals("hospitaldoctorapp", activity.getMainComponentName());
        assertTrue(modules.contains("Easemob") && modules.contains("NativeTool"));
        assertEquals(activity, react.getCurrentActivity());
        assertEquals(new File(app.getFilesDir(), "image"), PathUtil.getInstance().getImagePath());
        assertEquals(MyService.class.getName(), boundService.getComponent().getClassName());
        assertTrue(SoLoader.isInitialized());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.mtakey), StatService.getAppKey());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlayRequest.getAction());
    }
}
