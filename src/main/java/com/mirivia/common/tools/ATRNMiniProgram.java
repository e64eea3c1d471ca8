/*
 * Opens WeChat and QQ mini programs from JavaScript. registerWechatSDK and registerQQSDK must run
 * first, because they create the per-instance SDK handles the open methods use. Each handle is
 * created only once, so a later call with a different app id is ignored. Both open methods report
 * failure by resolving a map with errcode and msg rather than rejecting, and they resolve null on
 * success.
 */
package com.mirivia.common.tools;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class ATRNMiniProgram extends ReactContextBaseJavaModule {
    private IWXAPI api;
    private Tencent mTencent;

    public ATRNMiniProgram(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ATRNMiniProgram";
    }
    @ReactMethod
    public void registerWechatSDK(final ReadableMap param) {
        String APP_ID = param.getString("app_wechatid");
        if (api == null) {
             api = WXAPIFactory.createWXAPI(getReactApplicationContext(), APP_ID, true);
             api.registerApp(APP_ID);
        }
    }

    @ReactMethod
    public void registerQQSDK(final ReadableMap param) {
        String APP_ID = param.getString("app_qqid");
        if (mTencent == null) {
            mTencent = Tencent.createInstance(APP_ID, getReactApplicationContext());
        }
    }

    @ReactMethod
    public void openQQMiniProgramWithPara(final ReadableMap param, final Promise promise) {
        // The QQ launch runs on the UI thread, and the promise is resolved from there once
        // startMiniApp returns.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String userName = param.getString("id");
                String path = param.getString("path");
                int miniProgramType = param.getInt("type");
                String miniProgramVersion = "release";
                // Type 0, 1 and 2 select release, develop and trial; any other value keeps
                // release.
                if (miniProgramType == 0) {
                    miniProgramVersion = "release";
                } else if (miniProgramType == 1) {
                    miniProgramVersion = "develop";
                } else if (miniProgramType == 2) {
                    miniProgramVersion = "trial";
                }

                // Stays -1 when registerQQSDK has not run, which is reported as errcode "-1". Only
                // a result of 0 counts as success.
                int code = -1;
                if (mTencent != null) {
                    code = mTencent.startMiniApp(getCurrentActivity(), userName, path, miniProgramVersion);
                }
                if (code == 0) {
                    promise.resolve(null);
                } else {
                    WritableMap eb = Arguments.createMap();
                    eb.putString("errcode", code + "");
                    eb.putString("msg", "打开失败!");
                    promise.resolve(eb);
                }
            }
        });
    }

    @ReactMethod
    public void openMiniProgramWithPara(final ReadableMap param, final Promise promise) {

        WritableMap eb = Arguments.createMap();
        // api is only set by registerWechatSDK, so that call must come first. A missing WeChat app
        // gives errcode "-1", and a request the SDK fails to send gives errcode "-3".
        if (!api.isWXAppInstalled()) {
            eb.putString("errcode", "-1");
            eb.putString("msg", "未安装微信!");
            promise.resolve(eb);
        } else {
            // 填小程序原始id
            String userName = param.getString("id");
            // 拉起小程序页面的路径
            String path = param.getString("path");
            // 可选打开 开发版，体验版和正式版
            int miniProgramType = param.getInt("type");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            req.path = path;
            // Unlike the QQ path, the numeric type is passed to WeChat unchanged.
            req.miniprogramType = miniProgramType;
            if (api.sendReq(req)) {
                promise.resolve(null);
            }else{
                eb.putString("errcode", "-3");
                eb.putString("msg", "打开失败!");
                promise.resolve(eb);
            }
        }
    }
}
