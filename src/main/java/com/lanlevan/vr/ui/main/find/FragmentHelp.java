/*
 * Shows the help-center articles as a paged list, fetching 20 items per page through NetFind and
 * starting at page 1. loadData, which is also bound to tapping the empty view, clears the list and
 * restarts at the first page, while loadMoreData fetches the next page. Both go through loadHelp,
 * whose callback appends results sorted newest first and advances page. The loading and refreshing
 * flags are shared between these entry points and the callback, and they let loadData and
 * loadMoreData skip starting while a request is in flight. HelpAdapter binds each item and opens
 * its detail page in a web view on tap.
 */
package com.lanlevan.vr.ui.main.find;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.user.UserInfo;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.net.NetFind;
import com.lanlevan.vr.data.bean.DataHelp;
import com.lanlevan.vr.libs.DateUtil;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.vr.ui.common.WebViewActivity_;
import com.lanlevan.vr.ui.main.FragmentWithRecyclerView;
import com.lanlevan.vr.ui.widget.XRecycleView.DividerItemDecoration;
import com.lanlevan.vr.ui.widget.recylcerview.RecyclerViewAdapterBase;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 说明：帮助中心
 */
@EFragment(R.layout.fragment_help)
public class FragmentHelp extends FragmentWithRecyclerView {
    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 20;
    @ViewById(R.id.tv_refresh)
    TextView emptyView;

    /**
     * Next page to request. It advances only after a non-empty page arrives, so a failed or empty
     * response leaves the same page to be asked for again.
     */
    private int page = FIRST_PAGE;

    @Override
    protected void initViews() {
        super.initViews();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), 1, R.drawable.driver_help);
        adapter = new HelpAdapter(helpList);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(divider);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadHelp();
    }

    @Click(R.id.tv_refresh)
    @Override
    protected void loadData() {
        // The page is reset only when no load is running, so a running load's success still
        // increments its own page.
        if (!refreshing && !loading) {
            page = FIRST_PAGE;
            refreshing = true;
            helpList.clear();
            adapter.notifyDataSetChanged();
            loadHelp();
        }
    }

    @Override
    protected void loadMoreData() {
        if (!loading && !refreshing)
            loadHelp();
    }

    /**
     * True only while a page after the first is in flight; onStart sets it and either callback
     * clears it.
     */
    boolean loading = false;
    /**
     * True from a loadData reset until its response arrives; the callbacks use it to end the
     * refresh indicator only for refresh requests.
     */
    boolean refreshing = false;

    private void loadHelp() {
        NetFind.loadHelpData(page, PAGE_SIZE, new JsonToDataListener<DataHelp>() {

            @Override
            public void onStart() {
                super.onStart();
                // A first-page request is not counted as loading; for resets, refreshing covers it
                // instead.
                loading = page != FIRST_PAGE;
            }

            @Override
            public void onSuccess(int status, String dtMessage, NetData<DataHelp> data) {
                emptyView.setVisibility(View.GONE);
                loading = false;
                if (refreshing) {
                    recyclerView.refreshComplete();
                    refreshing = false;
                }
                ArrayList<DataHelp> arrList = data.getData();
                if (arrList != null && arrList.size() > 0) {
                    // Sorts this page newest first by reversing the createtime comparison (t1
                    // against the first argument). The order holds only within one page, because
                    // each page is appended after the earlier ones.
                    Collections.sort(arrList, new Comparator<DataHelp>() {
                        @Override
                        public int compare(DataHelp dataHelp, DataHelp t1) {
                            return t1.getCreatetime().compareTo(dataHelp.getCreatetime());
                        }
                    });
                    helpList.addAll(arrList);
                    refreshList();
                    page++;
                } else {
                    // An empty or null page marks the end of the list and leaves page unchanged.
                    recyclerView.setNoMore(true);
                }
            }

            @Override
            public void onFailure(int status, Throwable throwable) {
                super.onFailure(status, throwable);
                loading = false;
                recyclerView.loadMoreComplete();
                if (refreshing) {
                    recyclerView.refreshComplete();
                    refreshing = false;
                }
                // The empty view appears only when nothing has been loaded; items already shown
                // stay visible after a failed load.
                if (helpList.isEmpty())
                    emptyView.setVisibility(View.VISIBLE);
            }


        });
    }

    /**
     * Ends the load-more indicator and redraws every row after items are appended.
     */
    private void refreshList() {
        recyclerView.loadMoreComplete();
        adapter.notifyDataSetChanged();
    }


    private HelpAdapter adapter;

    private List<DataHelp> helpList = new ArrayList<>();

    private class HelpAdapter extends RecyclerViewAdapterBase {
        /**
         * One Glide request template is reused for every row: it center-crops, caches on disk in
         * all forms and shows a placeholder until the thumbnail arrives.
         */
        private DrawableRequestBuilder<String> imageRequest = Glide
                .with(FragmentHelp.this)
                .fromString()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.detu_logo_empty_1);

        public HelpAdapter(List<DataHelp> list) {
            super(list);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((HelpViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public HelpViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_find_help, null);
            return new HelpViewHolder(view);
        }

        /**
         * Fills a row from the item at position. A null item leaves the recycled row unchanged,
         * and a null author leaves the previous avatar and name in place.
         */
        public void bindHolder(HelpViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            DataHelp data = (DataHelp) getItem(position);
            if (data != null) {
                UserInfo user = data.getAuthor();
                if (user != null) {
                    ImageLoader.getInstance().displayImage(user.getHeadphoto(), holder.headImage);
                    holder.nameText.setText(user.getNickname());
                }
                String title = data.getTitle();
                // Titles longer than 30 characters are cut to 30 and suffixed with "...", so a
                // 40-character title shows as 33 characters; the title must be non-null here.
                if (title.length() > 30) title = title.subSequence(0, 30) + "...";
                holder.titleText.setText(title);
                holder.timeText.setText(DateUtil.yyyy_MM_dd_HH_mm_ss2yyyy_MM_dd(data.getCreatetime()));
                imageRequest.load(data.getContextThumb()).into(holder.imageView);

                holder.bannerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The item is read again from the adapter at click time by the bound
                        // position, and a missing detail URL falls back to a fixed page.
                        DataHelp data = (DataHelp) adapter.getItem(position);
                        if (data != null) {
                            String url = data.getDetailUrl();
                            if (url == null) url = "http://www.vrportal.example";
                            WebViewActivity_.start3(getActivity(), url, data.getTitle());

                        }
                    }
                });
            }
        }

    }

    /**
     * Looks up the row's views once per holder so that binding doesn't search the hierarchy again.
     */
    private static class HelpViewHolder extends RecyclerView.ViewHolder {
        CircleImageView headImage;
        TextView nameText;
        TextView titleText;
        TextView timeText;
        ImageView imageView;
        RelativeLayout bannerLayout;

        public HelpViewHolder(View itemView) {
            super(itemView);

            headImage = ViewUtil.findViewById(itemView, R.id.iv_head);
            nameText = ViewUtil.findViewById(itemView, R.id.tv_name);
            titleText = ViewUtil.findViewById(itemView, R.id.tv_title);
            timeText = ViewUtil.findViewById(itemView, R.id.tv_time);

            imageView = ViewUtil.findViewById(itemView, R.id.iv_img);

            bannerLayout = ViewUtil.findViewById(itemView, R.id.layout_banner);
        }
    }
}
