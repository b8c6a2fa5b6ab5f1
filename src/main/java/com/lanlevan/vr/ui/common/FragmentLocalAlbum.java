/*
 * Scans local media through LocalMediaManager and groups each accepted file by its parent
 * directory into albums shown in a vertical list. initViews reads the accepted MIME patterns from
 * the arguments, builds the adapter, registers this fragment as a scan listener and starts the
 * scan. Each onFileFound call then adds the file to an existing album or creates a new one, and
 * onFilesLoaded reports the end of the scan. The albums list and the albumFiles map stay in step:
 * each AlbumInfo.path is a key of albumFiles. Tapping an album hands that directory's files to the
 * host activity.
 */
package com.lanlevan.vr.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.vr.R;
import com.lanlevan.vr.libs.MediaUtils;
import com.lanlevan.vr.ui.BaseFragment;
import com.lanlevan.vr.ui.main.entity.FileInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_recyclerview)
public class FragmentLocalAlbum extends BaseFragment implements LocalMediaManager.ScanListener {
    private static final String TAG = FragmentLocalAlbum.class.getSimpleName();
    public static final String EXTRA_MEDIA_SCAN = "extra_media_scan";


    /**
     * One list row holds a directory path, its last path segment as name, the number of files
     * grouped under it, and the thumbnail of the first file found there as cover.
     */
    class AlbumInfo {
        String coverPath;
        String name;
        int count;
        String path;
    }

    public class AlbumAdapter extends RecyclerView.Adapter<AlbumViewHolder> {

        /**
         * All rows share these options: decoded covers are cached in memory and on disk,
         * downsampled by powers of two and decoded as RGB_565 (2 bytes per pixel), which keeps the
         * list's memory low.
         */
        private DisplayImageOptions options;
        private LayoutInflater inflater;

        public AlbumAdapter(){
            options=new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // Uses the fragment's context, so the adapter has to be built after the fragment is
            // attached, as initViews does.
            inflater=LayoutInflater.from(getContext());
        }

        @Override
        public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createView(parent,viewType);
        }

        @Override
        public void onBindViewHolder(final AlbumViewHolder holder, int position) {
            bindView(holder, position);
        }

        @Override
        public int getItemCount() {
            // The row count follows albums directly, so onFileFound must notify the adapter after
            // every change to that list.
            return albums.size();
        }



        public AlbumViewHolder createView(ViewGroup parent, int viewType)
        {
            View v = inflater.inflate(R.layout.item_local_album, parent,false);
           return new AlbumViewHolder(v);
        }

        public void bindView(AlbumViewHolder holder, final int position) {
            // The click listener looks the files up by album.path only when tapped, so it also
            // hands over files added to the directory after this bind.
            final AlbumInfo album = albums.get(position);

            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.onFilesToggled(albumFiles.get(album.path));
                    }
                }
            });

            holder.nameView.setText(album.name);
            // The count comes from AlbumInfo.count, which onFileFound increments each time it adds
            // a file to albumFiles.
            holder.countView.setText(album.count + "张");

            // The shared ImageLoader loads the cover with the options above into the recycled
            // row's image view.
            ImageLoader.getInstance().displayImage(album.coverPath, holder.cover, options);
        }
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {
        public AlbumViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_img);
            nameView = (TextView) itemView.findViewById(R.id.tv_albumName);
            countView = (TextView) itemView.findViewById(R.id.tv_albumNumber);
            contentView= (LinearLayout) itemView.findViewById(R.id.contentView);
        }

        ImageView cover;
        TextView nameView, countView;
        LinearLayout contentView;
    }

    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;

    private AlbumAdapter adapter;

    /**
     * Albums in discovery order; each entry's index is its adapter position.
     */
    private ArrayList<AlbumInfo> albums ;
    /**
     * Files per album, keyed by the parent directory's absolute path, which is the same string
     * stored in AlbumInfo.path.
     */
    HashMap<String, ArrayList<ToggleFileInfo>> albumFiles;

    /**
     * Set only when the host context implements FileToggleCallback, otherwise null; every use
     * checks it first.
     */
    FileToggleCallback listener;
    String[] mediaTypes;

    @Override
    protected void initViews() {
        super.initViews();
        // getArguments() must be non-null here, so the fragment has to be created with arguments,
        // for example through the builder of FragmentLocalAlbum_.
        mediaTypes=getArguments().getStringArray("extra_media_type");
        albums=new ArrayList<>();
        albumFiles=new HashMap<>();



        adapter = new AlbumAdapter();
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        // The listener is registered before scan starts, so results reported during the scan reach
        // onFileFound; the EXTRA_MEDIA_SCAN flag, default false, goes straight to scan.
        // onDestroyView undoes the registration.
        LocalMediaManager.getInstance().addListener(this).scan(getArguments().getBoolean(EXTRA_MEDIA_SCAN,false));

        getActivityRightMenuItem().setVisibility(View.GONE);

    }

    public boolean isAcceptedType(FileInfo file){
        if (file==null||mediaTypes==null){
            return false;
        }

        if (MediaUtils.isImageByName(file.getPath())){
            for (String mediaType:mediaTypes){
                if (mediaType.equals("image/*")){
                    return true;
                }
            }
        }else {
            for (String mediaType:mediaTypes){
                if (mediaType.equals("video/*")){
                    return true;
                }
            }
        }


        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FileToggleCallback) {
            listener = (FileToggleCallback) context;
        }
    }

    @Override
    public void onFileFound(FileInfo file) {
        // 过滤非正常媒体文件
        if (!isAcceptedType(file)) {
            return;
        }

        // The wrapper starts unchecked, and its file name is replaced by the last path segment
        // just below.
        ToggleFileInfo tfile = new ToggleFileInfo(file);

        File f =new File(tfile.getPath());
        tfile.setFileName(f.getName());

        // The grouping key is the absolute path of the directory holding the file, e.g.
        // /sdcard/DCIM/Camera for /sdcard/DCIM/Camera/a.jpg.
        String parent = f.getParentFile().getAbsolutePath();

        // 归类
        if (albumFiles.containsKey(parent)) {
            ArrayList<ToggleFileInfo> fs = albumFiles.get(parent);
            if (!fs.contains(file)) {
                fs.add(tfile);
                // 刷新
                for (AlbumInfo album : albums) {
                    // Finds the row with this key, increments its count and refreshes only that
                    // row.
                    if (album.path.equals(parent)) {
                        album.count++;
                        adapter.notifyItemChanged(albums.indexOf(album));
                    }
                }
            }
        } else {
            ArrayList<ToggleFileInfo> fs = new ArrayList<>();
            fs.add(tfile);
            albumFiles.put(parent, fs);

            // 刷新
            AlbumInfo child = new AlbumInfo();
            // The first file in a new directory starts the album at count 1 and becomes its cover
            // for good.
            child.count = 1;
            child.name = new File(parent).getName();
            child.path = parent;
            child.coverPath = file.getThumbnail();
            albums.add(child);

            // The new album is the last entry, so the inserted position equals albums.size() - 1.
            adapter.notifyItemInserted(albums.indexOf(child));

            // 通知可以分享了
            if (listener != null) {
                // Fires every time a new album appears, not once per file.
                listener.onShare();
            }

        }

        LogUtil.i(TAG, "扫描到文件 刷新--->" + file.getBaseName());
    }

    @Override
    public void onFilesLoaded(List<FileInfo> files) {

        // 扫描结束
        if (listener != null) {
            // onDelete is sent first in every case; then, if no accepted file produced an album,
            // onCancelSelect follows. The files argument is not used because the albums were built
            // incrementally in onFileFound.
            listener.onDelete();
        }


        // 无数据 回退
        if ((albums == null || albums.isEmpty())&&listener!=null) {
            listener.onCancelSelect();
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops scan callbacks from reaching this fragment once its RecyclerView is gone.
        LocalMediaManager.getInstance().removeListener(this);

    }
}
