// Stand-in for the MSA OAID SDK's JLibrary (the device id service is not served here): loading needs no work.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
