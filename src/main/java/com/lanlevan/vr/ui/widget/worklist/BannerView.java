/*
 * Hosts the banner pager with a row of position dots and moves it forward one page every two
 * seconds. The Handler's message chain runs through the page listener. Each delivered message
 * advances the pager, and that page change fires onPageSelected. onPageSelected then updates the
 * dots and posts the next delayed message. onStart begins the chain and onStop cancels it.
 */
package com.lanlevan.vr.ui.widget.worklist;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.widget.vp.DTViewPager;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends LinearLayout {
    private DTViewPager banner_vwp;
    private List<ImageView> points;
    private int WHAT = 0;
    private int realsize;
    private AdBannerAdapter adapter;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With a single page the message is dropped, so auto-advance stops there.
            if (banner_vwp != null&&realsize!=1) {
                banner_vwp.setCurrentItem(banner_vwp.getCurrentItem() + 1);
            }
        }

    };
    public BannerView(Context context,AdBannerAdapter adapter,int rsize) {
        super(context);
        this.adapter=adapter;
        this.realsize=rsize;
        initView(context);
    }



    public void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.banner, this);
        LinearLayout layout_point = (LinearLayout) findViewById(R.id.layout_point);
        layout_point.removeAllViews();
        points = new ArrayList<ImageView>();
        for (int i = 0; i < realsize; i++) {
            ImageView imageView = (ImageView) LayoutInflater
                    .from(getContext()).inflate(R.layout.banner_point, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int margin = (int) context.getResources().getDimension(R.dimen.ad_banner_dot_margin);
            lp.setMargins(margin,margin,margin,margin);
            if (i == 0) {
                imageView
                        .setBackgroundResource(R.mipmap.main_ad_number_focus);
            }
            points.add(imageView);
            layout_point.addView(imageView,lp);
        }
        banner_vwp = (DTViewPager) findViewById(R.id.banner_vwp);
        android.widget.RelativeLayout.LayoutParams banner_vwpLayoutParams = (android.widget.RelativeLayout.LayoutParams) banner_vwp
                .getLayoutParams();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Banner height is half the screen width, for example 540 px on a 1080 px wide screen.
        banner_vwpLayoutParams.height = (int) (dm.widthPixels * 0.5);
        banner_vwp.setLayoutParams(banner_vwpLayoutParams);
        banner_vwp.removeAllViews();
        banner_vwp.setAdapter(adapter);
        // Starts near the middle of the adapter's range so the user can swipe backwards. The value
        // is rounded down to a multiple of realsize so the page maps to dot 0; for realsize 2 it
        // is 1073741822. realsize must be at least 1 or the modulo throws.
        int currentItem = 1073741823 - 1073741823 % realsize;
        // The listener is registered only after this, so the initial jump doesn't move the dot
        // highlight, which already sits on dot 0.
        banner_vwp.setCurrentItem(currentItem);
        banner_vwp
                .setOnPageChangeListener(new MyPageChangeListener());
        banner_vwp.setEnableSwap(realsize==1?false:true);
        onStart();

    }
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        private int oldPosition = 0;

        public void onPageSelected(int position) {
            // Reduces the absolute pager position to a dot index; oldPosition starts at 0 to match
            // the dot focused in initView.
            position = position % realsize;
            points.get(oldPosition).setBackgroundResource(
                    R.mipmap.main_ad_number_emeber);
            points.get(position)
                    .setBackgroundResource(R.mipmap.main_ad_number_focus);
            oldPosition = position;
            // Removing first keeps at most one advance pending, so a manual swipe restarts the
            // two-second wait.
            handler.removeMessages(WHAT);
            handler.sendEmptyMessageDelayed(WHAT, 2000);
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    }

    public void onStart() {
        handler.sendEmptyMessageDelayed(WHAT, 2000);
    }

    public void onStop() {
        handler.removeMessages(WHAT);
    }
}
