/*
 * Writes small JPEGs to the cache directory and builds tour XML around them. It parses the XML
 * through PanoPlayerUrl into ManagerData and checks how attributes map to fields. The tour then
 * plays in a surface view whose listener appends every enter, load and error to one list, so the
 * order of events can be asserted after a hotspot click moves it to the second scene. A second,
 * flat tour on the same player checks that its hotspot views stay hidden.
 */
package com.player.panoplayer;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanlevan.vr.AppTest;
import com.player.data.ManagerData;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.hotpot.view.AbsHotspotView;
import com.player.renderer.PanoPlayerSurfaceView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;

public class PanoPlayerTest extends AppTest {

    /** The XML of a two-scene tour parses into ManagerData; the player enters scene 1, and its link hotspot takes it to scene 2.
     * A flat scene's hotspot stays hidden. */
    @Test
    public void twoSceneTourPlaysSceneOneThenTwoByItsHotspot() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Scene s1 has one link hotspot whose event argument targets s2; s2 uses the fisheye view
        // model.
        String xml = "<DetuVr><settings init='s1' initmode='default' enablevr='true' title='Tour'/><scenes>"
                + "<scene name='s1' title='One' thumburl=''><image type='sphere' url='" + image(activity, "one.jpg") + "'/>"
                + "<view fov='100' viewmodel='default'/><hotspot name='h1' ath='0' atv='0' style='default' stylearg='{}'"
                + " eventtype='link' eventarg='{\"target\":\"s2\"}'/></scene>"
                + "<scene name='s2' title='Two' thumburl=''><image type='sphere' url='" + image(activity, "two.jpg") + "'/>"
                + "<view viewmodel='fisheye'/></scene></scenes></DetuVr>";
        PanoPlayerUrl url = new PanoPlayerUrl();
        url.setXmlContent(xml);
        AtomicReference<ManagerData> parsed = new AtomicReference<>();
        // The parser hands its result to a callback, and the next line reads it at once, so the
        // test needs the callback to have run within this call.
        url.ParserManagerData(parsed::set);
        ManagerData data = parsed.get();
        // The settings init attribute lands in panoinit, and a view's viewmodel lands in viewmode.
        assertEquals("s1", data.settings.panoinit);
        assertEquals(2, data.scenes.panoramalist.size());
        assertEquals("link", data.scenes.panoramalist.get(0).hotspotList.get(0).eventtype);
        assertEquals("fisheye", data.scenes.panoramalist.get(1).imageViewData.viewmode);

        PanoPlayerSurfaceView view = new PanoPlayerSurfaceView(activity);
        activity.setContentView(view);
        PanoPlayer player = view.getRender();
        List<String> entered = new ArrayList<>();
        // Only entry, load and error events are recorded; loading and leave events are ignored. An
        // error adds its code name, which would break the expected order below.
        player.setListener(new IPanoPlayerListener() {
            public void PanoPlayOnLoading() {
            }

            public void PanoPlayOnLoaded() {
                entered.add("loaded");
            }

            public void PanoPlayOnEnter(PanoramaData scene) {
                entered.add(scene.name);
            }

            public void PanoPlayOnLeave(PanoramaData scene) {
            }

            public void PanoPlayOnError(PanoPlayer.PanoPlayerErrorCode code) {
                entered.add(code.name());
            }
        });
        player.Play(url);
        waitFor(() -> entered.contains("loaded"));
        RelativeLayout hotLayout = player.getHotLayout();
        waitFor(() -> hotLayout.getChildCount() > 0);
        ((AbsHotspotView) hotLayout.getChildAt(0)).clickHotView();
        // Four entries means both scenes were entered and loaded: s1 then loaded from Play, s2
        // then loaded from the hotspot.
        waitFor(() -> entered.size() == 4);
        assertEquals(List.of("s1", "loaded", "s2", "loaded"), entered);
        assertEquals("s2", player.getCurrentPanoramaData().name);

        // a flat scene shows no hotspots
        PanoPlayerUrl flat = new PanoPlayerUrl();
        flat.setXmlContent("<DetuVr><settings init='f' initmode='default' title='Flat'/><scenes><scene name='f' title='Flat' thumburl=''>"
                + "<image type='sphere' url='" + image(activity, "flat.jpg") + "'/><view viewmodel='flat'/><hotspot name='h' ath='0'"
                + " atv='0' style='default' stylearg='{}' eventtype='link' eventarg='{}'/></scene></scenes></DetuVr>");
        player.Play(flat);
        // Waits for scene f to be entered and two views to sit in the hot layout; the idle below
        // gives the player time to set their visibility before every child is checked.
        waitFor(() -> entered.contains("f") && hotLayout.getChildCount() == 2);
        idle(1000);
        for (int i = 0; i < hotLayout.getChildCount(); i++) {
            assertEquals(View.GONE, hotLayout.getChildAt(i).getVisibility());
        }
    }

    private static String image(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        // A 200x100 image, 2:1 like a sphere panorama, with default pixels; its path becomes the
        // scene's image url.
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getPath();
    }
}
