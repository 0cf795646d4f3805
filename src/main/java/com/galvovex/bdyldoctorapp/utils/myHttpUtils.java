/*
 * Installs one process-wide cookie handler for java.net HTTP connections.
 */
package com.galvovex.bdyldoctorapp.utils;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * 网络请求初始化。
 */
public class myHttpUtils {
    /**
     * Keeps cookies across HTTP requests, so a server session lasts while the app runs.
     */
    public static void init() {
        // The null check keeps a handler that is already installed, so repeated calls do not
        // discard stored cookies.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }
}
