/*
 * Feeds a ViewPager with banner ad pages that seem to repeat without end. It reports
 * Integer.MAX_VALUE pages, builds a fixed set of BannerItemView objects once in the constructor,
 * and maps each page position onto that set by modulo. Views are moved between pages rather than
 * recreated, so destroyItem leaves them alone. A tap hands the page's BannerAdInfo to onClickItem.
 */
package com.lanlevan.vr.ui.widget.worklist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.BannerAdInfo;
import com.lanlevan.vr.data.bean.BannerAdsIntegrationInfo;
import com.lanlevan.vr.data.service.DisplayImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.security.InvalidParameterException;
import java.util.ArrayList;

public class AdBannerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<BannerItemView> bannerItemViews;
    private BannerAdsIntegrationInfo adsIntegrationInfo;
    /**
     * Page count supplied by the caller and returned by getDataSize; it is kept apart from the ad
     * list and not checked against it.
     */
    private int realsize;

    public AdBannerAdapter(Context context, BannerAdsIntegrationInfo adsIntegrationInfo,int size) {
        this.context = context;
        this.adsIntegrationInfo = adsIntegrationInfo;
        this.realsize=size;
        // Rejects a null or empty ad list before any view is built, since instantiateItem divides
        // by the view count.
        if (adsIntegrationInfo.getAdInfoList() == null || adsIntegrationInfo.getAdInfoList().size() == 0) {
            throw new InvalidParameterException("banner ad can't be empty.");
        }
        initImageViews();
    }
    @Override
    public int getCount() {
        // Lets the pager scroll far in either direction; the real page comes from the modulo in
        // instantiateItem.
        return Integer.MAX_VALUE;
    }

    public int getDataSize(){
        return this.realsize;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }

    public int getAdCount(){
        return adsIntegrationInfo.getAdInfoList().size();
    }
    /**
     * Builds one item view per ad, once (two per ad when there are exactly two ads, so the current
     * page and both neighbours each have their own view). Pages reuse these views instead of
     * creating new ones.
     */
    private void initImageViews() {
        if (bannerItemViews == null) {
            bannerItemViews = new ArrayList<BannerItemView>();
            final ArrayList<BannerAdInfo> list = adsIntegrationInfo.getAdInfoList();
            DisplayImageOptions options = DisplayImageOptionsFactory.getDisplayImageOptions(context, DisplayImageOptionsFactory.DisplayImageOptionsType.BannerAdImage);
            int viewCount = list.size() == 2 ? 4 : list.size();
            for (int i = 0; i < viewCount; i++) {
                final BannerAdInfo adInfo = list.get(i % list.size());
                if (context == null) {
                    return;
                }
                final BannerItemView itemView = (BannerItemView) View.inflate(context, R.layout.banner_itemview, null);
                itemView.setBannerAdInfo(adInfo, options);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickItem(adInfo);
                    }
                });
                bannerItemViews.add(itemView);
            }

        }
    }

    private void onClickItem(BannerAdInfo adInfo) {
        Intent intent = null;
        try {
            switch (adInfo.getType()) {
                case "local":// 打开本地页面
                    if(adInfo.getUrl().contains("http://www.vrworks.example/pano/show/")){
                        String pID="qumeng://collection?id="+ Integer.parseInt(adInfo.getUrl().replace("http://www.vrworks.example/pano/show/",""));
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pID));
                        context.startActivity(intent);
                    }else {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adInfo.getUrl()));
                        context.startActivity(intent);
                    }

                    break;
                case "online":
                    break;
                case "offline":
                    break;
                default:
                    // 未知类型不做处理
                    break;
            }
        } catch (Exception e) {
            // Any failure here is only printed and the tap is ignored. This covers a null type in
            // the switch, an id that won't parse, or no activity for the intent.
            e.printStackTrace();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int size = bannerItemViews.size();
        // Example: with two ads there are four views, and position 1073741822 gives index 2, which
        // shows ad 0.
        position %= size;
        View view = bannerItemViews.get(position);
        // A reused view may still be attached from an earlier position, and adding a view that
        // already has a parent would throw.
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
        container.addView(view);


        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
