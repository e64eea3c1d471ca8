/*
 * One public static slot shared across the process, with no locking; storing a new listener
 * replaces the previous one.
 */
package com.selraro.battery.common.mob;

import com.tencent.tauth.IUiListener;

/**
 * Keeps the listener of the running QQ share or sign-in, so MainActivity can hand it the result
 * that QQ returns through onActivityResult.
 */
public class ATRNMobShare {
  public static IUiListener listener = null;
}
