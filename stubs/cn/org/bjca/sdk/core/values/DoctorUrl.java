/*
 * Stand-in for the CA signing SDK (a vendor SDK that is not served from a public registry): a small
 * replacement that keeps one certificate per device and signs with its key for real.
 */
package cn.org.bjca.sdk.core.values;

import android.content.Context;

/**
 * The CA server's base URL for the environment that BJCASDK.setServerUrl chose. The system
 * property bjca.url.integrate or bjca.url.public sets it; unset, it points at this machine.
 */
public class DoctorUrl {
    private static EnvType envType = EnvType.PUBLIC;

    private DoctorUrl() {
    }

    public static DoctorUrl getInstance(Context context) {
        return new DoctorUrl();
    }

    public static void setEnvType(EnvType type) {
        envType = type;
    }

    public String getBaseUrl() {
        String env = envType.name().toLowerCase();
        String url = System.getProperty("bjca.url." + env, "http://localhost:8080/" + env + "/");
        return url.endsWith("/") ? url : url + "/";
    }
}
