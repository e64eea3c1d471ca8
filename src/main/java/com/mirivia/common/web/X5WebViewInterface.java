/*
 * Contract for forwarding an activity result to a registered web view component.
 */
package com.mirivia.common.web;

import android.content.Intent;

public interface X5WebViewInterface {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
