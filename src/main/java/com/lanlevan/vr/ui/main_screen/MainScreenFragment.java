/*
 * Builds the channel home from cached data: an optional ad banner, a radio bar with one button per
 * cached channel, and a pager with one recommended-works page per channel. The bar and the pager
 * each move the other through their listeners, mapping button id i+1 to page i. The more button
 * stacks a channel list over the screen, passing it the channels and the current page, and
 * onActivityResult moves the pager to the index it returns. The banner, when one was built, is
 * stopped when the view is destroyed.
 */
package com.lanlevan.vr.ui.main_screen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.BannerAdsIntegrationInfo;
import com.lanlevan.vr.data.bean.ChannelClassify;
import com.lanlevan.vr.data.bean.WorkListOrderType;
import com.lanlevan.vr.data.bean.WorkListSourceInfo;
import com.lanlevan.vr.data.service.BannerAdService;
import com.lanlevan.vr.data.service.ChannelService;
import com.lanlevan.vr.ui.BaseFragment;
import com.lanlevan.vr.ui.main.ChannelListFragment;
import com.lanlevan.vr.ui.main.ChannelListFragment_;
import com.lanlevan.vr.ui.widget.worklist.AdBannerAdapter;
import com.lanlevan.vr.ui.widget.worklist.BannerView;
import com.lanlevan.vr.ui.worklist.WorkListFragments;

import java.util.ArrayList;

/**
 * The channel home: the cached banner ads over a bar of the cached channels and one page of works
 * per channel; the bar's more button lists all channels, and the chosen one is shown.
 */
public class MainScreenFragment extends BaseFragment {

    /**
     * List order fixes both the button ids and the pager positions, so index 2 is button 3 and
     * page 2.
     */
    private ArrayList<ChannelClassify> channels;
    private RadioGroup channelGroup;
    private MainViewPager viewPager;
    private BannerView bannerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_screen, container, false);
        channels = new ArrayList<>(ChannelService.getChannelsFromCache());

        BannerAdsIntegrationInfo ads = BannerAdService.getBannerAdInfosFromCache();
        // With no cached ads or an empty list, no banner is added and bannerView stays null, which
        // onDestroyView checks.
        if (ads != null && !ads.getAdInfoList().isEmpty()) {
            int count = ads.getAdInfoList().size();
            bannerView = new BannerView(getActivity(), new AdBannerAdapter(getActivity(), ads, count), count);
            ((ViewGroup) view.findViewById(R.id.banner_container)).addView(bannerView);
        }

        channelGroup = (RadioGroup) view.findViewById(R.id.radiogroup_channel);
        for (int i = 0; i < channels.size(); i++) {
            RadioButton button = (RadioButton) inflater.inflate(R.layout.view_channel_radio_button, channelGroup, false);
            // Ids start at 1, so channel index i is always id i+1; for three channels the ids are
            // 1, 2 and 3.
            button.setId(i + 1);
            button.setText(channels.get(i).getName());
            button.setTextColor(channels.get(i).getColor());
            channelGroup.addView(button);
        }
        // Runs before the listener is set, so this first check does not reach onCheckedChanged
        // while viewPager is still unassigned. With no channels, no button carries id 1.
        channelGroup.check(1);
        channelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns the button id back into its page, so id 3 shows page 2.
                viewPager.setCurrentItem(checkedId - 1);
            }
        });

        viewPager = (MainViewPager) view.findViewById(R.id.viewpager_main);
        viewPager.setChannelBar(view.findViewById(R.id.main_channel_bar));
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The pager asks for each page's fragment by position; each page lists that
                // channel's works in recommended order.
                return WorkListFragments.builder().arg("WorkListSourceInfo",
                        WorkListSourceInfo.buildForChannelSource(channels.get(position).getId(), WorkListOrderType.Recommend)).build();
            }

            @Override
            public int getCount() {
                return channels.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the bar in step when the page is swiped or set from code: page 2 checks
                // button 3.
                channelGroup.check(position + 1);
            }
        });

        view.findViewById(R.id.button_more_channel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelListFragment_.ChannelListFragmentIntentBuilder builder = ChannelListFragment_.createBuilder();
                // Hands over the same channel list and the page now shown, so the list can mark
                // the current channel.
                builder.parcelableArrayListArg(ChannelListFragment.EXTRA_CHANNEL_LIST, channels);
                builder.arg(ChannelListFragment.EXTRA_CUR_CHANNEL_INDEX, viewPager.getCurrentItem());
                ChannelListFragment list = builder.newFragment();
                // Names this fragment as the target, so the list can report its choice to
                // onActivityResult.
                list.setTargetFragment(MainScreenFragment.this, 0);
                // Added to the activity's manager over the screen and put on the back stack, so
                // back removes the list.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.channel_list_container, list).addToBackStack(null).commit();
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The page changes only when the list reports a changed channel; the index defaults to 0.
        // The resulting page change checks the matching button through onPageSelected.
        if (data.getBooleanExtra(ChannelListFragment.EXTRA_CHANNEL_CHANGED, false)) {
            viewPager.setCurrentItem(data.getIntExtra(ChannelListFragment.EXTRA_CUR_CHANNEL_INDEX, 0));
        }
    }

    @Override
    public void onDestroyView() {
        if (bannerView != null) {
            // Stops the banner along with the view; this is skipped when no ads were cached.
            bannerView.onStop();
        }
        super.onDestroyView();
    }
}
