/*
 * Shows and dismisses a splash dialog that cannot be cancelled, held in static fields, and can
 * overlay an image on it for two channel ids. show records the activity in a weak reference, then
 * creates or re-shows the dialog on the UI thread. hide falls back to that reference when given no
 * activity, then dismisses the dialog and clears it, so a later show builds a new one. addIcon
 * reads the dialog's context, so it needs a prior show to have created mSplashDialog and must run
 * before hide clears it.
 */
package com.mirivia.common.tools;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirivia.common.R;

import java.lang.ref.WeakReference;

public class SplashScreenHelper {
	public static Dialog mSplashDialog;
	public static WeakReference<Activity> weakRefActivity;
	public static int mShowCount=0;
	
	public static void show(final Activity activity,final boolean fullScreen) {
        if (activity == null) {
        	
            return;
        }

       
        // The counter is tested before it is incremented. The first call sees 0 and proceeds,
        // while later calls see 1 or more and return early, still raising the count.
        if (mShowCount++ >= 1) {
        	
            return;
        }
        
    
        // Held weakly so that hide can find the activity without this static field keeping it
        // alive after it is destroyed.
        weakRefActivity = new WeakReference<Activity>(activity);
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	// Checked inside the runnable because the activity can start finishing between
            	// posting and running.
            	if (!activity.isFinishing()) {
	
	                if (mSplashDialog!=null) {
	                    mSplashDialog.show();
	                }
	                else {
	                	// The flag picks the theme, and the content view is set before the first
	                	// show.
	                	mSplashDialog = new Dialog(activity, fullScreen?R.style.SplashScreen_Fullscreen:R.style.SplashScreen_SplashTheme);
	                	mSplashDialog.setContentView(R.layout.splash_screen_layout);
	                	mSplashDialog.setCancelable(false);
	                	
	                    if (!mSplashDialog.isShowing()) {
	                    	mSplashDialog.show();
	                    }
	                }
            	}
            }
        });
    }

    /**
     * 隐藏欢迎界面
     * @param activity
     */
    public static void hide(Activity activity) {
		if (weakRefActivity == null) {
            return;
        }
        // hide(null) uses the activity recorded by show; if that activity has been collected,
        // nothing is posted.
        if (activity == null) {
            activity = weakRefActivity.get();
        }
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (mSplashDialog != null && mSplashDialog.isShowing()) {
                	mSplashDialog.dismiss();
                	// Cleared so that a later show creates a fresh dialog rather than re-showing
                	// this one.
                	mSplashDialog = null;
                }
            }
        });
    }

    // 为华为/360渠道在开屏底部加标识图
    public static void addIcon(String spId){
        // Only these two spId values add an image; any other value leaves the dialog untouched.
        // Both spId and mSplashDialog must be non-null, since both are dereferenced.
        if(spId.equals("huawei") || spId.equals("_360")){
            ImageView icon=new ImageView(mSplashDialog.getContext());
            icon.setImageDrawable(mSplashDialog.getContext().getResources().getDrawable(spId.equals("huawei")?R.drawable.huawei_icon:R.drawable.safe_360_icon));
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            if(spId.equals("huawei")) {
                // The image gets a fixed pixel size. The top margin places it 200 px above the
                // screen bottom, and the left margin centres it: on a 1080 px wide screen, (1080 -
                // 654) / 2 = 213.
                params.width=654;
                params.height=110;
                params.topMargin=mSplashDialog.getContext().getResources().getDisplayMetrics().heightPixels-200;
                params.leftMargin=(mSplashDialog.getContext().getResources().getDisplayMetrics().widthPixels-654)/2;
            }else{
                params.width=650;
                params.height=122;
                params.topMargin=mSplashDialog.getContext().getResources().getDisplayMetrics().heightPixels-200;
                params.leftMargin=(mSplashDialog.getContext().getResources().getDisplayMetrics().widthPixels-650)/2;
            }
            params.gravity= Gravity.CENTER_HORIZONTAL;
            mSplashDialog.addContentView(icon,params);
        }
    }
}
