/*
 * Exercises the ad package's GDT and Baidu adapters through the React host that MainActivity
 * builds, the way the bridge would: banners are made with the registered view manager, placed in
 * the activity and driven by @ReactMethod calls found by reflection, while full-screen ads are
 * loaded through their native module. Results are read back from the JS calls the React context
 * recorded, so each test asserts an exact event sequence, and Robolectric's main looper is idled
 * wherever the adapters' work runs on the UI thread.
 */
package com.mirivia.ad.Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.view.ViewGroup;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.mirivia.ad.Baidu.ads.ATAdBaiduBanner;
import com.mirivia.ad.Baidu.ads.ATAdBaiduInterstitial;
import com.mirivia.ad.Baidu.ads.ATAdBaiduRewardVideo;
import com.mirivia.ad.GDT.ATAdGDTAdRewardVideo;
import com.mirivia.ad.GDT.ATAdGDTInterstitial;
import com.mirivia.ad.GDT.ATAdGDTSplash;
import com.mirivia.ad.GDT.ATRNAdGDTBannerNativeModule;
import com.mirivia.ad.R;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.selraro.battery.MainActivity;
import com.selraro.battery.MainApplication;
import com.selraro.battery.RecordingPromise;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad package's GDT and Baidu banner managers and full-screen modules, as the app's React host built them. */
@RunWith(RobolectricTestRunner.class)
public class ATRNAdPackageTest {
  /**
   * Banner payloads as they appear in the text bannerEvents builds; RENDERED's 640x200 is the size
   * container gives the view.
   */
  private static final String LOADED = "{\"type\":\"bannerDidFinishLoading\"}";
  private static final String RENDERED = "{\"type\":\"bannerDidRenderSuccess\",\"size\":{\"width\":640,\"height\":200}}";
  private MainActivity activity;
  private ReactNativeHost host;
  /**
   * The latest container made; each call to container replaces it.
   */
  private ATRNAdBanner container;
  /**
   * Takes the answers of calls whose result the tests don't read.
   */
  private final RecordingPromise promise = new RecordingPromise();
  /**
   * Set by load so a test's later show and cached calls reach the same module with the same info.
   */
  private ATRNAdInterstitial module;
  private ReadableMap info;

  @Before
  public void startApp() {
    // A fresh activity and host for every test.
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    host = ((MainApplication) activity.getApplication()).getReactNativeHost();
  }

  /**
   * Every type starting with gdt goes to the GDT banner manager and any other type to the Baidu
   * one; the companion native module's name is this name plus Manager.
   */
  private String manager(String type) {
    return type.startsWith("gdt") ? "ATRNAdGDTBanner" : "ATRNAdBaiduBanner";
  }

  /** A container as React makes it: tag 7, initialParams {type, info}, 640x200 on screen. Gives the info. */
  private ReadableMap container(String type, String pId) {
    // The view manager React registered under that name, so the container is made as the app would
    // make it.
    ATRNAdBannerManager viewManager = (ATRNAdBannerManager) host.getViewManager(manager(type));
    WritableMap bannerInfo = Arguments.createMap();
    bannerInfo.putString("id", type + "-" + pId);
    bannerInfo.putString("pId", pId);
    WritableMap params = Arguments.createMap();
    params.putString("type", type);
    params.putMap("info", bannerInfo);
    container = viewManager.createView(new ThemedReactContext(host.getReactApplicationContext(), activity));
    // Tag 7 is what bannerEvents filters on, so every container in one test reports under the same
    // tag.
    container.setId(7);
    viewManager.setInitialParams(container, params);
    // This 640x200 layout is the size later reported in RENDERED.
    activity.addContentView(container, new ViewGroup.LayoutParams(640, 200));
    return bannerInfo;
  }

  /** Calls the banner module's @ReactMethod by name, as the bridge does. */
  private Object call(String method, String type, ReadableMap bannerInfo) throws Exception {
    NativeModule target = host.getNativeModule(manager(type) + "Manager");
    RecordingPromise answer = new RecordingPromise();
    // Looked up by name because the capability queries and refresh calls share the signature type,
    // info, promise; invoke runs the method on the test thread.
    target.getClass().getMethod(method, String.class, ReadableMap.class, Promise.class).invoke(target, type, bannerInfo, answer);
    // What the promise recorded, which for the capability queries is the adapter's answer.
    return answer.value;
  }

  private String bannerEvents() {
    StringBuilder events = new StringBuilder();
    for (ReactContext.JSCall call : host.getReactApplicationContext().getJSCalls()) {
      // Only view events for tag 7 under topChange count; args[2] is the payload, appended in its
      // string form, which the constants above match.
      if (call.method.equals("receiveEvent") && call.args[0].equals(7) && call.args[1].equals("topChange")) {
        events.append(call.args[2]);
      }
    }
    return events.toString();
  }

  @Test
  public void bannerModulesHoldTheManagerReactRegistered() throws Exception {
    for (String name : new String[] {"ATRNAdGDTBanner", "ATRNAdBaiduBanner"}) {
      NativeModule bannerModule = host.getNativeModule(name + "Manager");
      // manager is private, so it is read by reflection.
      Field manager = bannerModule.getClass().getDeclaredField("manager");
      manager.setAccessible(true);
      // assertSame demands the very object the host returns as view manager, not an equal one; the
      // name is the failure message.
      assertSame(name, host.getViewManager(name), manager.get(bannerModule));
    }
  }

  @Test
  public void gdtUnifiedBannerAutoRefreshes() throws Exception {
    ReadableMap bannerInfo = container("gdt-unified-banner", "p1");
    call("autoRefresh", "gdt-unified-banner", bannerInfo);
    // Runs what is queued on the main thread, so the banner view exists before it is inspected.
    idleMainLooper();
    // The container's first child is the adapter's ATAdBanner, whose content view is the SDK's
    // UnifiedBannerView.
    UnifiedBannerView view = (UnifiedBannerView) ((ATAdBanner) container.getChildAt(0)).getContentView();
    Field refresh = UnifiedBannerView.class.getDeclaredField("refreshSeconds");
    Field listener = UnifiedBannerView.class.getDeclaredField("listener");
    refresh.setAccessible(true);
    listener.setAccessible(true);
    // autoRefresh leaves the SDK with a 30-second interval.
    assertEquals(30, refresh.get(view));
    ((ATRNAdGDTBannerNativeModule) host.getNativeModule("ATRNAdGDTBannerManager"))
        .setAutoRefreshInterval("gdt-unified-banner", bannerInfo, 45, promise);
    // The new interval is in place without idling the looper, so setAutoRefreshInterval applies it
    // on the calling thread.
    assertEquals(45, refresh.get(view));
    ((UnifiedBannerADListener) listener.get(view)).onADClicked();
    ((UnifiedBannerADListener) listener.get(view)).onADLeftApplication();
    // The listener callbacks become events after the load event, in the order they were called.
    assertEquals(LOADED + "{\"type\":\"userDidInteractWithBanner\"}{\"type\":\"userWillLeaveApplicationFromBanner\"}", bannerEvents());
  }

  @Test
  public void gdtTemplateRendersWithItsSize() throws Exception {
    call("manualRefresh", "gdt-template", container("gdt-template", "p2"));
    // The template's render completes within a second of looper time, so that much is run.
    idleMainLooper(1, TimeUnit.SECONDS);
    // The render event carries the container's 640x200.
    assertEquals(LOADED + RENDERED, bannerEvents());
  }

  @Test
  public void baiduNativeBannerRendersAndClosesItsPage() throws Exception {
    call("manualRefresh", "baidu-native", container("baidu-native", "p3"));
    idleMainLooper(1, TimeUnit.SECONDS);
    ((ATAdBaiduBanner) container.getChildAt(0)).onLpClosed();
    assertEquals(LOADED + RENDERED + "{\"type\":\"bannerDidCloseModal\"}", bannerEvents());
  }

  @Test
  public void bannerWithEmptyPlacementFailsToLoad() throws Exception {
    call("autoRefresh", "gdt-unified-banner", container("gdt-unified-banner", ""));
    call("manualRefresh", "gdt-template", container("gdt-template", ""));
    call("manualRefresh", "baidu-native", container("baidu-native", ""));
    idleMainLooper();
    // Each adapter reports code 4001 with this message; the three containers share tag 7, so all
    // three failures land in one string.
    String failed = "{\"type\":\"bannerDidFailToLoad\",\"code\":4001,\"message\":\"placement id is empty\"}";
    assertEquals(failed + failed + failed, bannerEvents());
  }

  @Test
  public void bannerCapabilitiesAnswerAsEachAdapterStates() throws Exception {
    String[] queries = {"canCustomContentView", "canManualRefresh", "canAutoRefresh", "canSetAutoRefreshInterval",
        "canStopAutoRefresh", "preferredSizes"};
    // Expected answers in query order; preferredSizes answers with an empty list for all three
    // adapters.
    String[][] cases = {{"gdt-unified-banner", "[false, false, true, true, true, []]"},
        {"gdt-template", "[false, true, false, false, false, []]"}, {"baidu-native", "[true, true, false, false, false, []]"}};
    for (String[] c : cases) {
      // Each case gets its own container before its queries run.
      ReadableMap bannerInfo = container(c[0], "p4");
      List<Object> answers = new ArrayList<>();
      for (String query : queries) {
        answers.add(call(query, c[0], bannerInfo));
      }
      // The answer list's string form is compared, with the type as the failure message.
      assertEquals(c[0], c[1], answers.toString());
    }
  }
  /**
   * An info map holding just pId.
   */
  private WritableMap info(String pId) {
    WritableMap map = Arguments.createMap();
    map.putString("pId", pId);
    return map;
  }

  /** JS asks the module to load; gives the ad once the SDK has answered. */
  private ATAdInterstitial load(String name, String type, String pId) {
    module = (ATRNAdInterstitial) host.getNativeModule(name);
    info = info(pId);
    // manualRefresh starts the load; idling lets the SDK's answer arrive before
    // getSharedInterstitial returns the ad object kept for this type and info.
    module.manualRefresh(type, info, promise);
    idleMainLooper();
    return module.getSharedInterstitial(type, info);
  }

  /** The names of the events that reached JS, each checked for its "type-" prefix and payload type. */
  private String events(String type) {
    List<String> names = new ArrayList<>();
    for (ReactContext.JSCall call : host.getReactApplicationContext().getJSCalls()) {
      // args[1] is the event map; its interstitial type must match and args[0] must read
      // type-name, so a recorded call from anywhere else fails the test here.
      ReadableMap data = (ReadableMap) call.args[1];
      assertEquals(type, data.getMap("interstitial").getString("type"));
      assertEquals(type + "-" + data.getString("name"), call.args[0]);
      names.add(data.getString("name"));
    }
    return String.join(",", names);
  }

  @Test
  public void gdtUnifiedInterstitialShowsOnceARender() {
    ATAdGDTInterstitial ad = (ATAdGDTInterstitial) load("ATRNAdGDTInterstitial", "gdt-unified-interstitial", "gdt-render");
    // A failed render is reported as interstitialDidFailToLoad, and the show right after it adds
    // no event.
    ad.onRenderFail();
    module.show("gdt-unified-interstitial", info, promise);
    assertEquals("interstitialDidFinishLoading,interstitialDidFailToLoad", events("gdt-unified-interstitial"));
    ad.onRenderSuccess();
    // After onRenderSuccess two shows give a single interstitialDidPresent, so one render is shown
    // once.
    module.show("gdt-unified-interstitial", info, promise);
    module.show("gdt-unified-interstitial", info, promise);
    // Click, leaving the app and closing follow as events in that order.
    ad.onADClicked();
    ad.onADLeftApplication();
    ad.onADClosed();
    assertEquals("interstitialDidFinishLoading,interstitialDidFailToLoad,interstitialDidPresent,userDidInteractWithInterstitial,"
        + "userWillLeaveApplicationFromInterstitial,interstitialDidClose", events("gdt-unified-interstitial"));
  }

  @Test
  public void gdtSplashContainerLeavesWhenDismissedOrWithoutAd() {
    ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
    // The decor view's child count measures what the splash adds to the window.
    int before = window.getChildCount();
    ATAdGDTSplash splash = (ATAdGDTSplash) load("ATRNAdGDTSplash", "gdt-splash", "gdt-splash");
    // Loading put the ad into the splash container, which now holds one child.
    assertEquals(1, ((ViewGroup) window.findViewById(R.id.splash_ad_container)).getChildCount());
    // A splash presents as soon as it loads, with no show call.
    assertEquals("interstitialDidFinishLoading,interstitialDidPresent", events("gdt-splash"));
    module.manualRefresh("gdt-splash", info, promise);
    idleMainLooper();
    // A second refresh leaves two views more than at the start.
    assertEquals(before + 2, window.getChildCount());
    // Dismissing the splash brings the count back to the start.
    splash.onADDismissed();
    assertEquals(before, window.getChildCount());

    // An empty pId, with an id set so the info is still accepted.
    WritableMap noAd = info("");
    noAd.putString("id", "no-ad");
    module.manualRefresh("gdt-splash", noAd, promise);
    // A container is added at once, before the looper runs.
    assertEquals(before + 1, window.getChildCount());
    idleMainLooper();
    // When no ad comes back for the empty placement, the container is removed again.
    assertEquals(before, window.getChildCount());
  }

  @Test
  public void gdtRewardVideoIsCachedShownAndRewards() {
    ATAdGDTAdRewardVideo ad = (ATAdGDTAdRewardVideo) load("ATRNAdGDTAdRewardVideo", "gdt-rewardvideo", "gdt-reward");
    RecordingPromise cached = new RecordingPromise();
    // cached answers true once the loaded ad is held.
    module.cached("gdt-rewardvideo", info, cached);
    assertEquals(true, cached.value);
    module.show("gdt-rewardvideo", info, promise);
    // An empty reward map is enough to send rewardVideoDidRewarded.
    ad.onReward(Collections.emptyMap());
    assertEquals("interstitialDidFinishLoading,interstitialDidPresent,rewardVideoDidRewarded", events("gdt-rewardvideo"));
  }

  @Test
  public void baiduInterstitialIsShownAndClicked() {
    ATAdBaiduInterstitial ad = (ATAdBaiduInterstitial) load("ATRNAdBaiduInterstitial", "baidu-interstitial", "baidu-interstitial");
    module.show("baidu-interstitial", info, promise);
    // Click and close each add one event.
    ad.onAdClick();
    ad.onAdClose();
    // The next load finds no ad.
    ad.onNoAd(3001, "no fill");
    assertEquals("interstitialDidFinishLoading,interstitialDidPresent,userDidInteractWithInterstitial,interstitialDidClose,"
        + "interstitialDidFailToLoad", events("baidu-interstitial"));
  }

  @Test
  public void baiduRewardVideoIsSkippedAndRewarded() {
    ATAdBaiduRewardVideo ad = (ATAdBaiduRewardVideo) load("ATRNAdBaiduRewardVideo", "baidu-rewardvideo", "baidu-reward");
    module.show("baidu-rewardvideo", info, promise);
    // onAdSkip(0.5f) reports userDidSkippedInterstitial.
    ad.onAdSkip(0.5f);
    // The false verification sends nothing; the true one sends rewardVideoDidRewarded.
    ad.onRewardVerify(false);
    ad.onRewardVerify(true);
    assertEquals("interstitialDidFinishLoading,interstitialDidPresent,userDidSkippedInterstitial,rewardVideoDidRewarded",
        events("baidu-rewardvideo"));
  }

  @Test
  public void interstitialWithEmptyPlacementFailsAndWithoutIsRefused() {
    // Each row is module, type and expected code; Baidu's reward video reports -1 where the others
    // report 4001.
    String[][] cases = {{"ATRNAdGDTInterstitial", "gdt-unified-interstitial", "4001"}, {"ATRNAdGDTSplash", "gdt-splash", "4001"},
        {"ATRNAdGDTAdRewardVideo", "gdt-rewardvideo", "4001"}, {"ATRNAdBaiduInterstitial", "baidu-interstitial", "4001"},
        {"ATRNAdBaiduRewardVideo", "baidu-rewardvideo", "-1"}};
    for (String[] c : cases) {
      // Loads with an empty pId; the last recorded JS call is then the failure event.
      load(c[0], c[1], "");
      List<ReactContext.JSCall> calls = host.getReactApplicationContext().getJSCalls();
      ReactContext.JSCall failed = calls.get(calls.size() - 1);
      ReadableMap data = (ReadableMap) failed.args[1];
      // Event name, code and message are joined so one comparison covers all three.
      assertEquals(c[1] + "-interstitialDidFailToLoad " + c[2] + " placement id is empty",
          failed.args[0] + " " + data.getInt("code") + " " + data.getString("message"));

      // An info map with no pId at all.
      WritableMap noPlacement = Arguments.createMap();
      noPlacement.putString("id", "no-pid");
      // A missing pId is refused at once with an AssertionError rather than reported as an event;
      // the message carries the map's text.
      AssertionError refused = assertThrows(AssertionError.class, () -> module.manualRefresh(c[1], noPlacement, promise));
      assertEquals("invalid info{id=no-pid}", refused.getMessage());
    }
  }
}
