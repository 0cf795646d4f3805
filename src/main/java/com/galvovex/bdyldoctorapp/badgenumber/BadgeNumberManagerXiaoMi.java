/*
 * Stores the badge count inside a Notification by reflection. It reads the notification's
 * extraNotification field and invokes setMessageCount(int) on it, so the count goes out with that
 * notification when it is posted.
 */
package com.galvovex.bdyldoctorapp.badgenumber;

import android.app.Notification;
import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 小米桌面角标：数量随通知一起发出，由通知的 extraNotification 携带。
 */
public class BadgeNumberManagerXiaoMi {
    public static void setBadgeNumber(Notification notification, Context context, int count) {
        try {
            // getDeclaredField searches only the runtime class itself; when the field is missing,
            // the exception goes to the catch and the notification is left unchanged.
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, count);
        } catch (Exception e) {
            // Only MIUI's Notification has extraNotification.
            e.printStackTrace();
        }
    }
}
