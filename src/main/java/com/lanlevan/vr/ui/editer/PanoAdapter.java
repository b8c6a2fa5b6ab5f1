/*
 * Lists PanoItem thumbnails as square tiles one fifth of the portrait screen width, with checked
 * items drawn on a highlight color. A tap reads the position stored in the tile's tag and passes
 * it to ItemClickListener. setCheckedPosition and selectByName change the checked flags and notify
 * only the previously checked row and the newly checked one, so just those tiles rebind.
 */
package com.lanlevan.vr.ui.editer;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.player.PlayerListenerImpl;
import com.lanlevan.vr.ui.player.pano.PanoItem;
import com.lanlevan.vr.ui.player.pano.PanoViewHolder;

import java.util.List;

public class PanoAdapter extends RecyclerView.Adapter {

    public List<PanoItem> panoItems;
    private ItemClickListener itemClickListener;
    DrawableRequestBuilder<String> thumbRequest;//item中缩略图加载配置

    public PanoAdapter(List<PanoItem> items) {
        this.panoItems = items;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * 创建列表项，缩略图边长为竖屏宽度的五分之一
     * @param parent
     * @param viewType
     * @return
     */
    public PanoViewHolder createPanoViewHolder(ViewGroup parent, int viewType) {
        // Built each time a holder is created; bindViewHolder depends on it, which works because
        // RecyclerView creates a holder before it binds one.
        thumbRequest=Glide.with(parent.getContext())
                .fromString()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.detu_logo_empty_2);

        DisplayMetrics dm = parent.getContext().getResources().getDisplayMetrics();
        // In landscape the height is the shorter side, so the tile size stays the same in both
        // orientations; for example, a 1080 by 1920 screen gives 1080 / 5 = 216px square tiles.
        int screenWidth = (DTUtils.isLandscape(parent.getContext()) ? dm.heightPixels : dm.widthPixels);
        int numColumns=5;
        int padding = (int) (DTUtils.dpToPx(parent.getContext(), 2));
        int margin = (int) (DTUtils.dpToPx(parent.getContext(), 5));
        View view=View.inflate(parent.getContext(), R.layout.item_recycler_list,null);

        int thumbSize=screenWidth/numColumns;

        ImageView ivThumb=(ImageView)ViewUtil.findViewById(view,R.id.iv_thumb);
        // RelativeLayout params because the thumb sits in a RelativeLayout; the same params object
        // then gets a 5dp left margin below.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)ivThumb.getLayoutParams();
        layoutParams.width=thumbSize;
        layoutParams.height=thumbSize;
        // The 2dp padding lets the background color show as a border around the image when the
        // item is checked.
        ivThumb.setPadding(padding, padding, padding, padding);
        ivThumb.setLayoutParams(layoutParams);
        ViewGroup.MarginLayoutParams margin1 = (ViewGroup.MarginLayoutParams)ivThumb.getLayoutParams();
        margin1.setMargins(margin, 0, 0, 0);
        return new PanoViewHolder(view);
    }

    private View.OnClickListener tagClickListener=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // The position comes from the tag set in bindViewHolder, so it is the position at the
            // last bind.
            int position=(Integer)v.getTag(R.id.recyclerbase_item_click);
            if(itemClickListener!=null)itemClickListener.onItemClick(v,position);
        }
    };

    /**
     * Clears every flag, checks only the item at position, then refreshes the previously checked
     * row and the new one; a position out of range leaves nothing checked.
     */
    public void setCheckedPosition(int position){
        int num=panoItems.size();
        int pre=findCheckedPosition();
        int second=-1;
        for(int i=0;i<num;i++){
            PanoItem item = panoItems.get(i);
            item.setChecked(false);
            if(i==position){
                item.setChecked(true);
                second=i;
            }
        }
        if(pre!=-1)notifyItemChanged(pre);
        if(second!=-1) notifyItemChanged(second);
    }
    /**
     * Returns the first checked index, or -1 when none is checked.
     */
    private int findCheckedPosition(){
        int num=panoItems.size();
        for(int i=0;i<num;i++){
            PanoItem item=panoItems.get(i);
            if(item.isChecked())return i;
        }
        return -1;
    }
    /**
     * Matches names ignoring case. Every match stays checked, and the last matching index is
     * returned, or -1 when none match; for example, names A, b, B with name "b" check items 1 and
     * 2 and return 2.
     */
    public int selectByName(String name){
        int num=panoItems.size();
        int pre=findCheckedPosition();
        int index=-1;
        for(int i=0;i<num;i++){
            PanoItem item=panoItems.get(i);
            item.setChecked(false);
            if(item.getInfo().getName().equalsIgnoreCase(name)){
                item.setChecked(true);
                index=i;
            }
        }
        if(pre!=-1)notifyItemChanged(pre);
        if(index!=-1){
            notifyItemChanged(index);
        }
        return index;
    }

    public PanoItem getItem(int position){
        return panoItems.get(position);
    }


    public void bindViewHolder(PanoViewHolder holder, int position) {
        // The tag lets the single shared tagClickListener know which row was tapped.
        holder.itemView.setTag(R.id.recyclerbase_item_click,position);
        holder.itemView.setOnClickListener(tagClickListener);

        PanoItem item=panoItems.get(position);

        PlayerListenerImpl.Scene2 scene=item.getInfo();
        if(scene!=null){
            String url=scene.getThumbUrl();

            // An empty URL, or a missing scene below, loads a null model with the empty logo as
            // the error image, so the tile shows the logo in place of a picture.
            if (TextUtils.isEmpty(url)) {
                thumbRequest.load((String) null).error(R.mipmap.detu_logo_empty_2).into(holder.thumb);
            }
            else {
                thumbRequest.load(url).into(holder.thumb);
            }
        }
        else{
            thumbRequest.load((String) null).error(R.mipmap.detu_logo_empty_2).into(holder.thumb);
        }

        // Checked items get the highlight color behind the padded thumbnail; all others are
        // transparent.
        holder.thumb.setBackgroundResource(item.isChecked()?R.color.color_ffc500:android.R.color.transparent);

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPanoViewHolder(parent, viewType);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindViewHolder((PanoViewHolder) holder, position);
    }
    @Override
    public int getItemCount() {
        return panoItems.size();
    }

    public interface ItemClickListener{
        public void onItemClick(View view, int position);
    }

}
