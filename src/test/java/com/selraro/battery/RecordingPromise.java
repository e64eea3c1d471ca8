/*
 * Tests read the resolved or rejected flag, then value after a resolve, or code and message after
 * a reject; the fields of the other outcome keep their defaults.
 */
package com.selraro.battery;

import com.facebook.react.bridge.Promise;

/** Records what a native module answers to JS; as in React Native, the first answer settles it. */
public class RecordingPromise implements Promise {
  public boolean resolved;
  public boolean rejected;
  public Object value;
  public String code;
  public String message;

  @Override
  public void resolve(Object value) {
    if (resolved || rejected) return;
    resolved = true;
    this.value = value;
  }

  @Override
  public void reject(String code, String message) {
    if (resolved || rejected) return;
    rejected = true;
    this.code = code;
    this.message = message;
  }

  @Override
  public void reject(String code, String message, Throwable throwable) {
    // The throwable is not kept; only code and message are recorded.
    reject(code, message);
  }
}
