/*
 * React Native container that holds at most one ATAdBanner and fills itself with it. setBanner
 * swaps out the previous banner and detaches the new one from any other parent first, because a
 * view can only have one parent.
 */
package com.mirivia.ad.Core;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ATRNAdBanner extends LinearLayout {

    private ATAdBanner banner;

    public ATRNAdBanner(Context context) {
        super(context);
    }

    public void setBanner(ATAdBanner banner) {
        // Removes the old banner only from this container, leaving it free to be placed elsewhere.
        if (this.banner != null) {
            removeView(this.banner);
        }
        this.banner = banner;
        if (banner == null)
            return;
        // A shared banner may still be attached to another container
        ViewGroup parent = (ViewGroup) banner.getParent();
        if (parent != null) {
            parent.removeView(banner);
        }
        setClipChildren(false);
        banner.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(banner);
    }
}
