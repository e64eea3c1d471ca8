/*
 * Follows a cold start. The launcher intent opens PrivacyPolicyActivity, whose consent dialog
 * shows its texts. Tapping agree starts MainActivity and finishes the gate. MainActivity is then
 * built from that same intent, and once the main looper drains, the React Native host holds its
 * full set of native modules and view managers.
 */
package com.selraro.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.facebook.react.ReactNativeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app as Android does: the launcher activity, the consent dialog, agree, MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  @Test
  public void launchAgreeAndStartReact() {
    PrivacyPolicyActivity gate = Robolectric.buildActivity(PrivacyPolicyActivity.class,
        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    // Each consent view is looked up, cast and printed; a missing id would throw, so the loop also
    // checks the layout.
    int[] ids = {R.id.privacy_policy_user_agreement, R.id.privacy_policy_user_pp,
        R.id.privacy_policy_agree, R.id.privacy_policy_notnow};
    for (int id : ids) {
      System.out.println("consent dialog: " + ((TextView) dialog.findViewById(id)).getText());
    }

    dialog.findViewById(R.id.privacy_policy_agree).performClick();
    Intent next = shadowOf(gate).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(gate.isFinishing());

    // Building from next carries whatever extras the gate put on the intent.
    MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    ShadowLooper.idleMainLooper();
    ReactNativeHost host = ((MainApplication) main.getApplication()).getReactNativeHost();
    int modules = host.getNativeModules().size();
    int managers = host.getViewManagers().size();
    System.out.println("MainActivity is up: " + modules + " native modules, " + managers + " view managers");
    assertNotNull(host.getNativeModule("ATRNDeviceManager"));
    // The counts are fixed, so adding or removing a native module or view manager in the host
    // changes them.
    assertEquals(50, modules);
    assertEquals(8, managers);
  }
}
