// Stand-in for the GDT ad SDK's NativeExpressADView (the SDK is not served here): a plain view; render answers render success on the main looper.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public void render() {
        // Success is posted with nothing drawn; the SDK renders the template first.
        new Handler(Looper.getMainLooper()).post(() -> listener.onRenderSuccess(this));
    }

    /** Nothing is held beyond the view itself. */
    public void destroy() { }
}
