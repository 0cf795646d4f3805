/*
 * Hosts the React Native component and performs launch-time setup. At launch it shows the splash
 * screen, starts the stats service, clears the launcher badge, zeroes ChatHelper's count and
 * requests the overlay permission. Afterwards it forwards activity results to ChatHelper and fixes
 * the orientation to portrait on every resume. All permission callbacks are empty, so the outcome
 * of the request is not acted on.
 */
package com.galvovex.bdyldoctorapp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import com.facebook.react.ReactActivity;
import com.fastaccess.permission.base.PermissionHelper;
import com.fastaccess.permission.base.callback.OnPermissionCallback;
import com.galvovex.bdyldoctorapp.badgenumber.BadgeNumberManager;
import com.galvovex.bdyldoctorapp.chat.ChatHelper;
import com.tencent.stat.StatService;

import org.devio.rn.splashscreen.SplashScreen;

public class MainActivity extends ReactActivity implements OnPermissionCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The splash screen is shown before super.onCreate, so it is up before the React view is
        // created.
        SplashScreen.show(this);
        super.onCreate(savedInstanceState);

        String mtaKey = getResources().getString(R.string.mtakey);
        // A failure to start the stats service is only logged, so launch carries on without it.
        try {
            StatService.startStatService(this, mtaKey, "3.2.0");
            Log.d("MTA", "MTA初始化成功");
        } catch (Exception e) {
            Log.d("MTA", "MTA初始化失败" + e);
        }

        // The badge is cleared on every maker except Xiaomi, but the ChatHelper count below is
        // reset on all devices.
        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            BadgeNumberManager.from(this).setBadgeNumber(0);
        }


        ChatHelper.getInstance().setmCount(0);
        PermissionHelper permissionHelper = PermissionHelper.getInstance(this);
        // The permission result is reported through this activity's OnPermissionCallback methods.
        permissionHelper.setForceAccepting(false).request("android.permission.SYSTEM_ALERT_WINDOW");

        PermissionChecker.checkSelfPermission(this, "android.permission.SYSTEM_ALERT_WINDOW");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on after the React handling, so ChatHelper sees every request code,
        // including ones that are not its own.
        ChatHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Portrait orientation is set again on each resume, not just once in onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("测试 MainActivity C", newConfig.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("测试 onDestroy", "MainActivity");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("测试 onStart", "MainActivity");
    }


    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        // This name must match the component registered on the JavaScript side, or nothing is
        // rendered.
        return "hospitaldoctorapp";
    }
    @Override
    public void onPermissionGranted(String[] permissionsName) {

    }

    @Override
    public void onPermissionPreGranted(String permissionsName) {

    }

    @Override
    public void onPermissionNeedExplanation(String permissionName) {

    }

    @Override
    public void onPermissionReallyDeclined(String permissionName) {

    }

    @Override
    public void onNoPermissionNeeded() {

    }

    @Override
    public void onPermissionDeclined(String[] strings) {

    }
}
