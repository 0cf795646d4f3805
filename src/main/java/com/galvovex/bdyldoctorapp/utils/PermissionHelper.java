/*
 * Checks whether a runtime permission such as the camera is still denied. It also holds the
 * request code used when asking for that permission.
 */
package com.galvovex.bdyldoctorapp.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {
    public static final String CAMERA = Manifest
            .permission.CAMERA;

    public static final class  Code {
        /**
         * The request code for the camera, used to tell the permission result apart.
         */
        public static final  int CAMERA = 100;
    }
    /**
     * 判断是否缺少执行权限
     *
     * @param context           上下文
     * @param permissionRequest 请求权限
     * @return true:未授权 false:已授权
     */
    public static boolean islacksOfPermission(Context context, String permissionRequest) {
        // The result of ContextCompat is compared with PERMISSION_DENIED, so true means the
        // permission has not been granted yet.
        if (ContextCompat.checkSelfPermission(context, permissionRequest) ==
                PackageManager.PERMISSION_DENIED) {
            return true;
        } else {
            return false;
        }
    }
}
