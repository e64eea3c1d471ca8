/*
 * Registers a React Native package that gives the bridge its ad view managers and native modules.
 * Both createViewManagers and createNativeModules first call createIfNeeded, so whichever the
 * bridge calls first builds the seven banner-style managers, and the other call reuses those same
 * instances. Several native modules receive one of these managers in their constructor, which ties
 * each such module to the exact manager object registered in the view list. The constructor keeps
 * the Application for the modules that take it, and it switches on two static flags on
 * MobadsPermissionSettings before any module or manager exists.
 */
package com.mirivia.ad.Core;

import android.app.Application;

import com.mirivia.ad.AdSet.ATRNAdSet;
import com.mirivia.ad.AdSet.ATRNAdSetBannerManager;
import com.mirivia.ad.AdSet.ATRNAdSetBannerNativeModule;
import com.mirivia.ad.AdSet.ATRNAdSetInterstitial;
import com.mirivia.ad.AdView.ATRNAdAdView;
import com.mirivia.ad.AdView.ATRNAdAdViewBannerManager;
import com.mirivia.ad.AdView.ATRNAdAdViewBannerNativeModule;
import com.mirivia.ad.AdView.ATRNAdAdViewInterstitial;
import com.mirivia.ad.Baidu.ATRNBaiduNewsManager;
import com.mirivia.ad.Baidu.ATRNBaiduNewsNativeModule;
import com.mirivia.ad.Baidu.ads.ATRNAdBaidu;
import com.mirivia.ad.Baidu.ads.ATRNAdBaiduBannerManager;
import com.mirivia.ad.Baidu.ads.ATRNAdBaiduBannerNativeModule;
import com.mirivia.ad.Baidu.ads.ATRNAdBaiduInterstitial;
import com.mirivia.ad.Baidu.ads.ATRNAdBaiduRewardVideo;
import com.mirivia.ad.GDT.ATRNAdGDTAd;
import com.mirivia.ad.GDT.ATRNAdGDTAdRewardVideo;
import com.mirivia.ad.GDT.ATRNAdGDTBannerManager;
import com.mirivia.ad.GDT.ATRNAdGDTBannerNativeModule;
import com.mirivia.ad.GDT.ATRNAdGDTInterstitial;
import com.mirivia.ad.GDT.ATRNAdGDTSplash;
import com.mirivia.ad.Kuaishou.ATRNAdKuaishou;
import com.mirivia.ad.Kuaishou.ATRNAdKuaishouBannerManager;
import com.mirivia.ad.Kuaishou.ATRNAdKuaishouBannerNativeModule;
import com.mirivia.ad.Kuaishou.ATRNAdKuaishouInterstitial;
import com.mirivia.ad.WmAd.ATRNAdWmAd;
import com.mirivia.ad.WmAd.ATRNAdWmAdBannerManager;
import com.mirivia.ad.WmAd.ATRNAdWmAdBannerNativeModule;
import com.mirivia.ad.WmAd.ATRNAdWmAdInterstitial;
import com.mirivia.ad.WmAd.ATRNAdWmAdInterstitialInstall;
import com.mirivia.ad.WmAd.ATRNAdWmAdRewardVideo;
import com.mirivia.ad.WmAd.ATRNAdWmAdSplash;
import com.mirivia.ad.associates.DuoYouRNAssociates;
import com.mirivia.ad.associates.MdUiRNAssociates;
import com.mirivia.ad.associates.XianWanRNAssociates;
import com.mirivia.ad.associates.YuWanRNAssociates;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ATRNAdPackage implements ReactPackage {

    /**
     * Passed only to the three associate modules built in createNativeModules. It stays null only
     * if the constructor was given null.
     */
    private Application mApplication = null;

    /**
     * Each manager field is null until createIfNeeded builds it, and it is never rebuilt after
     * that. Three of the fields are typed as the ATRNAdBannerManager base but hold
     * provider-specific subclasses.
     */
    private ATRNAdBannerManager gdtViewManager;
    private ATRNAdBannerManager adviewViewManager;
    private ATRNAdBannerManager wmadViewManager;
    private ATRNBaiduNewsManager baiduNewsManager;
    private ATRNAdBaiduBannerManager baiduBannerManager;
    private ATRNAdKuaishouBannerManager kuaishouBannerManager;
    private ATRNAdSetBannerManager adSetBannerManager;

    public ATRNAdPackage(Application application) {
        mApplication = application;
        // These are static settings, so they are turned on once for each package construction and
        // before any ad module or view manager is created.
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionAppList(true);
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The bridge may call this before createNativeModules. Without this call the list would
        // hold seven nulls instead of the managers that the modules share.
        this.createIfNeeded(reactContext);

        // The list is new on every call, but its seven entries are the same manager objects on
        // every call.
        List<ViewManager> viewManagerList = new ArrayList<>();
        viewManagerList.add(this.gdtViewManager);
        viewManagerList.add(this.adviewViewManager);
        viewManagerList.add(this.wmadViewManager);
        viewManagerList.add(this.baiduNewsManager);
        viewManagerList.add(this.baiduBannerManager);
        viewManagerList.add(this.kuaishouBannerManager);
        viewManagerList.add(this.adSetBannerManager);

        return viewManagerList;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // This is the same guard as in createViewManagers. It makes sure each manager passed below
        // is non-null and is the very instance registered as a view manager.
        this.createIfNeeded(reactContext);

        // Modules are newly constructed on each call, and only the managers are shared between
        // calls.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ATRNAdGDTAd(reactContext));
        // Each banner module is paired with its provider's manager from the fields. The same
        // pairing is used below for the other providers and for adSetBannerManager.
        modules.add(new ATRNAdGDTBannerNativeModule(reactContext, this.gdtViewManager));
        modules.add(new ATRNAdGDTSplash(reactContext));
        modules.add(new ATRNAdGDTInterstitial(reactContext));

        modules.add(new ATRNAdGDTAdRewardVideo(reactContext));
        modules.add(new ATRNAdAdView(reactContext));
        modules.add(new ATRNAdAdViewBannerNativeModule(reactContext, adviewViewManager));
        modules.add(new ATRNAdAdViewInterstitial(reactContext));
        modules.add(new ATRNAdWmAd(reactContext));
        modules.add(new ATRNAdWmAdBannerNativeModule(reactContext,wmadViewManager));
        modules.add(new ATRNAdWmAdInterstitial(reactContext));
        modules.add(new ATRNAdWmAdRewardVideo(reactContext));
        modules.add(new ATRNAdWmAdSplash(reactContext));
        modules.add(new ATRNAdWmAdInterstitialInstall(reactContext));

        // The three modules in this group also receive the Application kept by the constructor.
        modules.add(new XianWanRNAssociates(reactContext,mApplication));//先玩
        modules.add(new DuoYouRNAssociates(reactContext,mApplication));//多游联盟
        modules.add(new YuWanRNAssociates(reactContext,mApplication));//鱼玩

        modules.add(new MdUiRNAssociates(reactContext));//MdUI

        modules.add(new ATRNBaiduNewsNativeModule(reactContext, this.baiduNewsManager));
        modules.add(new ATRNAdBaidu(reactContext));
        modules.add(new ATRNAdBaiduBannerNativeModule(reactContext, this.baiduBannerManager));
        modules.add(new ATRNAdBaiduRewardVideo(reactContext));
        modules.add(new ATRNAdBaiduInterstitial(reactContext));

        modules.add(new ATRNAdKuaishou(reactContext));
        modules.add(new ATRNAdKuaishouBannerNativeModule(reactContext, this.kuaishouBannerManager));
        modules.add(new ATRNAdKuaishouInterstitial(reactContext));
        modules.add(new ATRNAdSet(reactContext));
        modules.add(new ATRNAdSetInterstitial(reactContext));
        modules.add(new ATRNAdSetBannerNativeModule(reactContext, this.adSetBannerManager));

        return modules;
    }

    /**
     * Each field is checked on its own, so only missing managers are built. For example, if
     * createNativeModules runs first it builds all seven; a later createViewManagers then finds
     * none null, builds nothing, and returns those same seven.
     */
    private void createIfNeeded(ReactApplicationContext context) {
        if (gdtViewManager == null) {
            gdtViewManager = new ATRNAdGDTBannerManager(context);
        }
        if(adviewViewManager == null){
            adviewViewManager = new ATRNAdAdViewBannerManager(context);
        }
        if(wmadViewManager == null){
            wmadViewManager = new ATRNAdWmAdBannerManager(context);
        }
        if(baiduNewsManager == null) {
            baiduNewsManager = new ATRNBaiduNewsManager(context);
        }
        if(baiduBannerManager == null) {
            baiduBannerManager = new ATRNAdBaiduBannerManager(context);
        }
        if(kuaishouBannerManager == null){
            kuaishouBannerManager = new ATRNAdKuaishouBannerManager(context);
        }
        if(adSetBannerManager == null){
            adSetBannerManager = new ATRNAdSetBannerManager(context);
        }
    }

}
