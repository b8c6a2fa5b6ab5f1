/*
 * Shows one album's files in a three-column grid, with a badge per item and a "(chosen / total)"
 * label on the activity's right menu item. initViews takes the items, the selection limit and the
 * display mode from the arguments. Taps are only forwarded to the host as FileSelectionListener
 * calls. Checked flags and counters change only in markChecked and markUnchecked, which also
 * refresh the cell and the label. The back arrow and the right menu item map to onClearSelection
 * and onSelectAll.
 */
package com.lanlevan.vr.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.vr.R;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.vr.ui.BaseFragment;
import com.lanlevan.vr.ui.main.entity.FileInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_recyclerview)
public class FragmentLocalAlbumDetail extends BaseFragment {
    public static final String EXTRA_WILL_SHOW_DATA ="extra_will_show_data" ;
    public static final String EXTRA_MAX_CAN_CHOOSE = "extra_max_can_choose";

    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;
    private DetailAdapter adapter;
    FileSelectionListener listener;

    /**
     * The grid's items. initViews replaces this list with the one passed in the arguments, and the
     * adapter reads it through this field.
     */
    private List<ToggleFileInfo> showData =new ArrayList<>();

    /**
     * Overall selection limit; 0 means the click handler enforces no limit.
     */
    int maxNum;
    /**
     * How many more items may be chosen; a new selection is blocked when this reaches 0 under a
     * positive limit.
     */
    int canChooseCount;
    /**
     * How many items are chosen now, shown in the label.
     */
    int chosenCount;
    /**
     * When true, the right menu item is hidden, so select-all is not offered.
     */
    boolean isShowChosen;

    @Override
    protected void initViews() {
        super.initViews();




        // Three columns. bindView sizes cells for exactly this span count, so changing it also
        // means changing the width formula and the position % 3 check.
        GridLayoutManager layoutManager=new GridLayoutManager(getContext(),3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);


        // The adapter is attached before showData is replaced. This works because the adapter
        // reads the field on every call, and notifyDataSetChanged follows below.
        adapter=new DetailAdapter();
        recyclerView.setAdapter(adapter);

        showData=getArguments().getParcelableArrayList(EXTRA_WILL_SHOW_DATA);
        // A missing or empty list becomes a new empty list, so the adapter and the label never see
        // null.
        if (showData==null||showData.isEmpty()){
            showData=new ArrayList<>();
        }

        maxNum=getArguments().getInt("extra_max_num",0);
        canChooseCount=getArguments().getInt(EXTRA_MAX_CAN_CHOOSE,0);
        // Already chosen = limit minus remaining; e.g. extra_max_num 9 with 6 still choosable
        // gives chosenCount 3. When the remaining count exceeds the limit, chosenCount keeps its
        // previous value (0 on a new instance).
        if (maxNum>=canChooseCount){
            chosenCount=maxNum-canChooseCount;
        }

        isShowChosen=getArguments().getBoolean("extra_is_show_choosed",false);

        getActivityRightMenuItem().setVisibility(isShowChosen? View.GONE:View.VISIBLE);
        // Label padding of 7dp horizontally and 3dp vertically, converted to pixels for
        // setPadding.
        int horiPadding= (int) DTUtils.dpToPx(getContext(),7);
        int verPadding= (int) DTUtils.dpToPx(getContext(),3);
        getActivityRightMenuItem().getLabelView().setPadding(horiPadding,verPadding,horiPadding,verPadding);
        adapter.notifyDataSetChanged();

        // Negative chosen counts show as 0; with 3 chosen among 20 items the label reads (3 / 20).
        getActivityRightMenuItem().setText("("+(chosenCount>0?chosenCount:0)+" / "+showData.size()+")");
    }

    /**
     * Finds the first item with the same path, clears its flag, redraws that cell and moves one
     * unit from chosen back to choosable. Items match by path, not identity, so a copy from
     * elsewhere works. Does nothing if no path matches or if called before initViews has created
     * the adapter.
     */
    public void markUnchecked(ToggleFileInfo tfile){
        if (showData==null||tfile==null||adapter==null){
            return;
        }

        for (int i = 0; i < showData.size(); i++) {
            ToggleFileInfo sFile=showData.get(i);
            if (sFile!=null&&sFile.getPath().equals(tfile.getPath())){
                showData.get(i).setChecked(false);
                adapter.notifyItemChanged(i);

                canChooseCount++;
                chosenCount--;
                getActivityRightMenuItem().setText("("+(chosenCount>0?chosenCount:0)+" / "+showData.size()+")");

                break;
            }
        }


    }

    /**
     * Mirror of markUnchecked: sets the flag and moves one unit from choosable to chosen. It does
     * not check the limit itself; the click handler does that before the host is called.
     */
    public void markChecked(ToggleFileInfo tfile){
        if (showData==null||tfile==null||adapter==null){
            return;
        }

        for (int i = 0; i < showData.size(); i++) {
            ToggleFileInfo sFile=showData.get(i);
            if (sFile!=null&&sFile.getPath().equals(tfile.getPath())){
                showData.get(i).setChecked(true);
                adapter.notifyItemChanged(i);

                canChooseCount--;
                chosenCount++;
                getActivityRightMenuItem().setText("("+(chosenCount>0?chosenCount:0)+" / "+showData.size()+")");
                break;
            }
        }



    }

    public class DetailAdapter extends RecyclerView.Adapter<DetailViewHolder>{
        private DisplayImageOptions options;
        private LayoutInflater inflater;
        int spacing;
        /**
         * Read once at construction; bindView derives cell sizes from it.
         */
        int screenWidth;

        public DetailAdapter(){
            options=new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            inflater=LayoutInflater.from(getContext());
            // A 6dp gap in pixels, used as the top padding and the horizontal margins of every
            // cell.
            spacing= (int) DTUtils.dpToPxInt(getContext(),6);
            screenWidth=getScreenWidth();
        }


        @Override
        public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return createView(parent,viewType);
        }

        @Override
        public void onBindViewHolder(DetailViewHolder holder, final int position) {
           bindView(holder, position);
        }

        @Override
        public int getItemCount() {
            return showData.size();
        }

        public DetailViewHolder createView(ViewGroup parent, int viewType)
        {
            View v = inflater.inflate(R.layout.item_local, parent,false);
            return new DetailViewHolder(v);
        }

        public void bindView(DetailViewHolder holder, final int position) {
            RelativeLayout.LayoutParams imgParams= (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
            ViewGroup.MarginLayoutParams margins= (ViewGroup.MarginLayoutParams) holder.imageView.getLayoutParams();
            // Top padding leaves one gap above each cell.
            holder.itemLayout.setPadding(0,spacing,0,0);

            // The three cells share the width minus four gaps: a left margin on each cell plus a
            // right margin on the last column. With a 1080 px screen and an 18 px gap, each cell
            // is (1080 - 72) / 3 = 336 px, and 3 × (336 + 18) + 18 = 1080.
            imgParams.width=(screenWidth-spacing*4)/3;
            // Cells are square.
            imgParams.height=(int)imgParams.width;

            // position % 3 == 2 is the rightmost column; the else branch clears a margin that a
            // recycled view may carry over from that column.
            if (position%3==2){
                margins.rightMargin=spacing;
            }else {
                margins.rightMargin=0;
            }
            margins.leftMargin=spacing;
            // A new listener is set on every bind with the bound position, so it is replaced
            // whenever the cell is rebound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked=showData.get(position).getChecked();
                    // Blocks only a new selection, when a positive limit is set and none remain.
                    // Unchecking is always allowed, and maxNum 0 turns the limit off.
                    if (!isChecked&&maxNum>0&&canChooseCount==0){
                        showToast("最多可选"+maxNum+"张",true);
                    return;
                    }
                    // Does not change the flag here: checked items ask the host for removal, the
                    // others for addition.
                    if (listener!=null){
                        if (isChecked){
                            listener.onItemRemoved(showData.get(position));
                        }else {
                            listener.onItemToggled(showData.get(position));
                        }
                    }
                }
            });


             FileInfo file=showData.get(position);

            // Each case sets both icons, so a recycled cell loses the previous item's icons. NONE
            // shows the album icon centred with no badge; PIC and VIDEO show a type badge.
            switch (file.getType()){
                case NONE:
                    holder.typeView.setImageResource(0);
                    holder.centerView.setImageResource(R.mipmap.local_album);
                    break;
                case PIC:
                    holder.typeView.setImageResource(R.mipmap.type_sphere);
                    holder.centerView.setImageResource(0);
                    break;
                case VIDEO:
                    holder.typeView.setImageResource(R.mipmap.type_video);
                    holder.centerView.setImageResource(0);
                    break;

            }
            // The checked state replaces the type badge.
            if (showData.get(position).getChecked()){
                holder.typeView.setImageResource(R.mipmap.state_checked);

            }
            ImageLoader.getInstance().displayImage(file.getThumbnail(),holder.imageView,options);

        }
    }


    class DetailViewHolder extends RecyclerView.ViewHolder {
        public DetailViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
            centerView = (ImageView) itemView.findViewById(R.id.iv_center);
            typeView= (ImageView) itemView.findViewById(R.id.iv_type);
            itemLayout= (RelativeLayout) itemView.findViewById(R.id.itemLayout);
        }
        ImageView imageView;
        ImageView centerView;
        ImageView typeView;
        RelativeLayout itemLayout;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set only when the host implements FileSelectionListener; every use checks for null.
        if (context instanceof FileSelectionListener){
            listener= (FileSelectionListener) context;
        }
    }

    @Override
    protected boolean onBackArrowCliked() {
        if (listener!=null){
            listener.onClearSelection();
        }
        return true;
    }



    @Override
    protected boolean onRightMenuItemClicked(DTMenuItem item) {
        if (listener!=null){
            listener.onSelectAll();
        }

        return true;
    }
}
