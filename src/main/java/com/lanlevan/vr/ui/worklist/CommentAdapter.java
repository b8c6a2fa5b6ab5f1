/*
 * Fills comment rows for a list view, reusing recycled rows. Each row gets the author's avatar,
 * loaded by Universal Image Loader, then the author's nickname and the comment text. The list
 * passed in is kept, not copied, so the caller's later additions show up after
 * notifyDataSetChanged. A null list is replaced by a private empty one that the caller cannot add
 * to.
 */
package com.lanlevan.vr.ui.worklist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.CommentInfo;
import com.lanlevan.vr.data.service.DisplayImageOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Rows of a work's comments: the author's avatar and name over the text. The list is shared with
 * the caller, who adds to it and calls notifyDataSetChanged.
 */
public class CommentAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<CommentInfo> commentInfos;

    public CommentAdapter(Context context, ArrayList<CommentInfo> commentInfos) {
        this.context = context;
        this.commentInfos = commentInfos == null ? new ArrayList<CommentInfo>() : commentInfos;
    }

    @Override
    public int getCount() {
        return commentInfos.size();
    }

    @Override
    public CommentInfo getItem(int position) {
        return commentInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the comment's own id, not its position.
        return commentInfos.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated only when there is no recycled view; a reused row keeps its old
            // content until every field below is set again.
            convertView = View.inflate(context, R.layout.view_comment_list_item, null);
        }
        CommentInfo commentInfo = getItem(position);
        ImageView avatarImage = (ImageView) convertView.findViewById(R.id.imageview_avatar);
        // Each comment must carry author info, or this line and the name line throw.
        ImageLoader.getInstance().displayImage(commentInfo.getAuthorInfo().getHeadphoto(), avatarImage,
                DisplayImageOptionsFactory.getDisplayImageOptions(context, DisplayImageOptionsFactory.DisplayImageOptionsType.CommentAuthorAvatar));
        ((TextView) convertView.findViewById(R.id.textview_author_name)).setText(commentInfo.getAuthorInfo().getNickname());
        ((TextView) convertView.findViewById(R.id.textview_comment_content)).setText(commentInfo.getContent());
        return convertView;
    }
}
