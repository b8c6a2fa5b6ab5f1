/*
 * Inserts two picture rows into the MediaStore and writes a real JPEG only for the second, at the
 * path the provider reports in its DATA column. It then opens ActivityLocal_ and checks its
 * gallery list: which kind of item comes last, how a row's title contrasts with its placeholder,
 * and how a row whose file is missing lays out. Finally it taps the last row and checks that the
 * player it starts loads that picture's file.
 */
package com.lanlevan.vr.ui.main_screen;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.widget.DTPanoPlayerSurfaceView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocalMediaTest extends AppTest {

    /** A picture of the device's gallery opens in the local player. */
    @Test
    public void localPictureOpensInItsPlayer() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // No file is ever written for this row, so its thumbnail cannot load. It is inserted first
        // and is expected as the list's first child.
        ContentValues unreadable = new ContentValues();
        unreadable.put(MediaStore.Images.Media.DISPLAY_NAME, "unreadable.jpg");
        unreadable.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, unreadable);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "local.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File file;
        // The path is read from the DATA column the provider filled for the new row. Parent
        // folders are created before a 400×200 JPEG is written there with ImageIO.
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            row.moveToFirst();
            file = new File(row.getString(row.getColumnIndex(MediaStore.Images.Media.DATA)));
            file.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "jpg", file);
        }
        ActivityLocal_ local = Robolectric.buildActivity(ActivityLocal_.class).setup().get();
        ListView gallery = (ListView) local.findViewById(R.id.lv_gallery);
        // The adapter is only set once the gallery has loaded, so counts are read after this wait.
        waitFor(() -> gallery.getAdapter() != null);
        // videos are listed first, then pictures
        int last = gallery.getAdapter().getCount() - 1;
        // No videos were inserted, so both rows are pictures, and the last one is local.jpg.
        assertEquals(ActivityLocal.MediaType.PIC, ((ActivityLocal.LocalMediaItem) gallery.getItemAtPosition(last)).getType());
        // the row's white title reads on the placeholder that shows until the thumbnail loads
        View row = gallery.getAdapter().getView(last, null, gallery);
        // getView with a null convertView builds a fresh row without layout. The placeholder must
        // be a ColorDrawable background, or this cast throws.
        int back = ((ColorDrawable) row.findViewById(R.id.iv_img).getBackground()).getColor();
        // Color.luminance ranges from 0 to 1. For example, a white title at 1.0 on a background of
        // 0.3 gives 0.7, which clears the 0.5 margin.
        assertTrue(Color.luminance(((TextView) row.findViewById(R.id.tv_title)).getCurrentTextColor()) - Color.luminance(back) > 0.5f);
        // laid out in the list, a row whose thumbnail can't be read shows its placeholder with the file name on it
        waitFor(() -> gallery.getChildCount() > 0);
        View first = gallery.getChildAt(0);
        TextView name = (TextView) first.findViewById(R.id.tv_title);
        assertEquals("unreadable.jpg", name.getText().toString());
        // With no bitmap, the image view must still have height. The title's top and bottom must
        // lie inside the row so the name is not clipped.
        assertTrue(first.findViewById(R.id.iv_img).getHeight() > 0);
        assertTrue(name.getTop() >= 0 && name.getBottom() <= first.getHeight());
        // The click is dispatched by position alone; a null view and id 0 are enough.
        gallery.performItemClick(null, last, 0);
        ActivityPlayer_ player = Robolectric.buildActivity(ActivityPlayer_.class, shadowOf(local).getNextStartedActivity()).setup().get();
        waitFor(() -> player.findViewById(R.id.progressbar_loading).getVisibility() == View.GONE);
        DTPanoPlayerSurfaceView surface = (DTPanoPlayerSurfaceView) player.findViewById(R.id.player_surface_view);
        // The URL is matched by suffix, so any scheme in front of the path still passes.
        assertTrue(surface.getRender().getCurrentPanoramaData().image.url.endsWith(file.getPath()));
    }
}
