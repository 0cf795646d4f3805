/*
 * Robolectric tests of app startup and shutdown, run on the app that AppTest launches. They check
 * the React modules, SDK initialisation and the overlay request at launch, and that destroying the
 * main activity removes the call window, stops the chat service and logs out. They also cover the
 * NativeTool info and the toast, Huawei push broadcast handling, and each launcher's badge path.
 */
package com.galvovex.bdyldoctorapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.soloader.SoLoader;
import com.galvovex.bdyldoctorapp.badgenumber.BadgeNumberManagerHuaWei;
import com.galvovex.bdyldoctorapp.badgenumber.BadgeNumberManagerSumsung;
import com.galvovex.bdyldoctorapp.badgenumber.BadgeNumberManagerXiaoMi;
import com.galvovex.bdyldoctorapp.chat.ChatHelper;
import com.galvovex.bdyldoctorapp.test.NativeToolModule;
import com.huawei.hms.support.api.push.PushReceiver;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.PathUtil;
import com.tencent.stat.StatService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppStartTest extends AppTest {

    /** It prints what the README's start command shows. */
    @Test
    public void appStartsWithChatSdkServiceAndReactModules() {
        List<String> modules = new ArrayList<>();
        // The names come from the React context, so this proves that the package list actually
        // reached React.
        for (NativeModule module : react.getNativeModules()) {
            modules.add(module.getName());
        }
        System.out.println("component: " + activity.getMainComponentName() + ", native modules: " + modules);

        // The component name must match the registered JS app name used to start React.
        assertEquals("hospitaldoctorapp", activity.getMainComponentName());
        assertTrue(modules.contains("Easemob") && modules.contains("NativeTool"));
        assertEquals(activity, react.getCurrentActivity());
        // The chat SDK's image directory must be the app's files dir plus image, showing that
        // PathUtil was initialised for this app.
        assertEquals(new File(app.getFilesDir(), "image"), PathUtil.getInstance().getImagePath());
        // boundService is the first service the application started, and it must be MyService.
        assertEquals(MyService.class.getName(), boundService.getComponent().getClassName());
        assertTrue(SoLoader.isInitialized());
        // A dialog must be showing at startup, so one was opened during launch.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The statistics SDK's app key must equal the mtakey string resource.
        assertEquals(app.getString(R.string.mtakey), StatService.getAppKey());
        // The overlay permission matters because VideoCallService adds an overlay window for
        // calls.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlayRequest.getAction());
    }

    /** The overlay is removed, the chat service stopped and the user logged out. */
    @Test
    public void destroyingMainActivityShutsChatDown() {
        // A real session is needed so the final logout check shows an actual change.
        login();
        // The call request is expected to start VideoCallService. Its intent is built into a real
        // service, and onStartCommand is run, which adds the overlay window.
        easemob().easeStartVideoCall("doctor", "info");
        Robolectric.buildService(com.galvovex.bdyldoctorapp.chat.uiservice.VideoCallService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The window is registered with the application only after showCallView has run.
        assertNotNull(app.getVideoView());
        // Only the activity lifecycle is driven here, so every shutdown effect below must follow
        // from destroying it.
        controller.pause().stop().destroy();
        assertNull(app.getVideoView());
        // Being stopped by itself shows that stopSelf ran, as MyService.stopHuanXin does.
        assertTrue(shadowOf(TestApp.service).isStoppedBySelf());
        // No call peer remains, so the call was ended as well.
        assertNull(EMClient.getInstance().callManager().getCallPeer());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void nativeToolGivesInfoAndEasemobShowsToast() {
        // Each getter resolves its promise with a map holding one key, which is read back below.
        NativeToolModule tool = react.getNativeModule(NativeToolModule.class);
        TestPromise version = new TestPromise();
        TestPromise system = new TestPromise();
        TestPromise model = new TestPromise();
        tool.getVersion(version);
        tool.getSystemVersion(system);
        tool.getDeviceModel(model);
        // The expected value must match the test build's versionName, read through
        // NativeTool.getVersionName.
        assertEquals("1.3.6", ((WritableMap) version.value).get("version"));
        assertEquals(Build.VERSION.RELEASE, ((WritableMap) system.value).get("systemVersion"));
        assertEquals(Build.MODEL, ((WritableMap) model.value).get("deviceModel"));
        // show is expected to display its text as a toast.
        easemob().show("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Draining the main looper after the broadcast makes sure receivers have run before any
     * assertion.
     */
    private void push(Intent intent) {
        app.sendBroadcast(intent);
        idle();
    }

    /** A token kept and not replaced by an empty one, a clicked notification cancelled, message and state logged. */
    @Test
    public void huaweiPushIntentsAreHandled() {
        // The first token is stored in the token preferences file under the key token.
        push(new Intent(PushReceiver.ACTION_TOKEN).putExtra(PushReceiver.EXTRA_TOKEN, "tk1"));
        assertEquals("tk1", app.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", null));
        // An empty token must leave the stored one unchanged.
        push(new Intent(PushReceiver.ACTION_TOKEN).putExtra(PushReceiver.EXTRA_TOKEN, ""));
        assertEquals("tk1", app.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", null));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts notification 7 so that the click event below has something to cancel.
        manager.notify(7, new Notification());
        // An event carrying only pushMsg must cancel nothing.
        push(new Intent(PushReceiver.ACTION_EVENT).putExtra("pushMsg", "m"));
        assertEquals(1, shadowOf(manager).size());
        // An event carrying pushNotifyId 7 cancels that notification, leaving none.
        push(new Intent(PushReceiver.ACTION_EVENT).putExtra("pushNotifyId", 7));
        assertEquals(0, shadowOf(manager).size());

        // The pass-through message arrives as bytes and must be logged as text.
        push(new Intent(PushReceiver.ACTION_PUSH_MESSAGE).putExtra(PushReceiver.EXTRA_MESSAGE, "透传".getBytes()));
        push(new Intent(PushReceiver.ACTION_PUSH_STATE).putExtra(PushReceiver.EXTRA_PUSH_STATE, true));
        // All log messages are joined so the checks can search them by substring.
        String logs = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logs += item.msg + "\n";
        }
        assertTrue(logs.contains("消息内容为:透传"));
        assertTrue(logs.contains("Push连接状态为:true"));
    }

    /** Each launcher gets the count its own way; ChatHelper picks the brand's path. */
    @Test
    public void launcherBadgesCarryCount() {
        // A test provider registered under the Huawei launcher authority exposes the last method
        // and extras it received.
        Robolectric.setupContentProvider(DeviceProvider.class, "com.huawei.android.launcher.settings");
        BadgeNumberManagerHuaWei.setBadgeNumber(app, 4);
        assertEquals("change_badge", DeviceProvider.lastMethod);
        assertEquals(4, DeviceProvider.lastExtras.getInt("badgenumber"));
        // The class extra must be MainActivity, the launcher activity that launcherClass resolves.
        assertEquals(MainActivity.class.getName(), DeviceProvider.lastExtras.getString("class"));
        BadgeNumberManagerSumsung.setBadgeNumber(app, 5);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The count is read from the latest broadcast, which is the one the Samsung manager just
        // sent.
        assertEquals(5, broadcasts.get(broadcasts.size() - 1).getIntExtra("badge_count", 0));
        Notification plain = new Notification();
        // A plain Notification has no extraNotification, so this call must only print the failure
        // and not throw.
        BadgeNumberManagerXiaoMi.setBadgeNumber(plain, app, 6);

        login();
        // With the manufacturer set to Huawei, ChatHelper must reach the Huawei provider, which
        // then holds 1 rather than the 9 passed in.
        ShadowBuild.setManufacturer("Huawei");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ChatHelper.getInstance().setBadgeNumber(9, manager, "m1", plain);
        assertEquals(1, DeviceProvider.lastExtras.getInt("badgenumber"));
        ShadowBuild.setManufacturer("Xiaomi");
        // With the manufacturer set to Xiaomi, the given notification must be posted under id 9.
        ChatHelper.getInstance().setBadgeNumber(9, manager, "m2", plain);
        assertEquals(plain, shadowOf(manager).getNotification(9));
    }
}
