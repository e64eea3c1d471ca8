/*
 * Prepares the main React Native screen, then records any push payload that launched or re-entered
 * it. onCreate runs in a fixed order: native loaders, the WebView data directory, and a fresh
 * ReactNativeHost stored on MainApplication, all before super.onCreate. Push extras from a cold
 * start (getIntent) and from onNewIntent go through the same extractor into the shared static
 * ATRNMobPush.pushDataString. Lifecycle callbacks and activity results are passed on to the
 * analytics, ad and WebView helpers.
 */
package com.selraro.battery;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import ca.jaysoo.extradimensions.ExtraDimensionsPackage;

import com.BV.LinearGradient.LinearGradientPackage;
import com.RNFetchBlob.RNFetchBlobPackage;
import com.mirivia.ad.Core.ATAdController;
import com.mirivia.ad.Core.ATRNAdPackage;
import com.mirivia.aliyun.ATRNAliyunPackage;
import com.mirivia.common.ATRNCommonPackage;
import com.mirivia.common.tools.RomUtils;
import com.mirivia.common.web.X5Singleton;
import com.mirivia.device.ATRNDevicePackage;
import com.mirivia.qiniu.ATRNQiniuStoragePackage;
import com.mirivia.umeng.ATRNUMPackage;
import com.mirivia.umeng.ATUMAnalytics;
import com.brentvatne.react.ReactVideoPackage;
import com.cmcewen.blurview.BlurViewPackage;
import com.devialab.exif.RCTExifPackage;
import com.dylanvann.fastimage.FastImageViewPackage;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.horcrux.svg.SvgPackage;
import com.imagepicker.ImagePickerPackage;
import com.selraro.battery.common.localnotification.ATRNLocalNotificationPackage;
import com.selraro.battery.common.mob.ATRNMobPackage;
import com.selraro.battery.common.mob.ATRNMobPush;
import com.selraro.battery.common.mob.ATRNMobShare;
import com.selraro.battery.common.tools.ATRNInitialWorksPackage;
import com.selraro.battery.tools.ATRNBatteryStatusPackage;
import com.selraro.battery.tools.ATRNProcessPackage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.oblador.keychain.KeychainPackage;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.reactnativecommunity.cameraroll.CameraRollPackage;
import com.reactnativecommunity.clipboard.ClipboardPackage;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativepagerview.PagerViewPackage;
import com.rnfs.RNFSPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tauth.Tencent;
import com.th3rdwave.safeareacontext.SafeAreaContextPackage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import fr.greweb.reactnativeviewshot.RNViewShotPackage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MainActivity extends ReactActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The native library loader and multidex are set up before any React Native or SDK class below
    // is touched.
    SoLoader.init(this, false);
    MultiDex.install(this);

    // setDataDirectorySuffix is only accepted before the process creates its first WebView, so
    // this runs ahead of the X5 and React setup.
    initWebView();
    // The host must be assigned before super.onCreate, which is where ReactActivity starts loading
    // React Native.
    setReactHost();

    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    // Both callbacks only log; nothing here waits for the X5 core to finish loading.
    QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
      @Override
      public void onCoreInitFinished() {
        System.out.println("onCoreInitFinished===");
      }

      /**
       * 预初始化结束
       * @param isX5 是否使用X5内核
       */
      @Override
      public void onViewInitFinished(boolean isX5) {
        System.out.println("onViewInitFinished===>" + isX5);
      }
    });

    // super.onCreate comes after the host, window mode and WebView directory are in place.
    super.onCreate(savedInstanceState);
    // The ad module gets the application context, not the activity, so it does not hold onto this
    // screen.
    ATAdController.initAdModule(getApplicationContext());

    // Cold-start path: a tapped push notification's extras arrive on the launching intent.
    Intent intent = getIntent();
    dealPushResponse(intent);
  }

  private void setReactHost() {
    // Builds a new host on every onCreate and overwrites MainApplication.mReactNativeHost, so the
    // most recently created activity's host is the one stored.
    ReactNativeHost nativeHost = new ReactNativeHost(getApplication()) {
      @Override
      public boolean getUseDeveloperSupport() {
        // Developer support, such as the dev menu and bundle reloading, is on only when the
        // installed APK is debuggable.
        return isApkInDebug();
      }

      @Override
      protected List<ReactPackage> getPackages() {
        // Every native module exposed to JavaScript must be listed here; a package left out makes
        // its JS module unavailable at runtime. ATRNAdPackage is the only one given the
        // Application.
        return Arrays.<ReactPackage>asList(
            new MainReactPackage(),
            new NetInfoPackage(),
            new ATRNDevicePackage(),
            new RNFetchBlobPackage(),
            new ImagePickerPackage(),
            new ATRNLocalNotificationPackage(),
            new LinearGradientPackage(),
            new ATRNUMPackage(),
            new ReactVideoPackage(),
            new ATRNInitialWorksPackage(),
            new SvgPackage(),
            new RNViewShotPackage(),
            new ATRNMobPackage(),
            new BlurViewPackage(),
            new ATRNAliyunPackage(),
            new ATRNQiniuStoragePackage(),
            new ATRNAdPackage(getApplication()),
            new ExtraDimensionsPackage(),
            new RNGestureHandlerPackage(),
            new SafeAreaContextPackage(),
            new FastImageViewPackage(),
            new RNFSPackage(),
            new PagerViewPackage(),
            new CameraRollPackage(),
            new AsyncStoragePackage(),
            new ClipboardPackage(),
            new KeychainPackage(),
            new ATRNBatteryStatusPackage(),
            new ATRNProcessPackage(),
            new RCTExifPackage(),
            new ATRNCommonPackage()
        );
    }

      @Override
      protected String getJSMainModuleName() {
        // JavaScript bundle entry point, resolved as index.js by the packager.
        return "index";
      }
    };
    ((MainApplication) getApplication()).mReactNativeHost = nativeHost;
  }

  /**
   * Tests the FLAG_DEBUGGABLE bit of the app's flags; if reading ApplicationInfo throws, the
   * result stays false.
   */
  private boolean isApkInDebug() {
    boolean isDebuggable = false;
    try {
      ApplicationInfo info = getApplicationInfo();
      isDebuggable = (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));
    } catch (Exception e) {
    }
    return isDebuggable;
  }

  /**
   * On API 28 and later, a process whose name differs from the package name (for example
   * "pkg:remote") gets its own WebView data suffix, which keeps it from sharing a data directory
   * with the main process. If the name cannot be found, the suffix falls back to
   * "at_other_process".
   */
  private void initWebView() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      String processName = getProcessName(this);
      if (!getPackageName().equals(processName)) {
        WebView.setDataDirectorySuffix(getString(processName, "at_other_process"));
      }
    }
  }

  /**
   * Finds this process by matching its pid against the running-process list. It returns null for a
   * null context or when no entry matches.
   */
  public String getProcessName(Context context) {
    if (context == null) {
      return null;
    }
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
    for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
      if (processInfo.pid == android.os.Process.myPid()) {
        return processInfo.processName;
      }
    }
    return null;
  }

  /**
   * Returns defStr for null or blank input: getString("  ", "x") gives "x", and getString("a",
   * "x") gives "a".
   */
  public String getString(String str, String defStr) {
    if (this.isEmpty(str)) {
      return defStr;
    }
    return str;
  }


  /**
   * Whitespace-only strings count as empty because the value is trimmed before its length is
   * checked.
   */
  public boolean isEmpty(String str) {
    if (str == null || str.trim().length() == 0) {
      return true;
    }
    return false;
  }

  /**
   * Sources are tried in order: a top-level "pushData" extra, then the "pushData" entry inside a
   * "msg" MobPushNotifyMessage, then, on MIUI only, the "pushData" entry of a "key_message"
   * MiPushMessage. The first non-null value wins.
   */
  private void dealPushResponse(Intent intent) {
    // With no intent or no extras, the previous pushDataString is left as it was.
    if (intent == null) return;
    Bundle bundle = intent.getExtras();
    if (bundle == null) return;
    Set<String> keySet = bundle.keySet();
    // Always overwritten once extras exist: extras without "pushData" reset the shared value to
    // null before the fallbacks run.
    ATRNMobPush.pushDataString = (String) bundle.get("pushData");
    if (ATRNMobPush.pushDataString == null && keySet.contains("msg")) {
      MobPushNotifyMessage message = (MobPushNotifyMessage) bundle.get("msg");
      HashMap<String, String> extras = message.getExtrasMap();
      if (extras != null && extras.containsKey("pushData")) {
        ATRNMobPush.pushDataString = extras.get("pushData");
      }
    }

    if (ATRNMobPush.pushDataString == null && keySet.contains("key_message") && RomUtils.isMiui()) {
      MiPushMessage message = (MiPushMessage) bundle.get("key_message");
      if (message != null) {
        Map<String, String> extras = message.getExtra();
        ATRNMobPush.pushDataString = extras.get("pushData");
      }
    }
  }

  /**
   * setIntent makes later getIntent calls return this newer intent, and its push payload replaces
   * the stored one.
   */
  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    dealPushResponse(intent);
  }

	/**
	 * Analytics and the ad controller are told about resume and pause only after the framework's
	 * own handling.
	 */
	@Override
	public void onResume() {
		super.onResume();
		ATUMAnalytics.onResume(this);
    ATAdController.onActivityResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    ATUMAnalytics.onPause(this);
    ATAdController.onActivityPause();
  }

  /**
   * Results go first to the Tencent SDK (request code 11101 only, using ATRNMobShare's listener),
   * then to React Native through super, and finally to the X5 WebView interface when one is
   * registered.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 11101) {
      Tencent.onActivityResultData(requestCode,resultCode,data, ATRNMobShare.listener);
    }
    super.onActivityResult(requestCode, resultCode, data);
    if (X5Singleton.getInstance().getX5WebViewInterface() != null) {
      X5Singleton.getInstance().getX5WebViewInterface().onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * The ad controller is notified after the activity's own teardown.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    ATAdController.onActivityDestroy();
  }

	/**
	 * Returns the name of the main component registered from JavaScript. This is used to schedule
	 * rendering of the component.
	 */
  @Override
  protected String getMainComponentName() {
    return "BatteryApp";
  }



}
