/*
 * Replaces the media store with an in-memory content provider under the "media" authority, and
 * fills it with real JPEGs written to external storage. The tests then drive the local album
 * picker, from settings or by a direct intent, through album, grid, selection strip and confirm
 * button. newMediaStore runs before each test, so every test starts with no rows. addImage and
 * openAlbum are also used by the editor tests.
 */
package com.lanlevan.vr.ui.common;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.editer.ActivityPanoEditor_;
import com.lanlevan.vr.ui.main.entity.FileInfo;
import com.lanlevan.vr.ui.setting.ActivitySetting_;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocalAlbumTest extends AppTest {

    /** The device's media store as LocalMediaManager reads it: images inserted with path, name and size. */
    public static class MediaProvider extends ContentProvider {
        /**
         * One row per insert, in insertion order; each row's column order must match the column
         * names the cursor declares in query.
         */
        final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            // The _id is the 1-based insert position, and a key missing from the values puts null
            // in that column.
            rows.add(new Object[]{rows.size() + 1, v.get("_data"), v.get("_display_name"), v.get("width"), v.get("height")});
            // The returned URI ends with the new row's id, so the third insert returns .../3.
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection, arguments and sort order are ignored: every matching query
            // gets all five columns and all rows in insertion order.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "_display_name", "width", "height"});
            // Only the external images URI returns rows, so any other URI, for example a video
            // one, gets an empty cursor.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                for (Object[] row : rows) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String selection, String[] args) {
            return 0;
        }
    }

    /** Writes a w x h JPEG to DCIM/Tour and registers it in the media store. */
    public static File addImage(String name, int w, int h) throws Exception {
        // Reusing a name overwrites the file but still adds a second row to the store.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Tour/" + name);
        file.getParentFile().mkdirs();
        // ImageIO writes a real, all-black JPEG of the given size, so anything that decodes the
        // file sees those dimensions.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ContentValues v = new ContentValues();
        // These MediaStore column constants are "_data", "_display_name", "width" and "height",
        // the keys the provider's insert reads.
        v.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        v.put(MediaStore.Images.Media.WIDTH, w);
        v.put(MediaStore.Images.Media.HEIGHT, h);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return file;
    }

    /** Waits for the scanned album list and opens its one album. */
    public static RecyclerView openAlbum(ActivityLoaclAlbum_ album) {
        final RecyclerView albums = (RecyclerView) album.findViewById(R.id.recyclerView);
        // Clicks row 0 only once exactly one album row is shown.
        waitFor(() -> albums.getChildCount() == 1);
        albums.getChildAt(0).performClick();
        idle(100);
        // Looked up again after the click, so the caller gets whatever view carries this id once
        // the album is open.
        return (RecyclerView) album.findViewById(R.id.recyclerView);
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same, and the idle after each event lets queued
        // handlers run between steps.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle(50);
    }

    /** An empty media store. */
    @Before
    public void newMediaStore() {
        // A new provider instance for each test, so rows from an earlier test never show up.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** Settings' "create pano" opens the picker; the chosen 2:1 images come back in dragged order and go to the editor. */
    @Test
    public void picksPanoramasInDraggedOrder() throws Exception {
        File hall = addImage("hall.jpg", 1024, 512);
        File yard = addImage("yard.jpg", 1024, 512);
        File roof = addImage("roof.jpg", 1024, 512);
        // The grid below lists 3 files, not 4: the three 1024x512 images are 2:1, while this
        // 1024x768 one is 4:3 and left out.
        addImage("flat.jpg", 1024, 768);
        ActivitySetting_ setting = Robolectric.buildActivity(ActivitySetting_.class).setup().get();
        setting.findViewById(R.id.item_createPano).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(setting).getNextStartedActivityForResult();
        ActivityLoaclAlbum_ album = Robolectric.buildActivity(ActivityLoaclAlbum_.class, pick.intent).setup().get();

        RecyclerView grid = openAlbum(album);
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            grid.getChildAt(i).performClick();
        }
        idle(100);
        // Shows chosen count out of listed count: 3 of the 3 panoramas.
        assertEquals("(3 / 3)", album.getRightMemuItem().getLabelView().getText().toString());
        TextView ok = (TextView) album.findViewById(R.id.tv_num_ok);
        // The confirm button's label ends with the chosen count in brackets.
        assertEquals("确定(3)", ok.getText().toString());

        // long-press the first chosen file and drag it past the second
        RecyclerView strip = album.recyclerView;
        View first = strip.getChildAt(0);
        // The middle of the first chip in the strip's own coordinates, since getX and getY are
        // relative to the parent.
        float x = first.getX() + first.getWidth() / 2f, y = first.getY() + first.getHeight() / 2f;
        touch(strip, MotionEvent.ACTION_DOWN, x, y);
        // Holding for 1000 ms passes the usual 500 ms long-press timeout, so the drag starts
        // before the moves.
        idle(1000);
        // Ten steps of 0.15 widths move 1.5 widths in all, past the second chip's middle, and the
        // up event lands at that same point.
        for (int i = 1; i <= 10; i++) {
            touch(strip, MotionEvent.ACTION_MOVE, x + i * first.getWidth() * 0.15f, y);
        }
        touch(strip, MotionEvent.ACTION_UP, x + first.getWidth() * 1.5f, y);

        ok.performClick();
        assertTrue(album.isFinishing());
        ArrayList<FileInfo> chosen = shadowOf(album).getResultIntent().getParcelableArrayListExtra("extra_data");
        // The order is yard, hall, roof: the first two swapped places and roof kept third.
        assertEquals(yard.getPath(), chosen.get(0).getPath());
        assertEquals(hall.getPath(), chosen.get(1).getPath());
        assertEquals(roof.getPath(), chosen.get(2).getPath());

        // Hands the picker's result back to settings as its activity result, which makes settings
        // start the editor with the same list.
        shadowOf(setting).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        Intent editor = shadowOf(setting).getNextStartedActivity();
        assertEquals(ActivityPanoEditor_.class.getName(), editor.getComponent().getClassName());
        assertEquals(chosen, editor.getParcelableArrayListExtra("extra_data"));
    }

    /** The picker stops at its max count, and shows the empty page when no file is of the asked media type. */
    @Test
    public void keepsToMaxCountAndMediaType() throws Exception {
        addImage("hall.jpg", 1024, 512);
        addImage("yard.jpg", 1024, 512);
        // Shows the chosen strip, allows at most 1 file, and asks for images only.
        Intent intent = ActivityLoaclAlbum_.intent(RuntimeEnvironment.getApplication())
                .extra("extra_is_show_choosed", true).extra("extra_max_num", 1)
                .extra("extra_media_type", new String[]{"image/*"}).get();
        ActivityLoaclAlbum_ album = Robolectric.buildActivity(ActivityLoaclAlbum_.class, intent).setup().get();
        RecyclerView grid = openAlbum(album);
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        // The second click is refused with a toast, and the selection keeps its first file.
        assertEquals("最多可选1张", ShadowToast.getTextOfLatestToast());
        assertEquals(1, album.selectedFiles.size());

        // Reuses the same intent with only the media type changed to video. The provider returns
        // rows only for the image URI, so no file matches.
        intent.putExtra("extra_media_type", new String[]{"video/*"});
        ActivityLoaclAlbum_ videos = Robolectric.buildActivity(ActivityLoaclAlbum_.class, intent).setup().get();
        waitFor(() -> videos.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FragmentLocalEmpty);
    }
}
