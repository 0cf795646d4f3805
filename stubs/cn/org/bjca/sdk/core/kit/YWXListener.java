/*
 * Stand-in for the CA signing SDK (a vendor SDK that is not served from a public registry): a small
 * replacement that keeps one certificate per device and signs with its key for real.
 */
package cn.org.bjca.sdk.core.kit;

public interface YWXListener {
    void callback(String result);
}
