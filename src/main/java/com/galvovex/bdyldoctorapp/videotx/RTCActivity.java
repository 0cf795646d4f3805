/*
 * Joins a TRTC video call room with parameters taken from intent extras and starts a front-camera
 * local preview. The listener draws a remote user's video into remoteView when the SDK reports it
 * available and stops it when unavailable. Hang-up only finishes the activity; onDestroy stops the
 * preview, leaves the room and clears the listener.
 */
package com.galvovex.bdyldoctorapp.videotx;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galvovex.bdyldoctorapp.R;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

/**
 * TRTC 视频房间：以 user_id 进入 room_id，显示本地预览和对方画面，挂断或关闭时退出房间。
 */
public class RTCActivity extends Activity {
    private TRTCCloud trtcCloud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rtc);
        final TXCloudVideoView remoteView = findViewById(R.id.remote_video_view);
        findViewById(R.id.btn_hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // sharedInstance returns a process-wide object; this is why onDestroy clears the listener
        // that holds this activity's view.
        trtcCloud = TRTCCloud.sharedInstance(getApplicationContext());
        // The listener is set before entering the room, so no video-available callback is missed.
        trtcCloud.setListener(new TRTCCloudListener() {
            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                if (available) {
                    trtcCloud.startRemoteView(userId, remoteView);
                } else {
                    trtcCloud.stopRemoteView(userId);
                }
            }
        });
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        // sdk_app_id arrives as a string. A missing or non-numeric value makes parseInt throw, and
        // onCreate fails.
        params.sdkAppId = Integer.parseInt(getIntent().getStringExtra("sdk_app_id"));
        params.userSig = getIntent().getStringExtra("user_sig");
        params.strRoomId = getIntent().getStringExtra("room_id");
        params.userId = getIntent().getStringExtra("user_id");
        trtcCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        // true selects the front camera for the local preview.
        trtcCloud.startLocalPreview(true, (TXCloudVideoView) findViewById(R.id.local_video_view));
    }

    @Override
    protected void onDestroy() {
        // Teardown runs in reverse order of setup: the preview stops, then the room is left, then
        // the listener is released.
        trtcCloud.stopLocalPreview();
        trtcCloud.exitRoom();
        trtcCloud.setListener(null);
        super.onDestroy();
    }
}
