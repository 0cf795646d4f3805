/*
 * Runs a one-to-one video call from a started service. onStartCommand answers an incoming call or
 * dials the username through ChatHelper, sets ChatHelper.isVideoCalling, and shows a floating
 * window with the doctor info or the username. The window is shared with MainApplication through
 * setVideoView. hangUp ends the call, clears the flag, removes the window only while
 * MainApplication still holds it, and stops the service.
 */
package com.galvovex.bdyldoctorapp.chat.uiservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvovex.bdyldoctorapp.MainApplication;
import com.galvovex.bdyldoctorapp.R;
import com.galvovex.bdyldoctorapp.chat.ChatHelper;
import com.hyphenate.chat.EMClient;

/**
 * 单人视频通话：拨出或接听，通话窗口悬浮在其他界面之上，挂断后关闭。
 */
public class VideoCallService extends Service {
    private WindowManager windowManager;
    private View callView;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is driven only through startService intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is dereferenced without a check; START_NOT_STICKY below means the system does
        // not restart the service with a null intent.
        String username = intent.getStringExtra("username");
        if (intent.getBooleanExtra("isComingCall", false)) {
            EMClient.getInstance().callManager().answerCall();
        } else {
            ChatHelper.getInstance().makeVideoCall(username);
        }
        ChatHelper.getInstance().isVideoCalling = true;
        String doctorInfo = intent.getStringExtra("doctorInfoStr");
        // doctorInfoStr, when the caller supplies it, replaces the bare username as the window
        // text.
        showCallView(doctorInfo != null ? doctorInfo : username);
        return START_NOT_STICKY;
    }

    private void showCallView(String info) {
        callView = LayoutInflater.from(this).inflate(R.layout.video_call, null);
        ((TextView) callView.findViewById(R.id.tv_doctor_info)).setText(info);
        callView.findViewById(R.id.btn_hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangUp();
            }
        });
        // From Android O, apps must use TYPE_APPLICATION_OVERLAY because TYPE_PHONE is no longer
        // allowed for them. FLAG_NOT_FOCUSABLE leaves key focus with the app underneath while the
        // window still takes touches.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Pins the window to the top end corner of the screen.
        params.gravity = Gravity.TOP | Gravity.END;
        // The application context's WindowManager keeps the window independent of any activity's
        // lifetime.
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(callView, params);
        // MainApplication removes the window when an activity is destroyed.
        MainApplication.getInstance().setVideoView(callView);
    }

    private void hangUp() {
        ChatHelper.getInstance().endCall();
        ChatHelper.getInstance().isVideoCalling = false;
        // The window is removed here unless MainApplication already did.
        if (MainApplication.getInstance().getVideoView() == callView) {
            // The same manager that added the view removes it, and the shared reference is cleared
            // so it is not removed a second time.
            windowManager.removeView(callView);
            MainApplication.getInstance().setVideoView(null);
        }
        // The service stops even when MainApplication has already removed the window.
        stopSelf();
    }
}
