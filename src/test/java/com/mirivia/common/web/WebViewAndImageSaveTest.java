/*
 * Tests two web helpers inside a started MainActivity. The first is the X5 WebView manager's url
 * prop. The second is DownloadSaveImg, which saves the image at a URL as a JPEG in DCIM/Camera and
 * reports the result through a toast and a media-scan broadcast. The save finishes asynchronously,
 * so the test waits for the toast count, idling the main looper as it polls.
 */
package com.mirivia.common.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.uimanager.ThemedReactContext;
import com.selraro.battery.MainActivity;
import com.selraro.battery.MainApplication;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewAndImageSaveTest {
  private MainActivity activity;

  @Before
  public void startApp() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void urlPropLoadsPageInX5WebView() {
    ReactNativeHost host = ((MainApplication) activity.getApplication()).getReactNativeHost();
    ATRNX5WebViewManager manager = (ATRNX5WebViewManager) host.getViewManager("ATRNX5WebView");
    // The view is created with a ThemedReactContext built from the host's React context and the
    // activity.
    WebView web = manager.createView(new ThemedReactContext(host.getReactApplicationContext(), activity));
    manager.setUrl(web, "file:///android_asset/page.html");
    // without the X5 core the X5 WebView runs on a system WebView
    android.webkit.WebView system = (android.webkit.WebView) web.getView();
    assertEquals("file:///android_asset/page.html", shadowOf(system).getLastLoadedUrl());
    // Setting the url also leaves JavaScript enabled in the underlying system WebView's settings.
    assertTrue(system.getSettings().getJavaScriptEnabled());
  }

  @Test
  public void imageAtUrlIsSavedAsJpegInCameraFolderAndAnnounced() throws Exception {
    // A 40x30 PNG written to the cache dir is the source, passed by its file: URI.
    File png = new File(activity.getCacheDir(), "picture.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // Expected destination folder, under the external storage root.
    File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");

    DownloadSaveImg.donwloadImg(activity, png.toURI().toString());
    waitForToast(1);
    assertEquals("图片保存成功！", ShadowToast.getTextOfLatestToast());
    File[] saved = camera.listFiles();
    // Exactly one file is saved, as .jpg; a JPEG starts with the bytes FF D8, so byte 1 must be
    // 0xD8.
    assertEquals(1, saved.length);
    assertTrue(saved[0].getName().endsWith(".jpg"));
    assertEquals(0xd8, Files.readAllBytes(saved[0].toPath())[1] & 0xff); // JPEG start of image
    // The latest broadcast asks the media scanner to index the saved file's path.
    List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
    Intent scan = broadcasts.get(broadcasts.size() - 1);
    assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
    assertEquals(saved[0].getPath(), scan.getData().getPath());

    // A missing source file fails, and the second toast carries the failure text.
    DownloadSaveImg.donwloadImg(activity, new File(activity.getCacheDir(), "missing.png").toURI().toString());
    waitForToast(2);
    assertEquals("图片保存失败！", ShadowToast.getTextOfLatestToast());
  }

  /**
   * Polls up to 500 times, 10 ms apart (about 5 seconds), idling the main looper each round so a
   * toast posted from another thread gets shown; on timeout it returns quietly and leaves the
   * assertions to fail.
   */
  private static void waitForToast(int count) throws InterruptedException {
    for (int i = 0; i < 500 && ShadowToast.shownToastCount() < count; i++) {
      Thread.sleep(10);
      ShadowLooper.idleMainLooper();
    }
  }
}
