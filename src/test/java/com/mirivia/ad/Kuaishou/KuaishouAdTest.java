/*
 * Drives the Kuaishou adapters through the app's React host as JS would: banners through the view
 * manager and the ATRNAdKuaishouBannerManager module, interstitials and reward videos through
 * ATRNAdKuaishouInterstitial. Each call is followed by idling Robolectric's main looper, and
 * results are read from the views the adapter builds, from objects and listeners the Kuaishou SDK
 * holds (reached by reflection), or from the list of JS calls the React context recorded.
 */
package com.mirivia.ad.Kuaishou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.mirivia.ad.Core.ATAdBanner;
import com.mirivia.ad.Core.ATRNAdBanner;
import com.mirivia.ad.Core.ATRNAdBannerManager;
import com.selraro.battery.MainActivity;
import com.selraro.battery.MainApplication;
import com.selraro.battery.RecordingPromise;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KuaishouAdTest {
  /**
   * Takes the answers of calls whose result the tests don't read.
   */
  private final RecordingPromise unread = new RecordingPromise();
  private MainActivity activity;
  private ReactNativeHost host;
  private ReactApplicationContext rc;
  private ATRNAdKuaishouBannerNativeModule banners;
  private ATRNAdKuaishouInterstitial interstitials;

  @Before
  public void startApp() throws Exception {
    // A fresh activity and host per test, so the recorded JS calls hold only this test's events.
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    host = ((MainApplication) activity.getApplication()).getReactNativeHost();
    rc = host.getReactApplicationContext();
    banners = (ATRNAdKuaishouBannerNativeModule) host.getNativeModule("ATRNAdKuaishouBannerManager");
    interstitials = (ATRNAdKuaishouInterstitial) host.getNativeModule("ATRNAdKuaishouInterstitial");
  }

  /** A banner container as React makes it: its tag as id, 600x150 px in the window. */
  private ATRNAdBanner container(int tag, String type, WritableMap info) {
    ATRNAdBannerManager manager = (ATRNAdBannerManager) host.getViewManager("ATRNAdKuaishouBanner");
    ATRNAdBanner view = manager.createView(new ThemedReactContext(rc, activity));
    // The tag set as id is the first argument of every receiveEvent for this banner.
    view.setId(tag);
    ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, 600, 150);
    WritableMap params = Arguments.createMap();
    params.putString("type", type);
    params.putMap("info", info);
    manager.setInitialParams(view, params);
    return view;
  }

  private static WritableMap info(String pId) {
    WritableMap info = Arguments.createMap();
    info.putString("pId", pId);
    return info;
  }

  @Test
  public void nativeBannerShowsAdInDefaultView() {
    ATRNAdBanner view = container(31, "kuaishou-native", info("2561001"));
    RecordingPromise custom = new RecordingPromise();
    // Asked before the refresh; the native type answers true.
    banners.canCustomContentView("kuaishou-native", info("2561001"), custom);
    banners.manualRefresh("kuaishou-native", info("2561001"), unread);
    // Runs the queued load so the ad view is built.
    ShadowLooper.idleMainLooper();

    assertEquals(true, custom.value);
    // The container's first child is the adapter's banner; its content view is the default layout
    // the adapter fills.
    ATAdBanner banner = (ATAdBanner) view.getChildAt(0);
    ViewGroup shown = (ViewGroup) banner.getContentView();
    // Alpha 1 shows the view is fully visible after the load.
    assertEquals(1f, shown.getAlpha(), 0f);
    String texts = "";
    // Children 2 to 4 are the TextViews for product, description and call to action, whose texts
    // include the placement id.
    for (int i = 2; i <= 4; i++) {
      texts += ((TextView) shown.getChildAt(i)).getText() + "|";
    }
    assertEquals("Product of ad 2561001|Description of ad 2561001|Open ad 2561001|", texts);
    // The user's taps reach the manager as the banner's delegate.
    ATRNAdBannerManager manager = (ATRNAdBannerManager) banner.getDelegate();
    manager.onBannerClicked(banner);
    manager.onBannerLeftApplication(banner);
    manager.onBannerModalClosed(banner);
    // Prefix shared by every banner event for tag 31.
    String event = "RCTEventEmitter.receiveEvent[31, topChange, {\"type\":\"";
    // Each manager callback adds one event after the load event, in call order.
    assertEquals("[" + event + "bannerDidFinishLoading\"}], " + event + "userDidInteractWithBanner\"}], "
        + event + "userWillLeaveApplicationFromBanner\"}], " + event + "bannerDidCloseModal\"}]]", rc.getJSCalls().toString());
  }

  @Test
  public void templateBannerReportsRenderedSize() {
    container(32, "kuaishou-template", info("2562001"));
    RecordingPromise custom = new RecordingPromise();
    banners.canCustomContentView("kuaishou-template", info("2562001"), custom);
    RecordingPromise manual = new RecordingPromise();
    banners.canManualRefresh("kuaishou-template", info("2562001"), manual);
    banners.manualRefresh("kuaishou-template", info("2562001"), unread);
    // The template's render arrives after its load, so 600 ms of looper time are run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

    // The template cannot take a custom content view but can be refreshed by hand.
    assertEquals(List.of(false, true), List.of(custom.value, manual.value));
    // The render event reports the container's 600x150.
    assertEquals("[RCTEventEmitter.receiveEvent[32, topChange, {\"type\":\"bannerDidFinishLoading\"}], RCTEventEmitter.receiveEvent[32, "
        + "topChange, {\"type\":\"bannerDidRenderSuccess\",\"size\":{\"width\":600,\"height\":150}}]]", rc.getJSCalls().toString());
  }

  @Test
  public void interstitialAndRewardVideoPlay() throws Exception {
    // Both full-screen types load on the one module under different placements.
    interstitials.manualRefresh("kuaishou-interstitial", info("2560001"), unread);
    interstitials.manualRefresh("kuaishou-rewardvideo", info("2561002"), unread);
    ShadowLooper.idleMainLooper();
    RecordingPromise cached = new RecordingPromise();
    interstitials.cached("kuaishou-interstitial", info("2560001"), cached);
    // The SDK's reward video ad, read from the private rewardVideoAd field of the adapter kept for
    // this type and info.
    Object ad = field(interstitials.getSharedInterstitial("kuaishou-rewardvideo", info("2561002")), "rewardVideoAd");
    interstitials.show("kuaishou-interstitial", info("2560001"), unread);
    interstitials.show("kuaishou-rewardvideo", info("2561002"), unread);
    // The shows run on the UI thread, so the looper is idled before the listener is used.
    ShadowLooper.idleMainLooper();
    // The user watches the video to the reward, skips to the end and closes.
    KsRewardVideoAd.RewardAdInteractionListener user = (KsRewardVideoAd.RewardAdInteractionListener) field(ad, "listener");
    // Calling the SDK listener directly gives rewarded, skipped and closed events in that order,
    // each under the reward-video type.
    user.onRewardVerify();
    user.onVideoSkipToEnd(0);
    user.onPageDismiss();

    assertEquals(true, cached.value);
    List<Object> names = new ArrayList<>();
    for (ReactContext.JSCall call : rc.getJSCalls()) {
      // args[0] is the event name with its type prefix.
      names.add(call.args[0]);
    }
    assertEquals(List.of("kuaishou-interstitial-interstitialDidFinishLoading", "kuaishou-rewardvideo-interstitialDidFinishLoading",
        "kuaishou-interstitial-interstitialDidPresent", "kuaishou-rewardvideo-interstitialDidPresent",
        "kuaishou-rewardvideo-rewardVideoDidRewarded", "kuaishou-rewardvideo-userDidSkippedInterstitial",
        "kuaishou-rewardvideo-interstitialDidClose"), names);
  }

  @Test
  public void nativeBannerWithoutDelegateRefreshesDefaultView() {
    // A modifiable copy, since the constructor takes a HashMap.
    HashMap<String, String> info = new HashMap<>(Map.of("pId", "2561004"));
    // Built directly with 2561, the code the converter gives kuaishou-native, and with a null
    // delegate.
    ATAdKuaishouBanner banner = new ATAdKuaishouBanner(activity, 2561, info, null);
    // With no delegate the refresh still fills the default view.
    banner.manualRefresh();
    ShadowLooper.idleMainLooper();

    ViewGroup shown = (ViewGroup) banner.getContentView();
    // The width is 320 dp in pixels, rounded: at density 1.5, 320 × 1.5 + 0.5 = 480.5, which the
    // int cast makes 480.
    float density = activity.getResources().getDisplayMetrics().density;
    assertEquals((int) (320 * density + 0.5f) + " Product of ad 2561004",
        shown.getLayoutParams().width + " " + ((TextView) shown.getChildAt(2)).getText());
  }

  @Test
  public void secondShowBeforeTheFirstRunsShowsNothing() throws Exception {
    String[] types = {"kuaishou-interstitial", "kuaishou-rewardvideo"};
    for (String type : types) {
      // Both types are loaded first, so each show has an ad to present.
      interstitials.manualRefresh(type, info("2560004"), unread);
    }
    ShadowLooper.idleMainLooper();
    // JS calls come on the module thread, so both shows are queued before the UI thread runs one.
    Thread js = new Thread(() -> {
      // Each type is shown twice in a row; join waits for all four calls before the looper runs.
      for (String type : types) {
        interstitials.show(type, info("2560004"), unread);
        interstitials.show(type, info("2560004"), unread);
      }
    });
    js.start();
    js.join();
    // The queued shows run only now; the second of each pair adds no event, so each type presents
    // once.
    ShadowLooper.idleMainLooper();

    List<Object> names = new ArrayList<>();
    for (ReactContext.JSCall call : rc.getJSCalls()) {
      names.add(call.args[0]);
    }
    assertEquals(List.of("kuaishou-interstitial-interstitialDidFinishLoading", "kuaishou-rewardvideo-interstitialDidFinishLoading",
        "kuaishou-interstitial-interstitialDidPresent", "kuaishou-rewardvideo-interstitialDidPresent"), names);
  }

  @Test
  public void emptyPlacementFailsToLoad() {
    // A pId of 0 counts as an empty placement for Kuaishou.
    container(33, "kuaishou-native", info("0"));
    banners.manualRefresh("kuaishou-native", info("0"), unread);
    interstitials.manualRefresh("kuaishou-interstitial", info("0"), unread);
    ShadowLooper.idleMainLooper();

    // Kuaishou reports 40001 for both banner and interstitial failures.
    String failed = "\"code\":40001,\"message\":\"placement id is empty\"";
    // The interstitial failure is recorded before the banner's even though the banner refresh was
    // called first; its payload carries name, code, message and the type and info requested.
    assertEquals("[RCTDeviceEventEmitter.emit[kuaishou-interstitial-interstitialDidFailToLoad, {\"name\":\"interstitialDidFailToLoad\","
        + failed + ",\"interstitial\":{\"type\":\"kuaishou-interstitial\",\"info\":{\"pId\":\"0\"}}}], "
        + "RCTEventEmitter.receiveEvent[33, topChange, {\"type\":\"bannerDidFailToLoad\"," + failed + "}]]", rc.getJSCalls().toString());
  }

  @Test
  public void initWithAppIdStartsSdk() throws Exception {
    ((ATRNAdKuaishou) host.getNativeModule("ATRNAdKuaishou")).initWithAppId("90001");
    // field with a null owner reads KsAdSDK's static appId.
    assertEquals("90001", field(null, "appId"));
  }

  /** What the SDK holds: a field of one of its objects, or of KsAdSDK itself for null. */
  private static Object field(Object owner, String name) throws Exception {
    // getDeclaredField looks at the owner's exact class only, so fields inherited from a
    // superclass are not found.
    Field field = (owner == null ? KsAdSDK.class : owner.getClass()).getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }
}
