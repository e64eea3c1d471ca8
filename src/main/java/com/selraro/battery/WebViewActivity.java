package com.selraro.battery;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page given by the "url" extra, with the "title" extra as the window title. Used for the
 * user agreement and privacy policy pages.
 */
public class WebViewActivity extends Activity {

  private WebView webView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String title = getIntent().getStringExtra("title");
    if (title != null) {
      setTitle(title);
    }
    webView = new WebView(this);
    // Links open inside this view instead of an outside browser.
    webView.setWebViewClient(new WebViewClient());
    webView.getSettings().setJavaScriptEnabled(true);
    setContentView(webView);
    String url = getIntent().getStringExtra("url");
    if (url != null) {
      webView.loadUrl(url);
    }
  }

  @Override
  public void onBackPressed() {
    if (webView != null && webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onDestroy() {
    if (webView != null) {
      webView.destroy();
      webView = null;
    }
    super.onDestroy();
  }
}
