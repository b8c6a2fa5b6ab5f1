/*
 * Shows a swipeable welcome guide of four full-screen images followed by a final page inflated
 * from a layout, with a radio-button indicator that follows the selected page. initViews builds
 * the ordered page list, wires the click handlers and hands the list to the pager adapter. The
 * launch source read from the intent picks the exit path. From launch, the button on the last page
 * opens the main screen and closes this one. From settings, that button is hidden and a tap on any
 * page just closes the guide.
 */
package com.lanlevan.vr.ui.welcome;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lanlevan.module.app.TitleBarContainer;
import com.lanlevan.vr.R;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.main.ActivityMain_;
import com.lanlevan.vr.ui.widget.DTArrayPagerAdapter;
import com.lanlevan.vr.ui.widget.vp.DTViewPager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 欢迎页2
 */
@EActivity(R.layout.activity_welcome2)
public class ActivityWelcome extends ActivityBase {

    @ViewById(R.id.vp)
    DTViewPager viewPager;

    @ViewById(R.id.pv)
    PoniterView pointerView;

    /**
     * Intent extra key for the launch source. A missing extra reads as SOURCE_LAUNCH;
     * SOURCE_SETTINGS switches the guide to tap-to-close mode.
     */
    public static final String EXTRA_SOURCE = "source";
    public static final int SOURCE_LAUNCH = 0;
    public static final int SOURCE_SETTINGS = 1;

    private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();

    /**
     * One image per guide page, in page order; the page loop reads exactly the first four entries.
     */
    private int[] imageResIds = new int[]{R.drawable.welcome_guide_1, R.drawable.welcome_guide_2, R.drawable.welcome_guide_3, R.drawable.welcome_guide_4};
    /**
     * Pages in display order: the four images, then the last page, which is why the capacity is 5.
     */
    private List<View> pageViews = new ArrayList<>(5);

    /**
     * 最后一页
     */
    View lastPageView;


    @Override
    protected boolean configIsShowTitleBar(TitleBarContainer titleBarContainer) {
        return false;
    }

    @Override
    protected void initViews() {

        // Attached only in settings mode; it closes the guide without opening the main screen.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };

        // The fixed bound 4 must stay in step with imageResIds: extra ids are never shown, and
        // fewer than four would overrun the array.
        for (int i = 0; i < 4; i++) {
            ImageView view = new ImageView(this);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setImageResource(imageResIds[i]);
            pageViews.add(view);
        }

        // Inflated without a parent; the pager adapter attaches it when the page is shown.
        lastPageView = View.inflate(this, R.layout.layout_welcome_last, null);

        ImageButton button = (ImageButton) ViewUtil.findViewById(lastPageView, R.id.ib_go);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the main screen and then finishes, so Back from the main screen does not
                // return to the guide.
                ActivityMain_.intent(ActivityWelcome.this).start();
                finish();

            }
        });
        // Appended after the images, so the last page sits at index 4.
        pageViews.add(lastPageView);


        //来源为1时，隐藏最后一页的入口按钮，点击任意一页即关闭
        if (getIntent().getIntExtra(EXTRA_SOURCE, SOURCE_LAUNCH) == SOURCE_SETTINGS) {
            // Only an explicit settings source gets here. The close listener goes on all five
            // pages, including the last one, whose button is now gone.
            button.setVisibility(View.GONE);
            for (View view : pageViews) {
                view.setOnClickListener(listener);
            }
        }

        List<Integer> ids = new ArrayList<>();
        for(int resId:imageResIds){
            ids.add(resId);
        }


        // The adapter receives this same list, so the pages shown are exactly the views built
        // above, in the same order.
        viewPager.setAdapter(new WelcomePagerAdapter(this, pageViews));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // PoniterView ignores indexes at or past its configured count, so that count must
                // be at least 5 for the last page to get an indicator.
                pointerView.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Returns each prebuilt page unchanged for its position; no views are created or recycled
     * here.
     */
    private class WelcomePagerAdapter extends DTArrayPagerAdapter {

        @Override
        public View getView(int position, Object item) {
            // Casts the item to View, so the list given to the constructor must hold only Views.
            return resolveView(position, (View) item);
        }

        public WelcomePagerAdapter(Context context, List<View> list) {
            super(context, list);
        }

        public View resolveView(int position, View view) {
            return view;
        }


    }


}
