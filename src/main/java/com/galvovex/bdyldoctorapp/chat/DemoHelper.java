/*
 * Keeps one lazily created helper whose init builds EMOptions and passes them, together with the
 * context, to EaseUI.
 */
package com.galvovex.bdyldoctorapp.chat;

import android.content.Context;

import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;

/**
 * 应用启动时初始化环信 SDK。
 */
public class DemoHelper {
    private static DemoHelper instance;

    /**
     * synchronized stops two threads from each creating an instance on first use.
     */
    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        EMOptions options = new EMOptions();
        // Auto-login is off, as in ChatHelper.init: a session exists only after an explicit login.
        options.setAutoLogin(false);
        EaseUI.getInstance().init(context, options);
    }
}
