/*
 * Receives callbacks from the Huawei push service: the device token, pass-through messages,
 * notification events and connection state. onToken saves a non-empty token to private
 * preferences, where other code can read it under the key "token", and records the outcome in the
 * Easemob log. onEvent dismisses the tapped notification before handing the event on to the base
 * receiver. The message and state callbacks only write log lines. The callbacks share no fields,
 * so they can arrive in any order.
 */
package com.galvovex.bdyldoctorapp.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.hyphenate.util.EMLog;

public class HuaweiPushRevicer extends PushReceiver {
	public static final String TAG = "HuaweiPushRevicer";
    public static final String ACTION_UPDATEUI = "action.updateUI";
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // belongId is read from extras only to be logged.
        String belongId = extras.getString("belongId");
        String content = "belongId\u4e3a:" + belongId;
        Log.e(TAG, content);
        String msg = "Token\u4e3a:" + token;
        Log.e(TAG, msg);
        // The token is stored in the private "token" file under key "token" only when it is not
        // empty, so a failed callback keeps any earlier one.
        SharedPreferences sharedPreferences = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (token != null && !token.equals("")) {
            editor.putString("token",token);
        }
        // commit writes synchronously and runs even when no token was put, in which case nothing
        // stored changes.
        editor.commit();
        // The same empty-or-null test as above decides whether a failure or a success line goes to
        // the Easemob log.
        if(token == null || token.equals("")) {
            EMLog.e("HWHMSPush","register huawei hms push token fail!");
        } else {
            EMLog.d("HWHMSPush", "register huawei hms push token success token:" + token);
        }
    }


    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // The payload is decoded as UTF-8; any decoding error is caught below and only
            // printed, so the method still returns false.
            String content = new String(msg, "UTF-8");
            String temp = "\u6536\u5230PUSH\u900f\u4f20\u6d88\u606f,\u6d88\u606f\u5185\u5bb9\u4e3a:" + content;
            Log.e(TAG, temp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
        // Only a notification being opened or one of its buttons being clicked leads to
        // cancelling; other events go straight to the base class.
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // A missing "pushNotifyId" yields 0, which the check below treats as no notification
            // to cancel.
            int notifyId = extras.getInt("pushNotifyId", 0);
            Log.e(TAG, "\u6536\u5230\u901a\u77e5\u680f\u6d88\u606f\u70b9\u51fb\u4e8b\u4ef6," +
                    "notifyId:" + notifyId);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }

        extras.getString("pushMsg");

        // The base receiver gets every event, including the ones handled above.
        super.onEvent(context, event, extras);
    }


    /**
     * 连接状态回调
     *
     * @param context 上下文
     * @param pushState true表示连接到PUSH，false表示与PUSH连接断开
     */
    public void onPushState(Context context, boolean pushState) {
        // This local TAG hides the class constant, so this log line is tagged "TAG" rather than
        // "HuaweiPushRevicer".
        String TAG = "TAG";
        final String content = "Push\u8fde\u63a5\u72b6\u6001\u4e3a:" + pushState;
        Log.e(TAG, content);
    }
}
