/*
 * Shows a list of panorama scenes as fixed-width thumbnail cards in a RecyclerView and keeps one
 * of them highlighted. Each PanoItem holds its own checked flag: selectItem and selectItemByTitle
 * rewrite these flags, and bindItemView turns them into a background behind the thumbnail.
 * buildViewHolder creates the shared Glide request that bindItemView reuses, so a holder must be
 * built before any row is bound; RecyclerView's create-then-bind order provides this. Taps go
 * through one shared click listener, which reads the row position stored on the view and passes it
 * to the registered OnItemClickListener.
 */
package com.lanlevan.vr.ui.player.pano;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.player.PlayerListenerImpl;

import java.util.List;

/**
 * 场景列表adapter
 * <p/>
 * Adapter for displaying a list of panoramas in a {@link android.support.v7.widget.RecyclerView}.
 */
public class PanoListAdapter extends RecyclerView.Adapter {
    /**
     * Glide request with crop, disk caching and a placeholder, rebuilt from the parent's context
     * on each buildViewHolder call; every row's thumbnail loads through it.
     */
    DrawableRequestBuilder<String> thumbRequest;

    /**
     * The caller's list is kept as given, not copied, and the position arguments of every method
     * index into it, so a caller that changes it must notify the adapter.
     */
    public List<PanoItem> items;
    private OnItemClickListener itemClickListener;
    public PanoListAdapter(List<PanoItem> scenes){
        items = scenes;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((PanoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }
    /**
     * 设置场景列表被点选时的回调
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        itemClickListener = listener;
    }

    /** 当场景列表被点选时的回调接口 */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    /**
     * Sizes each card from the screen: the width is screenWidth / 3.5 and the thumbnail is half as
     * tall, so a 1080-pixel side gives 308 by 154.
     */
    public PanoViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        thumbRequest = Glide.with(parent.getContext())
                .fromString()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.detu_logo_empty_2);
        DisplayMetrics dm = parent.getContext().getResources().getDisplayMetrics();
        // Takes heightPixels when DTUtils.isLandscape reports landscape, and widthPixels
        // otherwise.
        int screenWidth = DTUtils.isLandscape(parent.getContext()) ? dm.heightPixels : dm.widthPixels;

        View v = View.inflate(parent.getContext(),R.layout.item_pano_list_info, null);
        int width = (int) (screenWidth / 3.5d);// 适配屏幕尺寸

        ImageView imageView = ViewUtil.findViewById(v, R.id.iv_thumb);
        RelativeLayout.LayoutParams imageViewlp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        imageViewlp.width = width;
        imageViewlp.height = width / 2;
        // The 2dp padding leaves a ring around the image, and the background set in bindItemView
        // shows there as the selection border.
        int Margin = (int) DTUtils.dpToPx(parent.getContext(), 2);
        imageView.setPadding(Margin, Margin, Margin, Margin);
        imageView.setLayoutParams(imageViewlp);

        TextView textView = ViewUtil.findViewById(v, R.id.tv_title);
        ViewGroup.MarginLayoutParams textViewlp = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        textViewlp.setMargins(Margin, 0, Margin, Margin);

        // The root gets RecyclerView layout params with the computed width, because it was
        // inflated without a parent.
        RecyclerView.LayoutParams rvlp = new RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(rvlp);
        return new PanoViewHolder(v);
    }

    /**
     * 按位置选中场景列表item
     *
     * @param position item位置
     */
    public void selectItem(int position) {
        // Unchecks every item and checks only the one at position, so a position outside the list
        // leaves none checked. Both the old and the new row are refreshed, and the same row is
        // refreshed twice when they match.
        int totalItem = items.size();
        int oldCheckeditem = findCheckedPosition();
        int newCheckeditem = -1;
        for (int i = 0; i < totalItem; i++) {
            PanoItem item = items.get(i);
            item.setChecked(false);
            if (i == position) {
                item.setChecked(true);
                newCheckeditem = i;
            }
        }
        if (oldCheckeditem != -1) {
            notifyItemChanged(oldCheckeditem);
        }

        if (newCheckeditem != -1) {
            notifyItemChanged(newCheckeditem);
        }
    }
    /**
     * Returns the index of the first checked item, or -1 when none is checked.
     */
    private int findCheckedPosition() {
        int totalItem = items.size();
        int oldCheckeditem = -1;
        for (int i = 0; i < totalItem; i++) {
            if (items.get(i).isChecked()) {
                oldCheckeditem = i;
                break;
            }
        }

        return oldCheckeditem;
    }

    /**
     * 按名字选中场景列表item
     *
     * @param title scene名
     * @return item的位置
     */
    public int selectItemByTitle(String title) {
        // Matches names ignoring case. If several names match, all of them are checked, but only
        // the last index is refreshed and returned; -1 is returned when none match.
        int totalItem = items.size();
        int oldCheckeditem = findCheckedPosition();
        int newCheckeditem = -1;
        for (int i = 0; i < totalItem; i++) {
            PanoItem item = items.get(i);
            item.setChecked(false);
            if (item.getInfo().getName().equalsIgnoreCase(title)) {
                item.setChecked(true);
                newCheckeditem = i;
            }
        }

        if (oldCheckeditem != -1) {
            notifyItemChanged(oldCheckeditem);
        }

        if (newCheckeditem != -1) {
            notifyItemChanged(newCheckeditem);
        }
        return newCheckeditem;
    }

    /**
     * 按位置获取scene item
     *
     * @param position item位置
     * @return scene item
     */
    public PanoItem getItem(int position) {
        return items.get(position);
    }

    public void bindItemView(PanoViewHolder holder, int position) {
        // Stores the position on the view so the single shared clickListener can tell which row
        // was tapped.
        holder.itemView.setTag(R.id.recyclerbase_item_click, position);
        holder.itemView.setOnClickListener(clickListener);
        PanoItem item = items.get(position);
        PlayerListenerImpl.Scene2 scene = item.getInfo();
        if (scene != null) {
            holder.title.setText(scene.getTitle());
            holder.title.setTextColor(holder.title.getResources().getColor(android.R.color.white));
            String uri = scene.getThumbUrl();
            // A null or empty URL, like a null scene, loads a null model with the logo as the
            // error image, so the logo shows instead of a thumbnail.
            if (TextUtils.isEmpty(uri)) {
                thumbRequest.load((String) null)
                        .error(R.mipmap.detu_logo_empty_2)
                        .into(holder.thumb);
            } else {
                thumbRequest.load(uri)
                        .into(holder.thumb);
            }
        } else {
            thumbRequest.load((String) null)
                    .error(R.mipmap.detu_logo_empty_2)
                    .into(holder.thumb);
        }

        // Views are recycled, so the background is set on every bind: color_ffc500 when checked,
        // transparent otherwise.
        int bgResId = item.isChecked() ? R.color.color_ffc500 : android.R.color.transparent;
        holder.thumb.setBackgroundResource(bgResId);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unboxes the Integer tag written in bindItemView, which is the position at the time
            // the row was bound.
            int position = (int) v.getTag(R.id.recyclerbase_item_click);

            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        }
    };

}
