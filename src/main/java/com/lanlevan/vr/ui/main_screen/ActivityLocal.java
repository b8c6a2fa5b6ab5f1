/*
 * Lists the device's videos and images from MediaStore and shows them in a ListView, then opens a
 * tapped item in ActivityPlayer. setUpViews prepares the list and resolver, shows a progress
 * dialog and starts a worker thread. That thread queries videos, then images, fills items and
 * passes them to showItems. showItems switches to the UI thread to dismiss the dialog and attach a
 * LocalMediaAdapter, which draws each row with a thumbnail loaded from its MediaStore content URI.
 * A tap turns the item into a local XML file through FileUtil and starts the player with the path
 * and the MediaType value.
 */
package com.lanlevan.vr.ui.main_screen;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.libs.DateUtil;
import com.lanlevan.vr.libs.FileUtil;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.vr.ui2.ActivityBase;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_local)
public class ActivityLocal extends ActivityBase {
    private static final String TAG = ActivityLocal.class.getSimpleName();
    /**
     * Bound by the ActivityLocal_ subclass in onViewChanged, from R.id.lv_gallery.
     */
    @ViewById(R.id.lv_gallery)
    ListView galleryList;
    /**
     * Filled on the worker thread and then handed, as the same list object, to the adapter on the
     * UI thread.
     */
    private List<LocalMediaItem> items;
    private LocalMediaAdapter adapter;
    private ContentResolver contentResolver;

    /**
     * Caches the three row views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder {
        ImageView thumbnail;
        TextView titleView;
        TextView durationView;
    }

    @Override
    protected void setUpViews() {
        setTitle(R.string.local_data);

        // Both fields must exist before initTitleBar starts the thread, since the thread reads
        // them.
        items = new ArrayList<>();
        contentResolver = getContentResolver();

        // Stays up until showItems dismisses it on the UI thread. If the queries fail, they return
        // empty lists, so the dialog still closes.
        showProgress(R.string.xlistview_header_hint_loading);

        initTitleBar();

        galleryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clicks can only arrive once showItems has set the adapter, because the list is
                // empty before that.
                LocalMediaItem item = adapter.getItem(i);


                //构建对象
                FileUtil.PanoType type = null;
                // Every item from the two queries has PIC or VIDEO set, so type is always
                // assigned.
                MediaType mediaType = item.getType();
                switch (mediaType) {
                    case PIC:
                        type = FileUtil.PanoType.PIC;
                        break;
                    case VIDEO:
                        type = FileUtil.PanoType.VIDEO;
                        break;
                    default:
                        break;
                }
                String xmlPath = FileUtil.createLocalXml(type, item.getPath());


                // The int passed is MediaType.getValue(): 0 for a picture and 1 for a video.
                ActivityPlayer.start2(ActivityLocal.this, xmlPath, item.getType().getValue());
            }
        });
    }

    // 在后台线程查询本地视频和图片
    private void initTitleBar() {

        // Runs off the UI thread because the MediaStore queries can be slow. The result lists all
        // videos first, then all images.
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<LocalMediaItem> v = queryVideos();
                List<LocalMediaItem> p = initStatusBar();

                // Cleared before refilling, so running the query again does not duplicate rows.
                items.clear();
                items.addAll(v);
                items.addAll(p);

                // The views may only be touched on the UI thread, so the list is handed over
                // through runOnUiThread.
                showItems(items);
            }
        }.start();

    }

    void showItems(final List<LocalMediaItem> items) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                dismissProgressDialog();

                // The resource id 0 is never inflated, because getView below inflates
                // R.layout.item_local itself.
                adapter = new LocalMediaAdapter(ActivityLocal.this, 0, items);
                galleryList.setAdapter(adapter);
            }
        });

    }

    /**
     * The int value is what travels to ActivityPlayer as the type extra. fromValue maps 0 to PIC,
     * 1 to VIDEO and any other number to PIC.
     */
    public enum MediaType {
        PIC(0), VIDEO(1);

        int value;

        MediaType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public static MediaType fromValue(int v) {
            MediaType type;
            switch (v) {
                case 0:
                    type = PIC;
                    break;
                case 1:
                    type = VIDEO;
                    break;
                default:
                    type = PIC;
                    break;
            }

            return type;
        }

    }

    private class LocalMediaAdapter extends ArrayAdapter<LocalMediaItem> {
        public LocalMediaAdapter(Context context, int resource, List<LocalMediaItem> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A null convertView means a fresh row, whose holder is then stored in the tag.
            // Otherwise the holder comes back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(parent.getContext(), R.layout.item_local, null);
                holder.thumbnail = ViewUtil.findViewById(convertView, R.id.iv_img);
                holder.titleView = ViewUtil.findViewById(convertView, R.id.tv_title);
                holder.durationView = ViewUtil.findViewById(convertView, R.id.tv_duration);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            LocalMediaItem item = getItem(position);
            String uri = null;
            switch (item.getType()) {
                case PIC:
                    uri = "content://media/external/images/media/" + item.getId();
                    // INVISIBLE rather than GONE keeps the duration slot's space, so picture and
                    // video rows stay aligned.
                    holder.durationView.setVisibility(View.INVISIBLE);
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.detail_title_picicon, 0, 0, 0);
                    break;
                case VIDEO:
                    uri = "content://media/external/video/media/" + item.getId();
                    // Duration is the MediaStore DURATION value in milliseconds, as stored by
                    // queryVideos.
                    holder.durationView.setText(DateUtil.formatDuring(item.getDuration()));
                    holder.durationView.setVisibility(View.VISIBLE);
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.detail_title_videoicon, 0, 0, 0);
                    break;
            }

            // The thumbnail is loaded asynchronously from the content URI, and the recycled
            // ImageView is reused for each new row.
            ImageLoader.getInstance().displayImage(uri, holder.thumbnail);

            holder.titleView.setText(item.getDisplayName());
            return convertView;
        }
    }

    /**
     * Inner, non-static class, so each item keeps a reference to the activity that created it.
     */
    public class LocalMediaItem {
        private long id;
        private String path;
        private String displayName;
        /**
         * Only videos set this, so pictures keep 0.
         */
        private long duration;

        private String label;
        private MediaType type;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setType(MediaType type) {
            this.type = type;
        }

        public MediaType getType() {
            return type;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }
    }

    /**
     * Queries all columns with no filter or sort order, so rows come in the provider's default
     * order. An exception is printed and whatever was read so far is returned, and the cursor is
     * closed in finally in every case.
     */
    public List<LocalMediaItem> queryVideos() {
        List<LocalMediaItem> videos = new ArrayList<LocalMediaItem>();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    LocalMediaItem item = new LocalMediaItem();
                    // 视频ID
                    item.setId(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
                    // 视频路径
                    item.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
                    item.setDisplayName(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));
                    // 视频时长
                    item.setDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
                    item.setType(MediaType.VIDEO);
                    videos.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videos;
    }


    /**
     * Reads the Images table the same way queryVideos reads videos. It sets no duration and tags
     * each row PIC.
     */
    public List<LocalMediaItem> initStatusBar() {
        // 查询Images表
        List<LocalMediaItem> photos = new ArrayList<LocalMediaItem>();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null,
                    null,
                    null,
                    null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    LocalMediaItem item = new LocalMediaItem();
                    item.setId(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
                    item.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                    item.setDisplayName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
                    item.setType(MediaType.PIC);

                    // Logs the full column list once for every image row.
                    Log.i(TAG, "queryAllImage --- all column name --- " + Arrays.toString(cursor.getColumnNames()));

                    photos.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photos;

    }
}
