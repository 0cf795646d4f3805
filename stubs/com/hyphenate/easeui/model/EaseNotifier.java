/*
 * Stand-in for the chat SDK's UI kit (built on the chat SDK, whose native library cannot load on a
 * JVM): only the parts that the app calls, doing their work for real.
 */
package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;

/** Posts a notification for each received message, its ticker built through the provider. */
public class EaseNotifier {
    public static final int NOTIFY_ID = 0x0155;
    private final Context context;
    private EaseNotificationInfoProvider provider;

    public EaseNotifier(Context context) {
        this.context = context;
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        this.provider = provider;
    }

    public void onNewMsg(EMMessage message) {
        String ticker = provider == null ? null : provider.getDisplayedText(message);
        if (ticker == null) {
            ticker = message.getFrom() + ": " + EaseCommonUtils.getMessageDigest(message, context);
        }
        String title = provider == null ? null : provider.getTitle(message);
        int icon = provider == null ? 0 : provider.getSmallIcon(message);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon)
                .setContentTitle(title != null ? title : context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(ticker)
                .setTicker(ticker)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID, notification);
    }

    public interface EaseNotificationInfoProvider {
        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }
}
