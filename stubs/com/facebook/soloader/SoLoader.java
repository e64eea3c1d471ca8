// Stand-in for SoLoader: the real 0.10.5 fails on this JVM host (its application .so source needs the installed APK's native library folder, which Robolectric leaves null), and no native library is loaded here.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {


    public static void init(Context context, boolean nativeExopackage) {
    }

}
