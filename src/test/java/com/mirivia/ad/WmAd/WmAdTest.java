/*
 * Drives the ad modules of the React Native host inside a Robolectric activity and checks the
 * events they send to JS. Each test gets a module or view manager from the host by its registered
 * name and calls manualRefresh, show or hide as JS would. It then idles the main looper so posted
 * work runs, fires the ad object's own callbacks directly and compares the recorded JS calls.
 * getSharedInterstitial links a module call to the ad whose callbacks are fired, so it must get
 * the same type and placement that were used to load.
 */
package com.mirivia.ad.WmAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.mirivia.ad.Core.ATRNAdBanner;
import com.mirivia.ad.Core.ATRNAdBannerManager;
import com.selraro.battery.MainActivity;
import com.selraro.battery.MainApplication;
import com.selraro.battery.RecordingPromise;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WmAdTest {
  private static final String INSTALL = "wmad-native-interstitial-install";
  /**
   * Passed wherever a call needs a promise whose outcome the test does not check; one instance is
   * shared by all such calls.
   */
  private final RecordingPromise unread = new RecordingPromise();
  private ActivityController<MainActivity> controller;
  private ReactNativeHost host;
  private ReactApplicationContext rc;
  private ViewGroup window;

  @Before
  public void startApp() throws Exception {
    // setup() takes the activity through create, start and resume, so the modules find a resumed
    // activity and a window to attach to.
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    host = ((MainApplication) controller.get().getApplication()).getReactNativeHost();
    rc = host.getReactApplicationContext();
    // The decor view is the top of the activity's window, so views a module adds to the window
    // show up in its child count.
    window = (ViewGroup) controller.get().getWindow().getDecorView();
  }

  /**
   * Builds the info map JS sends with each call; only the placement id is set, and tests add any
   * other keys themselves.
   */
  private static WritableMap info(String pId) {
    WritableMap info = Arguments.createMap();
    info.putString("pId", pId);
    return info;
  }

  /** The device events named "<type>-<event>" that reached JS, as their events. */
  private List<String> events(String type) {
    List<String> out = new ArrayList<>();
    // Reads the first argument of each recorded call as the event name and keeps the part after
    // the prefix: for type "wmad-splash", "wmad-splash-interstitialDidClose" yields
    // "interstitialDidClose".
    for (ReactContext.JSCall call : rc.getJSCalls()) {
      if (((String) call.args[0]).startsWith(type + "-")) {
        out.add(((String) call.args[0]).substring(type.length() + 1));
      }
    }
    return out;
  }

  @Test
  public void bannersLoadAndReportSize() {
    ATRNAdBannerManager manager = (ATRNAdBannerManager) host.getViewManager("ATRNAdWmAdBanner");
    ATRNAdWmAdBannerNativeModule banners = (ATRNAdWmAdBannerNativeModule) host.getNativeModule("ATRNAdWmAdBannerManager");
    RecordingPromise custom = new RecordingPromise();
    String events = "";
    // The tag is both the view id and the suffix of the placement id, so the first pass uses 51
    // and "945051" and the second uses 52 and "945052".
    int tag = 51;
    for (String type : new String[] {"wmad-native", "wmad-banner"}) {
      WritableMap info = info("9450" + tag);
      info.putInt("width", 320);
      info.putInt("height", 80);
      WritableMap params = Arguments.createMap();
      params.putString("type", type);
      params.putMap("info", info);
      ATRNAdBanner view = manager.createView(new ThemedReactContext(rc, controller.get()));
      view.setId(tag);
      ((ViewGroup) window.findViewById(android.R.id.content)).addView(view, 640, 160);
      manager.setInitialParams(view, params);
      banners.canCustomContentView(type, info, custom);
      assertEquals(true, custom.value);
      banners.manualRefresh(type, info, unread);
      // idleFor advances the looper clock by 600 ms, so it also runs delayed work posted within
      // that time, not only what is already queued.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
      // Each pass appends two receiveEvent calls for its tag; tag++ in the second call moves to
      // the next tag only after it is used.
      events += ", RCTEventEmitter.receiveEvent[" + tag + ", topChange, {\"type\":\"bannerDidFinishLoading\"}], RCTEventEmitter.receiveEvent["
          + tag++ + ", topChange, {\"type\":\"bannerDidRenderSuccess\",\"size\":{\"width\":640,\"height\":160}}]";
    }
    // substring(2) drops the leading ", " from the first append; the comparison covers every JS
    // call, so an extra or reordered event fails the test.
    assertEquals("[" + events.substring(2) + "]", rc.getJSCalls().toString());
  }

  @Test
  public void interstitialVideoAndExpressShowAndClose() {
    ATRNAdWmAdInterstitial module = (ATRNAdWmAdInterstitial) host.getNativeModule("ATRNAdWmAdInterstitial");
    String[] types = {"wmad-interstitial-video", "wmad-native-express-interstitial"};
    for (String type : types) {
      // Both types use the same placement id and are kept apart only by type.
      module.manualRefresh(type, info("768001"), unread);
      ShadowLooper.idleMainLooper();
      module.show(type, info("768001"), unread);
      ShadowLooper.idleMainLooper();
    }
    // The test relies on getSharedInterstitial returning the ad object the module loaded and
    // showed for this type and placement, so the callbacks below reach the module's listeners.
    ATAdWmAdInterstitial video = (ATAdWmAdInterstitial) module.getSharedInterstitial(types[0], info("768001"));
    // The video bar click on one type and onAdClicked on the other both map to
    // userDidInteractWithInterstitial, and both close callbacks map to interstitialDidClose.
    video.onAdVideoBarClick();
    video.onAdClose();
    ATAdWmAdInterstitial express = (ATAdWmAdInterstitial) module.getSharedInterstitial(types[1], info("768001"));
    express.onAdClicked(null, 0);
    express.onAdDismiss();

    // show() loads the next ad at once.
    List<String> played = List.of("interstitialDidFinishLoading", "interstitialDidFinishLoading", "interstitialDidPresent",
        "userDidInteractWithInterstitial", "interstitialDidClose");
    assertEquals(played, events(types[0]));
    assertEquals(played, events(types[1]));
  }

  @Test
  public void rewardVideoRewardsAndReloadsOnClose() {
    ATRNAdWmAdRewardVideo module = (ATRNAdWmAdRewardVideo) host.getNativeModule("ATRNAdWmAdRewardVideo");
    module.manualRefresh("wmad-interstitial", info("769001"), unread);
    ShadowLooper.idleMainLooper();
    module.show("wmad-interstitial", info("769001"), unread);
    ShadowLooper.idleMainLooper();
    ATAdWmAdRewardVideo ad = (ATAdWmAdRewardVideo) module.getSharedInterstitial("wmad-interstitial", info("769001"));
    // A reward callback with false as the first argument sends nothing; only the true one yields
    // rewardVideoDidRewarded, which the expected list has once.
    ad.onRewardArrived(false, 0, null);
    ad.onRewardArrived(true, 0, null);
    ad.onSkippedVideo();
    ad.onAdClose();
    // Closing starts a new load, and idling lets it finish, giving the last
    // interstitialDidFinishLoading; unlike the interstitial modules, show() here adds no load
    // event before the present.
    ShadowLooper.idleMainLooper();

    assertEquals(List.of("interstitialDidFinishLoading", "interstitialDidPresent", "rewardVideoDidRewarded",
        "userDidSkippedInterstitial", "interstitialDidClose", "interstitialDidFinishLoading"), events("wmad-interstitial"));
  }

  @Test
  public void splashJoinsWindowOnRenderAndEveryViewLeavesOnClose() {
    ATRNAdWmAdSplash splash = (ATRNAdWmAdSplash) host.getNativeModule("ATRNAdWmAdSplash");
    int before = window.getChildCount();
    // Two placements load and render; each adds one view to the window and sends one
    // interstitialDidPresent.
    splash.manualRefresh("wmad-splash", info("770001"), unread);
    splash.manualRefresh("wmad-splash", info("770002"), unread);
    ShadowLooper.idleMainLooper();
    assertEquals(before + 2, window.getChildCount());

    ATAdWmAdSplash ad = (ATAdWmAdSplash) splash.getSharedInterstitial("wmad-splash", info("770001"));
    // Closing this one ad is expected to remove both splash views, not only its own.
    ad.onSplashAdClick(null);
    ad.onSplashAdClose(null, 0);
    assertEquals(before, window.getChildCount());
    assertEquals(List.of("interstitialDidPresent", "interstitialDidPresent", "userDidInteractWithInterstitial",
        "interstitialDidClose"), events("wmad-splash"));
    // The closed ad is gone: showing it again adds nothing.
    splash.show("wmad-splash", info("770001"), unread);
    assertEquals(before, window.getChildCount());
  }

  @Test
  public void splashFailingToLoadOrRenderTellsJs() {
    ATRNAdWmAdSplash splash = (ATRNAdWmAdSplash) host.getNativeModule("ATRNAdWmAdSplash");
    // An empty placement id makes the load fail before any render.
    splash.manualRefresh("wmad-splash", info(""), unread);
    ShadowLooper.idleMainLooper();
    // Another splash loads, but the SDK cannot render it.
    ((ATAdWmAdSplash) splash.getSharedInterstitial("wmad-splash", info("770003")))
        .onSplashRenderFail(null, new CSJAdError(40029, "render failed"));

    // A render failure is reported under the same event name as a load failure, so JS sees
    // interstitialDidFailToLoad twice.
    assertEquals(List.of("interstitialDidFailToLoad", "interstitialDidFailToLoad"), events("wmad-splash"));
  }

  @Test
  public void installDialogShowsChangesAdAndCloses() {
    ATRNAdWmAdInterstitialInstall install = (ATRNAdWmAdInterstitialInstall) host.getNativeModule("ATRNAdWmAdInterstitialInstall");
    install.manualRefresh(INSTALL, info("772002"), unread);
    ShadowLooper.idleMainLooper();
    install.show(INSTALL, info("772002"), unread);
    ShadowLooper.idleMainLooper();
    // ShadowDialog keeps the latest dialog shown, which here is the one the install module opened
    // on show().
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals(List.of("interstitialDidFinishLoading", "interstitialDidPresent"), events(INSTALL));
    // The panel is the first child of the first child of the dialog content; inside it, child 0 is
    // the close button, child 1 is a group whose second child is the title, and child 2 is the
    // change button.
    ViewGroup panel = (ViewGroup) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    TextView title = (TextView) ((ViewGroup) panel.getChildAt(1)).getChildAt(1);
    assertEquals("Title of ad 772002", title.getText().toString());

    panel.getChildAt(2).performClick(); // 换一个
    ShadowLooper.idleMainLooper();
    assertTrue(dialog.isShowing());
    // Changing the ad refills the same title view instead of building a new panel, and sends
    // another load and present pair.
    assertSame(title, ((ViewGroup) panel.getChildAt(1)).getChildAt(1));
    assertEquals(List.of("interstitialDidFinishLoading", "interstitialDidPresent", "interstitialDidFinishLoading",
        "interstitialDidPresent"), events(INSTALL));

    panel.getChildAt(0).performClick(); // 关闭
    assertFalse(dialog.isShowing());
    // After closing, show() reopens the same dialog object instead of a new one, and hide()
    // dismisses it.
    install.show(INSTALL, info("772002"), unread);
    assertTrue(dialog.isShowing());
    install.hide(INSTALL, info("772002"), unread);
    assertFalse(dialog.isShowing());
  }

  @Test
  public void initSdkResolvesOnceStarted() {
    ATRNAdWmAd module = (ATRNAdWmAd) host.getNativeModule("ATRNAdWmAd");
    RecordingPromise started = new RecordingPromise();
    // The promise settles only after work on the main looper runs, hence the idle before the
    // check.
    module.initSDK("5001", "Battery", started);
    ShadowLooper.idleMainLooper();
    assertEquals(true, started.value);

    // Pausing leaves no resumed activity, and the second initSDK is then expected to reject.
    controller.pause();
    RecordingPromise noActivity = new RecordingPromise();
    module.initSDK("5001", "Battery", noActivity);
    ShadowLooper.idleMainLooper();
    assertTrue(noActivity.rejected);
  }

  @Test
  public void emptyPlacementFailsToLoad() {
    ((ATRNAdWmAdInterstitial) host.getNativeModule("ATRNAdWmAdInterstitial")).manualRefresh("wmad-interstitial-video", info(""), unread);
    ShadowLooper.idleMainLooper();

    // With an empty placement the load is expected to fail at once and be the only JS call; the
    // error event carries the code, the message, and the interstitial's type and info as sent.
    assertEquals("[RCTDeviceEventEmitter.emit[wmad-interstitial-video-interstitialDidFailToLoad, {\"name\":\"interstitialDidFailToLoad\","
        + "\"code\":40001,\"message\":\"placement id is empty\",\"interstitial\":{\"type\":\"wmad-interstitial-video\","
        + "\"info\":{\"pId\":\"\"}}}]]", rc.getJSCalls().toString());
  }
}
