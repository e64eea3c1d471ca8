// Stand-in for MobPush's MobPushNotifyMessage (the SDK is not served here): a plain holder of a notification's extras.
package com.mob.pushsdk;

import java.io.Serializable;
import java.util.HashMap;

public class MobPushNotifyMessage implements Serializable {
    /**
     * Only extras; the SDK's message also has content and title.
     */
    private HashMap<String, String> extrasMap;

    public HashMap<String, String> getExtrasMap() {
        return extrasMap;
    }

    public void setExtrasMap(HashMap<String, String> extrasMap) {
        this.extrasMap = extrasMap;
    }
}
