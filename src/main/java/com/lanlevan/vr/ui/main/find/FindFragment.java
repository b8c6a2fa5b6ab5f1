/*
 * Hosts a two-page pager of sample and help fragments under two text tabs, plus a drop-down menu
 * for scanning or entering a link. initViews fills the tab labels from a string array, builds the
 * pager adapter and registers the fragment as the page listener, then selects the first tab. Tab
 * taps and pager scrolls both lead into selectSampleTab or selectHelpTab. Those move the underline
 * drawable and set the pager page, so the indicator and the visible page stay in step.
 */
package com.lanlevan.vr.ui.main.find;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.module.app.FragmentBase;
import com.lanlevan.vr.R;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.vr.ui.main.link.ActivityInputLink_;
import com.lanlevan.vr.ui.scanner.ActivityCapture_;
import com.lanlevan.vr.ui.widget.popopwindow.PopWindowDirection;
import com.lanlevan.vr.ui.widget.vp.DTFragmentPagerAdapter;
import com.lanlevan.vr.ui.widget.vp.DTViewPager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_find)
public class FindFragment extends FragmentBase implements ViewPager.OnPageChangeListener {

    /**
     * Ordinals double as pager positions: Sample is 0 and Help is 1, which matches the order the
     * fragments are added in initViews.
     */
    public enum FindTab {Sample, Help}

    @ViewById(R.id.viewPager)
    DTViewPager viewPager;

    @ViewById(R.id.firstPage)
    TextView firstPage;

    @ViewById(R.id.secondPage)
    TextView secondPage;

    /**
     * These equal the platform's LayoutParams MATCH_PARENT (-1) and WRAP_CONTENT (-2) values.
     */
    private static final int MATCH_PARENT = -1;
    private static final int WRAP_CONTENT = -2;

    /**
     * Reassigned on every showMoreMenu call; the item listener dismisses whichever popup this
     * holds at click time.
     */
    private PopWindowDirection menuPopup; // 顶部更多菜单

    @Override
    protected void initViews() {
        super.initViews();
        // The array needs at least two entries: index 0 labels the Sample tab and index 1 the Help
        // tab. The same array also becomes the adapter's page titles.
        String[] titles = getResources().getStringArray(R.array.tableHost_find_title);

        firstPage.setText(titles[0]);
        secondPage.setText(titles[1]);

        FragmentSample fragmentSample = FragmentSample_.builder().buildFragment();
        FragmentHelp myfragmentHelp = FragmentHelp_.builder().buildFragment();

        // Insertion order sets the page positions, so it must stay aligned with FindTab.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(fragmentSample);
        fragments.add(myfragmentHelp);
        DTFragmentPagerAdapter tabAdapter = new DTFragmentPagerAdapter(getChildFragmentManager(), fragments);
        tabAdapter.setTitles(titles);
        viewPager.setAdapter(tabAdapter);
        viewPager.addOnPageChangeListener(this);

        // Starts on Sample with its underline shown, since neither tab has an indicator until a
        // select method runs.
        selectSampleTab();
    }

    @Click(R.id.firstPage)
    void selectSampleTab() {
        // Both tabs always carry a bottom drawable: the selected one gets the yellow border and
        // the other the transparent one, so switching tabs only swaps the two.
        Drawable drawableOn = getResources().getDrawable(R.drawable.line_circle_border_yellow);
        Drawable drawableOff = getResources().getDrawable(R.drawable.line_circle_border_transparent);
        firstPage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawableOn);
        secondPage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawableOff);
        viewPager.setCurrentItem(FindTab.Sample.ordinal());
    }

    @Click(R.id.secondPage)
    void selectHelpTab() {
        Drawable drawableOn = getResources().getDrawable(R.drawable.line_circle_border_yellow);
        Drawable drawableOff = getResources().getDrawable(R.drawable.line_circle_border_transparent);
        firstPage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawableOff);
        secondPage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawableOn);
        viewPager.setCurrentItem(FindTab.Help.ordinal());
    }

    @Click(R.id.iv_menu_more)
    void showMoreMenu() {
        View menuLayout = View.inflate(getContext(), R.layout.layout_menu_more, null);
        // The popup wraps its content, and the 10dp right margin is converted to pixels for the
        // current screen density.
        RelativeLayout.LayoutParams menuLP = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        menuLP.rightMargin = (int) DTUtils.dpToPx(getContext(), 10.0f);
        menuPopup = new PopWindowDirection(menuLayout, menuLP);
        menuPopup.setBackgroundColor(getResources().getColor(R.color.color_000000_20));

        View.OnClickListener menuClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first for either item; any id other than the two cases below only
                // closes the menu.
                menuPopup.dismiss();
                switch (view.getId()) {

                    case R.id.menu_scan:
                        ActivityCapture_.intentBuilder(getContext()).start();
                        break;

                    case R.id.menu_input_link:
                        ActivityInputLink_.intentBuilder(getContext()).start();
                        break;
                }
            }
        };

        menuLayout.findViewById(R.id.menu_scan).setOnClickListener(menuClickListener);
        menuLayout.findViewById(R.id.menu_input_link).setOnClickListener(menuClickListener);
        menuPopup.setPopGravity(Gravity.BOTTOM);
        // Anchored to the more icon and placed relative to the top menu bar. Both are looked up in
        // the host activity, so they must exist in its layout.
        menuPopup.showAtLocation(getActivity().findViewById(R.id.iv_menu_more), getActivity().findViewById(R.id.top_menu), Gravity.NO_GRAVITY);
    }

    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * @param position             Position index of the first page currently being displayed.
     *                             Page position+1 will be visible if positionOffset is nonzero.
     * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.i("ViewPager", "onPageScrolled");
        // An offset of exactly 0 means the pager rests on position with no neighbour showing. For
        // example, a finished swipe to Help reports position 1 with offset 0 and selects the Help
        // tab. Positions other than 0 and 1 are ignored.
        if (positionOffset == 0f) {
            if (position == 0) {
                selectSampleTab();
            } else if (position == 1) {
                selectHelpTab();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        Log.i("ViewPager", "onPageSelected");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.i("ViewPager", "onPageScrollStateChanged");
    }
}
