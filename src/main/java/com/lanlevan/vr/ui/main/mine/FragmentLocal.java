/*
 * Shows the local media files as a three-column grid of square thumbnails, with an empty-state
 * label when none remain. It registers itself as a scan listener with the LocalMediaManager
 * singleton and starts a scan once its views exist. Each onFileFound call appends a new entry to
 * fileList and refreshes the adapter, and onFilesLoaded toggles the empty label. FileAdapter and
 * FileViewHolder read that same list. Tapping an item either opens the player or, if the file is
 * gone from disk, drops the entry. The listener is removed again in onDestroyView.
 */
package com.lanlevan.vr.ui.main.mine;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlevan.vr.R;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.vr.ui.BaseFragment;
import com.lanlevan.vr.ui.common.LocalMediaManager;
import com.lanlevan.vr.ui.common.PlaybackLauncher;
import com.lanlevan.vr.ui.main.entity.FileInfo;
import com.lanlevan.vr.ui.widget.XRecycleView.XRecyclerView;
import com.lanlevan.vr.ui.widget.recylcerview.GridSpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 本地
 */
@EFragment(R.layout.fragment_mine_local)
public class FragmentLocal extends BaseFragment implements LocalMediaManager.ScanListener {
    @ViewById(R.id.mLoadMoreRecyclerView)
    XRecyclerView recyclerView;

    @ViewById(R.id.tv_empty_local)
    TextView emptyView;

    private FileAdapter adapter;

    /**
     * Single source of rows for the adapter and the click handlers; it is created in initViews, so
     * scan callbacks and adapter calls made before initViews would find it null.
     */
    private List<FileInfo> fileList;

    /**
     * Side length in pixels of each square cell, computed once in initViews and applied to every
     * inflated item.
     */
    private int itemSize;

    @Override protected void initViews() {
        fileList = new ArrayList<>();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 6, true));
        // Example: on a 1080-pixel-wide screen each cell is (1080 - 24) / 3 = 352 pixels; integer
        // division drops any remainder.
        itemSize = (getScreenWidth() - 24) / 3; // 左右共留 12，中间每个间隔 6

        // Hidden at start; only onFilesLoaded shows it, and only once the list is empty.
        emptyView.setVisibility(View.GONE);

        adapter = new FileAdapter();
        recyclerView.setAdapter(adapter);

        // The listener is added before the scan starts so results from this scan reach
        // onFileFound; addListener returns the manager, which is what lets the two calls chain.
        LocalMediaManager.getInstance().addListener(this).scan(false);
    }

    private static final int REQUEST_CODE = 101;

    public class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * One Glide request template shared by every bind: center-crop, disk caching of both
         * source and result, and a placeholder shown until the thumbnail arrives.
         */
        private DrawableRequestBuilder<String> requestBuilder =
                Glide.with(getContext())
                 .fromString()
                 .centerCrop()
                 .diskCacheStrategy(DiskCacheStrategy.ALL)
                 .placeholder(R.mipmap.detu_logo_empty_1);

        private LayoutInflater inflater;

        int itemSpacing;

        int screenWidth;

        public FileAdapter() {
            inflater = LayoutInflater.from(getContext());
            itemSpacing = (int) DTUtils.dpToPxInt(getActivity(), 6.0F);
            screenWidth = getScreenWidth();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((FileViewHolder) holder, position);
        }

        public FileViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_local, parent, false);
            // Width and height are both forced to itemSize so every cell is square, whatever sizes
            // the item layout declares.
            view.getLayoutParams().width = itemSize;
            view.getLayoutParams().height = itemSize;
            return new FileViewHolder(view);
        }

        public void bindHolder(FileViewHolder holder, final int position) {
            // The position is captured when the row is bound, which is why removeItem rebinds all
            // remaining rows, keeping these captured positions in step with the list.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    FileInfo fileInfo = fileList.get(position);
                    File file = new File(fileInfo.getPath());
                    // The file is checked at tap time because it may have been deleted since the
                    // scan; a missing file shows a toast and removes its row instead of launching
                    // playback.
                    if (file.exists()) {
                        PlaybackLauncher.startPlayerForFile(getContext(), fileInfo);
                    } else {
                        showToastById(R.string.tip_file_no_exit);
                        removeItem(position);
                    }

                }
            });

            FileInfo fileInfo = fileList.get(position);
            // Both icons are set in every branch because holders are recycled; resource 0 clears
            // an icon left by a previous item. NONE shows the album icon in the center, while PIC
            // and VIDEO show a type badge.
            switch (fileInfo.getType()) {
                case NONE:
                    holder.typeIcon.setImageResource(0);
                    holder.centerIcon.setImageResource(R.mipmap.local_album);
                    break;
                case PIC:
                    holder.typeIcon.setImageResource(R.mipmap.type_sphere);
                    holder.centerIcon.setImageResource(0);
                    break;
                case VIDEO:
                    holder.typeIcon.setImageResource(R.mipmap.type_video);
                    holder.centerIcon.setImageResource(0);
                    break;
            }

            requestBuilder
                    .load(fileInfo.getThumbnail())
                    .into(holder.image);
        }

        @Override public int getItemCount() {
            return fileList.size();
        }
    }

    class FileViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        ImageView centerIcon;

        ImageView typeIcon;

        RelativeLayout itemLayout;

        public FileViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_img);
            centerIcon = (ImageView) itemView.findViewById(R.id.iv_center);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_type);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.itemLayout);
        }
    }

    /**
     * Duplicates, as judged by FileInfo's equals, are skipped, so a repeated scan does not list
     * the same file twice; each new file triggers a full refresh.
     */
    @Override public void onFileFound(FileInfo fileInfo) {
        if (!fileList.contains(fileInfo)) {
            fileList.add(fileInfo);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Out-of-range positions are ignored. After removal every remaining row is rebound so click
     * handlers see shifted positions, e.g. removing index 1 of 4 turns the old index 2 into 1;
     * then the empty-state check runs.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < fileList.size()) {
            fileList.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(0, fileList.size());
            onFilesLoaded(fileList);
        }
    }

    /**
     * Emptiness is decided from the fragment's own list, not the argument; an empty list shows the
     * label, otherwise it is hidden.
     */
    @Override public void onFilesLoaded(List<FileInfo> fileList) {
        if (this.fileList.size() <= 0) {
            this.fileList.clear();
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Unregisters so the manager stops calling back into this fragment after its views are gone.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        LocalMediaManager.getInstance().removeListener(this);
    }

}
