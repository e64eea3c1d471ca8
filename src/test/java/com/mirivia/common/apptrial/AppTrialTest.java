/*
 * Exercises the image context, confirm bars and watermark strip of the app-trial modules under
 * Robolectric at 440dpi, a density of 2.75. The image tests build PNGs whose pixel colours encode
 * their coordinates and load one into AppTrialRNUtil or ATRNLuckyDraw. They then crop, resize,
 * sample or write the image and read back sizes, sampled colours or JPEG bytes. Calls on a module
 * act on that module's current image, so a begin call must come before crop, resize, size or
 * write, and each begin replaces the image. Promise results are read through the field set by p().
 */
package com.mirivia.common.apptrial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.mirivia.common.R;
import com.selraro.battery.MainActivity;
import com.selraro.battery.MainApplication;
import com.selraro.battery.RecordingPromise;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "440dpi")
public class AppTrialTest {
  /**
   * Both bars send primaryButtonDidSelect and then secondaryButtonDidSelect with no body, in click
   * order.
   */
  private static final String BUTTON_EVENTS =
      "[RCTDeviceEventEmitter.emit[primaryButtonDidSelect, null], RCTDeviceEventEmitter.emit[secondaryButtonDidSelect, null]]";
  private MainActivity activity;
  private ReactNativeHost host;
  private AppTrialRNUtil util;
  /**
   * Always the promise from the latest p() call; helpers call p() inside the module call's
   * argument list and read p afterwards.
   */
  private RecordingPromise p;

  @Before
  public void startApp() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Idling runs work posted during the activity's setup, so the window has its size before
    // screen captures.
    ShadowLooper.idleMainLooper();
    host = ((MainApplication) activity.getApplication()).getReactNativeHost();
    util = (AppTrialRNUtil) host.getNativeModule("AppTrialRNUtil");
  }

  /** A PNG file URI whose pixel (x, y) is rgb(x, y, 0). */
  private String png(int w, int h) throws Exception {
    Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    // Colour channels wrap at 256, so for x and y below 256 a pixel's red and green give back its
    // coordinates.
    for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) b.setPixel(x, y, Color.rgb(x % 256, y % 256, 0));
    File f = new File(activity.getCacheDir(), w + "x" + h + ".png");
    try (FileOutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    // Returned as a file URI, which AppTrialRNUtil takes; ATRNLuckyDraw is given plain paths
    // instead.
    return "file://" + f;
  }

  private RecordingPromise p() {
    return p = new RecordingPromise();
  }

  /**
   * Keys and values alternate; a value that is not Boolean, Integer or Double is stored as its
   * toString(), so a File becomes its path.
   */
  private static ReadableMap map(Object... kv) {
    WritableMap m = Arguments.createMap();
    for (int i = 0; i < kv.length; i += 2) {
      String k = (String) kv[i];
      Object v = kv[i + 1];
      if (v instanceof Boolean) m.putBoolean(k, (Boolean) v);
      else if (v instanceof Integer) m.putInt(k, (Integer) v);
      else if (v instanceof Double) m.putDouble(k, (Double) v);
      else m.putString(k, v.toString());
    }
    return m;
  }

  /** The working image's size in pixels. */
  private String size() {
    // size reports width and height in dp along with the scale, so multiplying by the scale and
    // rounding gives pixels: 40dp at scale 2.75 is 110.
    util.size(p());
    ReadableMap m = (ReadableMap) p.value;
    double s = m.getDouble("scale");
    return Math.round(m.getDouble("width") * s) + "x" + Math.round(m.getDouble("height") * s);
  }

  /** Samples row 0 up to x = to; whether threshold samples differ from (r, g, 0). */
  private Object differ(int to, int r, int g, int tolerance, int threshold) {
    util.rgbs(map("vertical", false, "startPoint", 0, "endPoint", to, "step", 10, "axis", 0), p());
    // validateWithBannerPolicy judges the samples gathered by the rgbs call just before it, so the
    // two calls must stay in this order.
    util.validateWithBannerPolicy(map("r", r, "g", g, "b", 0, "tolerance", tolerance, "threshold", threshold), p());
    return p.value;
  }

  private void crop(boolean excludesStatusBar) {
    util.crop(map("x", 10, "y", 20, "width", 40, "height", 30, "excludesStatusBar", excludesStatusBar), p());
  }

  @Test
  public void fileThatCannotBeOpenedOrDecodedIsRejected() throws Exception {
    ShadowBitmapFactory.setAllowInvalidImageData(false); // decodes as a device does: no image from such a file
    File none = new File(activity.getCacheDir(), "none.png");
    // Two cases: a file that does not exist and one that exists but holds text.
    File text = Files.write(new File(activity.getCacheDir(), "a.txt").toPath(), "text".getBytes()).toFile();
    for (File f : new File[] {none, text}) {
      util.beginContextWithFileURLString("file://" + f, p());
      assertTrue(f.getName(), p.rejected);
      ((ATRNLuckyDraw) host.getNativeModule("ATRNLuckyDraw")).beginContextWithFileURLString(f.getPath(), p());
      assertTrue(f.getName(), p.rejected);
    }
  }

  @Test
  public void imagePipelineFromFileIconAndScreen() throws Exception {
    util.beginContextWithFileURLString(png(256, 256), p());
    assertTrue(p.resolved);
    crop(false);
    // After the crop, the top-left pixel comes from (28, 55) of the source, so its colour is
    // rgb(28, 55, 0) and no sample differs.
    assertEquals(false, differ(0, 28, 55, 0, 1));
    // The height ratio 55/83 is the smaller one, so 83 becomes 55 and 110 becomes 110 × 55 / 83 ≈
    // 72.9, expected as 72.
    util.resize(map("width", 55.0, "height", 200.0), p());
    assertEquals("72x55", size()); // 110x83 fitted into the box turned to 200x55
    util.writeToFile(map("quality", 0.2, "path", new File(activity.getCacheDir(), "out.jpg")), p());
    assertTrue(p.resolved);
    util.endContext(p());
    assertTrue(p.resolved);

    // A 110x55 bitmap is registered as another package's icon; the context starts from its pixels
    // at that size.
    shadowOf(activity.getPackageManager()).setApplicationIcon("com.example.other",
        new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(110, 55, Bitmap.Config.ARGB_8888)));
    util.beginContextWithAppIcon("com.example.other", p());
    assertEquals("110x55", size());

    util.beginContextWithScreen(p());
    // The screen capture completes only after the main looper runs.
    ShadowLooper.idleMainLooper();
    View root = activity.getWindow().getDecorView();
    assertEquals(root.getWidth() + "x" + root.getHeight(), size());
  }

  @Test
  public void cropConvertsDpAndAddsStatusBarResizeFitsWithoutEnlarging() throws Exception {
    String file = png(256, 256);
    util.beginContextWithFileURLString(file, p());
    crop(false); // density 2.75: 10dp -> 28px (27.5 rounded), 40x30 -> 110x83
    assertEquals("110x83", size());
    // y is 20dp = 55px, so the first sample has red 28 and green 55.
    assertEquals(false, differ(0, 28, 55, 0, 1));
    util.beginContextWithFileURLString(file, p());
    crop(true); // status bar 24dp = 66px added after scaling
    // 55 + 66 = 121: with the status bar excluded, the crop starts 66px lower.
    assertEquals(false, differ(0, 28, 121, 0, 1));

    util.beginContextWithFileURLString(png(1000, 500), p());
    // turned box, height limits, never enlarged, width limits
    for (String c : new String[] {"300 600 600x300", "500 200 400x200", "900 900 400x200", "100 100 100x50"}) {
      String[] s = c.split(" ");
      util.resize(map("width", Double.valueOf(s[0]), "height", Double.valueOf(s[1])), p());
      assertEquals(c, s[2], size());
    }
  }

  @Test
  public void bannerPolicyCountsSamplesBeyondToleranceUpToThreshold() throws Exception {
    // Pixel x of row 0 is rgb(x, 0, 0), and sampling every 10 up to 40 takes x = 0, 10, 20, 30,
    // 40.
    util.beginContextWithFileURLString(png(64, 8), p()); // samples with red 0, 10, 20, 30, 40
    // Against black the samples differ in red alone, by 0 to 40; tolerance 15 leaves 20, 30 and 40
    // beyond it, 3 samples, so threshold 3 is met and 4 is not.
    assertEquals(true, differ(40, 0, 0, 15, 3));
    assertEquals(false, differ(40, 0, 0, 15, 4));
    assertEquals(false, differ(40, 0, 0, 20, 3)); // 20 is not beyond tolerance 20
    assertEquals(true, differ(40, 0, 0, 20, 2));
    // With a tolerance of 200 no sample lies beyond it, yet threshold 0 still gives true, so the
    // result is whether the count reaches the threshold.
    assertEquals(true, differ(40, 100, 0, 200, 0));
  }

  @Test
  public void jpegQualityIsOneMinusTheGivenValue() throws Exception {
    ATRNLuckyDraw draw = (ATRNLuckyDraw) host.getNativeModule("ATRNLuckyDraw");
    util.beginContextWithFileURLString(png(64, 64), p());
    // The two modules hold separate images, one from a file and one from the screen, and both
    // write to the same path; each check reads the file just written.
    draw.beginContextWithScreen(p());
    ShadowLooper.idleMainLooper();
    File jpeg = new File(activity.getCacheDir(), "q.jpg");
    // given 0 -> quality 100, 0.25 -> 75, 0.9 -> 10: first entry of the IJG-scaled luminance table 1, 8, 80
    double[] given = {0.0, 0.25, 0.9};
    int[] quantizer = {1, 8, 80};
    for (int k = 0; k < given.length; k++) {
      util.writeToFile(map("quality", given[k], "path", jpeg), p());
      assertEquals(quantizer[k], firstQuantizer(jpeg));
      draw.writeToFile(map("quality", given[k], "path", jpeg), p());
      assertEquals(quantizer[k], firstQuantizer(jpeg));
    }
  }

  private static int firstQuantizer(File jpeg) throws Exception {
    byte[] d = Files.readAllBytes(jpeg.toPath());
    // Scans for the 0xFF 0xDB marker that starts a JPEG quantization table; i ends on the 0xFF
    // byte.
    int i = 0;
    while ((d[i] & 0xff) != 0xff || (d[i + 1] & 0xff) != 0xdb) i++;
    return d[i + 5] & 0xff; // after marker, length and table id
  }

  @Test
  public void luckyDrawBarShowsTitlesSendsButtonEventsAndDismisses() {
    ATRNLuckyDraw draw = (ATRNLuckyDraw) host.getNativeModule("ATRNLuckyDraw");
    // The title is set before the bar shows and the button titles after, and all three are
    // expected on the shown bar.
    draw.setConfirmViewTitle("Draw again?");
    draw.showConfirmView();
    draw.setConfirmViewPrimaryButtonTitle("Go");
    draw.setConfirmViewSecondaryButtonTitle("Later");
    ViewGroup content = activity.findViewById(android.R.id.content);
    // The bar is expected to be the last child of the content view, with its children in the order
    // title, secondary, primary.
    ViewGroup bar = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    TextView secondary = (TextView) bar.getChildAt(1);
    TextView primary = (TextView) bar.getChildAt(2);
    TextView title = (TextView) bar.getChildAt(0);
    assertEquals("Draw again? Later Go", title.getText() + " " + secondary.getText() + " " + primary.getText());
    primary.performClick();
    secondary.performClick();
    assertEquals(BUTTON_EVENTS, host.getReactApplicationContext().getJSCalls().toString());
    draw.dismissConfirmView();
    // Dismissing detaches the bar from its parent.
    assertNull(bar.getParent());
  }

  @Test
  public void luckyDrawImageFromFileOrScreenIsResizedMeasuredAndWritten() throws Exception {
    ATRNLuckyDraw draw = (ATRNLuckyDraw) host.getNativeModule("ATRNLuckyDraw");
    File png = new File(activity.getCacheDir(), "in.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // ATRNLuckyDraw takes a plain path, not a file URI.
    draw.beginContextWithFileURLString(png.getPath(), p());
    WritableMap box = Arguments.createMap();
    box.putDouble("width", 100);
    box.putDouble("height", 200);
    // The scale is min(200/300, 100/200) = 0.5, which turns 300x200 into 150x100.
    draw.resize(box, p()); // box turned to 200x100; the width limits
    draw.size(p());
    // Unlike AppTrialRNUtil's size, this one reports only width and height, with no scale.
    assertEquals("{\"width\":150,\"height\":100}", p.value.toString());
    File jpg = new File(activity.getCacheDir(), "out.jpg");
    box.putDouble("quality", 0.25);
    box.putString("path", jpg.getPath());
    draw.writeToFile(box, p());
    assertEquals(0xd8, Files.readAllBytes(jpg.toPath())[1] & 0xff); // JPEG start of image
    draw.endContext(p());
    draw.beginContextWithScreen(p());
    ShadowLooper.idleMainLooper();
    assertTrue(p.resolved);
    draw.size(p());
    View root = activity.getWindow().getDecorView();
    // The screen image has the decor view's size.
    assertEquals("{\"width\":" + root.getWidth() + ",\"height\":" + root.getHeight() + "}", p.value.toString());
  }

  @Test
  public void waterMarkerStripShowsOverWindowWithUserIdAndTimeThenDismisses() throws Exception {
    AppRNWaterMarkerView marker = (AppRNWaterMarkerView) host.getNativeModule("AppRNWaterMarkerView");
    ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
    // The views already in the window manager; once shown, the strip is expected at the next
    // index, and after dismiss the list must match these again.
    List<View> windows = wm.getViews();
    marker.setUserId("user 42");
    marker.setTime("2024-05-01 10:00");
    marker.show();
    ShadowLooper.idleMainLooper();
    View strip = wm.getViews().get(windows.size());
    assertEquals("user 42 2024-05-01 10:00", ((TextView) strip.findViewById(R.id.tv_userid)).getText() + " "
        + ((TextView) strip.findViewById(R.id.tv_time)).getText());
    marker.getWaterMarkerViewHeight(p());
    // The strip must be laid out, and the reported height must equal its measured height.
    assertTrue(strip.getHeight() > 0);
    assertEquals(strip.getHeight(), p.value);
    marker.dismiss();
    assertEquals(windows, wm.getViews());

    marker.showWithDelay(20);
    // showWithDelay waits in real time, so the loop sleeps 10 ms and idles the looper up to 200
    // times, about 2 seconds in all.
    for (int i = 0; i < 200 && !wm.getViews().contains(strip); i++) {
      Thread.sleep(10);
      ShadowLooper.idleMainLooper();
    }
    assertTrue(wm.getViews().contains(strip));
    marker.show(); // shown already: nothing more is added
    ShadowLooper.idleMainLooper();
    assertEquals(windows.size() + 1, wm.getViews().size());
    // without the draw-over-other-apps permission the strip is a window of the activity
    assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, ((WindowManager.LayoutParams) strip.getLayoutParams()).type);
    marker.dismiss();
    // With the permission granted, the next show uses the overlay window type instead.
    ShadowSettings.setCanDrawOverlays(true);
    marker.show();
    ShadowLooper.idleMainLooper();
    assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) strip.getLayoutParams()).type);
  }

  @Test
  public void confirmBarShowsWithTitlesSendsButtonEventsAndDismisses() {
    AppTrialRNConfirmView confirm = (AppTrialRNConfirmView) host.getNativeModule("AppTrialRNConfirmView");
    confirm.setTitle("Keep the trial?");
    confirm.setPrimaryButtonTitle("Keep");
    confirm.setSecondaryButtonTitle("Close"); // the secondary button is an image
    confirm.show();
    ShadowLooper.idleMainLooper();
    // The bar's views are found through the activity by id, so the bar is expected inside the
    // activity's own view tree.
    TextView title = activity.findViewById(R.id.title_text);
    TextView primary = activity.findViewById(R.id.primary_button);
    assertEquals("Keep the trial? Keep", title.getText() + " " + primary.getText());
    confirm.getConfirmViewHeight(p());
    // The height is read after show and an idle, once the bar is laid out.
    assertTrue((Integer) p.value > 0);
    primary.performClick();
    activity.findViewById(R.id.secondary_button).performClick();
    assertEquals(BUTTON_EVENTS, host.getReactApplicationContext().getJSCalls().toString());
    confirm.dismiss();
    // After dismiss, the title id no longer resolves in the activity.
    assertNull(activity.findViewById(R.id.title_text));
  }
}
