/*
 * Builds a cycling image banner. initView inflates the banner layout, adds one indicator dot per
 * real item, and sizes the ViewPager to half the screen width. Paging starts near the middle of
 * the int range so the user can swipe far in either direction. A delayed handler message advances
 * the pager one page every 2000 ms, and each page selection moves the highlighted dot and restarts
 * that countdown.
 */
package com.lanlevan.vr.ui.worklist;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanlevan.vr.R;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends LinearLayout {
    private               BannerAdapter   adapter;
    private List<ImageView> dotViews;
    private ViewPager viewPager;

    private LinearLayout dotContainer;
    private PageChangeListener pageChangeListener;

    /**
     * The single message code shared by start, stop and the page listener, so removeMessages
     * clears any pending advance.
     */
    private int scrollMessageWhat = 0;

    private Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewPager != null) {
                // Moving to the next item triggers onPageSelected, which posts the next delayed
                // message, so the chain continues until stopAutoScroll removes it.
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
            }
        }
    };

    public BannerView(Context context, BannerAdapter adapter) {
        super(context);
        this.adapter = adapter;

        initView();
    }

    public void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.banner, this);

        dotContainer = (LinearLayout)findViewById(R.id.layout_point);
        dotContainer.removeAllViews();
        dotViews = new ArrayList<>();

        // One dot per real item; a real count of zero adds no dots.
        int dotCount = adapter.getRealCount();
        for(int i = 0; i < dotCount; i++){
            View dotView = (View)(LayoutInflater.from(this.getContext()).inflate(R.layout.banner_point, null));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins((int)this.getResources().getDimension(R.dimen.ad_banner_dot_margin),
                              (int)this.getResources().getDimension(R.dimen.ad_banner_dot_margin),
                              (int)this.getResources().getDimension(R.dimen.ad_banner_dot_margin),
                              (int)this.getResources().getDimension(R.dimen.ad_banner_dot_margin));
            dotViews.add((ImageView)dotView);
            dotContainer.addView(dotView, params);
        }

        viewPager = (ViewPager)this.findViewById(R.id.banner_vwp);
        RelativeLayout.LayoutParams relativeLp = (RelativeLayout.LayoutParams)viewPager.getLayoutParams();
        // Height is half the screen width, e.g. 1080 px wide gives 540 px.
        relativeLp.height = (int)((this.getResources().getDisplayMetrics().widthPixels * 0.5));
        viewPager.setLayoutParams(relativeLp);
        viewPager.removeAllViews();
        viewPager.setAdapter(adapter);

        // Rounds the middle of the int range down to a multiple of getDataCount, which must be
        // nonzero; e.g. with 4 items, 1073741823 % 4 = 3, so the pager starts at 1073741820.
        int centerPosition = (Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % adapter.getDataCount()) ;
        viewPager.setCurrentItem(centerPosition);

        pageChangeListener = new PageChangeListener();
        viewPager.setOnPageChangeListener(pageChangeListener);
        this.startAutoScroll();
    }

    /**
     * Schedules one advance; after that, each page selection reschedules the next.
     */
    public void startAutoScroll(){
        autoScrollHandler.sendEmptyMessageDelayed(scrollMessageWhat, 2000);
    }

    public void stopAutoScroll(){
        autoScrollHandler.removeMessages(scrollMessageWhat);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        private int oldPosition = 0;
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {

            // Maps the large pager position back to a dot index, e.g. 1073741821 % 4 = 1;
            // getRealCount must be nonzero or the modulo throws.
            position = position % adapter.getRealCount();
            ImageView oldImageView = dotViews.get(oldPosition);
            oldImageView.setBackgroundResource(R.mipmap.main_ad_number_emeber);

            ImageView newImageView = dotViews.get(position);
            newImageView.setBackgroundResource(R.mipmap.main_ad_number_focus);
            oldPosition = position;

            // Removing before resending keeps one pending advance, so a manual swipe also restarts
            // the 2000 ms wait.
            autoScrollHandler.removeMessages(scrollMessageWhat);
            autoScrollHandler.sendEmptyMessageDelayed(scrollMessageWhat, 2000);;
        }
    }

    private class ScrollTask implements Runnable{

        public void run() {
            synchronized (BannerView.this) {
                autoScrollHandler.post(new Runnable() {

                    @Override
                    public void run() {

                    }

                });

            }
        }
    }

}
