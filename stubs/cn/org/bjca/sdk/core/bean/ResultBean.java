/*
 * Stand-in for the CA signing SDK (a vendor SDK that is not served from a public registry): a small
 * replacement that keeps one certificate per device and signs with its key for real.
 */
package cn.org.bjca.sdk.core.bean;

import java.util.List;

/** The signing answer, read from its JSON. */
public class ResultBean {
    private String status;
    private String message;
    private List<String> uniqueIds;
    private List<String> failUniqueIds;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getUniqueIds() {
        return uniqueIds;
    }

    public List<String> getFailUniqueIds() {
        return failUniqueIds;
    }
}
