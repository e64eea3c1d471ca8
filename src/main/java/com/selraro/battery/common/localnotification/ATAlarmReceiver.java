/*
 * Posts a notification when a scheduled alarm broadcast arrives. Title, content, id, requestCode
 * and "dpData" are read from the broadcast's extras. Tapping the notification opens
 * LandingActivity with "dpData" in its extras, reusing an existing instance through CLEAR_TOP.
 */
package com.selraro.battery.common.localnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.selraro.battery.LandingActivity;

public class ATAlarmReceiver extends BroadcastReceiver {
	/**
	 * Fallback notification id used when the broadcast carries no "id" extra.
	 */
	private static int NOTIFICATION_INCRESE_ID = 1;

	@Override
  public void onReceive(Context context, Intent intent) {
    String dpData = intent.getStringExtra("dpData");

    NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

    Intent intentLanding = new Intent(context.getApplicationContext(), LandingActivity.class);
    intentLanding.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    int requestCode = intent.getIntExtra("requestCode", 1);
    // The default argument is evaluated eagerly, so the counter goes up on every broadcast even
    // when "id" is present.
    int id = intent.getIntExtra("id", NOTIFICATION_INCRESE_ID++);

    Bundle bundle = new Bundle();
    bundle.putString("dpData", dpData);

    intentLanding.putExtras(bundle);
    // FLAG_UPDATE_CURRENT makes notifications sharing a requestCode share one PendingIntent, whose
    // "dpData" becomes the newest value.
    PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(), requestCode, intentLanding, PendingIntent.FLAG_UPDATE_CURRENT);
    Notification.Builder builder = new Notification.Builder(context)
		  .setSmallIcon(context.getApplicationInfo().icon)
		  .setContentTitle(intent.getStringExtra("title"))
		  .setContentText(intent.getStringExtra("content"))
		  .setContentIntent(contentIntent)
		  .setAutoCancel(true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Creating a channel that already exists does not create a second one, so calling this on
      // every broadcast is harmless.
      notificationManager.createNotificationChannel(new NotificationChannel("channel id", "channel name", NotificationManager.IMPORTANCE_DEFAULT));
      builder.setChannelId("channel id");
    }
    notificationManager.notify(id, builder.build());
  }

}
