/*
 * Renders one work in a list item: bindWork fills author, avatar, stars, thumbnail, type icon,
 * title, description and comments, and shows or hides sections according to the ListMode set
 * beforehand. bindWork does nothing when isWorkChanged reports the same work. So call setListMode
 * before bindWork; a later mode change alone does not re-layout an item that is already bound. The
 * bound WorkInfo is kept so the delete button can pass it to the OnWorkDeleteListener. The
 * download setters update their views in place without rebinding.
 */
package com.lanlevan.vr.ui.worklist;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.CommentInfo;
import com.lanlevan.vr.data.bean.DownloadState;
import com.lanlevan.vr.data.bean.WorkInfo;
import com.lanlevan.vr.data.service.DisplayImageOptionsFactory;
import com.lanlevan.vr.libs.StringUtil;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.vr.ui.view.DownloadStateImageView;
import com.lanlevan.vr.ui.view.StarsImageView;
import com.lanlevan.vr.ui.view.WorkModeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class WorkListItemView extends RelativeLayout {

    /**
     * Sentinel that means "leave the tint alone". Its value, -1, is also opaque white as an ARGB
     * int, so white cannot be passed as a tint through setWorkThumbTintColor.
     */
    public static final int NO_TINT_COLOR = -0x1;
    /**
     * 作品当前所在的列表类型：我的作品、我喜欢的、我下载的、默认的
     */
    enum ListMode {
        Normal,
        UserWorks,
        LikeWorks,
        OfflineWorks
    }

    /**
     * Only the XML-inflation constructor exists, so the item must come from a layout. Child views
     * are looked up by id on each use rather than cached in fields.
     */
    public WorkListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Tints the thumbnail overlay button unless color is NO_TINT_COLOR. In both cases the button
     * is made non-clickable.
     */
    public void setWorkThumbTintColor(int color){
        AppCompatButton btn = (AppCompatButton) findViewById(R.id.work_thumb_over_image_button);
        if(color!=NO_TINT_COLOR) ((AppCompatButton) btn).setSupportBackgroundTintList(ColorStateList.valueOf(color));
        btn.setClickable(false);
    }

    public void setListMode(ListMode listMode) {
        this.listMode = listMode;
    }

    public void setListener(OnWorkDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Changes only the icon's state, not its visibility. bindWork sets visibility by list mode, so
     * the icon is seen only in OfflineWorks mode.
     */
    public void setDownloadState(DownloadState state) {
        getDownloadStateImageView().setWorkMode(state);
    }

    /**
     * Appends a percent sign: 42 shows "42%". There is no range check, so 150 shows "150%".
     */
    public void setDownloadPercent(int progress) {
        getDownloadPercentTextView().setText(String.valueOf(progress) + "%");
    }

    public WorkInfo getWorkInfo() {
        return workInfo;
    }

    /**
     * isLastOne hides the split line under the final item. Like every other part of the bind, it
     * is applied only when the work counts as changed.
     */
    public void bindWork(WorkInfo workInfo, boolean isLastOne) {
        if (isWorkChanged(workInfo)) {
            this.workInfo = workInfo;

            final View authorInfoContainer = findViewById(R.id.view_header_author_info_container);
            final View workInfoContainer = findViewById(R.id.work_info_container);
            final View userWorkInfoContainer = findViewById(R.id.work_info_container_of_user_work_list);
            final View viewHeaderUserWorkListPlaceholder = findViewById(R.id.view_header_user_work_list_placeholder);
            final View workActionContainer = findViewById(R.id.work_action_container);
            final StarsImageView starsImageView = (StarsImageView) findViewById(R.id.imageview_workstar);

            int workModeImageViewId = R.id.imageview_worktype;
            int workTitleTextViewId = R.id.textview_work_title;

            // UserWorks hides the author header, the regular info block and the action row, and
            // shows the user-work info block and placeholder. It also switches the two ids so the
            // type icon and title come from that block's own views.
            if (this.listMode == ListMode.UserWorks) {
                authorInfoContainer.setVisibility(View.GONE);
                workInfoContainer.setVisibility(View.GONE);
                userWorkInfoContainer.setVisibility(View.VISIBLE);
                viewHeaderUserWorkListPlaceholder.setVisibility(View.VISIBLE);
                workActionContainer.setVisibility(View.GONE);
                starsImageView.setVisibility(View.VISIBLE);

                workModeImageViewId = R.id.imageview_worktype_of_user_work_list;
                workTitleTextViewId = R.id.textview_work_title_of_user_work_list;
            } else {
                authorInfoContainer.setVisibility(View.VISIBLE);
                workInfoContainer.setVisibility(View.VISIBLE);
                userWorkInfoContainer.setVisibility(View.GONE);
                // Like and Offline lists show the action row with the delete button and hide the
                // stars. Normal hides both the action row and the placeholder and shows the stars.
                if(listMode==ListMode.LikeWorks||listMode==ListMode.OfflineWorks) {
                    viewHeaderUserWorkListPlaceholder.setVisibility(View.VISIBLE);
                    workActionContainer.setVisibility(View.VISIBLE);
                    starsImageView.setVisibility(View.GONE);

                    // 设置下载状态显示
                    final ImageView downloadStateImageView = getDownloadStateImageView();
                    final TextView downloadPercentTextView = getDownloadPercentTextView();
                    // Download icon and percent are shown only for Offline. Like lists keep the
                    // delete button but show no download status.
                    if (this.listMode == ListMode.OfflineWorks) {
                        downloadStateImageView.setVisibility(View.VISIBLE);
                        downloadPercentTextView.setVisibility(View.VISIBLE);
                    } else {
                        downloadStateImageView.setVisibility(View.GONE);
                        downloadPercentTextView.setVisibility(View.GONE);
                    }
                    // Re-attached on each changed bind. The handler reads the workInfo field at
                    // click time, so it reports the work bound at that moment.
                    setupDeleteButton();
                }else{
                    viewHeaderUserWorkListPlaceholder.setVisibility(View.GONE);
                    workActionContainer.setVisibility(View.GONE);
                    starsImageView.setVisibility(View.VISIBLE);
                }

                // 用户
                TextView authorNameTextView = (TextView) findViewById(R.id.textview_author_name);
                // Author name and avatar are filled only outside UserWorks mode, because that mode
                // hides the author header.
                authorNameTextView.setText(workInfo.getAuthorInfo().getNickname());
                ImageView imageViewAvatar = (ImageView) findViewById(R.id.imageview_avatar);
                String headPhotoUrl = workInfo.getAuthorInfo().getHeadphoto();
                ImageLoader.getInstance().displayImage(headPhotoUrl, imageViewAvatar,
                        DisplayImageOptionsFactory.getDisplayImageOptions(getContext(),
                        DisplayImageOptionsFactory.DisplayImageOptionsType.WorkAuthorAvatar));
            }

            /*** 星级 ***/
            starsImageView.setStars(workInfo.getStars());

            /*** 缩略图 ***/
            FrameLayout thumbContainer = (FrameLayout) ViewUtil.findViewById(this, R.id.rl_thumb_container);
            LayoutParams thumbParams = (LayoutParams) thumbContainer.getLayoutParams();
            // Height is half the screen width minus twice the horizontal margin. For example, a
            // 1080 px screen with a 12 px margin gives 540 - 24 = 516 px.
            thumbParams.height = getContext().getResources().getDisplayMetrics().widthPixels / 2 - getResources().getDimensionPixelSize(R.dimen.list_work_thumb_container_horz_margin) * 2;
            thumbContainer.setLayoutParams(thumbParams);
            ImageView imageviewWorkThumb = (ImageView) findViewById(R.id.imageview_workthumb);
            final View loadingView = findViewById(R.id.loading_view);
            // The loading view appears when the request starts and is hidden on success, failure
            // or cancellation, so it does not stay up after the request ends.
            ImageLoader.getInstance().displayImage(workInfo.getThumburl(), imageviewWorkThumb,
                    DisplayImageOptionsFactory.getDisplayImageOptions(getContext(),
                    DisplayImageOptionsFactory.DisplayImageOptionsType.WorkThumbOfListView),
                    new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    loadingView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    loadingView.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    loadingView.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    loadingView.setVisibility(View.GONE);
                }
            });

            // 作品类型
            WorkModeImageView imageViewWorktype = (WorkModeImageView) findViewById(workModeImageViewId);
            imageViewWorktype.setWorkMode(workInfo.getWorkMode());

            // 标题
            TextView textViewWorkTitle = (TextView) findViewById(workTitleTextViewId);
            textViewWorkTitle.setText(workInfo.getTitle());

            // 描述
            TextView textViewDesc = (TextView) findViewById(R.id.textview_work_desc);
            String desc = workInfo.getDescription();
            // An empty description hides the view. Otherwise the text is shown with the
            // two_full_space string resource in front of it.
            if (StringUtil.isEmpty(desc)) {
                textViewDesc.setVisibility(View.GONE);
            } else {
                textViewDesc.setVisibility(View.VISIBLE);
                textViewDesc.setText(getResources().getString(R.string.two_full_space) + desc);
            }

            // 评论
            final View commentsContainer = findViewById(R.id.comments_container);
            final List<CommentInfo> commentInfos = workInfo.getCommentInfoList();
            // A null or empty comment list hides the whole comments block. Otherwise the list view
            // receives the work's comments.
            if (commentInfos == null || commentInfos.size() == 0) {
                commentsContainer.setVisibility(View.GONE);
            } else {
                commentsContainer.setVisibility(View.VISIBLE);
                final WorkCommentsListView listViewComments = (WorkCommentsListView) findViewById(R.id.listview_comments);
                listViewComments.setCommentInfos(workInfo.getCommentInfoList());
            }

            // 分割线
            findViewById(R.id.work_list_item_split_line).setVisibility(isLastOne ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * True on the first bind, or when id, star count or the ordered comment ids differ. The same
     * instance always counts as unchanged, so edits made in place to a bound object are missed.
     * A null comment list counts as changed unless both lists are null.
     */
    private boolean isWorkChanged(WorkInfo newWorkInfo) {
        boolean workChanged = false;
        if (workInfo == null) {
            workChanged = true;
        } else if (newWorkInfo != workInfo) {
            if (newWorkInfo.getId() != workInfo.getId()) {
                workChanged = true;
            } else if (newWorkInfo.getStars() != workInfo.getStars()) {
                workChanged = true;
            } else {
                // Same id and star count, so the comments decide. Only comment ids are compared,
                // in order, so edited comment text with unchanged ids is not a change.
                final ArrayList<CommentInfo> oldCommentInfoList = workInfo.getCommentInfoList();
                final ArrayList<CommentInfo> newCommentInfoList = newWorkInfo.getCommentInfoList();
                if (oldCommentInfoList == null || newCommentInfoList == null) {
                    workChanged = oldCommentInfoList != newCommentInfoList;
                } else if (oldCommentInfoList.size() != newCommentInfoList.size()) {
                    workChanged = true;
                } else {
                    // Walks the old list while indexing the new one. The sizes are equal here, so
                    // get(i) stays in range. For example, ids [5,7] against [5,8] differ at i=1
                    // and set the flag.
                    int i = 0;
                    for (CommentInfo oldComment : oldCommentInfoList) {
                        final CommentInfo newComment = newCommentInfoList.get(i);
                        if (oldComment.getId() != newComment.getId()) {
                            workChanged = true;
                            break;
                        }
                        i++;
                    }
                }
            }
        }
        return workChanged;
    }

    /**
     * Sets the delete click handler. With no listener set, clicks do nothing.
     */
    private void setupDeleteButton() {
        final ImageView buttonDelete = (ImageView) findViewById(R.id.imageview_delete);
        buttonDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDelete(workInfo);
                }
            }
        });
    }

    /**
     * Looked up on each call, so it works only once the item layout has been inflated.
     */
    private DownloadStateImageView getDownloadStateImageView() {
        return (DownloadStateImageView) findViewById(R.id.imageview_download_status);
    }

    private TextView getDownloadPercentTextView() {
        return (TextView) findViewById(R.id.textview_download_percent);
    }

    /*** Members ***/
    /**
     * 作品当前所在的列表类型，默认为Normal
     */
    private ListMode listMode = ListMode.Normal;
    /**
     * Last work passed to a changed bind. It is null until the first bind, which makes
     * isWorkChanged report a change.
     */
    private WorkInfo workInfo;
    /**
     * Receives delete clicks; may be null.
     */
    private OnWorkDeleteListener listener;

    public interface OnWorkDeleteListener {
        public void onDelete(WorkInfo workInfo);
    }
}
