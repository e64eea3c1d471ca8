/*
 * Tests two UI native modules against a running MainActivity. The first is the rate-alert module,
 * whose dialog buttons resolve a promise and may open the store page. The second is the
 * splash-screen module, whose static helper shows one dialog that later gains channel badge images
 * and is then hidden. Each test starts the activity and drains the main looper before it fetches
 * modules from the React Native host, so work posted during startup has already run.
 */
package com.mirivia.common.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.react.ReactNativeHost;
import com.mirivia.common.R;
import com.selraro.battery.MainActivity;
import com.selraro.battery.MainApplication;
import com.selraro.battery.RecordingPromise;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RateAlertAndSplashTest {
  private MainActivity activity;
  private ReactNativeHost host;

  @Before
  public void startApp() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    host = ((MainApplication) activity.getApplication()).getReactNativeHost();
  }

  @Test
  public void rateAlertConfirmOpensStorePageCancelResolvesNull() {
    ATAppRateHelper rate = (ATAppRateHelper) host.getNativeModule("ATAppRateHelper");
    RecordingPromise p = new RecordingPromise();
    rate.showRateAlertController("Enjoying it?", "Rate us", "Not now", "Rate", p);
    AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(alert.isShowing());
    // The three texts are joined with spaces so one assertion checks where three arguments end up:
    // the first becomes the title, the second the message and the third the negative button's
    // label.
    assertEquals("Enjoying it? Rate us Not now", shadowOf(alert).getTitle() + " " + shadowOf(alert).getMessage()
        + " " + alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
    alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Idling the main looper runs anything the click posted before the promise and the started
    // activities are read.
    ShadowLooper.idleMainLooper();
    assertEquals("ok", p.value);
    Intent store = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    // The store link carries this app's package id, so this expectation changes with the
    // application id.
    assertEquals("market://details?id=com.selraro.battery", store.getDataString());

    // A new promise is assigned inline so the cancel path's outcome is not mixed with the confirm
    // path's.
    rate.showRateAlertController("Enjoying it?", "Rate us", "Not now", "Rate", p = new RecordingPromise());
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    ShadowLooper.idleMainLooper();
    // Cancel resolves rather than rejects, with a null value, and starts no activity.
    assertTrue(p.resolved);
    assertNull(p.value);
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void splashShowsOnceGetsChannelBadgesAndHides() {
    RNSplashScreenModule splash = (RNSplashScreenModule) host.getNativeModule("RNSplashScreen");
    SplashScreenHelper.mShowCount = 0; // the helper's state is static: start as a fresh process does
    SplashScreenHelper.mSplashDialog = null;
    // Two show calls with different flags still leave exactly one shown dialog, and that dialog's
    // window has the fullscreen flag set.
    splash.show(true);
    splash.show(false);
    assertEquals(1, ShadowDialog.getShownDialogs().size());
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertTrue((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

    ViewGroup content = dialog.findViewById(android.R.id.content);
    // The child count is read before any badge is added, so the new image views are found by their
    // offset from it.
    int views = content.getChildCount();
    splash.addIcon("huawei");
    splash.addIcon("_360");
    // Only two of the three names add a view: the count grows by two, with huawei at offset 0,
    // _360 at offset 1, and nothing for "other".
    splash.addIcon("other");
    assertEquals(views + 2, content.getChildCount());
    ImageView huawei = (ImageView) content.getChildAt(views);
    assertEquals(R.drawable.huawei_icon, shadowOf(huawei.getDrawable()).getCreatedFromResId());
    // The huawei badge is given a fixed layout width of 654 pixels.
    assertEquals(654, huawei.getLayoutParams().width);
    ImageView safe360 = (ImageView) content.getChildAt(views + 1);
    assertEquals(R.drawable.safe_360_icon, shadowOf(safe360.getDrawable()).getCreatedFromResId());

    // hide dismisses the same dialog instance that show displayed.
    splash.hide();
    assertFalse(dialog.isShowing());
  }
}
