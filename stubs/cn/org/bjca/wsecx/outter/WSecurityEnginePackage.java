/*
 * Stand-in for the CA vendor's security engine (native code, not served from a public registry):
 * the replacement SDK signs with the JVM's own security providers, so there is nothing to start.
 */
package cn.org.bjca.wsecx.outter;

import android.content.Context;

public class WSecurityEnginePackage {
    public static void init(Context context) {
    }
}
