// Stand-in for MiPush's MiPushMessage (the SDK is not served here): a plain holder of a message's extras.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.Map;

public class MiPushMessage implements Serializable {
    /**
     * Only extras; the SDK's message also has content and title.
     */
    private Map<String, String> extra;

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }
}
