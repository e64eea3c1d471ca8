/*
 * Lets JS place a Tencent X5 WebView: each component instance gets its own WebView with a default
 * client and JavaScript on, and the url prop loads pages into it.
 */
package com.mirivia.common.web;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * React Native view manager of the Tencent X5 WebView, exposed to JS as "ATRNX5WebView". The page
 * comes from the url prop.
 */
public class ATRNX5WebViewManager extends SimpleViewManager<WebView> {

    @Override
    public String getName() {
        return "ATRNX5WebView";
    }

    @Override
    public WebView createViewInstance(ThemedReactContext context) {
        WebView webView = new WebView(context);
        // 页面内跳转留在当前WebView
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        return webView;
    }

    @ReactProp(name = "url")
    public void setUrl(WebView view, String url) {
        if (url != null && url.length() > 0) {
            view.loadUrl(url);
        }
    }
}
