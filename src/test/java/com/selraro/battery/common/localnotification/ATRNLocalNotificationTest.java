/*
 * Tests the local-notification native module that the React host registers, calling its methods
 * with maps built through Arguments and reading the shadow notification and alarm managers. Each
 * test first starts MainActivity so the host has created the module. Covered are notifications
 * posted at once, alarms scheduled for later, the receiver posting when an alarm fires, the
 * persistent notification with its custom view, and the cancel paths. Targets and extras are
 * compared through the intents saved in each PendingIntent.
 */
package com.selraro.battery.common.localnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.selraro.battery.LandingActivity;
import com.selraro.battery.MainActivity;
import com.selraro.battery.MainApplication;
import com.selraro.battery.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ATRNLocalNotificationTest {

  private ActivityController<MainActivity> controller;
  private Application app;
  private ATRNLocalNotification module;
  private ShadowNotificationManager notifications;
  private ShadowAlarmManager alarms;

  @Before
  public void startApp() {
    // The main looper is idled after setup so work posted during start-up has run before the
    // module is looked up.
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    ShadowLooper.idleMainLooper();
    app = controller.get().getApplication();
    module = (ATRNLocalNotification) ((MainApplication) app).getReactNativeHost().getNativeModule("ATRNLocalNotification");
    notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
  }

  /**
   * Reads the Intent saved in the notification's tap PendingIntent, so the target activity and
   * extras can be compared.
   */
  private static Intent tapIntent(Notification n) {
    return shadowOf(n.contentIntent).getSavedIntent();
  }

  /**
   * fireTimestamp is in seconds: 2000000000 becomes the alarm time 2000000000000 ms, as the
   * scheduling test checks. No alertBody is set, and the scheduled intent then carries a single
   * space as content.
   */
  private WritableMap schedule(int alertId, int requestCode) {
    WritableMap params = Arguments.createMap();
    params.putInt("fireTimestamp", 2000000000);
    params.putInt("alertId", alertId);
    params.putInt("requestCode", requestCode);
    params.putString("alertTitle", "Charge");
    params.putString("dpData", "app://charge");
    return params;
  }

  @Test
  public void sendShowsNotificationOpeningLanding() {
    WritableMap params = Arguments.createMap();
    params.putInt("alertId", 7);
    params.putString("alertTitle", "Battery full");
    params.putString("alertBody", "Unplug now");
    params.putString("channelId", "battery");
    params.putString("dpData", "app://battery");
    module.sendLocalNotification(params);

    Notification n = notifications.getNotification(7);
    assertEquals("Battery full", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    assertEquals("Unplug now", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    assertEquals("battery", n.getChannelId());
    assertEquals(LandingActivity.class.getName(), tapIntent(n).getComponent().getClassName());
    assertEquals("app://battery", tapIntent(n).getStringExtra("dpData"));
  }

  @Test
  public void idAndChannelDefaults() {
    // Two empty maps post two notifications. With no alertId the first gets id 3840 and the next
    // 3841, so the default id grows by one per call instead of overwriting.
    module.sendLocalNotification(Arguments.createMap());
    module.sendLocalNotification(Arguments.createMap());

    assertEquals(2, notifications.size());
    Notification first = notifications.getNotification(3840);
    assertEquals("local channel id", first.getChannelId());
    // The fallback text is the app's label.
    assertEquals("Battery", first.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    assertEquals("Battery", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    assertEquals("local channel id", notifications.getNotification(3841).getChannelId());
  }

  @Test
  public void fireTimestampSchedulesExactAlarmWhileActivityIsCurrent() {
    WritableMap params = schedule(12, 4);
    module.sendLocalNotification(params);

    // With a fireTimestamp the module posts nothing now and schedules an RTC_WAKEUP alarm aimed at
    // the alarm receiver, carrying the values it will post with.
    ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
    assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
    assertEquals(2000000000000L, alarm.triggerAtTime);
    Intent fire = shadowOf(alarm.operation).getSavedIntent();
    assertEquals(ATAlarmReceiver.class.getName(), fire.getComponent().getClassName());
    assertEquals(12, fire.getIntExtra("id", -1));
    assertEquals("Charge", fire.getStringExtra("title"));
    assertEquals(" ", fire.getStringExtra("content"));
    assertEquals(4, fire.getIntExtra("requestCode", -1));
    assertEquals("app://charge", fire.getStringExtra("dpData"));
    assertEquals(0, notifications.size());

    // getNextScheduledAlarm above removed the first alarm from the shadow's list. So the empty
    // list here shows that, once the activity is paused, the same params schedule nothing.
    controller.pause();
    module.sendLocalNotification(params);
    assertEquals(0, alarms.getScheduledAlarms().size());
  }

  @Test
  public void firedAlarmPostsNotificationOpeningLanding() {
    module.sendLocalNotification(schedule(12, 4));
    // peek leaves the alarm in the list. Firing it sends the saved intent to the receiver, and
    // idling the looper delivers that broadcast before the notification is read.
    alarms.fireAlarm(alarms.peekNextScheduledAlarm());
    ShadowLooper.idleMainLooper();

    Notification n = notifications.getNotification(12);
    assertEquals("Charge", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    assertEquals(LandingActivity.class.getName(), tapIntent(n).getComponent().getClassName());
    assertEquals("app://charge", tapIntent(n).getStringExtra("dpData"));
  }

  @Test
  public void cancelSpecifiedNeedsAlertIdAndMatchesRequestCode() {
    module.sendLocalNotification(schedule(12, 4));
    WritableMap cancel = Arguments.createMap();
    cancel.putInt("requestCode", 4);
    // Without alertId the cancel leaves the alarm in place even though requestCode matches. Only
    // after alertId 12 is added does the same call remove it.
    module.cancelSpecifiedNotification(cancel);
    assertEquals(1, alarms.getScheduledAlarms().size());

    cancel.putInt("alertId", 12);
    module.cancelSpecifiedNotification(cancel);
    assertEquals(0, alarms.getScheduledAlarms().size());

    // The same on a device below Android 8.
    int sdk = Build.VERSION.SDK_INT;
    // SDK_INT is forced to 25 so the module takes its pre-Android-8 branch. The finally restores
    // it because the field is static and would otherwise leak into later tests.
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
    try {
      module.sendLocalNotification(schedule(12, 4));
      assertEquals(1, alarms.getScheduledAlarms().size());
      module.cancelSpecifiedNotification(cancel);
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }
    assertEquals(0, alarms.getScheduledAlarms().size());
  }

  /**
   * The persistent notification has id 1 and a RemoteViews content view. Applying it inflates real
   * views so the text fields can be read; it is called again after each send to read the latest
   * views.
   */
  private View persistentView() {
    Notification n = notifications.getNotification(1);
    return n.contentView.apply(app, new FrameLayout(app));
  }

  @Test
  public void persistentNotificationShowsCreditsAndOpensLanding() {
    WritableMap params = Arguments.createMap();
    params.putString("creditsText", "+5分");
    params.putString("desc", "签到");
    params.putString("dpData", "app://tasks");
    module.sendPersistentNofification(params);

    Notification n = notifications.getNotification(1);
    assertEquals("+5分", ((TextView) persistentView().findViewById(R.id.tv_credits)).getText().toString());
    assertEquals("签到", ((TextView) persistentView().findViewById(R.id.tv_detail)).getText().toString());
    assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    assertEquals("local channel id", n.getChannelId());
    assertEquals(LandingActivity.class.getName(), tapIntent(n).getComponent().getClassName());
    assertEquals("app://tasks", tapIntent(n).getStringExtra("dpData"));
    assertEquals("persistent", tapIntent(n).getStringExtra("type"));

    // A second send with an empty map replaces notification 1 rather than adding one, and falls
    // back to the default credits and detail texts.
    module.sendPersistentNofification(Arguments.createMap());
    assertEquals(1, notifications.size());
    assertEquals("+1~10分", ((TextView) persistentView().findViewById(R.id.tv_credits)).getText().toString());
    assertEquals("每日任务", ((TextView) persistentView().findViewById(R.id.tv_detail)).getText().toString());
  }

  @Test
  public void persistentNotificationIsDismissableOnHuaweiChannel() {
    // Writes a channel value into the app's meta-data before the send. With that value the
    // persistent notification lacks FLAG_ONGOING_EVENT, so the user can swipe it away.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
        .applicationInfo.metaData.putString("UMENG_CHANNEL", "huawei");
    module.sendPersistentNofification(Arguments.createMap());

    assertFalse((notifications.getNotification(1).flags & Notification.FLAG_ONGOING_EVENT) != 0);
  }

  @Test
  public void cancelAllRemovesEveryPostedNotification() {
    // One regular notification, id 3840 by default, and the persistent one, id 1, are both removed
    // by cancelAll.
    module.sendLocalNotification(Arguments.createMap());
    module.sendPersistentNofification(Arguments.createMap());
    assertEquals(2, notifications.size());

    module.cancelAllLocalNotifications();
    assertEquals(0, notifications.size());
  }
}
