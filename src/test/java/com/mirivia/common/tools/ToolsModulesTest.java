/*
 * Drives several utility native modules through their promise-based methods inside a Robolectric
 * MainActivity. These are the deprecated URL and network helpers, the Wi-Fi module, the APK
 * download checks, the mini-program launchers and the virtual-bar query. Each test fetches its
 * module from the React Native host and sets up device state through Robolectric shadows:
 * installed launcher activities, the active network, Wi-Fi info, download requests, storage files
 * and settings. It then reads the outcome through call. Where a test needs a file that parses as
 * an APK, it copies the build's packaged resources into the public or app download folder.
 */
package com.mirivia.common.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.Signature;
import android.net.*;
import android.net.wifi.*;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.*;
import com.mirivia.device.ATRNDeviceManagerTest.ShadowMdidSdkHelper;
import com.selraro.battery.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.*;
import java.util.Arrays;
import java.util.function.Consumer;
import java.util.function.Function;

/** ATRNDeprecation, ATRNNetwork, ATRNApkDownload, ATRNMiniProgram and ATRNScreenHelper. */
@RunWith(RobolectricTestRunner.class)
public class ToolsModulesTest {
  /**
   * Download URL shared by the APK tests; its MD5 plus ".apk" names the file the module looks for
   * in the public Downloads folder.
   */
  private static final String URL = "https://dl.example.com/game.apk";
  /**
   * Copied into a download folder whenever a test needs a file that parses as an APK; a one-byte
   * file is written where it must not parse.
   */
  private static final Path APK = Paths.get("target/resources.ap_"); // aapt's package of this app
  private MainActivity activity;
  private Application app;
  private ReactNativeHost host;
  /**
   * App-specific and public Downloads folders; after startApp both sit under the same storage
   * root.
   */
  private File appDownloads;
  private File publicDownloads;

  @Before
  public void startApp() {
    // One storage root for public and app folders, as on a device.
    ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    activity = Robolectric.setupActivity(MainActivity.class);
    app = activity.getApplication();
    host = ((MainApplication) app).getReactNativeHost();
    appDownloads = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    publicDownloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
  }

  @SuppressWarnings("unchecked")
  private <T> T module(String name) {
    return (T) host.getNativeModule(name);
  }

  /**
   * Runs a promise-taking method and flattens its outcome: a rejection becomes the string
   * "rejected", otherwise the test gets whatever value the promise recorded.
   */
  private static Object call(Consumer<RecordingPromise> method) {
    RecordingPromise promise = new RecordingPromise();
    method.accept(promise);
    return promise.rejected ? "rejected" : promise.value;
  }

  /**
   * Registers an activity that answers MAIN with the LAUNCHER category for the package, so
   * launcher queries for it find a component; returns that component so tests can compare it with
   * started intents.
   */
  private ComponentName installLauncher(String pkg) {
    ComponentName main = new ComponentName(pkg, pkg + ".Main");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    return main;
  }

  /**
   * Makes the connectivity manager report a connected active network of the given legacy type,
   * TYPE_MOBILE or TYPE_WIFI.
   */
  private void setMobile(int type) {
    shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
  }

  @Test
  public void deprecationOpenURLAndMobileNetwork() {
    ATRNDeprecationModule module = module("ATRNDeprecation");
    ComponentName other = installLauncher("com.example.other");
    // canOpenURL takes a package name, not a URL, and is true only for a package with a registered
    // launcher activity.
    assertEquals(true, call(p -> module.canOpenURL("com.example.other", p)));
    assertEquals(false, call(p -> module.canOpenURL("com.example.none", p)));
    // openURL starts that launcher with a USER_MARK extra and this app's package name, and rejects
    // when the package has no launcher.
    assertEquals(true, call(p -> module.openURL("com.example.other", "mark-1", p)));
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(other, started.getComponent());
    assertEquals("mark-1", started.getStringExtra("USER_MARK"));
    assertEquals("com.selraro.battery", started.getStringExtra("package"));
    assertEquals("rejected", call(p -> module.openURL("com.example.none", "mark-1", p)));
    // isMobileNetWork follows the active network's type: mobile gives true, Wi-Fi gives false.
    setMobile(ConnectivityManager.TYPE_MOBILE);
    assertEquals(true, call(module::isMobileNetWork));
    setMobile(ConnectivityManager.TYPE_WIFI);
    assertEquals(false, call(module::isMobileNetWork));
  }

  @Test
  @Config(shadows = ShadowMdidSdkHelper.class, instrumentedPackages = "com.bun.miitmdid.core")
  public void deprecationGetOAIDFallsBackToUmeng() {
    // Else Umeng answers (null here) on the main looper; {false, null} is the MSA stand-in's answer.
    ATRNDeprecationModule module = module("ATRNDeprecation");
    // Rows are {supported, id}. Only the first row, supported with a non-empty id, resolves at
    // once with that id; every other row leaves the promise open until the main looper runs, and
    // it then resolves null.
    Object[][] answers = {{true, "oaid-1"}, {false, null}, {false, "oaid-2"}, {true, ""}, {true, null}};
    for (Object[] answer : answers) {
      RecordingPromise promise = new RecordingPromise();
      module.getOAID(promise);
      // Answers through the listener that getOAID passed to InitSdk, so this must come after
      // getOAID in each round.
      ShadowMdidSdkHelper.listener.OnSupport((Boolean) answer[0], () -> (String) answer[1]);
      assertEquals(answer == answers[0], promise.resolved);
      // Runs the fallback posted to the main looper; for the first row the promise had already
      // resolved.
      ShadowLooper.idleMainLooper();
      assertTrue(promise.resolved);
      assertEquals(answer == answers[0] ? "oaid-1" : null, promise.value);
    }
  }

  @Test
  public void network() {
    ATRNNetwork module = module("ATRNNetwork");
    setMobile(ConnectivityManager.TYPE_MOBILE);
    assertEquals(true, call(module::isMobileNetWork));
    WifiManager wifi = app.getSystemService(WifiManager.class);
    WifiInfo info = ShadowWifiInfo.newInstance();
    shadowOf(info).setSSID("Home");
    shadowOf(wifi).setConnectionInfo(info);
    DhcpInfo dhcp = new DhcpInfo();
    // Read low byte first: 0xC0 is 192, 0xA8 is 168, 0x01 is 1 and 0x64 is 100.
    dhcp.ipAddress = 0x6401A8C0; // 192.168.1.100, low byte first
    shadowOf(wifi).setDhcpInfo(dhcp);
    // getConnectedWiFiInfo puts the connection info and the DHCP address into one map; only the
    // presence of rxLinkSpeed is checked.
    ReadableMap connected = (ReadableMap) call(module::getConnectedWiFiInfo);
    assertEquals("Home", connected.getString("ssid"));
    assertEquals("192.168.1.100", connected.getString("wlan_ip"));
    assertTrue(connected.hasKey("rxLinkSpeed"));
    ScanResult scan = new ScanResult();
    scan.SSID = "Cafe";
    // getWiFiList turns each scan result into a map that carries its SSID.
    shadowOf(wifi).setScanResults(Arrays.asList(scan));
    assertEquals("Cafe", ((ReadableArray) call(module::getWiFiList)).getMap(0).getString("ssid"));
    // The activity is started through the application context, so it shows up on the application's
    // shadow and not the activity's.
    module.openWiFiList();
    assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(app).getNextStartedActivity().getAction());

    RecordingPromise connect = new RecordingPromise();
    // connectWifi adds a network suggestion for the fixed ExampleWiFi SSID and resolves true once
    // its network callback reports an available network.
    module.connectWifi(connect);
    assertEquals("ExampleWiFi", wifi.getNetworkSuggestions().get(0).getSsid());
    ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
    // The first registered callback is taken to be the module's; onAvailable with any network
    // settles the pending promise.
    cm.getNetworkCallbacks().iterator().next().onAvailable(ShadowNetwork.newInstance(7));
    assertEquals(true, connect.value);
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
    assertEquals(false, call(module::connectWifi)); // no network request below API 29
  }

  @Test
  public void apkDownloadExistOrInstalled() throws Exception {
    ATRNApkDownload module = module("ATRNApkDownload");
    // The path the module checks: the public Downloads folder, with the URL's MD5 plus .apk as the
    // file name.
    File file = new File(publicDownloads, CommonUtil.getMD5(URL) + ".apk");
    // Asks about com.example.game at URL; only the network argument changes between calls.
    Function<String, Object> found = network -> call(p -> module.isDownloadAPKExistOrInstalled(network, "com.example.game", URL, p));
    // A file that does not parse as an APK counts as absent; a real APK then counts for shanhu but
    // not for gdt.
    Files.write(file.toPath(), new byte[] {1}); // no APK
    assertEquals(false, found.apply("shanhu"));
    Files.copy(APK, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    assertEquals(true, found.apply("shanhu"));
    assertEquals(false, found.apply("gdt"));
    // With the file gone, a launcher for the package makes both networks answer true.
    file.delete();
    installLauncher("com.example.game");
    assertEquals(true, found.apply("shanhu"));
    assertEquals(true, found.apply("gdt"));
  }

  @Test
  public void apkDownloadAndTheDownloadsFolders() throws Exception {
    ATRNApkDownload module = module("ATRNApkDownload");
    File own = new File(appDownloads, "game.apk");
    File pub = new File(publicDownloads, "game.apk");
    RecordingPromise noId = new RecordingPromise();
    // Before any download the id query still resolves; its value is not checked here.
    module.downIdWithUrl(URL, noId); // before any download
    assertTrue(noId.resolved);
    Files.copy(APK, own.toPath());
    // isAPKExist looks in the app's own Downloads folder under the URL's file name, while
    // isAPKValid takes a file name and looks in the public folder, so the two answers swap when
    // the file moves.
    assertEquals(true, call(p -> module.isAPKExist(URL, p)));
    assertEquals(false, call(p -> module.isAPKValid("game.apk", p)));
    // installAPK views the file through this app's FileProvider, where the app folder is mapped
    // under the downloads path.
    assertEquals(true, call(p -> module.installAPK(URL, p)));
    Intent install = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals("content://com.selraro.battery.fileprovider/downloads/game.apk", install.getDataString());
    Files.move(own.toPath(), pub.toPath());
    assertEquals(false, call(p -> module.isAPKExist(URL, p)));
    assertEquals(true, call(p -> module.isAPKValid("game.apk", p)));
    // A download goes to the app's own folder, replacing an old copy there only.
    Files.copy(APK, own.toPath());
    // The DownloadManager id comes back as a decimal string and is parsed again below to look up
    // the shadow request.
    String id = (String) call(p -> module.startDownloadAPK(URL, p));
    assertFalse(own.exists());
    assertTrue(pub.exists());
    // downIdWithUrl maps the URL back to that id; an unknown URL resolves null.
    assertEquals(id, call(p -> module.downIdWithUrl(URL, p)));
    RecordingPromise otherId = new RecordingPromise();
    module.downIdWithUrl("https://dl.example.com/other.apk", otherId);
    assertTrue(otherId.resolved);
    assertNull(otherId.value);
    // The request targets the app-folder file, and isAPKDownloading is true only while its status
    // is running.
    DownloadManager.Request request = shadowOf(app.getSystemService(DownloadManager.class)).getRequest(Long.parseLong(id));
    assertEquals(Uri.fromFile(own), shadowOf(request).getDestination());
    shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
    assertEquals(true, call(p -> module.isAPKDownloading(URL, p)));
    shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
    assertEquals(false, call(p -> module.isAPKDownloading(URL, p)));
  }

  @Test
  public void miniProgramWechatAndQQ() {
    ATRNMiniProgram module = module("ATRNMiniProgram");
    // One map holds both SDK ids and the mini-program id, path and type; it is used for
    // registration and for both open calls.
    WritableMap param = Arguments.createMap();
    param.putString("app_wechatid", "wx0123456789abcdef");
    param.putString("app_qqid", "1101234567");
    param.putString("id", "gh_0123456789ab");
    param.putString("path", "pages/index");
    param.putInt("type", 0);
    module.registerWechatSDK(param);
    module.registerQQSDK(param);
    // With neither app installed, each open call resolves an error map instead of rejecting:
    // errcode -1 for WeChat and -2 for QQ, each with its own message.
    ReadableMap noWechat = (ReadableMap) call(p -> module.openMiniProgramWithPara(param, p));
    assertEquals("-1", noWechat.getString("errcode"));
    assertEquals("未安装微信!", noWechat.getString("msg"));
    ReadableMap noQQ = (ReadableMap) call(p -> module.openQQMiniProgramWithPara(param, p));
    assertEquals("-2", noQQ.getString("errcode"));
    assertEquals("打开失败!", noQQ.getString("msg"));

    // WeChat with its launcher, signed with the certificate the SDK checks for.
    ComponentName wechat = installLauncher("com.tencent.mm");
    // The signature is the SDK's own WX_APP_SIGNATURE constant, read by reflection, so the
    // installed package passes the SDK's signature check.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.tencent.mm").signatures =
        new Signature[] {new Signature((String) ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(
            getClass().getClassLoader(), "com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
    // On success the promise resolves null and the WeChat launcher component is started.
    assertNull(call(p -> module.openMiniProgramWithPara(param, p)));
    assertEquals(wechat, shadowOf(app).getNextStartedActivity().getComponent());
    installLauncher("com.tencent.mobileqq");
    // For QQ an installed launcher is enough; success also resolves null.
    assertNull(call(p -> module.openQQMiniProgramWithPara(param, p)));
  }

  @Test
  public void screenHelperIsVirtualBarHidden() {
    ATRNScreenHelper module = module("ATRNScreenHelper");
    // isHidden follows the Settings.Global value force_fsg_nav_bar: unset gives false and 1 gives
    // true.
    assertEquals(false, ((ReadableMap) call(module::isVirtualBarHidden)).getBoolean("isHidden"));
    Settings.Global.putInt(activity.getContentResolver(), "force_fsg_nav_bar", 1);
    assertEquals(true, ((ReadableMap) call(module::isVirtualBarHidden)).getBoolean("isHidden"));
  }
}
