/*
 * Exposes native interstitial ads to React Native JavaScript as a bridge module. Each React method
 * converts the JS type string and info map into a native type and string map, then fetches or
 * creates one shared ATAdInterstitial for that pair from a static cache. It then runs one
 * operation on that ad and resolves the promise. The class also implements
 * ATAdInterstitialDelegate: it supplies the current activity's decor view as the presenting
 * container, and turns each lifecycle callback into a device event. Each event is named after the
 * ad's JS type plus an event suffix and carries the event name, the type and the info.
 */
package com.mirivia.ad.Core;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.Window;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ATRNAdInterstitial extends ReactContextBaseJavaModule implements ATAdInterstitialDelegate {
    /**
     * Static, so the cache is shared by every instance of this module in the process; keys come
     * from getIdentifier. Entries are added only in getSharedInterstitial, and nothing in this
     * class removes them.
     */
    private static HashMap<String, ATAdInterstitial> sharedInterstitials = new HashMap<>();

    public ATRNAdInterstitial(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript finds the module by this exact name in NativeModules, so renaming it breaks
        // every JS caller.
        return "ATRNAdInterstitial";
    }

    /**
     * Builds the cache key as text that contains both the numeric type and the info entries, so
     * the same type with different info produces a separate key and a separate ad. If
     * JSONException is thrown, the key is the empty string, and every such failing call shares it.
     */
    private String getIdentifier(int type, HashMap<String, String> info) {
        JSONObject identifier = new JSONObject();
        try {
            identifier.put("type", type);
            identifier.put("info", info);
        } catch(JSONException e) {
            return "";
        }
        return identifier.toString();
    }

    /**
     * Factory that getSharedInterstitial calls on a cache miss. Whatever it returns is stored
     * under the key as it is.
     */
    protected ATAdInterstitial getInterstitial(int type, HashMap<String, String> info) {
        return null;
    }

    /**
     * Converts the type and info, builds the key, and on a miss creates the ad through
     * getInterstitial and caches it. Later calls with the same pair then reuse that instance and
     * its state. For example, show("gdt-splash", {slot: 1}) and hide("gdt-splash", {slot: 1}) both
     * produce info {"slot": "1.0"} and so reach the same object.
     */
    public ATAdInterstitial getSharedInterstitial(String _type, ReadableMap _info) {
        final int type = ATRNAdConverter.getInterstitialTypeWithJSType(_type);
        final HashMap<String, String> info = ATRNAdConverter.getInfoWithJSInfo(_info);
        String identifier = getIdentifier(type, info);
        ATAdInterstitial interstitial = sharedInterstitials.get(identifier);
        if (interstitial == null) {
            interstitial = getInterstitial(type, info);
            sharedInterstitials.put(identifier, interstitial);
        }
        return interstitial;
    }

    /**
     * Prefixes the event with the JS type name so listeners can subscribe per ad type. For
     * example, a GDT splash ad closing emits "gdt-splash-interstitialDidClose". Ads of the same
     * type but with different info share one event name, so a listener tells them apart by the
     * info in the payload.
     */
    private String getIdentifiedEventName(int type, String commonEventName) {
        return ATRNAdConverter.getJSInterstitialTypeWithInterstitialType(type) + "-" + commonEventName;
    }

    /**
     * Each query method resolves with the ad's own answer. When the promise is null, the lookup
     * still runs, so the ad is still created and cached if it was missing.
     */
    @ReactMethod
    public void canQueryCached(final String type, final ReadableMap info, final Promise promise) {
        ATAdInterstitial interstitial = getSharedInterstitial(type, info);
        if (promise != null) {
            promise.resolve(interstitial.canQueryCached());
        }
    }

    /**
     * Resolves with whatever cached() returns for the shared instance of this type and info.
     */
    @ReactMethod
    public void cached(final String type, final ReadableMap info, final Promise promise) {
        ATAdInterstitial interstitial = getSharedInterstitial(type, info);
        if (promise != null) {
            promise.resolve(interstitial.cached());
        }
    }

    @ReactMethod
    public void canManualRefresh(final String type, final ReadableMap info, final Promise promise) {
        ATAdInterstitial interstitial = getSharedInterstitial(type, info);
        if (promise != null) {
            promise.resolve(interstitial.canManualRefresh());
        }
    }

    /**
     * Action methods run the operation first and then resolve with null. The promise therefore
     * settles as soon as manualRefresh returns, and no result value is passed back.
     */
    @ReactMethod
    public void manualRefresh(final String type, final ReadableMap info, final Promise promise) {
        ATAdInterstitial interstitial = getSharedInterstitial(type, info);
        interstitial.manualRefresh();
        if (promise != null) {
            promise.resolve(null);
        }
    }

    @ReactMethod
    public void canAutoRefresh(final String type, final ReadableMap info, final Promise promise) {
        ATAdInterstitial interstitial = getSharedInterstitial(type, info);
        if (promise != null) {
            promise.resolve(interstitial.canAutoRefresh());
        }
    }

    /**
     * Same shape as manualRefresh: the call runs on the shared instance, then resolves with null.
     */
    @ReactMethod
    public void autoRefresh(final String type, final ReadableMap info, final Promise promise) {
        ATAdInterstitial interstitial = getSharedInterstitial(type, info);
        interstitial.autoRefresh();
        if (promise != null) {
            promise.resolve(null);
        }
    }

    @ReactMethod
    public void canStopAutoRefresh(final String type, final ReadableMap info, final Promise promise) {
        ATAdInterstitial interstitial = getSharedInterstitial(type, info);
        if (promise != null) {
            promise.resolve(interstitial.canStopAutoRefresh());
        }
    }

    /**
     * Acts on the same cached instance that autoRefresh started, which works because both calls
     * derive the same key from equal type and info.
     */
    @ReactMethod
    public void stopAutoRefresh(final String type, final ReadableMap info, final Promise promise) {
        ATAdInterstitial interstitial = getSharedInterstitial(type, info);
        interstitial.stopAutoRefresh();
        if (promise != null) {
            promise.resolve(null);
        }
    }

    /**
     * Presenting relies on viewGroupForPresentingInterstitial below, which returns null when no
     * activity is current.
     */
    @ReactMethod
    public void show(final String type, final ReadableMap info, final Promise promise) {
        ATAdInterstitial interstitial = getSharedInterstitial(type, info);
        interstitial.show();
        if (promise != null) {
            promise.resolve(null);
        }
    }

    @ReactMethod
    public void hide(final String type, final ReadableMap info, final Promise promise) {
        ATAdInterstitial interstitial = getSharedInterstitial(type, info);
        interstitial.hide();
        if (promise != null) {
            promise.resolve(null);
        }
    }

    // ATAdInterstitialDelegate
    @Override
    public ViewGroup viewGroupForPresentingInterstitial() {
        // Reads the activity current at the moment of the call rather than one saved earlier, so
        // it follows activity changes. With no current activity the result is null.
        Activity activity = getReactApplicationContext().getCurrentActivity();
        if (activity == null) {
            return null;
        }
        Window window = activity.getWindow();
        if (window!=null) {
            // The decor view is the window's top-level view, so an ad added to it can cover the
            // whole window, including the React root view.
            return (ViewGroup) window.getDecorView();
        }
        return null;
    }

    /**
     * The failure payload is {name, code, message, interstitial: {type, info}}, with the type
     * given as its JS name and the info converted back into a JS map. It is emitted as
     * "<js-type>-interstitialDidFailToLoad".
     */
    @Override
    public void onInterstitialFailedToLoad(ATAdInterstitial interstitial, int code, String message) {
        WritableMap data = new WritableNativeMap();
        data.putString("name", "interstitialDidFailToLoad");
        data.putInt("code", code);
        data.putString("message", message);

        WritableMap interstitialData = new WritableNativeMap();
        interstitialData.putString("type", ATRNAdConverter.getJSInterstitialTypeWithInterstitialType(interstitial.getType()));
        interstitialData.putMap("info", ATRNAdConverter.getJSInfoWithInfo(interstitial.getInfo()));
        data.putMap("interstitial", interstitialData);

        // RCTDeviceEventEmitter delivers the event to JS listeners registered for this exact name
        // through DeviceEventEmitter or NativeEventEmitter.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit(getIdentifiedEventName(interstitial.getType(), "interstitialDidFailToLoad"), data);
    }

    /**
     * Same payload shape as the failure event, minus code and message. The name field repeats the
     * event suffix, so a handler shared across events can still tell them apart.
     */
    @Override
    public void onInterstitialLoaded(ATAdInterstitial interstitial) {
        WritableMap data = new WritableNativeMap();
        data.putString("name", "interstitialDidFinishLoading");
        WritableMap interstitialData = new WritableNativeMap();
        interstitialData.putString("type", ATRNAdConverter.getJSInterstitialTypeWithInterstitialType(interstitial.getType()));
        interstitialData.putMap("info", ATRNAdConverter.getJSInfoWithInfo(interstitial.getInfo()));
        data.putMap("interstitial", interstitialData);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(getIdentifiedEventName(interstitial.getType(), "interstitialDidFinishLoading"), data);
    }

    /**
     * Emits "<js-type>-interstitialDidPresent" with the same name-plus-interstitial payload.
     */
    @Override
    public void onInterstitialPresented(ATAdInterstitial interstitial) {
        WritableMap data = new WritableNativeMap();
        data.putString("name", "interstitialDidPresent");
        WritableMap interstitialData = new WritableNativeMap();
        interstitialData.putString("type", ATRNAdConverter.getJSInterstitialTypeWithInterstitialType(interstitial.getType()));
        interstitialData.putMap("info", ATRNAdConverter.getJSInfoWithInfo(interstitial.getInfo()));
        data.putMap("interstitial", interstitialData);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(getIdentifiedEventName(interstitial.getType(), "interstitialDidPresent"), data);
    }

    /**
     * Emits "<js-type>-interstitialDidClose". The cached ad stays in sharedInterstitials
     * afterwards, so the next call with the same type and info reuses it.
     */
    @Override
    public void onInterstitialClosed(ATAdInterstitial interstitial) {
        WritableMap data = new WritableNativeMap();
        data.putString("name", "interstitialDidClose");
        WritableMap interstitialData = new WritableNativeMap();
        interstitialData.putString("type", ATRNAdConverter.getJSInterstitialTypeWithInterstitialType(interstitial.getType()));
        interstitialData.putMap("info", ATRNAdConverter.getJSInfoWithInfo(interstitial.getInfo()));
        data.putMap("interstitial", interstitialData);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(getIdentifiedEventName(interstitial.getType(), "interstitialDidClose"), data);
    }

    /**
     * Emits "<js-type>-userWillLeaveApplicationFromInterstitial", with the ad's type and info as
     * in the other events.
     */
    @Override
    public void onInterstitialLeftApplication(ATAdInterstitial interstitial) {
        WritableMap data = new WritableNativeMap();
        data.putString("name", "userWillLeaveApplicationFromInterstitial");
        WritableMap interstitialData = new WritableNativeMap();
        interstitialData.putString("type", ATRNAdConverter.getJSInterstitialTypeWithInterstitialType(interstitial.getType()));
        interstitialData.putMap("info", ATRNAdConverter.getJSInfoWithInfo(interstitial.getInfo()));
        data.putMap("interstitial", interstitialData);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(getIdentifiedEventName(interstitial.getType(), "userWillLeaveApplicationFromInterstitial"), data);
    }

    /**
     * Emits "<js-type>-userDidInteractWithInterstitial" when the ad reports a click.
     */
    @Override
    public void onInterstitialClicked(ATAdInterstitial interstitial) {
        WritableMap data = new WritableNativeMap();
        data.putString("name", "userDidInteractWithInterstitial");
        WritableMap interstitialData = new WritableNativeMap();
        interstitialData.putString("type", ATRNAdConverter.getJSInterstitialTypeWithInterstitialType(interstitial.getType()));
        interstitialData.putMap("info", ATRNAdConverter.getJSInfoWithInfo(interstitial.getInfo()));
        data.putMap("interstitial", interstitialData);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(getIdentifiedEventName(interstitial.getType(), "userDidInteractWithInterstitial"), data);
    }

    /**
     * JS listeners must match the event name "userDidSkippedInterstitial" exactly as spelled here,
     * in both the emitted name and the name field.
     */
    @Override
    public void onInterstitialSkipped(ATAdInterstitial interstitial) {
        WritableMap data = new WritableNativeMap();
        data.putString("name", "userDidSkippedInterstitial");
        WritableMap interstitialData = new WritableNativeMap();
        interstitialData.putString("type", ATRNAdConverter.getJSInterstitialTypeWithInterstitialType(interstitial.getType()));
        interstitialData.putMap("info", ATRNAdConverter.getJSInfoWithInfo(interstitial.getInfo()));
        data.putMap("interstitial", interstitialData);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(getIdentifiedEventName(interstitial.getType(), "userDidSkippedInterstitial"), data);
    }

    /**
     * Emitted as "<js-type>-rewardVideoDidRewarded". The payload carries no reward amount, only
     * the ad's type and info.
     */
    @Override
    public void onRewardVideoRewarded(ATAdInterstitial interstitial) {
        WritableMap data = new WritableNativeMap();
        data.putString("name", "rewardVideoDidRewarded");
        WritableMap interstitialData = new WritableNativeMap();
        interstitialData.putString("type", ATRNAdConverter.getJSInterstitialTypeWithInterstitialType(interstitial.getType()));
        interstitialData.putMap("info", ATRNAdConverter.getJSInfoWithInfo(interstitial.getInfo()));
        data.putMap("interstitial", interstitialData);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(getIdentifiedEventName(interstitial.getType(), "rewardVideoDidRewarded"), data);
    }
}
