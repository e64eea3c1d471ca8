/*
 * Base for ad formats that are not views, chosen by a type code (such as the splash, interstitial
 * and reward-video constants) and an info map, and holding a Context for subclasses. The
 * constructor validates through shouldTakeType and shouldTakeInfo. Callers consult the can* flags
 * before calling the matching refresh methods, and canQueryCached before cached. The base answers
 * false to every query and leaves every action empty.
 */
package com.mirivia.ad.Core;

import android.content.Context;

import java.util.HashMap;

public class ATAdInterstitial {

    /**
     * These values overlap ATAdBanner's type constants, so a code only identifies a format
     * together with the class that receives it.
     */
    public static final int TYPE_UNKNOWN_INTERSTITIAL = 0;
    public static final int TYPE_GDT_SPLASH = 0x0501;
    public static final int TYPE_GDT_INTERSTITIAL = 0x0500;
    public static final int TYPE_GDT_REWARD_VIDEO = 0x0502;
    public static final int TYPE_GDT_NATIVE_INTERSTITIAL_INSTALL = 0x0503;
    public static final int TYPE_SHANHU_REWARD_VIDEO = 0x0800;
    public static final int TYPE_SHANHU_INTERSTITIAL = 0x0801;
    public static final int TYPE_SHANHU_SPLASH = 0x0802;
    public static final int TYPE_SHANHU_INTERSTITIAL_INSTALL = 0x0803;
    public static final int TYPE_KUAISHOU_REWARDVIDEO = 0x0A01;
    public static final int TYPE_KUAISHOU_INTERSTITIAL = 0x0A00;
    public static final int TYPE_ADSET_INTERSTITIAL = 0x0B00;
    public static final int TYPE_ADSET_REWARDVIDEO = 0x0B01;
    public static final int TYPE_TAPJOY_INTERSTITIAL = 0x0200;
    public static final int TYPE_BAIDU_REWARD_VIDEO = 0x0901;
    public static final int TYPE_BAIDU_INTERSTITIAL = 0x0902;
    public static final int TYPE_VLION_REWARD_VIDEO = 0x0400;
    public static final int TYPE_VLION_INTERSTITIAL = 0x0401;
    public static final int TYPE_WMAD_INTERSTITIAL_VIDEO = 0x0300;
    public static final int TYPE_WMAD_REWARD_VIDEO = 0x0301;
    public static final int TYPE_WMAD_SPLASH = 0x0302;
    public static final int TYPE_WMAD_NATIVE_EXPRESS_INTERSTITIAL = 0x0303;
    public static final int TYPE_WMAD_NATIVE_INTERSTITIAL_INSTALL = 0x0304;
    public static final int TYPE_INMOBI_INTERSTITIAL = 0x0100;
    public static final int TYPE_INMOBI_REWARDVIDEO = 0x0102;
    public static final int TYPE_INMOBI_NATIVE_SPLASH = 0x0101;
    public static final int TYPE_ADVIEW_INTERSTITIAL = 0x0600;

    private Object sourceObj;
    private HashMap<String, String> info;
    /**
     * Starts at 0, the same value as TYPE_UNKNOWN_INTERSTITIAL.
     */
    private int type = 0;
    private Context context;
    private ATAdInterstitialDelegate delegate;

    public ATAdInterstitial(Context context, int type, HashMap<String, String> info, ATAdInterstitialDelegate delegate) {
        setContext(context);

        // Because the base checks return false, building this class directly always throws, so
        // subclasses override both. Type is checked before info, so an invalid type is reported
        // even when the info is also invalid.
        if (!shouldTakeType(type))
            throw new AssertionError("invalid type:" + type);
        setType(type);

        if (!shouldTakeInfo(info))
            throw new AssertionError("invalid info" + info);
        setInfo(info);

        // The delegate is stored last and may be null; nothing in this class calls it.
        setDelegate(delegate);
    }

    public boolean shouldTakeType(int type) {
        return false;
    }

    public boolean shouldTakeInfo(HashMap<String, String> info) {
        return false;
    }

    public int getType() {
        return type;
    }

    private void setType(int type) {
        this.type = type;
    }

    public HashMap<String, String> getInfo() {
        return info;
    }

    private void setInfo(HashMap<String, String> info) {
        this.info = info;
    }

    public Object getSourceObj() {
        // A null from newSourceObj is not remembered, so each call retries until a non-null object
        // is created or setSourceObj is called.
        if (sourceObj == null)
            sourceObj = newSourceObj();
        return sourceObj;
    }

    protected void setSourceObj(Object sourceObj) {
        this.sourceObj = sourceObj;
    }

    protected Object newSourceObj() {
        return null;
    }

    public Context getContext() {
        return context;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public ATAdInterstitialDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(ATAdInterstitialDelegate delegate) {
        this.delegate = delegate;
    }

    public boolean canManualRefresh() {
        return false;
    }

    public boolean canAutoRefresh() {
        return false;
    }

    public boolean canStopAutoRefresh() {
        return false;
    }

    public void manualRefresh() {
    }

    public void autoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    public boolean canQueryCached() {
        return false;
    }

    public boolean cached() {
        return false;
    }

    public void show() {
    }

    public void hide() {
    }
}
