/*
 * Works as a trampoline: onCreate copies every launch extra onto an intent for
 * PrivacyPolicyActivity, may fire the JS event, starts that activity and finishes, so notification
 * data reaches the app by way of the privacy screen.
 */
package com.selraro.battery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selraro.battery.common.localnotification.ATRNLocalNotification;

/**
 * Target of every local notification. It opens the app through the privacy gate with the
 * notification's extras, reports clicks on the persistent notification to JS, then closes itself.
 */
public class LandingActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent appIntent = new Intent(this, PrivacyPolicyActivity.class);
    Bundle bundle = getIntent().getExtras();
    // Without extras the privacy activity starts with none and no JS event is sent.
    if (bundle != null) {
      appIntent.putExtras(bundle);
      // 常驻通知的点击单独通知JS
      if ("persistent".equals(bundle.getString("type"))) {
        // A missing dpData extra is passed on as null.
        ATRNLocalNotification.sendPersistentNotificationClickEvent(bundle.getString("dpData"));
      }
    }
    startActivity(appIntent);
    finish();
  }
}
