/*
 * Launches the web-page activity with url and title extras and checks that its WebView loaded that
 * URL and that the activity title is the one passed in.
 */
package com.selraro.battery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

  @Test
  public void showsGivenPageWithTitle() {
    Intent intent = new Intent().putExtra("url", "file:///android_asset/agreement.html")
        .putExtra("title", "用户协议");
    WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    ViewGroup content = page.findViewById(android.R.id.content);
    // Relies on the WebView being the first view set as content; any other root view would make
    // this cast fail.
    WebView webView = (WebView) content.getChildAt(0);
    assertEquals("file:///android_asset/agreement.html", shadowOf(webView).getLastLoadedUrl());
    assertEquals("用户协议", page.getTitle().toString());
  }
}
