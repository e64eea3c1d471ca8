/*
 * Builds a default banner: a 50 dp thumbnail with a small logo over its lower-left corner, a title
 * and detail column, and a colored action label, all placed by fixed dp margins. setBannerInfo
 * fills the views, loads the images through Picasso, and hides the view when there is nothing to
 * show. onTouch records each touch position, and onClick forwards the last one to the Delegate, so
 * a click reports where the touch ended.
 */
package com.mirivia.ad.Core;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class ATAdDefaultCustomBannerView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {
    private TextView titleTextView;
    private TextView detailTextView;
    private TextView actionTextView;
    private ImageView imageView;
    private ImageView logoImageView;
    private ATAdBannerInfo bannerInfo;
    /**
     * Last touch position in pixels, relative to this view, as reported by onClick.
     */
    private int x = 0;
    private int y = 0;

    public interface Delegate {
        void onBannerViewClicked(int x, int y);
    }

    /**
     * Public and may be null; onClick ignores clicks while it is null.
     */
    public Delegate delegate;

    public ATAdDefaultCustomBannerView(Context context, Delegate delegate) {
        super(context);

        this.delegate = delegate;
        setOnClickListener(this);
        setOnTouchListener(this);

        setBackgroundColor(Color.WHITE);
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        final LayoutParams layoutParams = new LayoutParams(pxWithDp(50), pxWithDp(50));
        addView(imageView, layoutParams);

        logoImageView = new ImageView(getContext());
        logoImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams logoParams = new LayoutParams(pxWithDp(15),pxWithDp(15));
        logoParams.leftMargin = pxWithDp(0);
        // The logo is 15 dp tall with a 35 dp top margin, so it spans 35 to 50 dp and sits inside
        // the bottom edge of the 50 dp thumbnail.
        logoParams.topMargin = pxWithDp(35);
        addView(logoImageView, logoParams);

        titleTextView = new TextView(getContext());
        titleTextView.setTextColor(Color.BLACK);
        titleTextView.setTextSize(15);
        RelativeLayout.LayoutParams titleParams = new LayoutParams(pxWithDp(160), pxWithDp(20));
        // The text column starts at 55 dp, 5 dp right of the thumbnail, and is 160 dp wide, ending
        // at 215 dp.
        titleParams.leftMargin = pxWithDp(55);
        addView(titleTextView, titleParams);

        detailTextView = new TextView(getContext());
        detailTextView.setTextColor(Color.GRAY);
        detailTextView.setTextSize(12);
        RelativeLayout.LayoutParams detailParams = new LayoutParams(pxWithDp(160), pxWithDp(30));
        detailParams.leftMargin = pxWithDp(55);
        detailParams.topMargin = pxWithDp(20);
        addView(detailTextView, detailParams);

        actionTextView = new TextView(getContext());
        actionTextView.setBackgroundColor(Color.parseColor("#FF7040"));
        actionTextView.setTextColor(Color.WHITE);
        actionTextView.setTextSize(15);
        actionTextView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams actionParams = new LayoutParams(pxWithDp(100), pxWithDp(50));
        // A 220 dp margin plus a 100 dp width ends at 320 dp, the same width ATAdBanner gives this
        // view, so the layout fills its 320x50 dp frame.
        actionParams.leftMargin = pxWithDp(220);
        addView(actionTextView, actionParams);
    }

    public ATAdBannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public void setBannerInfo(ATAdBannerInfo bannerInfo) {
        // A null info becomes an empty one, so every field is null and the view ends up hidden
        // below.
        if (bannerInfo == null)
            bannerInfo = new ATAdBannerInfo();

        this.bannerInfo = bannerInfo;

        titleTextView.setText(bannerInfo.title);
        detailTextView.setText(bannerInfo.detail);
        actionTextView.setText(bannerInfo.action);

        // This view is reused across infos, so a missing URL must clear the image left by the
        // previous info, and cancel its load if it is still pending.
        if (bannerInfo.thumbnailUrl != null) {
            Picasso.with(getContext()).load(Uri.parse(bannerInfo.thumbnailUrl)).into(imageView);
        } else {
            Picasso.with(getContext()).cancelRequest(imageView);
            imageView.setImageBitmap(null);
        }

        if (bannerInfo.logoUrl != null) {
            Picasso.with(getContext()).load(Uri.parse(bannerInfo.logoUrl)).into(logoImageView);
            // Gives the logo a semi-transparent backing only while a logo URL is present.
            logoImageView.setBackgroundColor(Color.parseColor("#55000000"));
        } else {
            Picasso.with(getContext()).cancelRequest(logoImageView);
            logoImageView.setBackgroundColor(0);
            logoImageView.setImageBitmap(null);
        }

        // Hide the view and stop handling input when there is nothing to show
        if (bannerInfo.title == null && bannerInfo.detail == null && bannerInfo.thumbnailUrl == null) {
            setAlpha(0);
            setOnClickListener(null);
            setOnTouchListener(null);
        } else {
            setAlpha(1.0f);
            setOnClickListener(this);
            setOnTouchListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Delegate delegate = this.delegate;
        if (delegate == null)
            return;
        delegate.onBannerViewClicked(x, y);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        x = (int) event.getX();
        y = (int) event.getY();
        // Returning false leaves the event unconsumed, so normal click handling still runs and
        // calls onClick.
        return false;
    }

    private int pxWithDp(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive sizes: 15 dp at
        // density 1.5 is 22.5, plus 0.5 gives 23.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
