/*
 * Hands callers that bind this service the running instance through LocalBinder, so the binding
 * side can later call stopHuanXin to end the current chat call through ChatHelper and stop the
 * service.
 */
package com.galvovex.bdyldoctorapp;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.galvovex.bdyldoctorapp.chat.ChatHelper;

/**
 * 环信聊天服务：MainApplication 绑定它，MainActivity 销毁时通过 stopHuanXin() 停止。
 */
public class MyService extends Service {
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public MyService getService() {
            return MyService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same binder object, which is created once per service instance.
        return binder;
    }

    /**
     * Ends any call and stops this service.
     */
    public void stopHuanXin() {
        ChatHelper.getInstance().endCall();
        // The call is ended first, while the chat helper is still reachable, and the service stops
        // itself afterwards.
        stopSelf();
    }
}
