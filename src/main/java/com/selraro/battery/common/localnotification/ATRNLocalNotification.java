/*
 * Exposes local notifications to JavaScript as the native module "ATRNLocalNotification".
 * sendLocalNotification posts at once, or hands off to scheduleLocalNotification when
 * "fireTimestamp" is given; that path sets an exact alarm whose broadcast ATAlarmReceiver turns
 * into a notification. cancelSpecifiedNotification rebuilds a matching alarm PendingIntent to
 * cancel it. A persistent notification with a custom layout uses a fixed id. The static mContext,
 * set by the most recently constructed module, lets the static click-event method emit to JS.
 */
package com.selraro.battery.common.localnotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.mirivia.device.ATDeviceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.selraro.battery.LandingActivity;
import com.selraro.battery.R;

public class ATRNLocalNotification extends ReactContextBaseJavaModule {

  /**
   * Per-instance counter (0xF00 = 3840 upward) for immediate notifications sent without "alertId".
   */
  private int NOTIFICATION_ID = 0xF00;
  private static final String PERSISTENT_NOTIFICATION_CLICK_EVENT = "PERSISTENT_NOTIFICATION_CLICK_EVENT";
  private static ReactApplicationContext mContext = null;
  private final String DEFAULT_CHANNEL_ID = "local channel id";
  private final String DEFAULT_CHANNEL_NAME = "local channel name";

  /**
   * A fixed id, so each sendPersistentNofification call replaces the previous persistent
   * notification instead of adding another.
   */
  private final int PERSISTENT_NOTIFICATION_ID = 1;

  public ATRNLocalNotification(ReactApplicationContext reactContext) {
    super(reactContext);
    mContext = reactContext;
  }

  @Override
  public String getName() {
    return "ATRNLocalNotification";
  }

  @ReactMethod
  public void sendLocalNotification(ReadableMap params) {
    boolean hasSchedule = params.hasKey("fireTimestamp");
    if (hasSchedule) {
      scheduleLocalNotification(params);
      return;
    }

    ATLocalNotificationModel model = ATLocalNotificationModel.modelWithReadableMap(params);
    int requestCode = params.hasKey("requestCode") ? params.getInt("requestCode") : 1;

    // Without "alertId", each call takes a new id, 3840, 3841 and so on, so notifications stack
    // rather than replace each other.
    int notificationID = params.hasKey("alertId") ? params.getInt("alertId") : NOTIFICATION_ID++;
    NotificationManager notificationManager = (NotificationManager) this.getReactApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

    ReactApplicationContext context = this.getReactApplicationContext();
    Notification.Builder builder = new Notification.Builder(context);
    // Missing title or text falls back to the app's label.
    builder.setContentTitle(model.title != null ? model.title : context.getApplicationInfo().loadLabel(context.getPackageManager()));
    builder.setContentText(model.content != null ? model.content : context.getApplicationInfo().loadLabel(context.getPackageManager()));
    builder.setSmallIcon(context.getApplicationInfo().icon);
    builder.setAutoCancel(true);

    //兼容8.0跟上版本
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      String channelId = model.channelId != null ? model.channelId : DEFAULT_CHANNEL_ID;
      String channelName = model.channelName != null ? model.channelName : DEFAULT_CHANNEL_NAME;
      notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
      builder.setChannelId(channelId);
    }

    Intent intent = new Intent(context, LandingActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    if (model.deepLinkingData != null) {
      intent.putExtra("dpData", model.deepLinkingData);
    }
    // FLAG_UPDATE_CURRENT means notifications that share a requestCode also share one
    // PendingIntent, whose "dpData" is replaced by the newest.
    PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent,PendingIntent.FLAG_UPDATE_CURRENT);
    builder.setContentIntent(contentIntent);
    notificationManager.notify(notificationID, builder.build());
  }

  /**
   * Nothing is scheduled when there is no current activity, and the call returns without reporting
   * it. A missing title or content becomes a single space, and "alertId" defaults to 0, which
   * ATAlarmReceiver then uses as the id.
   */
  private void scheduleLocalNotification(ReadableMap params) {
    boolean hasSchedule = params.hasKey("fireTimestamp");
    if (!hasSchedule) {
      return;
    }
    Activity activity = this.getCurrentActivity();
    if (activity == null) {
      return;
    }
    ATLocalNotificationModel model = ATLocalNotificationModel.modelWithReadableMap(params);

    int notificationID = params.hasKey("alertId") ? params.getInt("alertId") : 0;
    int requestCode = params.hasKey("requestCode") ? params.getInt("requestCode") : 1;

    Intent intent = new Intent(activity, ATAlarmReceiver.class);
    intent.putExtra("id", notificationID);
    intent.putExtra("title", model.title != null ? model.title : " ");
    intent.putExtra("content", model.content != null ? model.content : " ");
    intent.putExtra("requestCode", requestCode);
    if (model.deepLinkingData != null) {
      intent.putExtra("dpData", model.deepLinkingData);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      intent.setComponent(new ComponentName(mContext.getPackageName(), ATAlarmReceiver.class.getName()));
    }
    PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, requestCode, intent,PendingIntent.FLAG_UPDATE_CURRENT);
    //开启alarm闹钟
    AlarmManager mAlarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
    // "fireTimestamp" is in seconds; multiplying by 1000L widens to long before the product, so
    // 1700000000 becomes 1700000000000 ms without int overflow. RTC_WAKEUP wakes the device to
    // deliver the broadcast.
    mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, params.getInt("fireTimestamp") * 1000L, pendingIntent);
  }

  /**
   * Requires "alertId" but does not use its value. An alarm is matched only by requestCode and
   * target component, because PendingIntent matching ignores extras, and any notification already
   * shown is left in place.
   */
  @ReactMethod
  public void cancelSpecifiedNotification(ReadableMap params) {
    Activity activity = this.getCurrentActivity();
    if (activity == null) {
      return;
    }
    if (!params.hasKey("alertId")) return;
    AlarmManager mAlarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
    int requestCode = params.hasKey("requestCode") ? params.getInt("requestCode") : 1;
    Intent intent = new Intent(activity, ATAlarmReceiver.class);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      intent.setComponent(new ComponentName(mContext.getPackageName(), ATAlarmReceiver.class.getName()));
    }
    PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    mAlarmManager.cancel(pendingIntent);
  }

  /**
   * Without "dpData", a tap opens LandingActivity with neither "dpData" nor "type"; "type" is
   * "persistent" only when "dpData" is given. The notification is silent and not auto-cancelled,
   * and it is ongoing on every channel except "huawei", where the user can swipe it away.
   */
  @ReactMethod
  public void sendPersistentNofification(ReadableMap params) {
    String creditsText = params.hasKey("creditsText") ? params.getString("creditsText") : "+1~10分";
    String desc = params.hasKey("desc") ? params.getString("desc") : "每日任务";
    String dpdata = params.hasKey("dpData") ? params.getString("dpData") : null;
    int requestCode = params.hasKey("requestCode") ? params.getInt("requestCode") : 1;

    ReactApplicationContext context = this.getReactApplicationContext();
    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.local_persistent_notification_layout);
    remoteViews.setTextViewText(R.id.tv_credits, creditsText);
    remoteViews.setTextViewText(R.id.tv_detail, desc);

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel id")
		  .setSmallIcon(R.drawable.icon)
		  .setCustomContentView(remoteViews)
		  .setCustomBigContentView(remoteViews)
		  .setOngoing(!"huawei".equals(ATDeviceManager.sharedManager().getChannel()))
		  .setSilent(true)
		  .setAutoCancel(false);

    NotificationManager notificationManager = (NotificationManager) this.getReactApplicationContext().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

    //兼容8.0跟上版本
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// On O and later this replaces the builder's "channel id" with the module's default
			// channel.
			notificationManager.createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL_ID, DEFAULT_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId(DEFAULT_CHANNEL_ID);
		}

    Intent intent = new Intent(context, LandingActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    if (dpdata != null) {
      intent.putExtra("dpData", dpdata);
      intent.putExtra("type", "persistent");
    }
    PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent,PendingIntent.FLAG_UPDATE_CURRENT);
    builder.setContentIntent(contentIntent);
    notificationManager.notify(PERSISTENT_NOTIFICATION_ID, builder.build());
  }

  /**
   * Removes every notification this app has posted, including the persistent one, but leaves
   * scheduled alarms in place.
   */
  @ReactMethod
  public void cancelAllLocalNotifications() {
    ((NotificationManager) this.getReactApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
  }

  /**
   * Does nothing until a module instance has set mContext. Otherwise it sends the string to JS
   * listeners of PERSISTENT_NOTIFICATION_CLICK_EVENT.
   */
  public static void sendPersistentNotificationClickEvent(String params) {
    if (mContext != null) {
      mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit(PERSISTENT_NOTIFICATION_CLICK_EVENT, params);
    }
  }

}
