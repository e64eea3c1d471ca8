/*
 * Tests the process and usage native module through the React host. Setup installs four packages
 * in the shadow package manager: two user apps, one system app and one with no icon. Tests then
 * feed daily usage buckets into the shadow usage-stats manager before calling the module. Methods
 * that answer JS go through call, which hands in a RecordingPromise and returns the resolved
 * value. Names and icons in the usage lists come from the apps getInstalledApps loaded, so several
 * tests call it first.
 */
package com.selraro.battery.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.Settings;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selraro.battery.MainActivity;
import com.selraro.battery.MainApplication;
import com.selraro.battery.RecordingPromise;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

@RunWith(RobolectricTestRunner.class)
public class ATRNProcessModuleTest {

  private static final String GAME = "com.example.game";
  private static final String CHAT = "com.example.chat";
  private static final String SYSTEM = "com.example.system";
  private static final String MAIL = "com.example.mail";
  private static final long MINUTE = 60 * 1000L;

  private Application app;
  private ATRNProcessModule module;
  private UsageStatsManager usage;
  private long now;

  @Before
  public void startApp() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    app = activity.getApplication();
    module = (ATRNProcessModule) ((MainApplication) app).getReactNativeHost().getNativeModule("ATRNProcess");
    usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
    // now is read once, so all buckets in a test are placed relative to one instant.
    now = System.currentTimeMillis();
    install(GAME, "Game", 0, android.R.drawable.sym_def_app_icon);
    install(CHAT, "Chat", 0, android.R.drawable.sym_def_app_icon);
    install(SYSTEM, "Settings", ApplicationInfo.FLAG_SYSTEM, android.R.drawable.sym_def_app_icon);
    // Icon 0 means no icon resource; the listing test expects such a package to be left out.
    install("com.example.noicon", "No icon", 0, 0);
  }

  private void install(String packageName, String label, int flags, int icon) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = packageName;
    info.applicationInfo.name = packageName + ".App";
    info.applicationInfo.nonLocalizedLabel = label;
    info.applicationInfo.flags = flags;
    info.applicationInfo.icon = icon;
    shadowOf(app.getPackageManager()).installPackage(info);
  }

  /** A daily bucket of the given package that ends minutesAgo, used last at its end. */
  private void used(String packageName, long minutesAgo, long foregroundMs) {
    // For example, minutesAgo 30 gives a bucket from now minus 40 minutes to now minus 30 minutes,
    // last used at the later time.
    long end = now - minutesAgo * MINUTE;
    shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
        .setPackageName(packageName).setFirstTimeStamp(end - 10 * MINUTE).setLastTimeStamp(end)
        .setLastTimeUsed(end).setTotalTimeInForeground(foregroundMs).build());
  }

  private Object call(Consumer<RecordingPromise> method) {
    RecordingPromise promise = new RecordingPromise();
    method.accept(promise);
    // A rejection, or no answer at all, yields null, just as a resolve with null would.
    return promise.resolved ? promise.value : null;
  }

  @Test
  public void installedAppsListsUserAppsWithIcons() {
    // Most apps declare no Application class of their own.
    install(MAIL, "Mail", 0, android.R.drawable.sym_def_app_icon);
    // Mail is given no Application class name and must still be listed under its label.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(MAIL).applicationInfo.name = null;
    JSONArray apps = JSON.parseArray((String) call(module::getInstalledApps));

    JSONObject game = null;
    JSONObject mail = null;
    for (int i = 0; i < apps.size(); i++) {
      String pkg = apps.getJSONObject(i).getString("package");
      assertFalse(pkg.equals(SYSTEM) || pkg.equals("com.example.noicon"));
      if (pkg.equals(GAME)) game = apps.getJSONObject(i);
      if (pkg.equals(MAIL)) mail = apps.getJSONObject(i);
    }
    assertEquals("Game", game.getString("name"));
    assertEquals("Mail", mail.getString("name"));
  }

  @Test
  public void iconIsBase64PngOfListedAppKeepingTransparency() {
    // Before the apps are loaded, and for a package not among them, the answer is no icon.
    assertEquals("", call(p -> module.getImageBase64FromPackage(GAME, p)));
    call(module::getInstalledApps);
    assertEquals("", call(p -> module.getImageBase64FromPackage("com.example.unknown", p)));

    byte[] png = Base64.decode((String) call(p -> module.getImageBase64FromPackage(GAME, p)), Base64.DEFAULT);
    // 0x89 followed by 'P' begins the PNG signature, so the base64 text holds a PNG. Pixel (0,0)
    // staying fully transparent shows that the alpha channel survived encoding.
    assertEquals((byte) 0x89, png[0]);
    assertEquals((byte) 'P', png[1]);
    Bitmap icon = BitmapFactory.decodeByteArray(png, 0, png.length);
    assertEquals(0, Color.alpha(icon.getPixel(0, 0)));
  }

  @Test
  public void foregroundTimeListsAppsOfLastDayWithNameAndIcon() {
    used(GAME, 30, 5 * MINUTE);
    call(module::getInstalledApps);

    JSONArray apps = JSON.parseArray((String) call(module::getAppTotalTimeInForeground));
    // Only GAME has usage, so exactly one entry comes back, with its name and icon taken from the
    // loaded app list.
    assertEquals(1, apps.size());
    JSONObject game = apps.getJSONObject(0);
    assertEquals(GAME, game.getString("package"));
    assertEquals("Game", game.getString("name"));
    assertEquals(5 * MINUTE, game.getLongValue("usageTime"));
    assertFalse(game.getString("icon").isEmpty());
  }

  @Test
  public void runningAppsAreUserPackagesUsedInLastHour() {
    used(GAME, 20, 5 * MINUTE);

    assertEquals("[\"" + GAME + "\"]", call(module::getRunningAppsInfo));
  }

  /**
   * Traces each filter. GAME has two buckets, 5 s and 7 s, and either may be reported. CHAT's 1 s
   * is not over one second. The unknown package is not installed. old is installed but was used
   * three days ago, outside the day. SYSTEM passes the day list but not the last-hour one, and
   * CHAT, used two hours ago, is outside the hour.
   */
  @Test
  public void usageFilters() {
    used(GAME, 20, 5000);
    used(GAME, 300, 7000);
    used(CHAT, 120, 1000);
    used(SYSTEM, 20, 5000);
    used("com.example.unknown", 20, 5000);
    used("com.example.old", 3 * 24 * 60, 5000);
    install("com.example.old", "Old", 0, android.R.drawable.sym_def_app_icon);
    call(module::getInstalledApps);

    // Day: over one second, first bucket per package, installed only.
    JSONArray day = JSON.parseArray((String) call(module::getAppTotalTimeInForeground));
    assertEquals(2, day.size());
    for (int i = 0; i < day.size(); i++) {
      JSONObject app = day.getJSONObject(i);
      if (app.getString("package").equals(GAME)) {
        long time = app.getLongValue("usageTime");
        assertTrue(time == 5000 || time == 7000);
      } else {
        assertEquals(SYSTEM, app.getString("package"));
      }
    }

    // Last hour: non-system, installed only.
    assertEquals("[\"" + GAME + "\"]", call(module::getRunningAppsInfo));
  }

  @Test
  public void cleanKillsAllButTheLastUsedApp() {
    // Stats come in no fixed order: set them up until they are listed mail (used 15 min ago),
    // chat (30), game (5). Mail and chat are killed in that order; game, used last, is spared.
    List<String> order = new ArrayList<>();
    // Retries up to 500 times, resetting the shadow's static stats each round, until the query
    // lists the order the kill assertion is written for. If that order never comes, the
    // assertEquals below fails showing the last order seen.
    for (int tries = 0; tries < 500 && !order.equals(Arrays.asList(MAIL, CHAT, GAME)); tries++) {
      ShadowUsageStatsManager.reset();
      used(GAME, 5, 5000);
      used(MAIL, 15, 5000);
      used(CHAT, 30, 5000);
      order.clear();
      for (UsageStats stats : usage.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 60 * MINUTE, now)) {
        order.add(stats.getPackageName());
      }
    }

    assertEquals(Arrays.asList(MAIL, CHAT, GAME), order);
    module.clean();
    // The shadow keeps only the last background package killed. CHAT here means MAIL was killed
    // first and CHAT second, while GAME was spared.
    assertEquals(CHAT, shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
  }

  @Test
  public void usagePermissionFollowsAppOp() {
    AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
    int uid = app.getApplicationInfo().uid;
    // MODE_IGNORED for the usage-stats op makes check answer false. Request still resolves true
    // and opens the usage-access settings screen, which needs NEW_TASK because it is started from
    // the application context.
    shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
    assertEquals(false, call(module::checkUsagePermission));
    assertEquals(true, call(module::requestUsagePermission));
    Intent settings = shadowOf(app).getNextStartedActivity();
    assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
    assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

    // Once the op is allowed, request resolves true without starting any activity.
    shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    assertEquals(true, call(module::checkUsagePermission));
    assertEquals(true, call(module::requestUsagePermission));
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void foregroundTaskAppInfoAndSystemCheck() {
    // With no usage stats the answer is the text NULL, not a null value. With buckets it is the
    // package used most recently: CHAT at 2 minutes ago over GAME at 10.
    assertEquals("NULL", call(module::printForegroundTask));
    used(GAME, 10, 5000);
    used(CHAT, 2, 5000);
    assertEquals(CHAT, call(module::printForegroundTask));

    JSONObject game = module.getAppInfo(GAME);
    assertEquals("Game", game.getString("name"));
    assertEquals(GAME, game.getString("package"));
    assertNotNull(game.get("icon"));
    // getAppInfo gives an empty object for an unknown package, while isSystemApplication treats an
    // unknown package as a system app.
    assertTrue(module.getAppInfo("com.example.unknown").isEmpty());

    assertFalse(module.isSystemApplication(GAME));
    assertTrue(module.isSystemApplication(SYSTEM));
    assertTrue(module.isSystemApplication("com.example.unknown"));
  }
}
