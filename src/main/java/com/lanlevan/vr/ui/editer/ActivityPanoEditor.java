/*
 * Edits a panorama collection of one to nine scenes and saves it. Scenes come either from picked
 * image files, where loadFileInfos builds a fresh ManagerData, or from a stored PanoJson, where
 * loadFromPanoJson parses it and rebuilds fileInfos. Both paths end in playManagerData, which
 * serializes the data and hands it to the player. When the player reports its scenes, the
 * thumbnail strip is rebuilt and the first scene is selected; thumbnail taps and deletes then load
 * a scene by name in the background. fileInfos, managerData's panorama list, sceneItems and
 * listItems are kept index-aligned, and saving writes managerData as JSON to the database.
 */
package com.lanlevan.vr.ui.editer;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;

import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.PanoDataManager;
import com.lanlevan.vr.data.bean.PanoJson;
import com.lanlevan.vr.libs.GsonUtil;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.common.ActivityLoaclAlbum_;
import com.lanlevan.vr.ui.main.entity.FileInfo;
import com.lanlevan.vr.ui.main.entity.MediaType;
import com.lanlevan.vr.ui.player.PlaySourceInfo;
import com.lanlevan.vr.ui.player.PlayerListenerImpl;
import com.lanlevan.vr.ui.player.pano.PanoItem;
import com.lanlevan.vr.ui.widget.dialog.DTDeleleDialog;
import com.lanlevan.vr.ui.widget.dialog.DTTipDialog;
import com.player.data.ManagerData;
import com.player.data.Settings;
import com.player.data.panoramas.Image;
import com.player.data.panoramas.ImageViewData;
import com.player.data.panoramas.PanoramaData;
import com.player.data.panoramas.Preview;
import com.player.data.panoramas.Scenes;
import com.player.panoplayer.ViewMode;
import com.player.renderer.PanoPlayerSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.simpleframework.xml.core.Persister;

@EActivity(R.layout.activity_pano_editor)
public class ActivityPanoEditor extends ActivityBase implements PlayerListenerImpl.Callback {
    /**
     * Request code for the album picker; onActivityResult only acts on results that carry this
     * code.
     */
    public static final int REQUEST_ALBUM = 100;

    /**
     * Bounds on the scene count: adding is refused at MAX_SCENES and deleting at MIN_SCENES, and
     * the add and delete buttons are disabled at exactly these counts.
     */
    private static final int MAX_SCENES = 9;
    private static final int MIN_SCENES = 1;
    /**
     * truncateTitle cuts titles to this many characters before they become scene names or titles.
     */
    private static final int MAX_TITLE_LENGTH=20;

    @ViewById(R.id.player)
    PanoPlayerSurfaceView playerView;

    @ViewById(R.id.recyclerView)
    RecyclerView thumbnailList;

    @ViewById(R.id.pbPlayer)
    ProgressBar progressBar;

    PlayerListenerImpl playerListener;

    /**
     * Source files of the scenes, one per scene and in the same order. Its size drives the add and
     * delete button states, and its paths are sent to the album as the already-checked set.
     */
    ArrayList<FileInfo> fileInfos = new ArrayList<>();

    ManagerData managerData;
    /**
     * Scenes as reported by the player through onScenesLoaded; this stays null until that callback
     * arrives.
     */
    List<PlayerListenerImpl.Scene2> sceneItems;
    /**
     * Adapter rows, one PanoItem per entry of sceneItems, rebuilt by refreshThumbnails.
     */
    List<PanoItem> listItems = new ArrayList<>();
    PanoAdapter adapter;
    /**
     * Position of the scene being shown; removeCurrentScene deletes at this index from all four
     * parallel lists.
     */
    int currentIndex;
    /**
     * Set only when a stored pano is being edited, so savePano updates that record instead of
     * creating a new one.
     */
    PanoJson panoJson;

    DTDeleleDialog deleteDialog;
    DTTipDialog tipDialog;
    /**
     * Sets up the toolbar, the horizontal thumbnail strip and the player listener. It then loads
     * content from the intent's "extra_data", trying a PanoJson first and then a list of FileInfo.
     */
    @Override
    protected void initViews() {
        super.initViews();

        getBackArrowMenuItem().setText(R.string.img_close);
        getRightMemuItem().setText(R.string.sceneSave)
                .setIsUseIconFont(false)
                .setTextColor(getColorById(R.color.color_007aff))
                .setVisibility(View.VISIBLE);

        //RecyclerView 修饰
        int margin = (int) DTUtils.dpToPx(getContext(), 2);
        int padding = (int) DTUtils.dpToPx(getContext(), 5);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int width = DTUtils.isLandscape(getContext()) ? dm.heightPixels : dm.widthPixels;
        // Each thumbnail cell is a fifth of that edge. For example, 1080 px gives 216 px items,
        // and with 5 dp padding at density 3 (15 px) the strip is 231 px high.
        int itemSize = width / 5;

        thumbnailList.getLayoutParams().height = itemSize + padding;

        LinearLayoutManager llmHorizontal = new LinearLayoutManager(getContext());
        llmHorizontal.setOrientation(LinearLayoutManager.HORIZONTAL);
        thumbnailList.setLayoutManager(llmHorizontal);

        //initListener
        playerListener = new PlayerListenerImpl(this, playerView, this);
        playerListener.setAutoSwitchViewMode(false);

        adapter = new PanoAdapter(listItems);
        thumbnailList.setAdapter(adapter);
        adapter.setItemClickListener(itemClickListener);
        thumbnailList.addOnScrollListener(scrollListener);

        // Both forms are looked up under the same "extra_data" key: a PanoJson is loaded first,
        // then a non-empty FileInfo list.
        PanoJson panoJson = getIntent().getParcelableExtra("extra_data");
        if (panoJson != null) {
            loadFromPanoJson(panoJson);
        }

        ArrayList<FileInfo> fileInfos = getIntent().getParcelableArrayListExtra("extra_data");
        if (fileInfos != null && !fileInfos.isEmpty()) {
            loadFileInfos(fileInfos);
        }
    }

    /**
     * Returns the first MAX_TITLE_LENGTH characters, or the title unchanged if it is no longer
     * than that; a 25-character name keeps characters 0 to 19. The title must not be null.
     */
    public String truncateTitle(String title){
        if(title.length()<=MAX_TITLE_LENGTH){
            return title;
        }else return title.substring(0,MAX_TITLE_LENGTH);
    }
    /**
     * Rebuilds the whole collection from the given files, replacing fileInfos and managerData
     * rather than appending to them; a null or empty list leaves everything as it was. The first
     * file's base name becomes both the activity title and the collection title.
     */
    public void loadFileInfos(ArrayList<FileInfo> fileInfos) {
        if (fileInfos == null || fileInfos.isEmpty()) {
            return;
        }
        this.fileInfos = fileInfos;
        //managerData
        managerData = new ManagerData();
        String title = truncateTitle(fileInfos.get(0).getBaseName());
        setTitle(title);
        Settings settings = new Settings();
        // panoinit equals the name the loop below gives the first panorama, since both use index 1
        // and the same truncated base name.
        settings.panoinit = "pano-1-" + title;
        settings.initmode = "default";
        settings.title = title;
        settings.enablevr = false;
        managerData.settings = settings;

        Scenes scenes = new Scenes();

        int index = 0;
        PanoramaData panoramaData;

        for (FileInfo fileInfo : fileInfos) {
            // The index is bumped before use, so names are 1-based: a third file named "beach"
            // becomes "pano-3-beach".
            index++;
            panoramaData = new PanoramaData();
            title = truncateTitle(fileInfo.getBaseName());

            panoramaData.name = "pano-" + index + "-" + title;
            panoramaData.title = title;

            String thumbUrl = fileInfo.getThumbnail();

            // A file without a thumbnail uses its image path as the thumbnail.
            if (TextUtils.isEmpty(thumbUrl)) {
                thumbUrl = fileInfo.getPath();
            }

            panoramaData.thumbUrl = thumbUrl;

            Image image = new Image();
            image.device = 0;
            String imageUrl = fileInfo.getPath();
            if (!imageUrl.startsWith("file:/")) {
                imageUrl = "file:/" + imageUrl;
            }
            image.url = imageUrl;
            image.type = "sphere";

            panoramaData.image = image;

            ImageViewData imageViewData = new ImageViewData();
            imageViewData.viewmode = "default";
            imageViewData.gyroEnable = false;
            panoramaData.imageViewData = imageViewData;

            Preview preview = new Preview();

            preview.url = "";
            preview.type = "CUBESTRIP";
            panoramaData.preview = preview;

            scenes.panoramalist.add(panoramaData);
        }

        managerData.scenes = scenes;
        playManagerData(managerData);
    }

    /**
     * Restores a saved collection. Its JSON is parsed with Gson into managerData, and one FileInfo
     * per panorama is appended to fileInfos so that scene counts and the album's checked paths
     * match the stored scenes. The PanoJson is kept so a later save updates it.
     */
    void loadFromPanoJson(PanoJson panoJson) {
        if (panoJson == null)
            return;

        this.panoJson = panoJson;
        managerData = GsonUtil.createFromJsonString(panoJson.getJsonStr(), ManagerData.class);

        if (managerData != null) {
            for (PanoramaData panoramaData : managerData.scenes.panoramalist) {
                FileInfo fileInfo = new FileInfo();
                Image image = panoramaData.image;
                fileInfo.setFileName(panoramaData.name);
                String imagePath = image.url;
                if (imagePath.startsWith("file:/")) {
                    imagePath = imagePath.replaceFirst("file:/", "");
                }
                fileInfo.setPath(imagePath);
                fileInfo.setThumbnail(panoramaData.thumbUrl);
                fileInfo.setType(MediaType.PIC);
                fileInfos.add(fileInfo);
            }
        }
        playManagerData(managerData);
    }

    /**
     * Refreshes the add and delete buttons from fileInfos.size(). It then serializes managerData
     * with the Simple XML Persister and gives that text to the player as the name of a local
     * collection source. Any failure shows an error toast and closes the activity.
     */
    void playManagerData(ManagerData managerData) {
        // The buttons are disabled only at exactly the limits: 9 files disables add, and 1 file
        // disables delete.
        findViewById(R.id.iv_sceneAdd).setEnabled(fileInfos.size() != MAX_SCENES);
        findViewById(R.id.iv_sceneDel).setEnabled(fileInfos.size() != MIN_SCENES);

        PlaySourceInfo info = new PlaySourceInfo();
        info.setManagerData(managerData);

        ByteArrayOutputStream bos = null;
        try {

            Persister writer = new Persister();
            bos = new ByteArrayOutputStream();
            writer.write(managerData, bos);
            String json = bos.toString();
            bos.close();
            // Nulling the stream after close stops the finally block from closing it a second
            // time; that close only runs when an exception skipped this point.
            bos = null;
            info.setName(json);
            info.setLocation(PlaySourceInfo.SourceLocation.Local);
            info.setSourceType(PlaySourceInfo.MediaType.Collection);

            playerListener.setSource(info);

        } catch (Exception e) {
            e.printStackTrace();
            showToastById(R.string.error_source);
            finish();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** --------------------------------- 保存逻辑 ------------------------------------ **/

    void savePano() {
        // Saves managerData as JSON into the database. On success it opens the saved-success
        // screen with the row id, returns the PanoJson to the caller and finishes. It reads the
        // first panorama, so at least one scene must exist.
        String jsonString = GsonUtil.getJsonString(managerData);

        // A new record takes the first scene's title as its name, once. An existing record keeps
        // its name but always gets the current first scene's thumbnail and JSON.
        if (panoJson == null) {
            panoJson = new PanoJson();
            String name = managerData.scenes.panoramalist.get(0).title;
            panoJson.setScenesName(name);
        }

        String url = managerData.scenes.panoramalist.get(0).thumbUrl;
        panoJson.setScenesThumbUrl(url);
        panoJson.setJsonStr(jsonString);

        if (!TextUtils.isEmpty(panoJson.getJsonStr())) {
            long id = PanoDataManager.get().insertOrUpdateToDatabase(panoJson);
            // A negative id counts as a failed insert or update; it only shows a toast and leaves
            // the editor open.
            if (id >= 0) {
                long[] ids = new long[]{id};
                ActivityPanoSavedSuccess_.intent(this).extra("extra_column_index", ids).start();
                setResult(RESULT_OK, new Intent().putExtra("extra_data", panoJson));
                finish();
            } else {
                showToastById(R.string.error_save_failed);
            }
        } else {
            showToastById(R.string.error_save_failed);
        }
    }

    /**
     * The toolbar's right item, labelled as the save action, saves the collection.
     */
    @Override
    protected void onRightMenuItemClicked(DTMenuItem item) {
        super.onRightMenuItemClicked(item);

        savePano();
    }

    /** --------------------------------- 增加和删除逻辑 ------------------------------------ **/
    @Click(R.id.iv_sceneAdd)
    void addScene() {
        // Opens the album limited to images and to at most MAX_SCENES, with the current files'
        // paths pre-checked; the result comes back through onActivityResult. The request is
        // refused with a toast once the list already holds MAX_SCENES panoramas.
        if (managerData != null && managerData.scenes.panoramalist.size() >= MAX_SCENES) {
            showToast(String.format(getString(R.string.max_add), String.valueOf(MAX_SCENES)));
            return;
        }

        Intent data = new Intent();
        data.putExtra("extra_is_show_choosed", true);
        data.putExtra("extra_max_num", MAX_SCENES);
        String[] mimeType = new String[]{"image/*"};
        data.putExtra("extra_media_type", mimeType);
        int size = fileInfos.size();
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            paths.add(fileInfos.get(i).getPath());
        }
        data.putExtra("extra_data_checked", paths);
        ActivityLoaclAlbum_.intent(this).extras(data).startForResult(REQUEST_ALBUM);
    }

    @Click(R.id.iv_sceneDel)
    void deleteScene() {
        // Asks for confirmation before removing the shown scene, and is refused with a toast when
        // only MIN_SCENES panoramas remain. The positive button removes the scene; the negative
        // one only closes the dialog.
        if (managerData != null && managerData.scenes.panoramalist.size() <= MIN_SCENES) {
            showToast(String.format(getString(R.string.min_scene), String.valueOf(MIN_SCENES)));
            return;
        }

        deleteDialog = new DTDeleleDialog(this)
                .setText(R.string.tip_delCurScenes)
                .setOnButtonClickedListener(new DTDeleleDialog.OnButtonClickedListener() {
                    @Override
                    public void onPostiveButtonClicked(DTDeleleDialog dialog) {
                        removeCurrentScene();
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButtonClicked(DTDeleleDialog dialog) {
                        super.onNegativeButtonClicked(dialog);
                        dialog.dismiss();
                    }
                });
        deleteDialog.show();
    }

    /**
     * Removes the scene at currentIndex from managerData's panorama list, fileInfos, sceneItems
     * and listItems together, so the four stay index-aligned, then shows the scene just before it.
     * sceneItems must already have been set by onScenesLoaded.
     */
    void removeCurrentScene() {
        if (managerData != null) {
            List<PanoramaData> items = managerData.scenes.panoramalist;

            if (!items.isEmpty() && currentIndex < items.size()) {
                items.remove(currentIndex);
                fileInfos.remove(currentIndex);
                sceneItems.remove(currentIndex);
                listItems.remove(currentIndex);
                adapter.notifyItemRemoved(currentIndex);
                // Rows after the removed one shift down by one, so every row is rebound to pick up
                // its new index.
                adapter.notifyItemRangeChanged(0, listItems.size());

                int len = items.size();

                if (!items.isEmpty()) {
                    // Picks the previous scene, clamped into range. Removing index 3 of 5 leaves 4
                    // scenes and shows index 2; removing index 0 shows the new index 0.
                    int index = currentIndex - 1;
                    //1,检查左右边界
                    if (index <= 0) {
                        index = 0;
                    } else if (index >= len) {
                        index = len - 1;
                    }

                    String name = items.get(index).name;

                    setTitle(items.get(index).title);
                    loadScene(name);
                    selectScene(index);
                }
            }

            // Applies the same button rule as playManagerData to the shrunk list.
            findViewById(R.id.iv_sceneAdd).setEnabled(fileInfos.size() != MAX_SCENES);
            findViewById(R.id.iv_sceneDel).setEnabled(fileInfos.size() == MIN_SCENES ? false : true);
        }
    }


    /** --------------------------------- 播放用的调度逻辑------------------------------------ **/
    @Override
    public void onClick2() {

    }

    @Background
    public void loadScene(String scene) {
        //播放场景
        playerListener.loadPanoUrl(scene);
    }

    /**
     * Called by the player listener with the scenes it parsed. It replaces sceneItems and rebuilds
     * the thumbnails, which resets the selection to the first scene.
     */
    @Override
    public void onScenesLoaded(List<PlayerListenerImpl.Scene2> scenes) {
        this.sceneItems = scenes;
        refreshThumbnails();
    }

    /**
     * Rebuilds listItems from sceneItems, marks the first item checked and selects index 0, then
     * redraws the whole strip. It does nothing until sceneItems is set.
     */
    public void refreshThumbnails() {
        if (sceneItems != null) {
            listItems.clear();

            for (PlayerListenerImpl.Scene2 sc : sceneItems) {
                listItems.add(new PanoItem(sc));
            }

            if (listItems.size() > 0) {
                listItems.get(0).setChecked(true);
                selectScene(0);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Records index as current and moves the adapter's checked mark to it; -1 clears the mark
     * without scrolling. The null checks allow calls before the views and adapter exist.
     */
    public void selectScene(int index) {
        this.currentIndex = index;

        if (adapter != null && thumbnailList != null) {
            adapter.setCheckedPosition(index);
            if (index != -1) {
                thumbnailList.scrollToPosition(index);
            }
        }
    }

    /**
     * Keeps the strip's selection in step when the player changes scene by itself.
     */
    @Override
    public void onSceneChanged(int newIndex, PlayerListenerImpl.Scene2 newSceneName, int nextIndex2) {
        selectScene(newIndex);
    }

    /**
     * The progress bar is visible only between the player's loading and loaded callbacks.
     */
    @Override
    public void onLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoaded() {
        progressBar.setVisibility(View.GONE);
    }


    /**
     * A player error only shows a toast; unlike a failure in playManagerData, the editor stays
     * open.
     */
    @Override
    public void onError(PlayerListenerImpl.ErrorType errorType) {
        showToastById(R.string.error_source);
    }

    @Override
    public void onProgressChanged2(int old, int now, int len) {

    }

    @Override
    public void onPlayStateChanged(PlayerListenerImpl.PlayState playState) {

    }

    @Override
    public void onViewModeChanged(ViewMode viewMode) {

    }

    @Override
    public void onQualityChanged(PlaySourceInfo.Definition definition) {

    }

    @Override
    public void onGyroChanged(boolean gyroEnable) {

    }

    /** --------------------------------- RecyclerView逻辑------------------------------------ **/

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    /**
     * A thumbnail tap clamps its position into 0 to count-1, so position 7 with 5 items becomes 4.
     * A tap on the current scene is ignored; otherwise the new index is recorded and that scene is
     * retitled and loaded by name.
     */
    PanoAdapter.ItemClickListener itemClickListener = new PanoAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            int scale = adapter.getItemCount();
            position = position >= scale ? scale - 1 : position;
            position = position <= 0 ? 0 : position;

            if (position == currentIndex) {
                return;
            } else {
                currentIndex = position;
            }

            PlayerListenerImpl.Scene2 selectScene = adapter.getItem(currentIndex).getInfo();
            if (selectScene != null) {
                setTitle(selectScene.getTitle());
                loadScene(selectScene.getName());
            }
        }
    };


    /**
     * The toolbar back arrow goes through the same save prompt as the system back key.
     */
    @Override
    protected void onBackArrowClicked(DTMenuItem menuItem) {
        onBackPressed();
    }

    /**
     * Asks whether to save before leaving; the dialog cannot be cancelled, so one of its two
     * buttons must be chosen. The negative button calls the base onBackPressed directly, skipping
     * this override so the prompt is not shown again. The positive button runs savePano, which
     * finishes the activity only on success.
     */
    @Override
    public void onBackPressed() {
        tipDialog = new DTTipDialog(this);
        tipDialog.setCancelable(false);
        tipDialog.updataMessage(R.string.tip_pano_not_save_close)
                .setPositiveText(R.string.need)
                .setNegativeText(R.string.notNeed)
                .setOnNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //不需要保存
                        ActivityPanoEditor.super.onBackPressed();
                    }
                })
                .setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //保存
                        savePano();
                    }
                })
                .show();
    }

    /**
     * An album result replaces the whole scene set with the returned files; other requests,
     * cancelled results and empty lists change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == REQUEST_ALBUM) {
            ArrayList<FileInfo> files = data.getParcelableArrayListExtra("extra_data");
            if (files != null && !files.isEmpty()) {
                loadFileInfos(files);
            }
        }
    }

    /**
     * Releases the player listener, if initViews created one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (playerListener != null) {
            playerListener.release();
        }
    }
}
