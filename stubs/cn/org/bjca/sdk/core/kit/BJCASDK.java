/*
 * Stand-in for the CA signing SDK (a vendor SDK that is not served from a public registry): a small
 * replacement that keeps one certificate per device and signs with its key for real.
 */
package cn.org.bjca.sdk.core.kit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Base64;

import cn.org.bjca.sdk.core.values.DoctorUrl;
import cn.org.bjca.sdk.core.values.EnvType;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers in JSON: status "0" on success, otherwise an error status and a message. The certificate
 * (its EC key pair, owner and PIN) and the stamp are kept in this device's preferences.
 */
public class BJCASDK {
    private static final String STATUS_OK = "0";
    private static final String STATUS_BAD_ARGUMENT = "1001";
    private static final String STATUS_NO_CERT = "1002";
    private static final String STATUS_KEY_FAILED = "1003";
    private static BJCASDK instance;

    public static synchronized BJCASDK getInstance() {
        if (instance == null) {
            instance = new BJCASDK();
        }
        return instance;
    }

    public void setServerUrl(EnvType envType) {
        DoctorUrl.setEnvType(envType);
    }

    public void certDown(Activity activity, String clientId, String phone, YWXListener listener) {
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(phone)) {
            listener.callback(answer(STATUS_BAD_ARGUMENT, "clientId和手机号不能为空"));
            return;
        }
        prefs(activity).edit().putString("clientId", clientId).putString("phone", phone).apply();
        // In this stub a new EC key is made on the device and no CA server is contacted, although
        // setServerUrl chooses one; the vendor SDK downloads the certificate from its CA server.
        listener.callback(newKey(activity, "证书下载成功"));
    }

    public void certUpdate(Activity activity, String clientId, YWXListener listener) {
        listener.callback(existsCert(activity) ? newKey(activity, "证书更新成功") : noCert());
    }

    public void certResetPin(Activity activity, String clientId, YWXListener listener) {
        if (!existsCert(activity)) {
            listener.callback(noCert());
            return;
        }
        String pin = String.format("%06d", new SecureRandom().nextInt(1000000));
        prefs(activity).edit().putString("pin", pin).apply();
        listener.callback(answer(STATUS_OK, "证书密码已重置"));
    }

    public boolean existsCert(Context context) {
        return prefs(context).contains("privateKey");
    }

    public String getStampPic(Context context) {
        return prefs(context).getString("stampPic", null);
    }

    /** Draws a round red stamp with the certificate owner's name and keeps it as a base64 PNG. */
    public void drawStamp(Activity activity, String clientId, YWXListener listener) {
        if (!existsCert(activity)) {
            listener.callback(noCert());
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        canvas.drawCircle(100, 100, 90, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(28);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(prefs(activity).getString("phone", ""), 100, 110, paint);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        String stampPic = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        prefs(activity).edit().putString("stampPic", stampPic).apply();
        listener.callback(answer(STATUS_OK, "签章已设置", "stampPic", stampPic));
    }

    /** Signs each uniqueId with the certificate's key; an id that can't be signed is listed as failed. */
    public void sign(Activity activity, String clientId, List<String> uniqueIds, YWXListener listener) {
        if (!existsCert(activity)) {
            listener.callback(noCert());
            return;
        }
        Map<String, String> signatures = new LinkedHashMap<>();
        List<String> failed = new ArrayList<>();
        for (String uniqueId : uniqueIds) {
            try {
                Signature signature = Signature.getInstance("SHA256withECDSA");
                signature.initSign(privateKey(activity));
                signature.update(uniqueId.getBytes(StandardCharsets.UTF_8));
                signatures.put(uniqueId, Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
            } catch (GeneralSecurityException | RuntimeException e) {
                failed.add(uniqueId);
            }
        }
        listener.callback(answer(STATUS_OK, "签名完成", "uniqueIds", uniqueIds, "failUniqueIds", failed,
                "signatures", signatures));
    }

    /** Signs what the scanned code asks for, as sign does. */
    public void qrDispose(Activity activity, String clientId, String qrText, YWXListener listener) {
        List<String> uniqueIds = new ArrayList<>();
        uniqueIds.add(qrText);
        sign(activity, clientId, uniqueIds, listener);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("bjca_cert", Context.MODE_PRIVATE);
    }

    private static PrivateKey privateKey(Context context) throws GeneralSecurityException {
        byte[] encoded = Base64.decode(prefs(context).getString("privateKey", ""), Base64.NO_WRAP);
        return KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(encoded));
    }

    private static String newKey(Context context, String message) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            byte[] encoded = generator.generateKeyPair().getPrivate().getEncoded();
            prefs(context).edit().putString("privateKey", Base64.encodeToString(encoded, Base64.NO_WRAP)).apply();
            return answer(STATUS_OK, message);
        } catch (GeneralSecurityException e) {
            return answer(STATUS_KEY_FAILED, e.toString());
        }
    }

    private static String noCert() {
        return answer(STATUS_NO_CERT, "用户证书不存在，请先下载证书");
    }

    private static String answer(String status, String message, Object... more) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("status", status);
        json.put("message", message);
        for (int i = 0; i + 1 < more.length; i += 2) {
            json.put((String) more[i], more[i + 1]);
        }
        return new Gson().toJson(json);
    }
}
