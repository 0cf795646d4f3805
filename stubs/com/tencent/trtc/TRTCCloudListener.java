/*
 * Stand-in for Tencent TRTC (served, but its native video engine cannot load on a JVM): a plain
 * stand-in of the calls that RTCActivity makes, keeping the room and the views it was handed.
 */
package com.tencent.trtc;

/**
 * One callback in this stub; the SDK's listener has many, such as onEnterRoom.
 */
public abstract class TRTCCloudListener {
    public void onUserVideoAvailable(String userId, boolean available) {
    }
}
