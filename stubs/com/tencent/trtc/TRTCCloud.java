/*
 * Stand-in for Tencent TRTC (served, but its native video engine cannot load on a JVM): a plain
 * stand-in of the calls that RTCActivity makes, keeping the room and the views it was handed.
 */
package com.tencent.trtc;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

public class TRTCCloud {
    private static TRTCCloud instance;
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams room;
    private TXCloudVideoView localView;
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /**
     * In this stub scene is ignored and only params are kept; the SDK connects to the room and
     * reports the result to the listener.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        room = params;
    }

    public void exitRoom() {
        room = null;
        remoteViews.clear();
    }

    /**
     * In this stub frontCamera is ignored and no camera opens; the SDK starts the camera and draws
     * into view.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        localView = view;
    }

    public void stopLocalPreview() {
        localView = null;
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId) {
        remoteViews.remove(userId);
    }

    /** The other side: a user in the room turns their video on or off. */
    public void remoteUserVideo(String userId, boolean available) {
        if (room != null && listener != null) {
            listener.onUserVideoAvailable(userId, available);
        }
    }

    public TRTCCloudDef.TRTCParams getRoom() {
        return room;
    }

    public TXCloudVideoView getLocalView() {
        return localView;
    }

    public TXCloudVideoView getRemoteView(String userId) {
        return remoteViews.get(userId);
    }
}
