/*
 * Checks the AppTrialRNUtil native module against Robolectric's package manager, settings and
 * started-intent records. Tests install fake packages or flip the overlay permission, call the
 * module through a promise, and read back what it resolved or which intents it started.
 */
package com.mirivia.common.apptrial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.*;
import android.provider.Settings;

import com.facebook.react.bridge.*;
import com.selraro.battery.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowSettings;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class AppTrialRNUtilTest {
  private MainActivity activity;
  private AppTrialRNUtil module;

  @Before
  public void startApp() {
    activity = Robolectric.setupActivity(MainActivity.class);
    module = (AppTrialRNUtil) ((MainApplication) activity.getApplication())
        .getReactNativeHost().getNativeModule("AppTrialRNUtil");
  }

  /**
   * Runs the method with a fresh promise and returns whatever it recorded by the time the method
   * returns, so it suits only methods that settle the promise synchronously; otherwise the result
   * is null.
   */
  private static Object call(Consumer<RecordingPromise> method) {
    RecordingPromise promise = new RecordingPromise();
    method.accept(promise);
    return promise.value;
  }

  @Test
  public void installedAppQueries() {
    assertEquals(false, call(module::canQueryInstalledApps));
    for (String pkg : new String[] {"com.example.game", "com.example.old"}) {
      PackageInfo info = new PackageInfo();
      info.packageName = pkg;
      // game was updated 1000 ms ago and old 86400000 ms (one day) ago, so the age filter below
      // splits them.
      info.lastUpdateTime = System.currentTimeMillis() - (pkg.endsWith("old") ? 86400000 : 1000);
      info.applicationInfo = new ApplicationInfo();
      info.applicationInfo.nonLocalizedLabel = "Game";
      shadowOf(activity.getPackageManager()).installPackage(info);
    }
    assertEquals(true, call(module::canQueryInstalledApps));
    // A limit of 0 returns every installed package: the two added plus the app itself, 3 in all.
    assertEquals(3, ((ReadableArray) call(p -> module.installedApps(0, p))).size());
    // 3600000 ms is one hour, so only game, updated a second ago, falls within it.
    ReadableArray recent = (ReadableArray) call(p -> module.installedApps(3600000, p));
    assertEquals(1, recent.size());
    assertEquals("com.example.game", recent.getMap(0).getString("packageName"));

    ReadableMap game = (ReadableMap) call(p -> module.getAppInfoByPackage("com.example.game", p));
    assertEquals("Game", game.getString("name"));
    // An unknown package resolves with null instead of rejecting.
    assertNull(call(p -> module.getAppInfoByPackage("com.example.none", p)));
    assertEquals("1.0", ((ReadableMap) call(p -> module.getAppInfo("key-1", p))).getString("versionName"));
    assertEquals(true, call(p -> module.isAppInstalled("com.example.game", p)));
    assertEquals(false, call(p -> module.isAppInstalled("com.example.none", p)));
  }

  @Test
  public void openPagesAndFloatingWindowPermission() {
    assertSame(activity, AppTrialRNUtil.topActivity());
    module.openApp("com.selraro.battery");
    // openApp starts the intent through the application, so it is read from the application's
    // shadow; for the app's own package the launch target is PrivacyPolicyActivity.
    Intent launch = shadowOf(activity.getApplication()).getNextStartedActivity();
    assertEquals(PrivacyPolicyActivity.class.getName(), launch.getComponent().getClassName());
    module.openAppInfoPage();
    Intent page = shadowOf(activity).getNextStartedActivity();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
    assertEquals("package:com.selraro.battery", page.getDataString());

    ShadowSettings.setCanDrawOverlays(true);
    assertEquals(true, call(module::canShowFloatingWindow));
    module.requestFloatingWindowPermissionIfNeed();
    // With the permission already granted, the request starts nothing.
    assertNull(shadowOf(activity).getNextStartedActivity());
    module.gotoOpenFloatingWindowPermission();
    Intent open = shadowOf(activity).getNextStartedActivity();
    assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, open.getAction());
    // The overlay page is opened for the same package URI as the app details page.
    assertEquals(page.getData(), open.getData());
    ShadowSettings.setCanDrawOverlays(false);
    assertEquals(false, call(module::canShowFloatingWindow));
    module.requestFloatingWindowPermissionIfNeed();
    assertEquals(open.getAction(), shadowOf(activity).getNextStartedActivity().getAction());
  }
}
