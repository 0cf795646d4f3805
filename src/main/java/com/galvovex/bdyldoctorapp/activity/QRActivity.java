/*
 * Scanner screen built on BaseScanActivity, which also initialises the security engine package
 * when created. When a code is decoded, it vibrates, returns the text under "qrText" with
 * RESULT_OK, and closes. CAManagerActivity reads that extra in onActivityResult.
 */
package com.galvovex.bdyldoctorapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;

import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;

import com.google.zxing.Result;
import com.zf.myzxing.BaseScanActivity;

public class QRActivity extends BaseScanActivity{
    private static final long VIBRATE_DURATION = 200L;
    public static final String CHARSET = "UTF-8";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WSecurityEnginePackage.init(this);
    }

    private void playBeepSoundAndVibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_DURATION);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void handleDecode(Result result, Bitmap barcode, float scaleFactor) {
        // Notifies the inactivity timer of activity before the screen is closed.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        Intent intent = new Intent();
        intent.putExtra("qrText", result.getText());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
