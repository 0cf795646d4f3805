/*
 * Stand-in for Tencent TRTC (served, but its native video engine cannot load on a JVM): a plain
 * stand-in of the calls that RTCActivity makes, keeping the room and the views it was handed.
 */
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTC_APP_SCENE_VIDEOCALL = 0;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public String strRoomId;
    }
}
