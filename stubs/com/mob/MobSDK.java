// Stand-in for the Mob SDK's MobSDK (the SDK is not served here): the privacy consent call is accepted and kept nowhere.
package com.mob;

public class MobSDK {
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
