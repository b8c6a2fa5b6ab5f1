/*
 * Plays a panorama and lets the user move through related panoramas, switch VR and gyro modes, and
 * open location, share or comment pages for the selected one. onCreate builds the PanoPlayer
 * first, then reads the intent. The intent carries either a plain id, sent to getPanosByDiscover,
 * or a share code, sent to getPanoInfo. Responses reach showPanoList through callbacks.
 * showPanoList plays the first result and fills the album strip, marking that item checked. A
 * first-run guide runs in two steps, and a separate glasses guide gates VR mode. Both are recorded
 * in SettingState only when their final button is tapped. Taps on the panorama toggle the title
 * bar through the shared panelVisible flag.
 */
package com.lanlevan.vr.ui.alas;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanlevan.vr.R;
import com.lanlevan.vr.application.SettingState;
import com.lanlevan.vr.application.Constants;
import com.lanlevan.vr.application.annotation.Click;
import com.lanlevan.vr.application.annotation.ViewById;
import com.lanlevan.vr.application.net.NetBase;
import com.lanlevan.vr.application.net.NetPanoPlayer;
import com.lanlevan.vr.libs.ViewInjector;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.vr.ui.widget.DTPanoPlayerSurfaceView;
import com.lanlevan.vr.ui.widget.ItemCheck;
import com.lanlevan.vr.ui.widget.recyclerview.DTAblumRecyclerView;
import com.lanlevan.vr.ui.widget.recyclerview.DTRecyclerAdapter;
import com.lanlevan.vr.ui.widget.recyclerview.DividerItemDecoration;
import com.lanlevan.vr.ui.widget.tipview.DTTipContainer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.player.panoplayer.IPanoPlayerListener;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.PanoPlayerUrl;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.panoplayer.ViewMode;

import java.util.ArrayList;
import java.util.List;

/***
 * 全景页面
 */
public class ActivityDetailsPage extends ActivityBase implements IPanoPlayerListener {

    /**
     * Intent value for SOURCE_KEY meaning ID_KEY holds a panorama id; it is also used when no
     * source extra is present.
     */
    public static final int SOURCE_DEFAULT = 0;
    /**
     * Intent value for SOURCE_KEY meaning ID_KEY holds a share code rather than an id.
     */
    public static final int SOURCE_SHARED = 1;
    public static final String SOURCE_KEY = "source";
    public static final String ID_KEY = "id";
    /**
     * Created in initPlayer before any network request starts, so the playback and mode code can
     * use it without null checks.
     */
    private PanoPlayer player;
    /**
     * Title menu item whose text is set to the name of the panorama being played.
     */
    private DTMenuItem menuItem;
    @ViewById(R.id.ppsv_pano)
    DTPanoPlayerSurfaceView panoView;
    @ViewById(R.id.dtrv_album)
    DTAblumRecyclerView albumList;
    @ViewById(R.id.ll_drawer)
    LinearLayout drawerLayout;
    @ViewById(R.id.ll_indicator)
    LinearLayout indicatorLayout;

    @ViewById(R.id.iv_indicator_list)
    ImageView listIndicator;
    @ViewById(R.id.iv_indicator_location)
    ImageView locationIndicator;
    @ViewById(R.id.iv_indicator_comment)
    ImageView commentIndicator;
    @ViewById(R.id.iv_indicator_share)
    ImageView shareIndicator;
    @ViewById(R.id.iv_temp)
    ImageView tempImage;

    @ViewById(R.id.rl_bar)
    RelativeLayout titleBar;
    /**
     * Current gyro state. It follows VR mode until the user presses the gyro button, after which
     * only that button changes it.
     */
    private boolean gyroEnabled = false;

    /**
     * Becomes true on the first press of the gyro button and never resets in this activity. From
     * then on, VR switching stops changing gyroEnabled.
     */
    private boolean gyroUserSet = false;

    private VideoPlugin videoPlugin;

    /**
     * Stays null until showPanoList receives a non-empty list. The location, share and comment
     * actions check for null before reading from it.
     */
    DTRecyclerAdapter<PanoItem, AlbumViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alas_detailspage);
        setOverLying(true);

        menuItem = getTitleMenuItem();
        // The title item is coloured white to stay readable over the panorama, because this screen
        // overlays its bars.
        menuItem.setTextColor(getResources().getColor(R.color.white));

        // The player must exist before the intent is read, because the load calls below can
        // deliver a result that calls playPanorama.
        initPlayer();
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL);
        Drawable dividerDrawable = getResources().getDrawable(R.drawable.shape_line_vertical_w_8);
        dividerItemDecoration.setDividerDrawable(dividerDrawable);
        albumList.addItemDecoration(dividerItemDecoration);

        albumList.setOnItemClickListener(new AlbumItemClickListener(this));

        Intent intent = getIntent();
        if(intent != null){
            // A missing source extra falls back to SOURCE_DEFAULT. Any value other than 0 or 1
            // loads nothing, and so does a missing ID_KEY.
            int source = intent.getIntExtra(SOURCE_KEY,SOURCE_DEFAULT);
            if(source== SOURCE_DEFAULT){
                String id = intent.getStringExtra(ID_KEY);
                if(id != null) {
                    loadPanoById(id);
                }
            }else if(source == SOURCE_SHARED){
                String shareCode = intent.getStringExtra(ID_KEY);
                if(shareCode != null) {
                    loadPanoByShareId(shareCode);
                }
            }
        }

        panoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // panelVisible starts false, so the first tap calls setControlsVisible(false) and
                // hides the bar. That call flips the flag to true, so the next tap shows the bar
                // again.
                if (panelVisible) {
                    setControlsVisible(true);
                } else {
                    setControlsVisible(false);
                }
            }
        });
        // The guide is checked after the views and listeners are in place, because it anchors its
        // drawings to title-bar items and indicator views.
        showFirstRunTipIfNeeded();
    }

    private void loadPanoByShareId(String shareId){
        NetPanoPlayer.getPanoInfo(shareId, new PanoByShareIdCallback(this));
    }

    private void loadPanoById(String id){
        // The id is passed with the fixed second argument "0"; the callback holds this activity.
        NetPanoPlayer.getPanosByDiscover(id, "0", new PanoByIdCallback(this));
    }

    /**
     * Static forwarder that calls the private showPanoList on the given page.
     */
    static void access$5200(ActivityDetailsPage page, NetBase.NetResponse result) {
        page.showPanoList(result);
    }

    /**
     * A null response shows a parse-error toast, while a null or empty data list does nothing. For
     * a non-empty list, the first entry is played and becomes the checked item in a newly built
     * adapter. For example, three results give items checked, unchecked, unchecked. If the first
     * entry is null, playback is skipped but the strip is still filled.
     */
    private void showPanoList(NetBase.NetResponse<NetPanoPlayer.DataPanoPlayer> netBase) {
        if (netBase != null) {
            List<NetPanoPlayer.DataPanoPlayer> netPanoList = netBase.getData();
            if (netPanoList != null && netPanoList.size() > 0) {
                NetPanoPlayer.DataPanoPlayer netPanoPlayer = netPanoList.get(0);
                if (netPanoPlayer != null) {
                    playPanorama(netPanoPlayer);
                }
                List<PanoItem> panoList = new ArrayList<>();
                int size = netPanoList.size();
                for (int i = 0; i < size; i++) {
                    PanoItem panoItem;
                    if (i == 0) {
                        panoItem = new PanoItem(netPanoList.get(i), true);
                    } else {
                        panoItem = new PanoItem(netPanoList.get(i), false);
                    }
                    panoList.add(panoItem);
                }
                adapter = new AlbumAdapter(ActivityDetailsPage.this, R.layout.item_panoplayer_album, panoList);
                albumList.setAdapter(adapter);
            }
        } else {
            showToastById(R.string.net_error_dataparse);
        }
    }

    /**
     * The guide appears until step two's button is tapped. Leaving during step one means it shows
     * again on the next visit.
     */
    private void showFirstRunTipIfNeeded() {
        if (SettingState.isHaveShownPhotoGuide()) {
            return;
        }
        showTips();
    }

    private void showTips() {
        // Each anchor gets two drawings: the tip graphic first, then the control's own icon drawn
        // over the same spot.
        DTTipContainer container = new DTTipContainer(ActivityDetailsPage.this).builder();
        container.drawDrawble(new DTTipContainer.DataTipDrawble(getBackArrowMenuItem(), R.drawable.tip_pano_back));
        container.drawDrawble(new DTTipContainer.DataTipDrawble(getBackArrowMenuItem(), R.drawable.back_white));

        container.drawDrawble(new DTTipContainer.DataTipDrawble(getPriorRightMenuItem(), R.drawable.tip_pano_gyro));
        container.drawDrawble(new DTTipContainer.DataTipDrawble(getPriorRightMenuItem(), R.drawable.gyro));

        container.drawDrawble(new DTTipContainer.DataTipDrawble(getRightMemuItem(), R.drawable.tip_pano_vr));
        container.drawDrawble(new DTTipContainer.DataTipDrawble(getRightMemuItem(), R.drawable.vr));

        container.drawDrawble(new DTTipContainer.DataTipDrawble(listIndicator, R.drawable.tip_pano_list));
        container.drawDrawble(new DTTipContainer.DataTipDrawble(listIndicator, R.drawable.romaing));

        container.drawDrawble(new DTTipContainer.DataTipDrawble(locationIndicator, R.drawable.tip_pano_location));
        container.drawDrawble(new DTTipContainer.DataTipDrawble(locationIndicator, R.drawable.info));

        container.drawDrawble(new DTTipContainer.DataTipDrawble(shareIndicator, R.drawable.tip_pano_share));
        container.drawDrawble(new DTTipContainer.DataTipDrawble(shareIndicator, R.drawable.share));

        ImageView ivIKnow = new ImageView(this);
        ivIKnow.setImageResource(R.drawable.tip_pano_know);
        ivIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step one is removed before step two is built, so only one guide container is on
                // screen at a time.
                container.drop();
                showStepTwoTip();
            }
        });
        container.drawView(new DTTipContainer.DataTipView(tempImage, ivIKnow));
    }

    final void showStepTwoTip() {
        DTTipContainer container = new DTTipContainer(ActivityDetailsPage.this).builder();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        View viewStepTwo = View.inflate(this, R.layout.layout_tip_pano_step_two, null);
        ViewInjector.findView(viewStepTwo, R.id.iv_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.drop();
                // The guide is marked as seen only here, after both steps have been dismissed.
                SettingState.setHaveShownPhotoGuide(true);
            }
        });
        container.addView(viewStepTwo, layoutParams);
    }

    /**
     * Shown instead of entering VR until it is dismissed; its button records the flag that
     * onRightMenuItemClicked checks.
     */
    private void showGlassesTip() {
        DTTipContainer container = new DTTipContainer(ActivityDetailsPage.this).builder();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View viewStepGlasses = View.inflate(this, R.layout.layout_tip_pano_step_glasses, null);
        ViewInjector.findView(viewStepGlasses, R.id.iv_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.drop();
                SettingState.setHaveShownGlassesGuide(true);
            }
        });
        container.addView(viewStepGlasses, layoutParams);
        // Draws the VR icon over the real button so the user can see which control the tip refers
        // to.
        container.drawDrawble(new DTTipContainer.DataTipDrawble(getRightMemuItem(), R.drawable.vr));
    }

    /**
     * Toggled by every setControlsVisible call, including the one made when entering VR mode.
     */
    boolean panelVisible;

    private void setControlsVisible(boolean visible) {
        if (visible) {
            toggleTitleBarVisible(true);
            titleBar.setVisibility(View.VISIBLE);
        } else {
            toggleTitleBarVisible(false);
            titleBar.setVisibility(View.INVISIBLE);
        }
        // The flag flips on every call whatever the argument, so its meaning depends on the
        // previous call, not on the bar's actual visibility.
        panelVisible = !panelVisible;
    }

    private void initPlayer() {
        // The player renders into panoView and reports loading events back through this activity's
        // IPanoPlayerListener methods.
        player = new PanoPlayer(panoView, this);
        player.setGyroEnable(gyroEnabled);
        panoView.setRenderer(player);
        player.setListener(this);
    }

    /**
     * Static forwarder that calls the private playPanorama on the given page.
     */
    static void access$5600(ActivityDetailsPage page, NetPanoPlayer.DataPanoPlayer dataPanoPlayer) {
        page.playPanorama(dataPanoPlayer);
    }

    /**
     * Both the 3D preview and the HTML5 path must be non-empty. Otherwise the user sees a toast
     * and the activity closes. The cube image URL is the HTML5 path plus the format pattern
     * "_%s.jpg". For a path "p/a" the pattern is "p/a_%s.jpg", and the album cover uses
     * "p/a_f.jpg".
     */
    private void playPanorama(NetPanoPlayer.DataPanoPlayer dataPanoPlayer) {
        if (dataPanoPlayer != null
                && !TextUtils.isEmpty(dataPanoPlayer.getHtml5_3dpreview())
                && !TextUtils.isEmpty(dataPanoPlayer.getHtml5_path())) {
            PanoPlayerUrl panoPlayerUrl = new PanoPlayerUrl();
            panoPlayerUrl.SetCubeUrlImage(dataPanoPlayer.getHtml5_path() + "_%s.jpg",
                    dataPanoPlayer.getHtml5_3dpreview());
            player.Play(panoPlayerUrl);
            menuItem.setText(dataPanoPlayer.getName());
        } else {
            showToastById(R.string.no_resource_tip);
            finish();
        }
    }

    /**
     * Does nothing until the adapter exists. The chosen panorama's data is sent under dataKey to
     * the target activity.
     */
    private void startActivityWithData(Class activity, String dataKey) {
        if (adapter == null) {
            return;
        }
        PanoItem panoItem = adapter.getItem(selectedIndex);
        if (panoItem.getPlayer() != null) {
            Intent intent = new Intent(ActivityDetailsPage.this, activity);
            intent.putExtra(dataKey,
                    panoItem.getPlayer());
            startActivity(intent);
        }
    }

    @Click(R.id.iv_indicator_list)
    void showDrawer() {
        drawerLayout.setVisibility(View.VISIBLE);
        // Brings the strip to the front so it takes touches over views that overlap it; the
        // indicator row is hidden while the drawer is open.
        albumList.bringToFront();
        indicatorLayout.setVisibility(View.INVISIBLE);
    }

    @Click(R.id.iv_indicator_location)
    void openLocation() {
        // isFastDoubleClick filters out repeated taps, and the adapter check covers taps made
        // before any panorama list has arrived.
        if (!isFastDoubleClick() && adapter != null) {
            NetPanoPlayer.DataPanoPlayer data = adapter.getItem(selectedIndex).getPlayer();
            if(data != null) {
                Intent intent = new Intent(this, ActivityLocation.class);
                intent.putExtra("data", data);
                startActivity(intent);
            }
        }
    }

    @Click(R.id.iv_indicator_share)
    void openShare() {
        if (!isFastDoubleClick()) {
            startActivityWithData(ActivityDetailsPageShare.class, "data");
        }
    }

    @Click(R.id.iv_indicator_comment)
    void openComment() {
        if (!isFastDoubleClick()) {
            startActivityWithData(ActivityDetailsPageComment.class, "data");
        }
    }

    @Override
    protected boolean configIsShowRightMemuItem(DTMenuItem menuItem) {
        menuItem.setImageResource(R.drawable.vr);
        return true;
    }

    @Override
    protected void onRightMenuItemClicked(DTMenuItem menuItem) {
        // Until the glasses guide has been dismissed once, this button only shows that guide.
        if (SettingState.isHaveShownGlassesGuide()) {
            if (player.getViewMode() == ViewMode.VIEWMODE_DEF) {
                // Entering VR hides the title bar and flips panelVisible.
                setControlsVisible(false);
                player.setViewMode(ViewMode.VIEWMODE_VR);
                // Here menuItem is the clicked parameter, not the title field of the same name, so
                // the VR button's icon is what changes.
                menuItem.setImageResource(R.drawable.vr_check);
                // Gyro is switched on with VR only while the user has not set it manually.
                if (!gyroUserSet) {
                    gyroEnabled = true;
                    updateGyro();
                }
            } else if (player.getViewMode() == ViewMode.VIEWMODE_VR) {
                player.setViewMode(ViewMode.VIEWMODE_DEF);
                menuItem.setImageResource(R.drawable.vr);
                if (!gyroUserSet) {
                    gyroEnabled = false;
                    updateGyro();
                }
            }
        } else {
            showGlassesTip();
        }
    }

    @Override
    protected void onPriorRightMenuItemClicked(DTMenuItem menuItem) {
        // Marks the gyro as user-controlled, so later VR switches leave it alone.
        gyroUserSet = true;
        gyroEnabled = !gyroEnabled;
        updateGyro();

    }

    private void updateGyro() {
        // Applies the state to the player and updates the gyro button icon, keeping the two in
        // step.
        player.setGyroEnable(gyroEnabled);
        getPriorRightMenuItem().setImageResource(gyroEnabled ? R.drawable.gyro_check : R.drawable.gyro);
    }

    @Override
    protected boolean configIsShowPriorRightMenuItem(DTMenuItem menuItem) {
        menuItem.setImageResource(R.drawable.gyro);
        return true;
    }

    @Override
    public void PanoPlayOnLoading() {
        // A loading indicator appears while a panorama loads and is hidden in PanoPlayOnEnter.
        showLoadingRes(R.string.loading);
    }

    @Override
    public void PanoPlayOnLoaded() {
    }

    @Override
    public void PanoPlayOnError(PanoPlayer.PanoPlayerErrorCode panoPlayerErrorCode) {

    }

    @Override
    public void PanoPlayOnEnter(com.player.data.panoramas.PanoramaData viewMode) {
        hideProgress();
    }

    @Override
    public void PanoPlayOnLeave(com.player.data.panoramas.PanoramaData viewMode) {

    }

    /**
     * List entry that pairs one panorama record with the checked state used to highlight it in the
     * strip.
     */
    class PanoItem extends ItemCheck {

        public PanoItem(NetPanoPlayer.DataPanoPlayer player, boolean isChecked) {
            setChecked(isChecked);
            this.player = player;
        }

        NetPanoPlayer.DataPanoPlayer player;

        public NetPanoPlayer.DataPanoPlayer getPlayer() {
            return player;
        }

    }

    /**
     * Position in the adapter used by the location, share and comment actions. It is 0 unless set
     * elsewhere, which is the item checked by showPanoList.
     */
    int selectedIndex;

    private class AlbumAdapter extends DTRecyclerAdapter<PanoItem, AlbumViewHolder> {

        public AlbumAdapter(Context context, int layoutResId, List<PanoItem> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void getView(int position, AlbumViewHolder viewHolder, ViewGroup parent) {
            bindItem(position, viewHolder, parent);
        }

        /**
         * Loads the cover from the HTML5 path with suffix "_f.jpg" at album scale, then colours
         * the checked item's background. Other items are set back to transparent, because recycled
         * holders keep their previous colour.
         */
        protected void bindItem(int position, AlbumViewHolder viewHolder, ViewGroup parent) {
            PanoItem item = getItem(position);
            NetPanoPlayer.DataPanoPlayer data = item.getPlayer();
            if (data != null) {
                ImageLoader.getInstance().displayImage(Constants.getAlbumPicPathSpecifiedScale(ActivityDetailsPage.this, data.getHtml5_path() + "_f.jpg"), viewHolder.coverImage);
            }
            if (item.isChecked()) {
                viewHolder.itemView.setBackgroundColor(ActivityDetailsPage.this.getResources().getColor(R.color.color_47cdff));
            } else {
                viewHolder.itemView.setBackgroundColor(ActivityDetailsPage.this.getResources().getColor(android.R.color.transparent));
            }
        }
    }

    private class AlbumViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            // The cover view is looked up once per holder and reused each time the holder is
            // bound.
            coverImage = (ImageView) ViewInjector.findView(itemView, R.id.iv_img);
        }
    }

    @Click(R.id.iv_back)
    void hideDrawer() {
        drawerLayout.setVisibility(View.INVISIBLE);
        indicatorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The video plugin is released on stop when one has been created.
        if (videoPlugin != null) {
            videoPlugin.release();
        }
    }

    @Override
    protected boolean configIsShowBackArrow(DTMenuItem menuItem) {
        menuItem.setImageResource(R.drawable.back_white);
        return true;
    }
}
