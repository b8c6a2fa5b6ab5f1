/*
 * Shows the logged-in user's cloud works in a two-column grid with paged loading. initViews sets
 * up the grid and registers for login changes. lazyLoad or a login event calls onRefresh, which
 * resets the lastId cursor to "0" and calls requestData. Its network callback replaces or extends
 * workList, then calls updateList to toggle the empty label and move lastId to the id of the last
 * loaded work. onLoadMore sends the current lastId to fetch the next page, and OnlineAdapter reads
 * workList directly, sizing thumbnails from the dimensions computed in setupRecyclerView.
 */
package com.lanlevan.vr.ui.main.mine;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.UserStatus;
import com.lanlevan.vr.application.net.NetBase;
import com.lanlevan.vr.application.net.NetWorkList;
import com.lanlevan.vr.data.bean.WorkInfo;
import com.lanlevan.vr.data.bean.WorkListRequestContextInfo;
import com.lanlevan.vr.data.bean.WorkListRequestSourceType;
import com.lanlevan.vr.data.bean.WorkListSourceInfo;
import com.lanlevan.vr.ui.BaseFragment;
import com.lanlevan.vr.ui.common.PlaybackLauncher;
import com.lanlevan.vr.ui.widget.XRecycleView.XRecyclerView;
import com.lanlevan.vr.ui.widget.recylcerview.GridSpacingItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 个人中心-云端文件 online
 */

@EFragment(R.layout.fragment_mine_online)
public class FragmentOnline extends BaseFragment implements UserStatus.OnUserStatusChangedListener, XRecyclerView.LoadingListener {
    private static final String TAG = FragmentOnline.class.getSimpleName();
    @ViewById(R.id.mLoadMoreRecyclerView)
    XRecyclerView recyclerView;
    @ViewById(R.id.tv_empty)
    TextView emptyView;

    /**
     * Shared by all instances through formatTime. It prints year, month and day as zero-padded
     * numbers separated by dots.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    private OnlineAdapter adapter;
    /**
     * List the adapter reads by position. It is created in setupRecyclerView; refresh results
     * replace its contents and load-more results are appended.
     */
    private List<WorkInfo> workList;
    /**
     * Paging cursor sent with each request. "0" asks for the first page; afterwards it holds the
     * id of the last loaded work.
     */
    String lastId = "0";//个人中心，获取列表时候用到；

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        //登陆
        boolean userInfo = UserStatus.isLogin();
        LogUtil.d(TAG, "UserStatus.isLogin(): -->" + userInfo);
        if (userInfo) {
            // Shows the refresh indicator directly because pull-to-refresh is disabled in
            // initViews. The network callbacks clear it through refreshComplete or reset.
            recyclerView.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        setupRecyclerView();

        //监听用户信息改变：登陆、退出等
        UserStatus.addUserStatusChangedListener(this);
        // Pulling the list does not refresh. Refreshes come from the tv_refresh button, lazyLoad
        // and login changes.
        recyclerView.setPullRefreshEnabled(false);
        emptyView.setVisibility(View.GONE);
    }

    private void setupRecyclerView() {
        workList = new ArrayList<>();
        // Two columns, matching the span count given to the spacing decoration and the halving of
        // the width below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        //------- 设置均分的间隙
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 12, true));
        //设置item的宽、高
        itemWidth = (getScreenWidth() - 24) / 2;
        // Each thumbnail is half as tall as it is wide. On a 1080-pixel-wide screen, itemWidth is
        // (1080 - 24) / 2 = 528 and itemHeight is 264; integer division drops odd remainders.
        itemHeight = itemWidth / 2;

        recyclerView.setLoadingListener(this);
        // The adapter is created after itemWidth and itemHeight are set, because
        // createItemViewHolder reads them.
        adapter = new OnlineAdapter();
        recyclerView.setAdapter(adapter);
    }

    private int itemWidth;
    private int itemHeight;

    //刷新列表
    @UiThread
    void updateList() {
        LogUtil.d(TAG, "getUserOnlineData: -->" + lastId);
        // An empty list shows the label and leaves lastId unchanged.
        if (workList.isEmpty()) {
            //无数据
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            // Moves the cursor to the id of the last item, so the next onLoadMore asks for works
            // after it.
            lastId = String.valueOf(workList.get(workList.size() - 1).getId());
            emptyView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    @Click(R.id.tv_refresh)
    @Override
    public void onRefresh() {
        // Resetting to "0" makes the request start from the first page, and the result then
        // replaces workList.
        lastId = "0";
        requestData(false);
    }

    @Override
    public void onLoadMore() {
        requestData(true);
    }

    private void requestData(final boolean isLoadMore) {
        LogUtil.d(TAG, "getUserOnlineData: -->" + lastId);
        // With no user info, no request is sent and neither callback runs.
        if (UserStatus.getUserInfo() != null)
            NetWorkList.requestWorkList(WorkListSourceInfo.buildForUserWorksSource(UserStatus.getUserInfo().getDomainname()), new WorkListRequestContextInfo(WorkListRequestSourceType.UserWorks, lastId), new NetWorkList.JsonToWorksDataListener() {

                @Override
                public void onSuccess(int statusCode, String responseJson, NetBase.NetData<WorkInfo> netData, WorkListRequestContextInfo reqContextInfo) {
                    // The view is already destroyed: progress is dismissed only while the fragment
                    // still has an activity, and the list is left untouched.
                    if (getView() == null) {
                        if (getActivity() != null) {
                            hideProgress();
                        }
                        return;
                    }
                    // A successful response hides the retry button that a failure on an empty list
                    // shows.
                    findViewById(R.id.tv_refresh).setVisibility(View.GONE);
                    LogUtil.d(TAG, "responseJson :+\n" + responseJson);
                    hideProgress();

                    // A refresh clears the old items before the new page is added. A load-more
                    // keeps them and marks the list as exhausted when the page comes back empty.
                    if (!isLoadMore) {
                        recyclerView.refreshComplete();
                        workList.clear();
                    } else {
                        recyclerView.loadMoreComplete();
                        if (netData.getData().isEmpty())
                            recyclerView.setNoMore(true);
                    }
                    ArrayList<WorkInfo> data = netData.getData();

                    workList.addAll(data);
                    // The adapter hears of the change at once: a layout may run before updateList.
                    adapter.notifyDataSetChanged();
                    //刷新列表
                    updateList();
                }

                @Override
                public void onFailure(int statusCode, Throwable error) {
                    // A detached fragment ignores the failure, so no toast is shown and no view is
                    // touched.
                    if (!isAdded()) {
                        return;
                    }
                    // lastId and workList stay as they were, so the next attempt asks for the same
                    // page.
                    recyclerView.reset();
                    showToastById(R.string.load_data_failed);
                    LogUtil.d(TAG, "responseJson :onFailure() +\n" + statusCode);
                    hideProgress();

                    // The retry button appears only when nothing is loaded at all. A failed
                    // load-more keeps the existing items on screen.
                    if (workList.isEmpty() && getView() != null) {
                        findViewById(R.id.tv_refresh).setVisibility(View.VISIBLE);
                    }
                }
            });
    }

    /**
     * 过滤掉全景集合item
     *
     * @param list 需要过滤的列表
     */
    private void removeCollectionItems(List<WorkInfo> list) {
        // ListIterator.remove deletes in place while iterating, avoiding
        // ConcurrentModificationException. Null items are kept.
        ListIterator<WorkInfo> iterator = list.listIterator();
        while (iterator.hasNext()) {
            WorkInfo item = iterator.next();
            if (item != null && item.getWorkMode() == WorkInfo.WorkMode.Collection) {
                iterator.remove();
            }
        }
    }

    public void showLoginSuccess() {
        showToastById(R.string.login_success);
    }

    @Override
    public void onUserStatusChanged(MineDetailInfo userInfo) {
        // Only a login (non-null info) reloads; a null argument leaves the list and cursor as they
        // are.
        if (userInfo != null) {
            onRefresh();
            // hideProgress in either network callback dismisses the progress shown here.
            showLoadingRes(R.string.get_user_data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Balances the registration in initViews, so UserStatus stops calling back into a
        // destroyed fragment.
        UserStatus.removeUserStatusChangedListener(this);
    }

    static String formatTime(String time) {
        // The upload time is in seconds and is scaled to milliseconds; for example, "86400"
        // becomes 86400000. A null or non-numeric string makes Long.parseLong throw
        // NumberFormatException.
        return dateFormat.format(Long.parseLong(time) * 1000);
    }

    /*************************
     * // @formatter:on
     * // RecyclerView
     * InnerClass :
     *              ViewHolder
     *              Adapter
     *
     *************************/

    class OnlineViewHolder extends RecyclerView.ViewHolder {
        // define ViewHolder
        ImageView thumbImage;
        ImageView typeImage;
        TextView timeText;
        TextView titleText;

        public OnlineViewHolder(View itemView) {
            super(itemView);
            // Child views are looked up once per holder, so binding only sets their content.
            thumbImage = (ImageView) itemView.findViewById(R.id.iv_img);
            typeImage = (ImageView) itemView.findViewById(R.id.iv_type);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public class OnlineAdapter extends RecyclerView.Adapter<OnlineViewHolder> {
        private LayoutInflater inflater;

        /**
         * Built once, tied to this fragment, with centre-crop, full disk caching and a
         * placeholder. Each bind only adds the URL and the target view.
         */
        private DrawableRequestBuilder<String> glideRequest;

        public OnlineAdapter() {
            inflater = LayoutInflater.from(getContext());

            glideRequest = Glide.with(FragmentOnline.this)
                    .fromString()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.detu_logo_empty_1);
        }

        @Override
        public OnlineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(OnlineViewHolder holder, int position) {
            bindItemView(holder, position);
        }

        public OnlineViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false so RecyclerView attaches the item itself.
            View itemView = inflater.inflate(R.layout.item_online, parent, false);
            //固定宽，高
            View img = findChildViewById(itemView, R.id.iv_img);
            // Forces the image to the size computed in setupRecyclerView, so every cell in the
            // grid has the same dimensions.
            img.getLayoutParams().width = itemWidth;
            img.getLayoutParams().height = itemHeight;

            return new OnlineViewHolder(itemView);
        }

        public void bindItemView(OnlineViewHolder holder, final int position) {
            // A new listener is set on each bind. It reads the work at the bound position when
            // clicked.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkInfo workInfo = workList.get(position);
                    PlaybackLauncher.startPlayerForWork(getContext(), workInfo);
                }
            });
            WorkInfo data = workList.get(position);
            String thumburl = data.getThumburl();
            // Picks the type icon from the work mode. A mode outside these three cases leaves the
            // icon the recycled holder last showed.
            switch (data.getWorkMode()) {
                case Pic:
                    holder.typeImage.setImageResource(R.mipmap.type_sphere);

                    break;
                case Video:
                    holder.typeImage.setImageResource(R.mipmap.type_video);
                    break;
                case Collection:
                    holder.typeImage.setImageResource(R.mipmap.type_pano);
                    break;
            }

            holder.titleText.setText(data.getTitle());
            holder.timeText.setText(formatTime(data.getUploadtime()));

            //网络图片
            glideRequest
                    .load(thumburl)
                    .into(holder.thumbImage);

        }

        @Override
        public int getItemCount() {
            // The count reads workList directly, so the list has to change before the adapter is
            // notified.
            return workList.size();
        }
    }
    /*************************
     * // @formatter:off
     * // RecyclerView
     * InnerClass :
     *              ViewHolder
     *              Adapter
     *
     *************************/
}
