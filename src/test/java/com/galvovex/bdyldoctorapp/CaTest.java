/*
 * Robolectric tests of the CA certificate features. They cover the certificate management screen
 * opened through the Easemob module, stamp drawing and display, QR scanning behind the camera
 * permission with the scanned text signed, the sign activity resolving a waiting promise, and the
 * stored stamp picture. They also cover QR decoding, the settings stored in DemoValues, and the
 * permission check.
 */
package com.galvovex.bdyldoctorapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.values.EnvType;

import com.galvovex.bdyldoctorapp.activity.CAManagerActivity;
import com.galvovex.bdyldoctorapp.activity.CASignActivity;
import com.galvovex.bdyldoctorapp.activity.QRActivity;
import com.galvovex.bdyldoctorapp.utils.DemoValues;
import com.galvovex.bdyldoctorapp.utils.PermissionHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CaTest extends AppTest {
    /**
     * A listener that drops results, for SDK calls made only for their side effects.
     */
    private static final YWXListener IGNORE = new YWXListener() {
        @Override
        public void callback(String result) {
        }
    };

    private CAManagerActivity screen() {
        // pushCAManager is expected to start CAManagerActivity; the intent it started is built
        // into a real activity.
        easemob().pushCAManager("13800000000", "client", "0");
        return Robolectric.buildActivity(CAManagerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the latest toast, which may come from an earlier action if the click showed none.
     */
    private static String click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast().toString();
    }

    private void downloadCertificate() {
        // Uses the same client and phone as the screen, so later steps find this certificate.
        BJCASDK.getInstance().certDown(activity, "client", "13800000000", IGNORE);
    }

    /** Download, update, reset PIN, draw and show the stamp, back. */
    @Test
    public void certificateScreenManagesCertificate() {
        CAManagerActivity screen = screen();
        // Each certificate action reports a JSON result in a toast, where status 0 means success.
        assertTrue(click(screen, R.id.down_ca).contains("\"status\":\"0\""));
        assertTrue(click(screen, R.id.refresh).contains("\"status\":\"0\""));
        assertTrue(click(screen, R.id.change_pwd).contains("\"status\":\"0\""));
        // Drawing a stamp makes the stamp image visible, and showing it afterwards keeps it
        // visible.
        click(screen, R.id.set_style);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_stamp_pic).getVisibility());
        click(screen, R.id.check_ca);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_stamp_pic).getVisibility());
        click(screen, R.id.back);
        assertTrue(screen.isFinishing());
    }

    /** Without a certificate: showing tells to download one, drawing shows the error status. */
    @Test
    public void stampNeedsCertificate() {
        CAManagerActivity screen = screen();
        // With no certificate, showing the stamp gives a fixed message and drawing gives status
        // 1002, so the image stays hidden.
        assertEquals("用户证书不存在，请先下载证书～", click(screen, R.id.check_ca));
        assertTrue(click(screen, R.id.set_style).contains("\"status\":\"1002\""));
        assertEquals(View.GONE, screen.findViewById(R.id.id_stamp_pic).getVisibility());
    }

    /** Scan: camera permission first; then the QR screen, a cancel told, the scanned text signed. */
    @Test
    public void scanAsksCameraThenSignsCode() {
        CAManagerActivity screen = screen();
        // The first click only requests the camera permission, because it is not yet granted.
        screen.findViewById(R.id.sys).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(R.id.sys).performClick();
        // After the permission is granted, the second click starts QRActivity for a result.
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(QRActivity.class.getName(), scan.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK must be absent, because a result from a new task would not come
        // back to this screen.
        assertEquals(0, scan.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // A cancelled scan only shows a cancel toast.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals("操作取消！", ShadowToast.getTextOfLatestToast());
        // Once a certificate exists, the scanned text rx-7 is signed and reported as the only
        // successful unique id.
        downloadCertificate();
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("qrText", "rx-7"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\"uniqueIds\":[\"rx-7\"],\"failUniqueIds\":[]"));
    }

    private TestPromise sign() {
        TestPromise promise = new TestPromise();
        // checkCAKeyword keeps the promise and starts CASignActivity, whose setup resolves it.
        easemob().checkCAKeyword("rx-1", "client", "1", promise);
        Robolectric.buildActivity(CASignActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return promise;
    }

    /** Without a certificate the parked promise gets "0", with one "1". */
    @Test
    public void caSignResolvesOutcome() {
        assertEquals("0", sign().value);
        // The second call uses a new promise and activity, so only the certificate's presence
        // differs between the two outcomes.
        downloadCertificate();
        assertEquals("1", sign().value);
    }

    /** Null before a stamp is drawn, then the stored stamp. */
    @Test
    public void caPictureIsStoredStamp() {
        TestPromise none = new TestPromise();
        easemob().getCAPicture("doctor", none);
        // The promise resolves rather than rejects, even when no stamp exists.
        assertTrue(none.resolved);
        assertNull(none.value);
        downloadCertificate();
        // A stamp needs a downloaded certificate first, which is why these two calls come in this
        // order.
        BJCASDK.getInstance().drawStamp(activity, "client", IGNORE);
        TestPromise stamp = new TestPromise();
        easemob().getCAPicture("doctor", stamp);
        assertNotNull(stamp.value);
        // The module must return exactly what the SDK stores for the app.
        assertEquals(BJCASDK.getInstance().getStampPic(app), stamp.value);
    }

    @Test
    public void qrScanReturnsText() {
        QRActivity scanner = Robolectric.buildActivity(QRActivity.class).setup().get();
        // handleDecode is called directly, as a decoder would call it, with the text rx-9 and the
        // other arguments null and 1f.
        scanner.handleDecode(new Result("rx-9", null, null, BarcodeFormat.QR_CODE), null, 1f);
        // A decode sets RESULT_OK, puts the text under qrText and finishes the scanner.
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("rx-9", shadowOf(scanner).getResultIntent().getStringExtra("qrText"));
        assertTrue(scanner.isFinishing());
    }

    /** Defaults, kept ids, env type, and the sign-data URL of the server that serverType picks. */
    @Test
    public void demoValuesKeepSettings() {
        // Before anything is stored, the client id is the default and the doctor id is empty.
        assertEquals(DemoValues.CLIENTID_DEFAULT, DemoValues.getClientId(app));
        assertEquals("", DemoValues.getDoctorId(app));
        DemoValues.setClientId(app, "c9");
        DemoValues.setDoctorId(app, "d9");
        assertEquals("c9", DemoValues.getClientId(app));
        assertEquals("d9", DemoValues.getDoctorId(app));
        DemoValues values = DemoValues.getInstance();
        values.init(app);
        // After init the env type is INTEGRATE until ENV_TYPE is set to PUBLIC.
        assertEquals(EnvType.INTEGRATE, values.getEnvType());
        values.set(DemoValues.KeyDemo.ENV_TYPE, "PUBLIC");
        assertEquals(EnvType.PUBLIC, values.getEnvType());
        easemob().initCASDK("0");
        // initCASDK chooses the server by serverType: 0 gives the integrate base and 2 the public
        // base, each followed by SYN_DATA_URL.
        assertEquals("http://localhost:8080/integrate/" + DemoValues.SYN_DATA_URL, DemoValues.synDataForSign(app));
        easemob().initCASDK("2");
        assertEquals("http://localhost:8080/public/" + DemoValues.SYN_DATA_URL, DemoValues.synDataForSign(app));
    }

    @Test
    public void cameraPermissionLacksUntilGranted() {
        // islacksOfPermission stays true until the permission is granted.
        assertTrue(PermissionHelper.islacksOfPermission(app, Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertFalse(PermissionHelper.islacksOfPermission(app, Manifest.permission.CAMERA));
    }
}
