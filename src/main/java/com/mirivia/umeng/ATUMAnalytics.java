/*
 * Thin static wrappers that pass straight through to MobclickAgent and UMConfigure and keep no
 * state of their own, so pairing onResume with onPause for each activity is left entirely to the
 * caller.
 */
package com.mirivia.umeng;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * Entry points to the Umeng (友盟) SDK used by the app.
 */
public class ATUMAnalytics {

    public interface OAIDCallback {
        void onObtainOAID(String oaid);
    }

    /**
     * 页面统计: call from every activity's onResume.
     */
    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    /**
     * 页面统计: call from the onPause of every activity that calls onResume.
     */
    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    /**
     * Asks Umeng for the OAID. The callback runs when the SDK answers, possibly on another thread.
     */
    public static void getOAIDInstantly(Context context, final OAIDCallback callback) {
        // The lambda adapts the SDK's listener to OAIDCallback; callback is not checked here, so a
        // null one throws only when the SDK answers.
        UMConfigure.getOaid(context, oaid -> callback.onObtainOAID(oaid));
    }
}
