/*
 * Opens one private preferences file in initSPHelper and keeps the handle in a static field, so
 * every caller shares it; the privacy flag is its single key.
 */
package com.selraro.battery.common.tools;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide flags kept in one preferences file. initSPHelper must run before any getter or setter.
 */
public class SharedPreferenceHelper {
  private static final String SP_NAME = "battery_preferences";
  private static final String KEY_PRIVACY_SHOWED = "isPrivacyShowed";
  /**
   * Null until initSPHelper runs, so a getter or setter called earlier throws
   * NullPointerException.
   */
  private static SharedPreferences sp = null;

  public static void initSPHelper(Application application) {
    sp = application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
  }

  /**
   * 用户是否已同意隐私政策
   */
  public static boolean isPrivacyShowed() {
    // False until the flag has been written once.
    return sp.getBoolean(KEY_PRIVACY_SHOWED, false);
  }

  public static void setIsPrivacyShowed(boolean isShowed) {
    // apply updates memory at once and writes to disk in the background, so the next
    // isPrivacyShowed already sees the new value.
    sp.edit().putBoolean(KEY_PRIVACY_SHOWED, isShowed).apply();
  }
}
