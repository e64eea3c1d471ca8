/*
 * Starts MainActivity under Robolectric and fetches the ATRNBugly native module from the app's
 * React Native host. It initialises the module with a sample app id and checks that testCrash then
 * throws a RuntimeException.
 */
package com.mirivia.common.thirdparty;

import static org.junit.Assert.*;

import com.selraro.battery.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ATRNBuglyTest {
  @Test
  public void initThenTestCrash() {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    ATRNBugly module = (ATRNBugly) ((MainApplication) activity.getApplication())
        .getReactNativeHost().getNativeModule("ATRNBugly");
    module.init("0123456789", new RecordingPromise());
    assertThrows(RuntimeException.class, module::testCrash);
  }
}
