/*
 * Stores demo settings for the BJCA signing flow in the private preferences file "demoFile". These
 * settings are the client id, the doctor id and the environment type. The static setters and
 * getters open the file from a Context passed on each call. The instance methods use the single
 * lazily created instance, which keeps an application context, so init must run before getEnvType,
 * set or getString. It also builds the sync endpoint URL from the SDK base URL.
 */
package com.galvovex.bdyldoctorapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.org.bjca.sdk.core.values.DoctorUrl;
import cn.org.bjca.sdk.core.values.EnvType;

public class DemoValues {
    private static DemoValues instance;
    private Context mContext;
    private static final String FILE_DEMO = "demoFile";

    /**
     * Used when no environment has been stored yet.
     */
    private static final EnvType mDefEnvType = EnvType.INTEGRATE;

    public static final String QR_RESULT_TEXT = "qrText";
    public static final String SYN_DATA_URL = "AppOAuthDemo/synSdkRecipeInfoForBatch";
    public static final String CLIENTID_DEFAULT = "YOUR_CLIENT_ID";

    /**
     * Result codes that mark sync success and failure.
     */
    public static final int SYN_SUCCESS = 1005;
    public static final int SYN_FAILURE = 1006;


    private DemoValues() {

    }

    /**
     * Double-checked lazy creation: the second null test inside the lock stops two threads from
     * each creating an instance.
     */
    public static DemoValues getInstance() {
        if (instance == null) {
            synchronized (DemoValues.class) {
                if (instance == null) {
                    instance = new DemoValues();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Keeping the application context rather than the caller's context avoids holding on to an
        // Activity.
        mContext = context.getApplicationContext();
    }


    public EnvType getEnvType() {
        // The stored enum name is parsed back, falling back to "INTEGRATE"; a stored name that is
        // not an EnvType constant makes valueOf throw IllegalArgumentException.
        return EnvType.valueOf(getString(KeyDemo.ENV_TYPE, mDefEnvType.toString()));
    }


    public static boolean setClientId(Context context, String clientId) {
        SharedPreferences sp = context.getSharedPreferences(FILE_DEMO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KeyDemo.CLIENT_ID, clientId);
        // commit writes synchronously and returns true only if the value was saved.
        return editor.commit();
    }

    public static String getClientId(Context context){
        SharedPreferences sp = context.getSharedPreferences(FILE_DEMO, Context.MODE_PRIVATE);
        // Until setClientId is called, this returns the placeholder CLIENTID_DEFAULT.
        return sp.getString(KeyDemo.CLIENT_ID, CLIENTID_DEFAULT);
    }




    public static boolean setDoctorId(Context context, String doctorId) {
        SharedPreferences sp = context.getSharedPreferences(FILE_DEMO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KeyDemo.DOCTOR_ID, doctorId);
        return editor.commit();
    }

    public static String getDoctorId(Context context){
        SharedPreferences sp = context.getSharedPreferences(FILE_DEMO, Context.MODE_PRIVATE);
        // An unset doctor id reads as an empty string, not null.
        return sp.getString(KeyDemo.DOCTOR_ID, "");
    }


    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(FILE_DEMO, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

    public void set(String key, String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(key, value);
        // The result of commit is not checked here, so a failed write goes unnoticed by callers.
        editor.commit();
    }

    public String getString(String key) {
        // A missing key yields null.
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    /**
     * 返回接口地址
     */
    public static String synDataForSign(Context context) {
        // The relative path is appended directly to the SDK base URL, with no separator added.
        return DoctorUrl.getInstance(context).getBaseUrl() + SYN_DATA_URL;
    }

    /**
     * Key names used inside "demoFile".
     */
    public class KeyDemo {
        public static final String DOCTOR_ID = "doctor"; // 医生id
        public static final String CLIENT_ID = "clientId";
        public static final String ENV_TYPE = "envType";
    }

}
