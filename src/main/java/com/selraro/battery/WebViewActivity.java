/*
 * Everything happens in onCreate: a WebView built in code becomes the content view and loads the
 * intent's URL with no settings changed, so the page runs with WebView defaults.
 */
package com.selraro.battery;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page given by the "url" extra, with the "title" extra as the window title. Used for the
 * user agreement and privacy policy pages.
 */
public class WebViewActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(getIntent().getStringExtra("title"));
    WebView webView = new WebView(this);
    setContentView(webView);
    webView.loadUrl(getIntent().getStringExtra("url"));
  }
}
