/*
 * Drives the privacy-consent gate activity under Robolectric. Each test launches it the way the
 * launcher would, with a pushData extra, then clicks views in the dialog it shows and reads which
 * activity it starts next. The consent flag lives in SharedPreferenceHelper, so tests check both
 * the stored flag and the started intent. The last test sets the flag before launch to take the
 * path that shows no dialog.
 */
package com.selraro.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.view.View;

import com.selraro.battery.common.tools.SharedPreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

  /**
   * setup() runs the activity through create, start and resume, so the dialog is already showing
   * when this returns. The pushData value p1 is what later asserts expect to be forwarded.
   */
  private PrivacyPolicyActivity launch() {
    return Robolectric.buildActivity(PrivacyPolicyActivity.class,
        new Intent(Intent.ACTION_MAIN).putExtra("pushData", "p1")).setup().get();
  }

  @Test
  public void pageLinksOpenWebViewWithUrlAndTitle() {
    PrivacyPolicyActivity gate = launch();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    int[] ids = {R.id.privacy_policy_user_agreement, R.id.privacy_policy_user_pp,
        R.id.privacy_policy_agree, R.id.privacy_policy_notnow};
    for (int id : ids) {
      assertEquals(View.VISIBLE, dialog.findViewById(id).getVisibility());
    }
    String[][] pages = {
        {"https://cdn.app.example/Plugin/battery/UserAgreement.html", "用户协议"},
        {"https://cdn.app.example/Plugin/battery/PrivacyPolicy.html", "隐私政策"}};
    // Only the first two ids are page links. The agree and not-now buttons at indexes 2 and 3 are
    // checked for visibility but not clicked here, because the other tests show that clicking them
    // finishes the gate or kills the process.
    for (int i = 0; i < 2; i++) {
      dialog.findViewById(ids[i]).performClick();
      Intent page = shadowOf(gate).getNextStartedActivity();
      assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
      assertEquals(pages[i][0], page.getStringExtra("url"));
      assertEquals(pages[i][1], page.getStringExtra("title"));
    }
    assertFalse(gate.isFinishing());
  }

  @Test
  public void agreeStoresConsentAndStartsMainWithLaunchExtras() {
    PrivacyPolicyActivity gate = launch();
    ShadowDialog.getLatestDialog().findViewById(R.id.privacy_policy_agree).performClick();
    assertTrue(SharedPreferenceHelper.isPrivacyShowed());
    Intent next = shadowOf(gate).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("p1", next.getStringExtra("pushData"));
    assertTrue(gate.isFinishing());
  }

  @Test
  public void notNowEndsTheProcess() {
    PrivacyPolicyActivity gate = launch();
    ShadowDialog.getLatestDialog().findViewById(R.id.privacy_policy_notnow).performClick();
    // ShadowProcess records the kill instead of ending the JVM, so the test can still check that
    // no consent was stored and nothing was started.
    assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    assertFalse(SharedPreferenceHelper.isPrivacyShowed());
    assertNull(shadowOf(gate).getNextStartedActivity());
  }

  @Test
  public void laterLaunchGoesStraightToMainWithLaunchExtras() {
    // The helper is initialized here because the flag is written before any activity exists; in
    // the other tests the launch itself has done this before isPrivacyShowed is read.
    SharedPreferenceHelper.initSPHelper(RuntimeEnvironment.getApplication());
    SharedPreferenceHelper.setIsPrivacyShowed(true);
    PrivacyPolicyActivity gate = launch();
    assertNull(ShadowDialog.getLatestDialog());
    Intent next = shadowOf(gate).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("p1", next.getStringExtra("pushData"));
    assertTrue(gate.isFinishing());
  }
}
