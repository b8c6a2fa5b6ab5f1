/*
 * Shows a two-column grid of works from the configured find channel in Recommend order, fetched
 * page by page through NetWorkList. initViews builds the channel source and a request context
 * whose page text starts at "0", resets the list and sends the first request. loadData restarts
 * the same way, and loadMoreData sends whatever context the last success left. Each non-empty
 * response appends to the shared works list, bumps page and rebuilds the context for the next
 * page. WorkAdapter sizes items at positions 0, 7, 14 and so on to the screen width and the rest
 * to half of it.
 */
package com.lanlevan.vr.ui.main.find;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.OnlineConfigure;
import com.lanlevan.vr.application.net.NetBase;
import com.lanlevan.vr.application.net.NetWorkList;
import com.lanlevan.vr.data.bean.WorkInfo;
import com.lanlevan.vr.data.bean.WorkListOrderType;
import com.lanlevan.vr.data.bean.WorkListRequestContextInfo;
import com.lanlevan.vr.data.bean.WorkListRequestSourceType;
import com.lanlevan.vr.data.bean.WorkListSourceInfo;
import com.lanlevan.vr.libs.DateUtil;
import com.lanlevan.vr.ui.common.PlaybackLauncher;
import com.lanlevan.vr.ui.main.FragmentWithRecyclerView;
import com.lanlevan.vr.ui.widget.recylcerview.RecyclerViewAdapterBase;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_sample)
public class FragmentSample extends FragmentWithRecyclerView {

    private static final WorkListOrderType DEFAULT_ORDER = WorkListOrderType.Recommend;
    @ViewById(R.id.tv_refresh)
    TextView emptyView;
    WorkAdapter adapter;
    private WorkListSourceInfo sourceInfo;
    private WorkListRequestContextInfo requestContext;
    /**
     * Number of non-empty pages received since the last reset; its text becomes the next request's
     * page, so after two successes the context carries "2".
     */
    private int page = 0;


    @Override
    protected void initViews() {
        super.initViews();

        sourceInfo = WorkListSourceInfo.buildForChannelSource(OnlineConfigure.getInstance().getFindChannelId(), DEFAULT_ORDER);
        requestContext = new WorkListRequestContextInfo(WorkListRequestSourceType.Channel, "0");
        // A recreated view starts again from the first page, so the list and counter start over too.
        works.clear();
        page = 0;

        setupRecycler();

        loadWorks();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }


    private void setupRecycler() {
        recyclerView.setCollectionCount(7);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new WorkAdapter();
        recyclerView.setAdapter(adapter);
    }


    @Click(R.id.tv_refresh)
    @Override
    protected void loadData() {
        // Items are cleared before the reload, and the adapter is told at once, so no stale rows
        // stay shown.
        works.clear();
        adapter.notifyDataSetChanged();
        // page and the context are reset to "0" together, because the request reads only the
        // context while page counts successes.
        page = 0;
        requestContext = new WorkListRequestContextInfo(WorkListRequestSourceType.Channel, String.valueOf(page));
        loadWorks();
    }


    @Override
    protected void loadMoreData() {
        loadWorks();
    }


    List<WorkInfo> works = new ArrayList<>();

    private void loadWorks() {
        NetWorkList.requestWorkList(sourceInfo, requestContext, new NetWorkList.JsonToWorksDataListener() {
            @Override
            public void onSuccess(int status, String dtMessage, NetBase.NetData<WorkInfo> data, WorkListRequestContextInfo requestContextInfo) {

                // data.getData() must be non-null here. page is incremented before the next
                // context is built, so the first success moves page from 0 to 1 and asks for "1"
                // next.
                if (!data.getData().isEmpty()) {
                    page++;
                    emptyView.setVisibility(View.GONE);
                    ArrayList<WorkInfo> list = data.getData();
                    FragmentSample.this.requestContext = new WorkListRequestContextInfo(WorkListRequestSourceType.Channel, String.valueOf(page));
                    works.addAll(list);
                    adapter.notifyDataSetChanged();
                    recyclerView.refreshComplete();

                } else {
                    // An empty page marks the end with setNoMore; page and the request context
                    // stay unchanged.
                    recyclerView.setNoMore(true);
                }
            }

            @Override
            public void onFailure(int status, Throwable throwable) {
                recyclerView.refreshComplete();
                // With nothing loaded, the empty view offers a retry; otherwise the existing items
                // stay and a no-network toast is shown.
                if (works.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    showToastById(R.string.net_error_nonet);
                }
            }
        });
    }


    /**
     * 从列表中移除合集类型的作品。
     */
    private void removeCollections(List<WorkInfo> data) {
        // Removing through the iterator keeps the traversal valid, whereas removing from the list
        // directly during iteration would throw ConcurrentModificationException. Null entries are
        // kept.
        ListIterator<WorkInfo> keywordListIterator = data.listIterator();
        while (keywordListIterator.hasNext()) {
            WorkInfo info = keywordListIterator.next();
            if (info != null && info.getWorkMode() == WorkInfo.WorkMode.Collection) {
                keywordListIterator.remove();
            }
        }
    }


    /**
     * Looks up the row's views once per holder.
     */
    private static class WorkViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView titleText;
        TextView timeText;
        ImageView typeIcon;
        TextView headerText;
        FrameLayout imageFrame;


        public WorkViewHolder(View itemView) {
            super(itemView);
            coverImage = ViewUtil.findViewById(itemView, R.id.iv_img);
            titleText = ViewUtil.findViewById(itemView, R.id.tv_title);
            timeText = ViewUtil.findViewById(itemView, R.id.tv_time);
            typeIcon = ViewUtil.findViewById(itemView, R.id.iv_type);
            headerText = ViewUtil.findViewById(itemView, R.id.tv_header_title);
            imageFrame = ViewUtil.findViewById(itemView, R.id.iv_imgFrame);
        }
    }

    private class WorkAdapter extends RecyclerViewAdapterBase {

        private DrawableRequestBuilder<String> imageRequest = Glide
                .with(FragmentSample.this)
                .fromString()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.detu_logo_empty_2);

        /**
         * The screen width and the 6dp spacing in pixels are read once, when the adapter is built,
         * and reused for every row.
         */
        int screenWidth = getScreenWidth();
        int spacing = DTUtils.dpToPxInt(getActivity(), 6.0F);

        public WorkAdapter() {
            super(works);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((WorkViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public WorkViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_sample_editor, null);
            return new WorkViewHolder(view);
        }

        /**
         * 如果 位置 position 能 被 7 整除，则是banner 的位置。占满屏宽
         */
        public void bindHolder(WorkViewHolder holder, final int position) {
            // Both casts are of the same LayoutParams object from imageFrame, so width, height and
            // margins set through either variable change one shared set of params.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imageFrame.getLayoutParams();
            ViewGroup.MarginLayoutParams frameLayoutParams = (ViewGroup.MarginLayoutParams) holder.imageFrame.getLayoutParams();

            //只需要设置上面
                if (position == 0) {
                    holder.imageFrame.setPadding(0, 0, 0, 0);
                } else {
                    holder.imageFrame.setPadding(0, spacing, 0, 0);
                }
            // Banner items take the full screen width with a 2:1 height and no side margins, so a
            // 1080px screen gives 1080x540.
            if (position % 7 == 0) {
                ViewGroup.MarginLayoutParams iconParams = (ViewGroup.MarginLayoutParams) holder.typeIcon.getLayoutParams();
                iconParams.rightMargin = spacing;
                layoutParams.width = screenWidth;
                layoutParams.height = (layoutParams.width / 2);
                frameLayoutParams.rightMargin = 0;
                frameLayoutParams.leftMargin = 0;
                holder.headerText.setMaxWidth(layoutParams.width - 40);

            } else {
                // Tiles take half the screen width at 2:1, which is 540x270 on a 1080px screen.
                layoutParams.width = screenWidth / 2;
                layoutParams.height = (layoutParams.width / 2);


                // Which tile gets the right margin flips between blocks of seven. In block 0
                // (positions 1 to 6), the even positions 2, 4 and 6 get it; in block 1 (positions
                // 8 to 13), the odd positions 9, 11 and 13 do.
                if ((position / 7) % 2 == 0) {
                    if (position % 2 == 0) {
                        frameLayoutParams.rightMargin = spacing;
                    } else {
                        frameLayoutParams.rightMargin = 0;
                    }
                } else {
                    if (position % 2 == 0) {
                        frameLayoutParams.rightMargin = 0;
                    } else {
                        frameLayoutParams.rightMargin = spacing;
                    }
                }

                frameLayoutParams.leftMargin = spacing;
                // The header text is kept 40px narrower than the frame, at most 500px for a 540px
                // tile.
                holder.headerText.setMaxWidth(layoutParams.width - 40);

            }

            // The listener captures the bound position and reads works at click time, so it opens
            // whatever item is at that index then.
            holder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlaybackLauncher.startPlayerForWork(getContext(), works.get(position));
                }
            });

            WorkInfo info = works.get(position);

            imageRequest.load(info.getThumburl()).into(holder.coverImage);

            String title = info.getTitle();

            // Position 0 shows its title as a white header and hides the title and time rows, and
            // every other row does the reverse, so a recycled holder is reset either way.
            if (position == 0) {
                holder.headerText.setVisibility(View.VISIBLE);
                holder.headerText.setTextColor(Color.parseColor("#FFFFFF"));
                holder.headerText.setText(title);

                holder.titleText.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.GONE);
            } else {
                holder.headerText.setVisibility(View.GONE);
                holder.titleText.setText(title);

                // Appending "000" turns seconds into milliseconds, e.g. "1500000000" becomes
                // 1500000000000. A null or non-numeric upload time counts as 0.
                long date;
                try {
                    date = Long.parseLong(info.getUploadtime() + "000");
                } catch (NumberFormatException e) {
                    date = 0;
                }
                holder.timeText.setText(DateUtil.getDateToString(date, "yyyy.MM.dd"));

                holder.titleText.setVisibility(View.VISIBLE);
                holder.timeText.setVisibility(View.VISIBLE);

            }


            // Picks the type icon by work mode; a mode other than these three leaves the recycled
            // icon unchanged.
            switch (info.getWorkMode()) {
                case Video:
                    holder.typeIcon.setImageResource(R.mipmap.type_video);
                    break;
                case Pic:
                    holder.typeIcon.setImageResource(R.mipmap.type_sphere);
                    break;
                case Collection:
                    holder.typeIcon.setImageResource(R.mipmap.type_pano);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return works.size();
        }


    }
}
