/*
 * Gates entry to MainActivity behind a one-time privacy consent. If the stored flag says consent
 * was given, the screen forwards its launch extras to MainActivity and closes at once. Otherwise
 * it shows a fixed-width dialog whose buttons open the agreement pages, record consent and
 * continue, or end the process. Launch extras are kept in notificationBundle (refreshed by
 * onNewIntent) so a push payload still reaches MainActivity after consent.
 */
package com.selraro.battery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selraro.battery.common.tools.SharedPreferenceHelper;
import com.mob.MobSDK;

public class PrivacyPolicyActivity extends Activity implements View.OnClickListener {

  private Bundle notificationBundle = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.privacy_policy_layout);
    Intent intent = getIntent();
    preDealPushResponse(intent);
    // The preference helper is initialised before the consent flag is read from it.
    SharedPreferenceHelper.initSPHelper(this.getApplication());
    boolean isShowed = SharedPreferenceHelper.isPrivacyShowed();
    if (isShowed) {
      Intent appIntent = new Intent(this, MainActivity.class);
      // This branch copies the current intent's extras directly, for example a push payload, so
      // MainActivity's push handling still sees them.
      Bundle bundle = getIntent().getExtras();
      if (bundle != null) {
        appIntent.putExtras(bundle);
      }
      this.startActivity(appIntent);
      this.finish();
    } else {
      addPrivacyPolicyModal();
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    preDealPushResponse(intent);
  }

  /**
   * Builds a non-cancelable dialog 76% of the screen width: a 1080 px wide display gives
   * (int)(1080 * 0.76) = 820 px, with height wrapping the content.
   */
  private void addPrivacyPolicyModal() {
    Dialog dialog = new Dialog(this, R.style.ActionSheetStyle);
    View view = LayoutInflater.from(this).inflate(R.layout.privacy_policy_window_layout,null);
    view.findViewById(R.id.privacy_policy_user_agreement).setOnClickListener(this);
    view.findViewById(R.id.privacy_policy_user_pp).setOnClickListener(this);
    view.findViewById(R.id.privacy_policy_agree).setOnClickListener(this);
    view.findViewById(R.id.privacy_policy_notnow).setOnClickListener(this);

    DisplayMetrics dm = this.getResources().getDisplayMetrics();
    int width = (int) (dm.widthPixels * 0.76);

    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
        width, ViewGroup.LayoutParams.WRAP_CONTENT
    );
    dialog.setContentView(view, params);
    // Neither touching outside nor the back key dismisses it, so only the dialog buttons leave
    // this screen.
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);
    dialog.show();
  }

  /**
   * Keeps the latest intent's extras, which may be null, for forwarding after the user agrees.
   */
  private void preDealPushResponse(Intent intent) {
    this.notificationBundle = intent.getExtras();
  }

  /**
   * Both agreement buttons open WebViewActivity with a "url" and "title" extra and leave the
   * dialog showing underneath.
   */
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.privacy_policy_user_agreement) {
      Intent intent = new Intent(this, WebViewActivity.class);
      intent.putExtra("url", "https://cdn.app.example/Plugin/battery/UserAgreement.html");
      intent.putExtra("title", "用户协议");
      this.startActivity(intent);
    } else if (id == R.id.privacy_policy_user_pp) {
      Intent intent = new Intent(this, WebViewActivity.class);
      intent.putExtra("url", "https://cdn.app.example/Plugin/battery/PrivacyPolicy.html");
      intent.putExtra("title", "隐私政策");
      this.startActivity(intent);
    } else if (id == R.id.privacy_policy_agree) {
      // Consent is stored before it is reported to MobSDK and before MainActivity starts, so the
      // next launch skips the dialog.
      SharedPreferenceHelper.setIsPrivacyShowed(true);
      MobSDK.submitPolicyGrantResult(true, null);
      Intent intent = new Intent(this, MainActivity.class);
      if (this.notificationBundle != null) {
        intent.putExtras(this.notificationBundle);
      }
      this.startActivity(intent);
      this.finish();
    } else if (id == R.id.privacy_policy_notnow) {
      // Declining ends the whole process rather than only finishing this activity, so nothing
      // further runs without consent.
      Process.killProcess(Process.myPid());
    }
  }

}
