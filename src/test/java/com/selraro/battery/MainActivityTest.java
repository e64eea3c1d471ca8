/*
 * Tests MainActivity's startup and intent handling. It checks which native modules the host
 * registers and which activity and context they get. It checks how a launch or a new intent picks
 * the push payload that ends up in ATRNMobPush.pushDataString, and how activity results reach the
 * QQ share listener and the X5 web view interface. The push helper builds intents with any mix of
 * the three payload carriers.
 */
package com.selraro.battery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.ReactNativeHost;
import com.mirivia.common.web.X5Singleton;
import com.mirivia.device.ATDeviceManager;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.selraro.battery.common.mob.ATRNMobPush;
import com.selraro.battery.common.mob.ATRNMobShare;
import com.tencent.tauth.IUiListener;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /**
   * Always adds an unrelated extra, so the intent is never without extras. Each non-null payload
   * gets its own carrier: a pushData string extra, a MobPushNotifyMessage under "msg" whose extras
   * map holds pushData, or a MiPushMessage under "key_message".
   */
  private static Intent push(String pushData, String mobPush, String miPush) {
    Intent intent = new Intent().putExtra("other", 1);
    if (pushData != null) {
      intent.putExtra("pushData", pushData);
    }
    if (mobPush != null) {
      MobPushNotifyMessage msg = new MobPushNotifyMessage();
      msg.setExtrasMap(new HashMap<>(Collections.singletonMap("pushData", mobPush)));
      intent.putExtra("msg", msg);
    }
    if (miPush != null) {
      MiPushMessage message = new MiPushMessage();
      message.setExtra(Collections.singletonMap("pushData", miPush));
      intent.putExtra("key_message", message);
    }
    return intent;
  }

  @Test
  public void startRegistersModulesByJSNameAndGivesDeviceManagerContext() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
    ReactNativeHost host = ((MainApplication) main.getApplication()).getReactNativeHost();
    for (String name : new String[] {"ATRNDeviceManager", "ATRNAdGDTAd", "ATRNLocalNotification", "ATRNMobPush"}) {
      assertNotNull(name, host.getNativeModule(name));
    }
    // The React context's current activity is this activity, and the device manager singleton
    // holds the application context, read from its private field.
    assertSame(main, host.getReactApplicationContext().getCurrentActivity());
    assertSame(main.getApplicationContext(),
        ReflectionHelpers.getField(ATDeviceManager.sharedManager(), "context"));
  }

  @Test
  public void launchPushDataReachesJS() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class, push("p1", null, null)).setup().get();
    RecordingPromise promise = new RecordingPromise();
    ((ATRNMobPush) ((MainApplication) main.getApplication()).getReactNativeHost()
        .getNativeModule("ATRNMobPush")).getPushData(promise);
    // A launch intent's payload reaches JS through getPushData.
    assertEquals("p1", promise.value);
  }

  @Test
  public void pushPayloadPriorityPushDataThenMobPushThenMiPushOnMiuiOnly() {
    ActivityController<MainActivity> controller =
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
    // The pushData extra wins over the Mob message.
    controller.newIntent(push("p", "mob", "mi"));
    assertEquals("p", ATRNMobPush.pushDataString);
    controller.newIntent(push(null, "mob", "mi"));
    assertEquals("mob", ATRNMobPush.pushDataString);
    // Without the MIUI version property the Mi message is ignored and the stored payload becomes
    // null.
    controller.newIntent(push(null, null, "mi"));
    assertNull(ATRNMobPush.pushDataString);

    // With the property set, Mob still wins over Mi, and Mi is used when it is the only carrier.
    ShadowSystemProperties.override("ro.miui.ui.version.name", "V140");
    controller.newIntent(push(null, "mob", "mi"));
    assertEquals("mob", ATRNMobPush.pushDataString);
    controller.newIntent(push(null, null, "mi"));
    assertEquals("mi", ATRNMobPush.pushDataString);
  }

  @Test
  public void extrasWithoutPayloadResetAndNoExtrasKeep() {
    ActivityController<MainActivity> controller =
        Robolectric.buildActivity(MainActivity.class, push("p1", null, null)).setup();
    // An intent with no extras keeps the previous payload; one with extras but no payload clears
    // it.
    controller.newIntent(new Intent());
    assertEquals("p1", ATRNMobPush.pushDataString);
    controller.newIntent(push(null, null, null));
    assertNull(ATRNMobPush.pushDataString);
  }

  @Test
  public void resultsGoToTencentFor11101AndAllToX5() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
    List<Object> qq = new ArrayList<>();
    List<Integer> x5 = new ArrayList<>();
    // Replaces the static share listener to capture responses; the finally block resets it so
    // later tests see none.
    ATRNMobShare.listener = new IUiListener() {
      @Override
      public void onComplete(Object response) {
        qq.add(response);
      }
    };
    X5Singleton.getInstance().setX5WebViewInterface((requestCode, resultCode, data) -> x5.add(requestCode));
    try {
      Intent qqRequest = new Intent("qq");
      Intent pickRequest = new Intent("pick");
      Intent data = new Intent();
      // Request code 11101 sends its data to the share listener, and every result, that one
      // included, reaches the X5 interface in order.
      main.startActivityForResult(qqRequest, 11101);
      main.startActivityForResult(pickRequest, 7);
      shadowOf(main).receiveResult(qqRequest, Activity.RESULT_OK, data);
      shadowOf(main).receiveResult(pickRequest, Activity.RESULT_OK, new Intent());
      assertEquals(Collections.singletonList(data), qq);
      assertArrayEquals(new Integer[] {11101, 7}, x5.toArray());
    } finally {
      // Static state is restored even when an assertion fails.
      ATRNMobShare.listener = null;
      X5Singleton.getInstance().setX5WebViewInterface(null);
    }
  }
}
