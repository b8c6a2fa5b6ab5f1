/*
 * Local-album picker. A folder list is shown in R.id.fragment. When a folder's files arrive
 * through onFilesToggled, a detail fragment takes its place. Below it, a horizontal strip shows
 * the selected files. selectedFiles is the single selection list: the strip adapter renders it
 * directly, and the toggle, removal and drag callbacks change it and then notify the adapter and
 * the detail fragment. Confirming returns the list as the activity result. A progress dialog runs
 * while files are scanned; cancelling it while emptyShown is true swaps in the empty-state
 * fragment.
 */
package com.lanlevan.vr.ui.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.vr.R;
import com.lanlevan.vr.libs.MediaUtils;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.main.entity.MediaType;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Activity for local album
 */
@EActivity(R.layout.activity_local_album)
public class ActivityLoaclAlbum extends ActivityBase implements FileToggleCallback, FileSelectionListener, Refreshable, DialogInterface.OnCancelListener {
    private final static String TAG = ActivityLoaclAlbum.class.getSimpleName();
    private FragmentLocalAlbum localAlbumFragment;
    private FragmentLocalAlbumDetail albumDetailFragment;
    @ViewById(R.id.tv_messageTip)
    TextView messageTip;
    @ViewById(R.id.tv_emptyChoose)
    TextView emptyChoose;
    @ViewById(R.id.tv_num_ok)
    TextView confirmButton;
    @ViewById(R.id.recyclerView)
    SwipeMenuRecyclerView recyclerView;
    @ViewById(R.id.ll_bottomMenu)
    LinearLayout bottomMenu;
    /**
     * Upper limit on the selection, from "extra_max_num" (0 if absent). The detail fragment
     * receives what remains: for example, 9 minus 3 selected gives 6.
     */
    int maxNum;
    // 是否展示已选择界面
    boolean showChosen;
    /**
     * Stays true until onShare; while it is true, cancelling the progress dialog switches to the
     * empty fragment.
     */
    boolean emptyShown = true;

    PreviewAdapter adapter;

    /**
     * The same list instance is given to the adapter, so every change must be followed by a
     * matching notify call.
     */
    ArrayList<ToggleFileInfo> selectedFiles = new ArrayList<>();

    // 拖拽监听器。
    private OnItemMoveListener dragListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Swapping the two entries keeps the list order in step with the order on screen.
            Collections.swap(selectedFiles, fromPosition, toPosition);
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;// 返回true，表示处理了并可以换位置，返回false，表示你没有处理并不能换位置。
        }

        @Override
        public void onItemDismiss(int position) {
            // Swipe removal goes through onItemRemoved, so the count, bottom bar and detail
            // fragment are all updated.
            onItemRemoved(selectedFiles.get(position));
        }
    };

    @Override
    protected void initViews() {
        super.initViews();
        setTitle(R.string.title_localAlbum);
        // This activity is the cancel listener; the dialog is hidden later by onShare, onDelete or
        // updateBottomBar.
        showProgressById(R.string.scanfiles, true, this);
        bottomMenu.setVisibility(View.GONE);
        maxNum = getIntent().getIntExtra("extra_max_num", 0);
        showChosen = getIntent().getBooleanExtra(
                "extra_is_show_choosed", false);

        messageTip.setTextColor(getColorById(R.color.color_ffffff));
        messageTip.setVisibility(View.GONE);
        emptyChoose.setTextColor(getColorById(R.color.color_999999));
        confirmButton.setTextColor(getColorById(R.color.color_ffffff));
        confirmButton.setClickable(false);
        confirmButton.setBackgroundResource(R.drawable.background_big_round_gray);

        // The folder fragment receives every intent extra.
        localAlbumFragment = FragmentLocalAlbum_.builder().build();
        localAlbumFragment.setArguments(getIntent().getExtras());
        replaceFragment(localAlbumFragment, R.id.fragment);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Paths selected earlier are rebuilt as checked entries. The path doubles as the
        // thumbnail, and the media type is judged from the file name.
        ArrayList<String> checked = getIntent().getStringArrayListExtra("extra_data_checked");
        if (checked != null && !checked.isEmpty()) {
            for (String path : checked) {
                ToggleFileInfo mediaFile = new ToggleFileInfo();
                mediaFile.setThumbnail(path);
                mediaFile.setPath(path);
                mediaFile.setChecked(true);
                mediaFile.setFileName(new File(path).getName());
                if (MediaUtils.isImageByName(path))
                    mediaFile.setType(MediaType.PIC);
                else if (MediaUtils.isVideoByName(path))
                    mediaFile.setType(MediaType.VIDEO);
                else
                    mediaFile.setType(MediaType.NONE);
                selectedFiles.add(mediaFile);
                // Rewritten on each pass, so the label ends with the total: 3 paths give "确定(3)".
                confirmButton.setText("确定(" + selectedFiles.size() + ")");
            }
        }

        // Created after the preselected entries are added, so they show on the first layout.
        adapter = new PreviewAdapter(selectedFiles);
        recyclerView.setAdapter(adapter);

        recyclerView.setLongPressDragEnabled(true); // 拖拽排序。
        recyclerView.setItemViewSwipeEnabled(true); // 滑动删除。
        recyclerView.setOnItemMoveListener(dragListener); // 监听拖拽和侧滑删除，更新UI和数据源。

        updateBottomBar(selectedFiles);
        // Looks up the same tv_num_ok view as confirmButton; a click returns the current
        // selection.
        bottomMenu.findViewById(R.id.tv_num_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectAll();
            }
        });
    }

    @Override
    protected boolean configIsShowRightMemuItem(DTMenuItem rightMenu) {
        rightMenu.setTextColor(getColorById(android.R.color.white));
        rightMenu.setTextBackgroundResource(R.drawable.background_big_round_yellow);
        // The right menu item appears only in show-chosen mode.
        return showChosen;
    }

    @Override
    protected boolean configIsShowBackArrow(DTMenuItem backArrowMenuItem) {
        backArrowMenuItem.setText(R.string.img_close);
        return super.configIsShowBackArrow(backArrowMenuItem);
    }


    @Override
    public void onItemsToggled(List<ToggleFileInfo> toggles) {
        // The label is refreshed only when a list is given.
        updateBottomBar(toggles);
        if (toggles != null) {
            confirmButton.setText("确定(" + toggles.size() + ")");
        }
    }

    @Override
    public void onItemToggled(ToggleFileInfo file) {
        // Duplicates are ignored, as judged by ToggleFileInfo.equals.
        if (!selectedFiles.contains(file)) {
            selectedFiles.add(file);
            onItemsToggled(selectedFiles);
            // The file was just appended, so this is the last index.
            adapter.notifyItemInserted(selectedFiles.indexOf(file));
            if (albumDetailFragment != null) {
                albumDetailFragment.markChecked(file);
            }
        }
    }

    @Override
    public void onItemRemoved(ToggleFileInfo file) {

        if (selectedFiles.contains(file)) {
            // The index is taken before removal so the adapter gets the old position. Example:
            // removing index 1 of 4 notifies removal at 1, then rebinds rows 0 to 2.
            int index = selectedFiles.indexOf(file);
            selectedFiles.remove(index);
            onItemsToggled(selectedFiles);
            adapter.notifyItemRemoved(index);
            adapter.notifyItemRangeChanged(0, selectedFiles.size());
            if (albumDetailFragment != null) {
                albumDetailFragment.markUnchecked(file);
            }
        }
    }

    @Override
    public void onClearSelection() {
        // Goes back to the folder list, reusing the fragment already held.
        setTitlePosition(ActivityWithTitleBar.TitlePosition.MID);
        getBackMemuItem().setText(R.string.img_close);
        replaceFragment(localAlbumFragment, R.id.fragment);
    }

    @Override
    public void onSelectAll() {
        Intent data = new Intent();
        // The whole selection is returned under "extra_data" and the activity closes.
        data.putExtra("extra_data", selectedFiles);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onCancelSelect() {
        emptyShown = true;
        bottomMenu.setVisibility(View.GONE);
        // Hides the bottom bar and shows a new empty-state fragment.
        replaceFragment(FragmentLocalEmpty_.builder().build(), R.id.fragment);
    }

    @Override
    public void onDelete() {
        hideProgress();
    }

    @Override
    public void onShare() {
        emptyShown = false;
        // Clears emptyShown, so later cancels no longer switch to the empty fragment, and shows
        // the bottom bar only in show-chosen mode.
        bottomMenu.setVisibility(showChosen ? View.VISIBLE : View.GONE);
        hideProgress();
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        // A cancel is ignored once emptyShown is false.
        if (emptyShown) {
            hideProgress();
            onCancelSelect();
        }
    }

    @Override
    public void onFilesToggled(ArrayList<ToggleFileInfo> toggles) {
        // Marks as checked every incoming file that equals an already selected one, so the detail
        // view opens with those files ticked.
        for (ToggleFileInfo file : toggles) {
            for (ToggleFileInfo checkedFile : selectedFiles) {
                if (file.equals(checkedFile)) {
                    file.setChecked(true);
                }
            }
        }

        // Title position and back glyph follow the mode: centred in show-chosen mode, otherwise
        // beside the back arrow.
        setTitlePosition(showChosen ? ActivityWithTitleBar.TitlePosition.MID
                : ActivityWithTitleBar.TitlePosition.BACK_ARROW_RIGHT);
        getBackMemuItem().setText(R.string.img_titlebar_back);
        albumDetailFragment = FragmentLocalAlbumDetail_.builder().build();
        // Copies the intent extras, then adds this folder's files and the remaining quota.
        Bundle args = new Bundle(getIntent().getExtras());
        args.putParcelableArrayList("extra_will_show_data", toggles);
        args.putInt("extra_max_can_choose", maxNum - selectedFiles.size());
        albumDetailFragment.setArguments(args);
        replaceFragment(albumDetailFragment, R.id.fragment);
    }

    private void updateBottomBar(List<ToggleFileInfo> toggles) {
        // Only show-chosen mode changes the button; otherwise the bottom bar is just hidden. A
        // non-empty selection also hides the progress dialog.
        if (showChosen) {
            if (toggles == null || toggles.isEmpty()) {
                confirmButton.setBackgroundResource(R.drawable.background_big_round_gray);
                confirmButton.setClickable(false);
                showView(emptyChoose);
                hideView(messageTip);
            } else {
                hideProgress();
                showView(bottomMenu);
                confirmButton.setClickable(true);
                confirmButton.setBackgroundResource(R.drawable.background_big_round_yellow);
                hideView(emptyChoose);
                showView(messageTip);
            }
        } else {
            hideView(bottomMenu);

        }
    }

    /**
     * Both helpers ignore null and change visibility only when it differs.
     */
    private void showView(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hideView(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Shows the scan dialog again and replaces the folder fragment with a new one that has
        // "extra_media_scan" set to true.
        showProgressById(R.string.scanfiles, true, this);
        localAlbumFragment = FragmentLocalAlbum_.builder().build();
        Bundle args = new Bundle(getIntent().getExtras());
        args.putBoolean("extra_media_scan", true);
        localAlbumFragment.setArguments(args);
        replaceFragment(localAlbumFragment, R.id.fragment);
    }


    class PreviewViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnailView;
        ImageView deleteView;

        public PreviewViewHolder(View v) {
            super(v);
            thumbnailView = (ImageView) v.findViewById(R.id.iv_img);
            deleteView = (ImageView) v.findViewById(R.id.iv_del);
        }
    }

    public class PreviewAdapter extends RecyclerView.Adapter {

        /**
         * The inflater and a single Glide request template are built once for each adapter from
         * the activity context.
         */
        private LayoutInflater inflater = LayoutInflater.from(getContext());
        private DrawableRequestBuilder<String> imageLoader = Glide.with(getContext()).fromString().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.detu_logo_empty_1);

        ArrayList<ToggleFileInfo> items;

        public PreviewAdapter(ArrayList<ToggleFileInfo> items) {
            super();
            this.items = items;
        }

        public PreviewViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_local_preview, parent, false);
            return new PreviewViewHolder(view);
        }

        public void bindItemViewHolder(final PreviewViewHolder holder, final int position) {
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the icon is tapped, so rows moved by a drag
                    // remove their own file.
                    int current = holder.getAdapterPosition();
                    if (current != RecyclerView.NO_POSITION) {
                        dragListener.onItemDismiss(current);
                    }
                }
            });
            // The thumbnail is loaded from its path string, with a placeholder shown until it
            // arrives.
            imageLoader.load(items.get(position).getThumbnail()).placeholder(R.mipmap.detu_logo_empty_1).into(holder.thumbnailView);
        }

        @Override
        public int getItemCount() {
            // Reads the shared selection list directly.
            return items.size();
        }

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// The cast holds because every holder comes from createItemViewHolder.
			bindItemViewHolder((PreviewViewHolder)holder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createItemViewHolder(parent, viewType);
		}
    }

}
