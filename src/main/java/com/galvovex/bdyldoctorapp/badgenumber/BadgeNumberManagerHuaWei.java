/*
 * Sets the launcher badge count by calling the launcher provider's change_badge method with a
 * Bundle that names the package, the launcher activity class and the count. launcherClass has
 * package access because the Samsung manager reuses it for the same lookup.
 */
package com.galvovex.bdyldoctorapp.badgenumber;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * 华为桌面角标：通过桌面的 ContentProvider 设置。
 */
public class BadgeNumberManagerHuaWei {
    public static void setBadgeNumber(Context context, int count) {
        try {
            Bundle extra = new Bundle();
            extra.putString("package", context.getPackageName());
            // launcherClass returns null when the app has no launch intent or component, so this
            // extra can be null.
            extra.putString("class", launcherClass(context));
            extra.putInt("badgenumber", count);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extra);
        } catch (Exception e) {
            // A launcher without badge support has no such provider.
            e.printStackTrace();
        }
    }

    /**
     * The class name of the app's launcher activity.
     */
    static String launcherClass(Context context) {
        // getLaunchIntentForPackage can return null, and an intent can lack a component; each null
        // is passed on instead of being dereferenced.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = intent == null ? null : intent.getComponent();
        return component == null ? null : component.getClassName();
    }
}
