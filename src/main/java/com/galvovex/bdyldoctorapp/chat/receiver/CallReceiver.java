/*
 * Starts VideoCallService with the caller as username and isComingCall set to true, but only when
 * the broadcast's type is video. That flag makes the service answer instead of dial.
 */
package com.galvovex.bdyldoctorapp.chat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvovex.bdyldoctorapp.chat.uiservice.VideoCallService;

/**
 * 来电广播：视频来电交给 VideoCallService 接听。
 */
public class CallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String from = intent.getStringExtra("from");
        String type = intent.getStringExtra("type");
        // Putting the constant first makes a missing type extra evaluate to false, so such
        // broadcasts are ignored.
        if ("video".equals(type)) {
            context.startService(new Intent(context, VideoCallService.class)
                    .putExtra("username", from)
                    .putExtra("isComingCall", true));
        }
    }
}
