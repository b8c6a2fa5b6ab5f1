/*
 * Shows the works of one source in a pull-to-refresh XListView, fetched page by page through
 * NetWorkList. onCreate reads the arguments, and onCreateView sets up the list and asks for the
 * first page. A pull refresh asks again with a null context, while load-more sends the stored
 * nextContext. Each reply replaces or extends the works list that WorkAdapter reads, stops both
 * spinners, and enables load-more only while another page is expected. A tap first offers the work
 * to the ItemListener and otherwise opens WorkDetailActivity_.
 */
package com.lanlevan.vr.ui.worklist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lanlevan.vr.R;
import com.lanlevan.vr.application.net.NetBase;
import com.lanlevan.vr.application.net.NetWorkList;
import com.lanlevan.vr.data.bean.WorkInfo;
import com.lanlevan.vr.data.bean.WorkListRequestContextInfo;
import com.lanlevan.vr.data.bean.WorkListRequestSourceType;
import com.lanlevan.vr.data.bean.WorkListSourceInfo;
import com.lanlevan.vr.ui.BaseFragment;
import com.lanlevan.vr.ui.view.XListView.XListView;
import com.lanlevan.vr.ui.workdetail.WorkDetailActivity_;

import java.util.ArrayList;

/**
 * A pulled list of works from one source (a channel, a user's works, the works related to a work),
 * page by page; a tap opens the work's detail unless the ItemListener takes it.
 * Arguments: "WorkListSourceInfo" (WorkListSourceInfo), "ListViewItemThumbTintColor" (int, optional).
 */
public class WorkListFragment extends BaseFragment {

    public interface ItemListener {
        /** True when the listener has handled the click itself. */
        boolean OnBeforeHandleItemClick(WorkInfo workInfo);

        void OnItemDeleteClick(WorkInfo workInfo);
    }

    private WorkListSourceInfo sourceInfo;
    private int thumbTintColor;
    /**
     * Null means every tap on a work opens its detail.
     */
    private ItemListener itemListener;

    private XListView listView;
    /**
     * WorkAdapter reads this list directly, so each change to it is followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<WorkInfo> works = new ArrayList<>();
    private final WorkAdapter adapter = new WorkAdapter();
    /** Paging state of the next page; null once the last page is in. */
    private WorkListRequestContextInfo nextContext;

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required: the adapter calls getSourceType on it for each newly inflated row.
        sourceInfo = (WorkListSourceInfo) getArguments().getSerializable("WorkListSourceInfo");
        thumbTintColor = getArguments().getInt("ListViewItemThumbTintColor", WorkListItemView.NO_TINT_COLOR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_list, container, false);
        listView = (XListView) view.findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore() {
                // Sending the stored context asks for the page after the last one received, and
                // the reply is appended.
                requestWorks(nextContext);
            }

            @Override
            public void onRefresh() {
                // The list is cleared only when the reply arrives, so the old rows stay visible
                // while the refresh runs.
                requestWorks(null);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through parent rather than from works because position also
                // counts the XListView's header rows.
                Object item = parent.getItemAtPosition(position);
                // the header and footer rows are no works
                if (item instanceof WorkInfo && (itemListener == null || !itemListener.OnBeforeHandleItemClick((WorkInfo) item))) {
                    WorkDetailActivity_.intent(getActivity()).workInfo((WorkInfo) item).start();
                }
            }
        });
        // The first page is requested each time the view is created, so a recreated view reloads
        // it, and that reply clears the kept works.
        requestWorks(null);
        return view;
    }

    /** A null context asks for the first page, which replaces the list. */
    private void requestWorks(final WorkListRequestContextInfo context) {
        NetWorkList.requestWorkList(sourceInfo, context, new NetWorkList.JsonToWorksDataListener() {
            @Override
            public void onSuccess(int statueCode, String content, NetBase.NetData<WorkInfo> data, WorkListRequestContextInfo requestContextInfo) {
                // A reply that arrives after onDestroyView is dropped whole, so works and
                // nextContext stay unchanged.
                if (listView == null) {
                    return;
                }
                ArrayList<WorkInfo> page = data.getData();
                // Whether to replace or append depends on the context this request captured, not
                // on the current nextContext.
                if (context == null) {
                    works.clear();
                }
                if (page != null) {
                    works.addAll(page);
                }
                // the channel context always points on; an empty page ends the list
                nextContext = page == null || page.isEmpty() ? null : requestContextInfo;
                adapter.notifyDataSetChanged();
                listView.stopRefresh();
                listView.stopLoadMore();
                // Load-more stays on only after a non-empty page: a page of 20 keeps it, an empty
                // page turns it off.
                listView.setPullLoadEnable(nextContext != null, false);
            }

            @Override
            public void onFailure(int statueCode, Throwable error) {
                // works and nextContext are left as they were, so the next load-more asks for the
                // same page again.
                if (listView != null) {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cleared so that late network replies see the view is gone and leave the list alone.
        listView = null;
        super.onDestroyView();
    }

    private class WorkAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return works.size();
        }

        @Override
        public WorkInfo getItem(int position) {
            return works.get(position);
        }

        @Override
        public long getItemId(int position) {
            return works.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The tint and the UserWorks mode are set only when a row is inflated; recycled rows
            // already carry them.
            WorkListItemView itemView = (WorkListItemView) convertView;
            if (itemView == null) {
                itemView = (WorkListItemView) View.inflate(getActivity(), R.layout.view_work_list_item, null);
                itemView.setWorkThumbTintColor(thumbTintColor);
                if (sourceInfo.getSourceType() == WorkListRequestSourceType.UserWorks) {
                    itemView.setListMode(WorkListItemView.ListMode.UserWorks);
                }
            }
            // The flag is true only for the last work, so with 5 works only position 4 gets true.
            itemView.bindWork(getItem(position), position == works.size() - 1);
            return itemView;
        }
    }
}
