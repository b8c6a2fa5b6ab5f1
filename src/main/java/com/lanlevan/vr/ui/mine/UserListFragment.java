/*
 * Reads the source type from its arguments in onCreate, then builds an XListView with pull refresh
 * and an adapter over the users field, and asks for the first page at once. requestUsers passes
 * the source type and a last id to UserListService: id 0 reloads from the top and clears the list,
 * while any other id appends the next page. Each non-failed answer stores the server's last id for
 * the next load-more and enables load-more only when the result is Success_Data_Changed; every
 * answer ends the refresh and load-more indicators.
 */
package com.lanlevan.vr.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.UserInListDetailInfo;
import com.lanlevan.vr.data.bean.UserListSourceType;
import com.lanlevan.vr.data.service.DisplayImageOptionsFactory;
import com.lanlevan.vr.data.service.UserListService;
import com.lanlevan.vr.ui.BaseFragment;
import com.lanlevan.vr.ui.view.XListView.XListView;
import com.lanlevan.vr.ui.workdetail.UserWorkListActivity_;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * A pulled list of users (the followed or the popular ones), page by page; a tap opens the user's
 * works. Argument "UserListSourceType": the ordinal of the UserListSourceType.
 */
public class UserListFragment extends BaseFragment {

    private UserListSourceType sourceType;
    private XListView listView;
    /**
     * Owned by the fragment and read directly by UserAdapter; onDestroyView does not clear its
     * contents.
     */
    private final ArrayList<UserInListDetailInfo> users = new ArrayList<>();
    private final UserAdapter adapter = new UserAdapter();
    /**
     * The last id the server reported for the loaded pages; it is 0 until a first answer arrives.
     */
    private long lastId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key reads as 0 and so picks the first constant; for example, 1 picks
        // values()[1].
        sourceType = UserListSourceType.values()[getArguments().getInt("UserListSourceType")];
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
                requestUsers(lastId);
            }

            @Override
            public void onRefresh() {
                requestUsers(0);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose item is not a user are ignored.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof UserInListDetailInfo) {
                    UserWorkListActivity_.intentFor(UserListFragment.this).withUserInfo((UserInListDetailInfo) item).start();
                }
            }
        });
        requestUsers(0);
        return view;
    }

    /** lastUserId 0 asks for the first page, which replaces the list. */
    private void requestUsers(final long lastUserId) {
        UserListService.requestUserListFromNet(sourceType, lastUserId, new UserListService.UserListServiceListener() {
            @Override
            public void OnResult(UserListService.RequestResultType requestResultType, ArrayList<UserInListDetailInfo> userDetailInfos, long lastIdFromNet) {
                // Answers may arrive after onDestroyView has cleared listView; they are then
                // dropped, so the users list is left unchanged too.
                if (listView == null) {
                    return;
                }
                // A Failed answer leaves the list, lastId and load-more state as they were, but
                // the indicators below are still stopped.
                if (requestResultType != UserListService.RequestResultType.Failed) {
                    // Clearing happens only when a first-page answer comes back, so a failed
                    // refresh keeps the old rows.
                    if (lastUserId == 0) {
                        users.clear();
                    }
                    if (userDetailInfos != null) {
                        users.addAll(userDetailInfos);
                    }
                    lastId = lastIdFromNet;
                    adapter.notifyDataSetChanged();
                    // Any other non-failed result turns load-more off.
                    listView.setPullLoadEnable(requestResultType == UserListService.RequestResultType.Success_Data_Changed, false);
                }
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }

    @Override
    public void onDestroyView() {
        listView = null;
        super.onDestroyView();
    }

    private class UserAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public UserInListDetailInfo getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are row positions, not user ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a reused view has its avatar, name and title overwritten.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.view_user_list_item, null);
            }
            UserInListDetailInfo user = getItem(position);
            ImageLoader.getInstance().displayImage(user.getHeadphoto(), (ImageView) convertView.findViewById(R.id.imageview_avatar),
                    DisplayImageOptionsFactory.getDisplayImageOptions(getActivity(), DisplayImageOptionsFactory.DisplayImageOptionsType.UserAvatar));
            ((TextView) convertView.findViewById(R.id.textview_user_name)).setText(user.getNickname());
            ((TextView) convertView.findViewById(R.id.textview_work_title)).setText(user.getTopCollectionName());
            return convertView;
        }
    }
}
