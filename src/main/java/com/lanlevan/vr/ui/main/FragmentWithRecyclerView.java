/*
 * FragmentWithRecyclerView is an abstract base for fragments with a recyclerview whose subclasses
 * supply loadData and loadMoreData. initViews attaches a loading listener that calls loadData on
 * refresh and loadMoreData on load-more.
 */
package com.lanlevan.vr.ui.main;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.BaseFragment;
import com.lanlevan.vr.ui.widget.XRecycleView.XRecyclerView;
import com.lanlevan.vr.ui.widget.recylcerview.RecyclerViewHeadAndFootMoreBase;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public abstract class FragmentWithRecyclerView extends BaseFragment {
    @ViewById(R.id.recyclerview)
    protected RecyclerViewHeadAndFootMoreBase recyclerView;

    protected abstract void loadData();
    protected abstract void loadMoreData();

    boolean isRefreshing = false;
    boolean isLoadingMore = false;

    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            // Refresh turns load-more back on before reloading, so paging works again even if it
            // was turned off earlier.
            recyclerView.setLoadingMoreEnabled(true);
            loadData();
        }

        @Override
        public void onLoadMore() {
            loadMoreData();
        }
    };

    @Override
    protected void initViews() {
        super.initViews();

        recyclerView.setLoadingListener(loadingListener);
    }
}
