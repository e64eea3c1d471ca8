/*
 * Callback contract that receives an X5 WebView so that an implementer can configure it.
 */
package com.mirivia.common.web;

import com.tencent.smtt.sdk.WebView;

public interface ATRNX5WebViewConfig {
    void configWebView(WebView wv);
}
