/*
 * Stand-in for the QR scanner base (a camera library that is not served from a public registry;
 * the camera is a device): no preview or decoder runs here, so the caller hands a decode in through
 * handleDecode.
 */
package com.zf.myzxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.Result;

public abstract class BaseScanActivity extends Activity {
    protected Handler handler;
    protected InactivityTimer inactivityTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
        inactivityTimer = new InactivityTimer();
        inactivityTimer.onActivity();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public abstract Handler getHandler();

    public abstract void handleDecode(Result result, Bitmap barcode, float scaleFactor);

    /** Closes the scanner after five idle minutes; each activity starts the wait again. */
    public class InactivityTimer {
        private final Runnable finish = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };

        public void onActivity() {
            handler.removeCallbacks(finish);
            handler.postDelayed(finish, 5 * 60 * 1000L);
        }
    }
}
