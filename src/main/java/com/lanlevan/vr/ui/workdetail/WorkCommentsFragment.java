/*
 * Lists a work's comments. Those passed in the arguments show at once, then a request with the
 * refresh id fetches the server's list, which replaces them when the service marks the reply as a
 * refresh. Each load-more asks for the page after the last comment held. Pull-to-refresh is off,
 * so only the bottom load-more is used, and replies that arrive after the view is gone are
 * dropped.
 */
package com.lanlevan.vr.ui.workdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.CommentInfo;
import com.lanlevan.vr.data.service.WorkCommentsService;
import com.lanlevan.vr.ui.BaseFragment;
import com.lanlevan.vr.ui.view.XListView.XListView;
import com.lanlevan.vr.ui.worklist.CommentAdapter;

import java.util.ArrayList;

/**
 * A work's comments in the work detail: the ones that came with the work at once, then the server's
 * list, page by page. Arguments: "WorkId" (long), "CommentInfos" (the work's comments, optional).
 */
public class WorkCommentsFragment extends BaseFragment {

    private long workId;
    private final ArrayList<CommentInfo> commentInfos = new ArrayList<>();
    private CommentAdapter adapter;
    private XListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        workId = getArguments().getLong("WorkId");
        // A missing key yields null, and the list then starts empty.
        ArrayList<CommentInfo> workComments = (ArrayList<CommentInfo>) getArguments().getSerializable("CommentInfos");
        if (workComments != null) {
            commentInfos.addAll(workComments);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_comments, container, false);
        listView = (XListView) view.findViewById(R.id.listview_comments);
        adapter = new CommentAdapter(getActivity(), commentInfos);
        listView.setPullRefreshEnable(false);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore() {
                // The id of the last comment held is the cursor for the next page; with no
                // comments yet, the request falls back to a full refresh.
                requestComments(commentInfos.isEmpty() ? WorkCommentsService.LAST_COMMENT_ID_FOR_REFRESH
                        : commentInfos.get(commentInfos.size() - 1).getId());
            }

            @Override
            public void onRefresh() {
                requestComments(WorkCommentsService.LAST_COMMENT_ID_FOR_REFRESH);
            }
        });
        requestComments(WorkCommentsService.LAST_COMMENT_ID_FOR_REFRESH);
        return view;
    }

    /** Shows a comment just sent on top. */
    public void addComment(CommentInfo commentInfo) {
        // Index 0 puts the comment on top. Before the view exists the adapter is null, but the
        // comment is still kept for when the list is built.
        commentInfos.add(0, commentInfo);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void requestComments(long lastCommentId) {
        WorkCommentsService.requestCommentsFromNet(workId, lastCommentId, new WorkCommentsService.WorkCommentsServiceListener() {
            @Override
            public void OnResult(boolean isRefresh, WorkCommentsService.RequestResultType requestResultType, ArrayList<CommentInfo> result) {
                // Cleared in onDestroyView, so a reply that arrives after the view is gone is
                // ignored.
                if (listView == null) {
                    return;
                }
                if (result != null) {
                    // A refresh replaces the whole list, which also drops comments added by
                    // addComment or passed in the arguments; otherwise the page is appended.
                    if (isRefresh) {
                        commentInfos.clear();
                    }
                    commentInfos.addAll(result);
                    adapter.notifyDataSetChanged();
                }
                listView.stopLoadMore();
                // Load-more stays on only after a successful reply, whether or not the data
                // changed; any other result turns it off.
                listView.setPullLoadEnable(requestResultType == WorkCommentsService.RequestResultType.Success_Data_Changed
                        || requestResultType == WorkCommentsService.RequestResultType.Success_Data_Received_Not_Changed, false);
            }
        }, true);
    }

    @Override
    public void onDestroyView() {
        listView = null;
        super.onDestroyView();
    }
}
