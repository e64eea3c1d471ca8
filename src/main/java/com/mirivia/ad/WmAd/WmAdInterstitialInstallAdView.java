/*
 * Builds in code the view for an install-style interstitial: a 300dp white panel centred in this
 * frame, stacking a grey 关闭 link, a block with icon, title and description, and an orange 换一个
 * link. The owner fills the block with setupAdView, which may run again on the same instance for
 * each new ad, and hears about the two link taps through ElementClickDelegate.
 */
package com.mirivia.ad.WmAd;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Root of wmad_interstitial_install_ad_layout: a frame (its background comes from the layout
 * file) with a centred white panel. The panel holds the close control, the ad content (icon,
 * title, description) and the "换一个" control. Only the content view is handed to the SDK as the
 * clickable ad area, so the two controls never count as ad clicks.
 */
public class WmAdInterstitialInstallAdView extends FrameLayout {
    /**
     * Parent of the icon, title and description in that order; kept as a field because
     * getContentView hands it out after construction.
     */
    private LinearLayout contentView;
    private ImageView iconImageView;
    private TextView titleTextView;
    private TextView descTextView;
    private TextView closeTextView;
    private TextView changeAdTextView;
    /**
     * Read at tap time by the two listeners, so a delegate set after construction still receives
     * every later tap.
     */
    private ElementClickDelegate elementClickDelegate;

    public interface ElementClickDelegate {
        void onClickClose();

        void onClickChangeAd();
    }

    public WmAdInterstitialInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The children are built here, so the layout file only declares this root.
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // Padding is given in dp and converted: 15 left and right, 10 top, 15 bottom, so at
        // density 2.0 it is 30, 20, 30 and 30 px.
        panel.setPadding(pxWithDp(15), pxWithDp(10), pxWithDp(15), pxWithDp(15));
        // Fixed 300dp width, height wrapping the children and CENTER gravity inside the frame, so
        // the frame's own background shows around the panel.
        addView(panel, new LayoutParams(pxWithDp(300), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        closeTextView = new TextView(context);
        closeTextView.setText("关闭");
        closeTextView.setTextColor(Color.GRAY);
        closeTextView.setTextSize(14);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.END;
        panel.addView(closeTextView, closeParams);

        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Full width lets the centred title and description wrap inside the panel's inner width of
        // 270dp, that is 300 minus 15 and 15 of padding.
        panel.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        iconImageView = new ImageView(context);
        // FIT_XY stretches every icon to fill the 64dp square, ignoring its aspect ratio.
        iconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        contentView.addView(iconImageView, new LinearLayout.LayoutParams(pxWithDp(64), pxWithDp(64)));

        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.BLACK);
        // The one-argument setTextSize is in sp, so this and the other text sizes follow the
        // user's font scale.
        titleTextView.setTextSize(16);
        titleTextView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = pxWithDp(10);
        contentView.addView(titleTextView, titleParams);

        descTextView = new TextView(context);
        descTextView.setTextColor(Color.GRAY);
        descTextView.setTextSize(13);
        descTextView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.topMargin = pxWithDp(5);
        contentView.addView(descTextView, descParams);

        changeAdTextView = new TextView(context);
        changeAdTextView.setText("换一个");
        changeAdTextView.setTextColor(Color.parseColor("#FF7040"));
        changeAdTextView.setTextSize(14);
        changeAdTextView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams changeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        changeParams.topMargin = pxWithDp(15);
        panel.addView(changeAdTextView, changeParams);

        // Without a delegate the taps are dropped.
        closeTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (elementClickDelegate != null) {
                    elementClickDelegate.onClickClose();
                }
            }
        });
        changeAdTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (elementClickDelegate != null) {
                    elementClickDelegate.onClickChangeAd();
                }
            }
        });
    }

    /**
     * Called again with the next ad's fields on "换一个", so a missing icon URL must clear the
     * previous ad's icon.
     */
    public void setupAdView(String iconUrl, String title, String desc) {
        if (iconUrl != null) {
            // Picasso loads in the background, and a new into on the same ImageView replaces its
            // earlier request, so quickly successive ads cannot end with the older icon shown.
            Picasso.with(getContext()).load(Uri.parse(iconUrl)).into(iconImageView);
        } else {
            iconImageView.setImageBitmap(null);
        }
        titleTextView.setText(title);
        descTextView.setText(desc);
    }

    public void setElementClickDelegate(ElementClickDelegate delegate) {
        this.elementClickDelegate = delegate;
    }

    /**
     * The view group holding the ad's icon and texts, without the close and change-ad controls.
     */
    public ViewGroup getContentView() {
        return contentView;
    }

    private int pxWithDp(int dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 15dp at
        // density 1.5 is 22.5 + 0.5 = 23 px, and 10dp at 2.625 is 26.25 + 0.5, cut to 26 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
