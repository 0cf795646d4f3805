/*
 * Stand-in for react-native-splash-screen's SplashScreen (built on React Native, which cannot load
 * on a JVM): shows a plain full-screen dialog over the activity.
 */
package org.devio.rn.splashscreen;

import android.app.Activity;
import android.app.Dialog;

public class SplashScreen {
    public static void show(Activity activity) {
        // No content view is set in this stub; the library's dialog shows the app's launch_screen
        // layout.
        Dialog splashDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        splashDialog.setCancelable(false);
        splashDialog.show();
    }
}
