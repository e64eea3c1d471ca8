/*
 * Tests the device-manager native module: its constants map, the hot-reload flag, the CPU, memory,
 * storage and battery info, and which identifier-service answers the OAID helper keeps. A
 * Robolectric shadow replaces MdidSdkHelper.InitSdk so a test can capture the listener and reply
 * with any support flag and id; ToolsModulesTest uses the same shadow. Each test starts
 * MainActivity and fetches the module from the React Native host.
 */
package com.mirivia.device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.facebook.react.bridge.ReadableMap;
import com.selraro.battery.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;

import java.nio.file.*;
import java.util.Map;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ATRNDeviceManagerTest {
  /** Keeps MiitHelper's listener so a test can answer as a device's id service would. */
  @Implements(MdidSdkHelper.class)
  public static class ShadowMdidSdkHelper {
    /**
     * Holds the listener from the most recent InitSdk call; it is static, so each new call
     * replaces it.
     */
    public static IIdentifierListener listener;

    @Implementation
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener l) {
      listener = l;
      // Always returns 0 and calls nothing, leaving the reply to the test through listener.
      return 0;
    }
  }

  private MainActivity activity;
  private ATRNDeviceManager module;

  @Before
  public void startApp() {
    activity = Robolectric.setupActivity(MainActivity.class);
    module = (ATRNDeviceManager) ((MainApplication) activity.getApplication())
        .getReactNativeHost().getNativeModule("ATRNDeviceManager");
  }

  /**
   * Unlike ToolsModulesTest's call, this returns the recorded value even for a rejected promise.
   */
  private static Object call(Consumer<RecordingPromise> method) {
    RecordingPromise promise = new RecordingPromise();
    method.accept(promise);
    return promise.value;
  }

  @Test
  public void constants() {
    // Set before getConstants so androidId reads this value.
    Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    Map<String, Object> c = module.getConstants();
    // expected[i] is the value for keys[i]. App values come from the build and device values from
    // Robolectric, oaid is an empty string while no id has arrived, and idfa is null.
    Object[] expected = {"com.selraro.battery", "official", "Battery", "1.0", 1, Build.VERSION.RELEASE,
        Build.MODEL, 35, "a1b2c3", "", activity.getResources().getDisplayMetrics().widthPixels,
        activity.getResources().getDisplayMetrics().heightPixels, null};
    String[] keys = {"bundleId", "channel", "appName", "appVersion", "appVersionCode", "systemVersion",
        "deviceCode", "androidVersion", "androidId", "oaid", "deviceWidth", "deviceHeight", "idfa"};
    for (int i = 0; i < keys.length; i++) {
      // keys[i] is passed as the assertion message so a failure names its key.
      assertEquals(keys[i], expected[i], c.get(keys[i]));
    }
    assertArrayEquals(Build.SUPPORTED_ABIS, (String[]) c.get("abis"));
    assertTrue(c.get("jailBroken") instanceof Boolean);
  }

  @Test
  public void hotReloadCpuMemoryStorageAndBattery() throws Exception {
    // hotReload resolves false on the first call and true on the second, so the module keeps state
    // between calls.
    assertEquals(false, call(module::hotReload));
    assertEquals(true, call(module::hotReload));
    // cpuInfo's count must equal the number of /proc/cpuinfo lines that contain "architecture" on
    // the machine that runs the test.
    assertEquals(Files.lines(Paths.get("/proc/cpuinfo")).filter(l -> l.contains("architecture")).count(),
        ((ReadableMap) call(module::cpuInfo)).getInt("count"));
    ReadableMap memory = (ReadableMap) call(module::memoryInfo);
    // The memory total is a string of digits followed by " kB".
    assertTrue(memory.getString("total").matches("\\d+ kB"));
    ReadableMap storage = (ReadableMap) call(module::storageInfo);
    // The storage total equals the files directory's total space, as a string.
    assertEquals("" + activity.getFilesDir().getTotalSpace(), storage.getString("total"));

    BatteryManager battery = activity.getApplication().getSystemService(BatteryManager.class);
    // Capacity 87 shows up in the map as level, and the charge counter 2500000 shows up as
    // capacity.
    shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 87);
    shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 2500000);
    // unknown, charging, discharging, not charging, full, and a code with no label
    int[] codes = {1, 2, 3, 4, 5, 0};
    String[] labels = {"未知", "充电中", "未充电", "未充电", "已充满", null};
    for (int i = 0; i < codes.length; i++) {
      shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS, codes[i]);
      ReadableMap info = (ReadableMap) call(module::batteryInfo);
      assertEquals(87, info.getInt("level"));
      assertEquals(2500000, info.getInt("capacity"));
      // Codes 3 and 4 share one label, and code 0 leaves status out of the map.
      assertEquals(labels[i], info.hasKey("status") ? info.getString("status") : null);
    }
  }

  @Test
  @Config(shadows = ShadowMdidSdkHelper.class, instrumentedPackages = "com.bun.miitmdid.core")
  public void oaidStoresOnlyASupportedChangedId() {
    // MainActivity's ad setup ran OAIDHelper.setup; the id service answers it here.
    ShadowMdidSdkHelper.listener.OnSupport(true, () -> "oaid-1");
    // After a supported answer, the constants expose that id.
    assertEquals("oaid-1", module.getConstants().get("oaid"));
    // Rows are {supported, id, stored id}: unsupported, empty and null answers all keep oaid-1,
    // and only a supported non-empty id replaces it.
    Object[][] answers = {{false, "oaid-2", "oaid-1"}, {true, "", "oaid-1"}, {true, null, "oaid-1"},
        {true, "oaid-3", "oaid-3"}};
    for (Object[] answer : answers) {
      // initOAID runs before each answer so the shadow's listener belongs to this round.
      OAIDHelper.initOAID(activity);
      ShadowMdidSdkHelper.listener.OnSupport((Boolean) answer[0], () -> (String) answer[1]);
      assertEquals(answer[2], OAIDHelper.getOAID(activity));
    }
  }
}
