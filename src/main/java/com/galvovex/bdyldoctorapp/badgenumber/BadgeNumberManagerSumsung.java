/*
 * Sets the badge count by broadcasting BADGE_COUNT_UPDATE with the count, the package name and the
 * launcher activity class taken from the Huawei manager's lookup.
 */
package com.galvovex.bdyldoctorapp.badgenumber;

import android.content.Context;
import android.content.Intent;

/**
 * 三星桌面角标：通过广播设置。
 */
public class BadgeNumberManagerSumsung {
    public static void setBadgeNumber(Context context, int count) {
        try {
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", BadgeNumberManagerHuaWei.launcherClass(context));
            // Any exception from building or sending the broadcast is caught and only printed, so
            // callers never see it.
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
