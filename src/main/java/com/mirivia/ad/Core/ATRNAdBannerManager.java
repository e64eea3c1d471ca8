/*
 * React Native view manager for ATRNAdBanner containers. The initialParams prop converts the JS
 * type and info, builds a key from them and looks it up in a static cache, so containers with the
 * same params share one ATAdBanner, which moves to whichever container was given it last. The
 * manager also implements ATAdBannerDelegate: each callback finds the banner's current container
 * and sends it a topChange event, which JS sees as onChange with a type field naming what
 * happened. Subclasses supply the actual banners through getBanner.
 */
package com.mirivia.ad.Core;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ATRNAdBannerManager extends SimpleViewManager<ATRNAdBanner> implements ATAdBannerDelegate {

    /**
     * Static, so it is shared by every manager instance; this class adds entries and never removes
     * them.
     */
    private static HashMap<String, ATAdBanner> sharedBanners = new HashMap<>();

    protected ReactApplicationContext context;

    public ATRNAdBannerManager(ReactApplicationContext reactContext) {
        this.context = reactContext;
    }

    private String getIdentifier(int type, HashMap<String, String> info) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("info", info);
        } catch (JSONException e) {
            // On JSONException this fallback key is returned, so all params that fail this way map
            // to one cache entry.
            return "";
        }
        return object.toString();
    }

    public ATAdBanner getSharedBanner(String _type, ReadableMap _info) {
        int type = ATRNAdConverter.getBannerTypeWithJSType(_type);
        HashMap<String, String> info = ATRNAdConverter.getInfoWithJSInfo(_info);
        String identifier = getIdentifier(type, info);
        ATAdBanner banner = sharedBanners.get(identifier);
        // A null from getBanner is stored too, but get still returns null for it, so getBanner is
        // called again on the next lookup.
        if (banner == null) {
            banner = getBanner(type,info);
            sharedBanners.put(identifier,banner);
        }
        return banner;
    }

    @Override
    public String getName() {
        return "ATRNAdBanner";
    }

    @Override
    public ATRNAdBanner createViewInstance(ThemedReactContext context) {
        return new ATRNAdBanner(context);
    }

    @ReactProp(name = "initialParams")
    public void setInitialParams(ATRNAdBanner container, ReadableMap map) {
        // Runs whenever the prop is set; setBanner pulls the shared banner out of any container
        // that held it before.
        container.setBanner(getSharedBanner(map.getString("type"), map.getMap("info")));
    }

    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        // Maps the native topChange event to the bubbled JS handler onChange, which every callback
        // below uses.
        return MapBuilder.builder()
                .put("topChange", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onChange")))
                .build();
    }

    @Override
    public void onLoadFailed(ATAdBanner banner, int errorCode, String errorMessage) {
        // Events go to the container currently holding the banner, and events from a detached
        // banner are dropped. Since banners are shared, only the container that was given the
        // banner last receives them.
        ViewGroup bannerContainer = (ViewGroup) banner.getParent();
        if (bannerContainer == null)
            return;
        // The container's id serves as the React tag that receives the event.
        final int tag = bannerContainer.getId();
        final WritableMap event = Arguments.createMap();
        event.putString("type", "bannerDidFailToLoad");
        event.putInt("code", errorCode);
        event.putString("message", errorMessage);
        context.getJSModule(RCTEventEmitter.class).receiveEvent(tag, "topChange", event);
    }

    @Override
    public void onLoadFinished(ATAdBanner banner) {
        ViewGroup bannerContainer = (ViewGroup) banner.getParent();
        if (bannerContainer == null)
            return;
        final int tag = bannerContainer.getId();
        final WritableMap event = Arguments.createMap();
        event.putString("type", "bannerDidFinishLoading");
        context.getJSModule(RCTEventEmitter.class).receiveEvent(tag, "topChange", event);
    }

    @Override
    public void onBannerLeftApplication(ATAdBanner banner) {
        ViewGroup bannerContainer = (ViewGroup) banner.getParent();
        if (bannerContainer == null)
            return;
        final int tag = bannerContainer.getId();
        final WritableMap event = Arguments.createMap();
        event.putString("type", "userWillLeaveApplicationFromBanner");
        context.getJSModule(RCTEventEmitter.class).receiveEvent(tag, "topChange", event);
    }

    @Override
    public void onBannerClicked(ATAdBanner banner) {
        ViewGroup bannerContainer = (ViewGroup) banner.getParent();
        if (bannerContainer == null)
            return;
        final int tag = bannerContainer.getId();
        final WritableMap event = Arguments.createMap();
        event.putString("type", "userDidInteractWithBanner");
        context.getJSModule(RCTEventEmitter.class).receiveEvent(tag, "topChange", event);
    }

    @Override
    public void onBannerModalPresented(ATAdBanner banner) {
        ViewGroup bannerContainer = (ViewGroup) banner.getParent();
        if (bannerContainer == null)
            return;
        final int tag = bannerContainer.getId();
        final WritableMap event = Arguments.createMap();
        event.putString("type", "bannerDidPresentModal");
        context.getJSModule(RCTEventEmitter.class).receiveEvent(tag, "topChange", event);
    }

    @Override
    public void onBannerModalClosed(ATAdBanner banner) {
        ViewGroup bannerContainer = (ViewGroup) banner.getParent();
        if (bannerContainer == null)
            return;
        final int tag = bannerContainer.getId();
        final WritableMap event = Arguments.createMap();
        event.putString("type", "bannerDidCloseModal");
        context.getJSModule(RCTEventEmitter.class).receiveEvent(tag, "topChange", event);
    }

    @Override
    public void onBannerRenderSuccess(ATAdBanner banner, int width, int height) {
        ViewGroup bannerContainer = (ViewGroup) banner.getParent();
        if (bannerContainer == null)
            return;
        final int tag = bannerContainer.getId();
        final WritableMap event = Arguments.createMap();
        event.putString("type", "bannerDidRenderSuccess");

        // Nests the width and height given to this callback under a size map in the event.
        WritableMap size =  Arguments.createMap();
        size.putInt("width", width);
        size.putInt("height", height);

        event.putMap("size", size);
        context.getJSModule(RCTEventEmitter.class).receiveEvent(tag, "topChange", event);
    }

    @Override
    public View onCustomContentViewNeeded(ATAdBanner banner) {
        // Returning null makes ATAdBanner fall back to its default view whenever it asks for
        // custom content.
        return null;
    }

    /**
     * The base returns null, so without an override every container gets no banner; subclasses
     * create the banner for a given type and info here.
     */
    protected ATAdBanner getBanner(int type, HashMap<String, String> info) {
        return null;
    }
}
