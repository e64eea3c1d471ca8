/*
 * Checks that LandingActivity, reached from a notification tap, forwards the dpData extra to
 * PrivacyPolicyActivity and finishes. Only a tap marked type "persistent" also emits an event to
 * JavaScript with that data. MainActivity is started first so that a React context exists to
 * record the emit calls.
 */
package com.selraro.battery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {

  @Test
  public void notificationTapOpensAppAndPersistentOneTellsJS() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
    ReactContext reactContext =
        ((MainApplication) main.getApplication()).getReactNativeHost().getReactApplicationContext();

    Intent[] taps = {new Intent().putExtra("dpData", "d1"),
        new Intent().putExtra("dpData", "d2").putExtra("type", "persistent")};
    for (Intent tap : taps) {
      // Each tap builds a fresh LandingActivity from the tap's intent.
      LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, tap).setup().get();
      Intent next = shadowOf(landing).getNextStartedActivity();
      assertEquals(PrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());
      assertEquals(tap.getStringExtra("dpData"), next.getStringExtra("dpData"));
      assertTrue(landing.isFinishing());
    }

    // Of the two taps, only the persistent one emitted, with the event name and its dpData as
    // arguments.
    assertEquals(1, reactContext.getJSCalls().size());
    ReactContext.JSCall call = reactContext.getJSCalls().get(0);
    assertEquals("emit", call.method);
    assertArrayEquals(new Object[] {"PERSISTENT_NOTIFICATION_CLICK_EVENT", "d2"}, call.args);
  }
}
