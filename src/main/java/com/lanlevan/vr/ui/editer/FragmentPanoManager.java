/*
 * Shows the saved panoramas passed in under "extra_data" as a swipe-menu list. Tapping a row plays
 * it, and swiping a row opens three actions: edit info, open the editor and delete. initViews
 * builds the list, and the adapter forwards row taps to this fragment through PanoActionListener.
 * The swipe menu listener starts the two edit screens for a result, and onActivityResult writes
 * the returned PanoJson to the database and into panoList at editingPosition. onResume reloads the
 * row last played from the database. panoList is the one list shared by the adapter, the menu
 * listener, the delete dialog and both refresh paths, so each change to it is followed by a
 * matching adapter notify.
 */
package com.lanlevan.vr.ui.editer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.PanoDataManager;
import com.lanlevan.vr.data.bean.PanoJson;
import com.lanlevan.vr.data.dao.PanoScenes;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.vr.libs.GsonUtil;
import com.lanlevan.vr.ui.BaseFragment;
import com.lanlevan.vr.ui.common.PlaybackLauncher;
import com.lanlevan.vr.ui.player.PlaySourceInfo;
import com.lanlevan.vr.ui.widget.ListViewDecoration;
import com.lanlevan.vr.ui.widget.dialog.DTDeleleDialog;
import com.player.data.ManagerData;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout2;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.simpleframework.xml.core.Persister;

/**
 * Pano列表管理
 */

@EFragment(R.layout.fragment_pano_manager)
public class FragmentPanoManager extends BaseFragment implements PanoActionListener {
    /**
     * Request codes for the two screens started from the swipe menu; onActivityResult handles both
     * results the same way.
     */
    private final static int REQUEST_INFO_EDIT = 100;
    private final static int REQUEST_EDITOR = 101;

    @ViewById(R.id.swipeMenuRecyclerView)
    SwipeMenuRecyclerView recyclerView;//列表

    //item中缩略图加载配置
    DrawableRequestBuilder<String> thumbRequest;
    /**
     * Rows in display order; adapter positions index straight into this list.
     */
    ArrayList<PanoJson> panoList;//初始数据
    PanoMenuAdapter adapter;
    //当前位置
    int currentPosition;
    //当前正在编辑的位置
    int editingPosition = -1;

    DTDeleleDialog deleteDialog;//删除确认对话框
    @Override
    protected void initViews() {
        super.initViews();
        // Shared Glide request for all row thumbnails: center-cropped, cached on disk, with a logo
        // placeholder while loading; bindHolder reuses it for each row.
        thumbRequest= Glide.with(this).fromString().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.detu_logo_empty_1);
        // panoList is taken from the "extra_data" argument on the next line, so the fragment must
        // be created with that list in its arguments.
        panoList=new ArrayList();
        //初始化列表数据
        panoList = getArguments().getParcelableArrayList("extra_data");
        // 线性布局管理器。
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Divider between rows, drawn for the same vertical orientation as the layout manager.
        recyclerView.addItemDecoration(new ListViewDecoration(getContext(),LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);

        // 设置菜单创建器。
        recyclerView.setSwipeMenuCreator(menuCreator);
        // 设置菜单Item点击监听。
        recyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        // The fragment itself receives row taps through setActionListener, so playPano and
        // scrollToPosition below run for the tapped row.
        adapter = new PanoMenuAdapter();
        adapter.setActionListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Handles taps on the three right-menu buttons; menuPosition follows the order in which
     * menuCreator adds them, so 0 edits info, 1 opens the editor and 2 deletes.
     */
    private OnSwipeMenuItemClickListener menuItemClickListener=new OnSwipeMenuItemClickListener(){
        @Override
        public void onItemClick(Closeable menuBridge, int adapterPosition, int menuPosition, int direction) {
            // Closes the swiped row before acting on its button.
            recyclerView.smoothCloseMenu();
            switch (menuPosition){
                case 0://编辑
                    // Remembered so onActivityResult knows which row to replace with the edited
                    // PanoJson.
                    editingPosition=adapterPosition;
                    ActivityPanoInfoEdit_.intent(FragmentPanoManager.this.getContext())
                            .extra("extra_data", panoList.get(adapterPosition))
                            .startForResult(REQUEST_INFO_EDIT);

                    break;
                case 1://设置
                    editingPosition=adapterPosition;
                    ActivityPanoEditor_.intent(FragmentPanoManager.this.getContext())
                            .extra("extra_data", panoList.get(adapterPosition))
                            .startForResult(REQUEST_EDITOR);
                    break;
                case 2://删除
                    showDeleteDialog(adapterPosition);
                    break;
            }
        }
    };

    //菜单创建器
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

            // Horizontal padding per side: 10dp converted to pixels. Each button is the icon width
            // plus this padding on both sides; for example, at a density of 3, 10dp is 30px, and a
            // 60px icon gives 30*2+60 = 120px.
            int width=(int)DTUtils.dpToPx(getContext(),10);
            SwipeMenuItem edit = new SwipeMenuItem(rightMenu.getContext())
                    .setImage(R.mipmap.pano_manager_edit2);
            // The edit icon's decoded width sizes all three buttons, so the setting and delete
            // buttons get that same width.
            int iconWidth=BitmapFactory.decodeResource( getResources(), R.mipmap.pano_manager_edit2).getWidth();
            edit.setWidth(width*2+iconWidth);
            rightMenu.addMenuItem(edit);

            SwipeMenuItem setting = new SwipeMenuItem(rightMenu.getContext())
                    .setImage(R.mipmap.pano_manager_setting2);
            setting.setWidth(width*2+iconWidth);
            rightMenu.addMenuItem(setting);

            SwipeMenuItem delete = new SwipeMenuItem(rightMenu.getContext())
                    .setImage(R.mipmap.pano_manager_del2);
            delete.setWidth(width*2+iconWidth);
            rightMenu.addMenuItem(delete);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // With no list, or with currentPosition past the end after deletions, there is no row to
        // refresh.
        if(panoList==null || currentPosition>=panoList.size())return;
        PanoJson panoJson= panoList.get(currentPosition);//更新当前Pano在列表数据源中的显示
        if(panoJson!=null) {
            // Reloads the row by its column id, so the list shows the copy now stored in the
            // database.
            panoJson = PanoDataManager.get().getPanoJsonByColumnId(panoJson.getColumnId());
            panoList.set(currentPosition, panoJson);
            if (adapter != null) adapter.notifyItemChanged(currentPosition);
        }
    }

    @Override
    public void playPano(int position) {

        // Remembered so onResume can refresh this row when the fragment returns to the front.
        currentPosition=position;
        PanoJson json = panoList.get(position);
        if (json != null) {
            //播放数据
            ManagerData managerData = GsonUtil.createFromJsonString(json.getJsonStr(), ManagerData.class);

            if (managerData != null) {
                //播放源信息
                PlaySourceInfo playSource = new PlaySourceInfo();
                playSource.setLocation(PlaySourceInfo.SourceLocation.Local);
                playSource.setSourceType(PlaySourceInfo.MediaType.Collection);//播放即时保存的数据
                playSource.setCreator(json.getScenesName());

                ByteArrayOutputStream byteArrayOutputStream=null;
                try {
                    byteArrayOutputStream=new ByteArrayOutputStream();
                    // 将播放数据写入输出流
                    Persister pm = new Persister();
                    // Serializes ManagerData to XML with Simple XML; that XML text, not a path,
                    // becomes the source's name below.
                    pm.write(managerData,byteArrayOutputStream);
                    // The column id, as a string, serves as the file name.
                    String fileName=json.getColumnId()+"";
                    playSource.setFileName(fileName);

                    String simpleName = byteArrayOutputStream.toString();
                    byteArrayOutputStream.close();
                    // Nulling the stream after closing it keeps the finally block from closing it
                    // a second time; on an exception, the finally block is what closes it.
                    byteArrayOutputStream=null;

                    playSource.setName(simpleName);

                    // 前往播放Activity
                    PlaybackLauncher.startPlayer(getContext(), playSource);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while writing the XML or starting the player ends with the same
                    // error toast.
                    showToastById(R.string.error_source);
                }finally {
                    if(byteArrayOutputStream!=null){
                        try {
                            byteArrayOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                showToastById(R.string.error_source);
            }
        } else
            showToastById(R.string.error_source);
    }
    /**
     * Called when the row's more button is tapped; it opens that row's right-hand menu.
     */
    @Override
    public void scrollToPosition(int position) {
        recyclerView.smoothOpenRightMenu(position);
    }


    /**
     * 删除条目确认对话框
     * @param position 列表中位置
     */
    void showDeleteDialog(final int position){
        deleteDialog =new DTDeleleDialog(getContext())
                .setText(R.string.tip_delCurPano)
                .setOnButtonClickedListener(new DTDeleleDialog.OnButtonClickedListener(){
                    @Override
                    public void onPostiveButtonClicked(DTDeleleDialog dialog) {
                        // Deletes the database row first, by column id, and then drops the list
                        // entry at the same position.
                        PanoDataManager.get().deleteInDatabase(panoList.get(position).getColumnId());
                        panoList.remove(position);
                        adapter.notifyItemRemoved(position);
                        // Every row is rebound because bindHolder captures each row's position in
                        // its click listeners; without this, rows below the removed one would play
                        // or open the wrong index.
                        adapter.notifyItemRangeChanged(0, panoList.size());

                        dialog.dismiss();
                        showToastById(R.string.delete_success);
                        // When the last row is gone, the host switches to its empty state; the
                        // host must be an ActivityPanoManager or the cast throws.
                        if(panoList.isEmpty()){
                            ((ActivityPanoManager) getActivity()).showEmptyState();
                        }
                    }
                    @Override
                    public void onNegativeButtonClicked(DTDeleleDialog dialog) {
                        super.onNegativeButtonClicked(dialog);
                        dialog.dismiss();
                    }
                });
        deleteDialog.show();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes carry back an edited PanoJson under "extra_data"; results other than
        // RESULT_OK leave the list untouched.
        if(requestCode==REQUEST_EDITOR || requestCode==REQUEST_INFO_EDIT) {
            if (resultCode == Activity.RESULT_OK) {
                // -1 means no menu edit was started, so there is no row to replace.
                if(editingPosition==-1){
                    return;
                }
                if(data!=null) {
                    PanoJson panoJson = data.getParcelableExtra("extra_data");
                    if (panoJson == null) {
                        return;
                    }
                    //更新数据库中的数据
                    String xml = GsonUtil.getJsonString(panoJson);
                    PanoScenes scenes = new PanoScenes();
                    scenes.setPanoJson(xml);
                    scenes.setId(panoJson.getColumnId());
                    PanoDataManager.get().updateInDatabase(scenes);
                    //更新数据源
                    panoList.set(editingPosition, panoJson);
                    //通知刷新列表
                    adapter.notifyItemChanged(editingPosition);
                }

            }
        }
    }

    /**
     * 列表适配器
     *
     */
    public class PanoMenuAdapter extends SwipeMenuAdapter
            implements SwipeMenuLayout2.OnMenuStateListener {

        /**
         * Set to the fragment in initViews; while null, row taps do nothing.
         */
        PanoActionListener actionListener;

        public void setActionListener(PanoActionListener actionListener) {
            this.actionListener = actionListener;
        }

        @Override
        public int getItemCount() {
            // Counts straight from the fragment's panoList, so the adapter keeps no copy of its
            // own.
            return panoList.size();
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pano_manager, parent, false);
        }

        @Override
        public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            // Delegates to createHolder, which needs the passed view to be a SwipeMenuLayout2.
            return createHolder(realContentView, viewType);
        }

        public class PanoMenuViewHolder extends RecyclerView.ViewHolder{
            LinearLayout contentLayout;
            //缩略图
            ImageView thumbView;
            //名称
            TextView titleView;
            //触发按钮
            ImageView menuView;
            public PanoMenuViewHolder(View itemView) {
                super(itemView);
                contentLayout=(LinearLayout)itemView.findViewById(R.id.LinearLayoutContent);
                thumbView=(ImageView)itemView.findViewById(R.id.iv_thumb);
                titleView=(TextView)itemView.findViewById(R.id.tv_title);
                menuView=(ImageView)itemView.findViewById(R.id.iv_menu_more);
            }
        }
        /**
         * Registers the adapter for open and close events on the swipe layout, so onMenuOpened and
         * onMenuClosed can toggle the more button.
         */
        public PanoMenuViewHolder createHolder(View realContentView, int viewType) {
            // The cast fails unless the swipe library passes a SwipeMenuLayout2 holding a
            // swipe_right SwipeMenuView.
            SwipeMenuLayout2 swipeMenuLayout = (SwipeMenuLayout2) realContentView;
            swipeMenuLayout.setOnMenuStateListener(this);

            SwipeMenuView rightView = (SwipeMenuView) swipeMenuLayout.findViewById(R.id.swipe_right);
            // Centers the menu icons within the right-hand menu.
            rightView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            return new PanoMenuViewHolder(swipeMenuLayout);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((PanoMenuViewHolder)holder, position);
        }

        public void bindHolder(PanoMenuViewHolder holder, final int position) {

            // Both listeners capture position at bind time; the delete path rebinds all rows so
            // these positions stay current.
            holder.menuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) actionListener.scrollToPosition(position);
                }
            });
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) actionListener.playPano(position);
                }
            });

            //缩略图
            thumbRequest.load(panoList.get(position).getScenesThumbUrl()).into(holder.thumbView);
            //名称
            holder.titleView.setText(panoList.get(position).getScenesName());
            holder.titleView.setTextColor(getColorById(R.color.color_3a3a3a));
        }


        @Override
        public void onMenuOpened(SwipeMenuLayout swipeMenuLayout) {
            // INVISIBLE rather than GONE keeps the button's space, so the row's layout does not
            // shift while the menu is open.
            swipeMenuLayout.findViewById(R.id.iv_menu_more).setVisibility(View.INVISIBLE);
        }

        @Override
        public void onMenuClosed(SwipeMenuLayout swipeMenuLayout) {
            // Shows the more button again once the menu has slid shut.
            swipeMenuLayout.findViewById(R.id.iv_menu_more).setVisibility(View.VISIBLE);
        }
    }
}
