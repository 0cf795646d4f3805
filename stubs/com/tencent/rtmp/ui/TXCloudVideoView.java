/*
 * Stand-in for Tencent TRTC (served, but its native video engine cannot load on a JVM): a plain
 * stand-in of the calls that RTCActivity makes, keeping the room and the views it was handed.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain layout in this stub; the SDK's view draws the video.
 */
public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
