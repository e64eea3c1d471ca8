/*
 * Bundles the library's seventeen native modules and its one view manager into a single React
 * Native package, so a host app registers all of them by adding just this package. React Native
 * calls both factory methods with the same ReactApplicationContext when it builds a React
 * instance. Each module keeps that context for its calls to the current activity and to the
 * JavaScript event emitter.
 */
package com.mirivia.common;

import com.mirivia.common.apptrial.ATRNLuckyDraw;
import com.mirivia.common.apptrial.AppRNWaterMarkerView;
import com.mirivia.common.apptrial.AppTrialRNConfirmView;
import com.mirivia.common.apptrial.AppTrialRNUtil;
import com.mirivia.common.thirdparty.ATRNAppUpdate;
import com.mirivia.common.thirdparty.ATRNBugly;
import com.mirivia.common.tools.ATAppRateHelper;
import com.mirivia.common.tools.ATRNApkDownload;
import com.mirivia.common.tools.ATRNAppLifeCycleObserver;
import com.mirivia.common.tools.ATRNAppUtils;
import com.mirivia.common.tools.ATRNCacheManager;
import com.mirivia.common.tools.ATRNDeprecationModule;
import com.mirivia.common.tools.ATRNMiniProgram;
import com.mirivia.common.tools.ATRNNetwork;
import com.mirivia.common.tools.ATRNScreenHelper;
import com.mirivia.common.tools.RNSplashScreenModule;
import com.mirivia.common.web.ATRNX5WebViewManager;
import com.mirivia.common.web.ATRNX5WebViewModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ATRNCommonPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Every module is built fresh on each call and shares the given context. JavaScript
        // reaches each one by the name its getName returns, so the order of this list has no
        // effect on lookups.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new AppRNWaterMarkerView(reactContext));
        modules.add(new ATAppRateHelper(reactContext));
        modules.add(new ATRNApkDownload(reactContext));
        modules.add(new AppTrialRNConfirmView(reactContext));
        modules.add(new AppTrialRNUtil(reactContext));
        modules.add(new ATRNAppUpdate(reactContext));
        modules.add(new ATRNBugly(reactContext));
        modules.add(new ATRNCacheManager(reactContext));
        modules.add(new ATRNDeprecationModule(reactContext));
        modules.add(new ATRNLuckyDraw(reactContext));
        modules.add(new ATRNMiniProgram(reactContext));
        modules.add(new ATRNScreenHelper(reactContext));
        modules.add(new RNSplashScreenModule(reactContext));
        modules.add(new ATRNAppLifeCycleObserver(reactContext));
        modules.add(new ATRNX5WebViewModule(reactContext));
        modules.add(new ATRNAppUtils(reactContext));
        modules.add(new ATRNNetwork(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        // The only view manager, and unlike the modules it is built without the context.
        managers.add(new ATRNX5WebViewManager());
        return managers;
    }
}
