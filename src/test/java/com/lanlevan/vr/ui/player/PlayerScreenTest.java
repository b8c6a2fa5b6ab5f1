/*
 * Starts the player through PlaybackLauncher from a plain host activity, then builds
 * ActivityPlayer_ from the intent the launcher started. It drives the resulting FragmentPlayer
 * through a local picture, works fetched from the server, view modes and quality, video controls,
 * and a tour's scene list. open() is the shared path: it confirms any prompt dialog, waits for
 * loading to finish, and returns the fragment. open() keeps the controller in screen so a test can
 * tear the player down later. Expected URLs and titles come from works 103 and 201 and the files
 * folder under the lanlevan.server property.
 */
package com.lanlevan.vr.ui.player;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.net.NetBase;
import com.lanlevan.vr.application.net.NetWork;
import com.lanlevan.vr.data.bean.WorkInfo;
import com.lanlevan.vr.ui.common.PlaybackLauncher;
import com.lanlevan.vr.ui.main.entity.FileInfo;
import com.lanlevan.vr.ui.main.entity.MediaType;
import com.lanlevan.vr.ui.setting.ActivityCardSetting_;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.ViewMode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerScreenTest extends AppTest {

    /**
     * open() takes the next intent started from this activity, so each test calls a
     * PlaybackLauncher method on it before open().
     */
    private final Activity host = Robolectric.setupActivity(Activity.class);
    /**
     * Set by open() so a test can drive the player's lifecycle afterwards.
     */
    private ActivityController<ActivityPlayer_> screen;

    /** Opens the player the launcher asked for and waits until its source is in. */
    private FragmentPlayer open() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        screen = Robolectric.buildActivity(ActivityPlayer_.class, intent).setup();
        ActivityPlayer_ activity = screen.get();
        FragmentPlayer player = (FragmentPlayer) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // Any dialog showing, such as the off-Wi-Fi prompt, is confirmed with its positive button.
        // With no dialog, loading goes on without one.
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        }
        waitFor(() -> player.loadingView.getVisibility() == View.GONE);
        // A player that finished itself instead of loading fails here.
        assertFalse(activity.isFinishing());
        return player;
    }

    /** A work as the server's get_collection_by_id gives it, opened the way its lists do. */
    private FragmentPlayer openWork(long id) {
        // The listener runs later, so the work is held in an AtomicReference and the test waits
        // until it is set.
        AtomicReference<WorkInfo> work = new AtomicReference<>();
        NetWork.getWorkInfoById(id, new NetBase.JsonToDataListener<WorkInfo>() {
            @Override
            public void onSuccess(int code, String response, NetBase.NetData<WorkInfo> data) {
                work.set(data.getData().get(0));
            }
        });
        waitFor(() -> work.get() != null);
        PlaybackLauncher.startPlayerForWork(host, work.get());
        return open();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String url(FragmentPlayer player) {
        // Address of the image of the panorama now showing; for video scenes it is the video file.
        return player.playerListener.getPlayer().getCurrentPanoramaData().image.url;
    }

    /** Picks an item of the open view mode or quality popup. */
    private static void pick(int id) {
        // Uses the application's latest popup window, so it must be called right after the button
        // that opens the popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    @Test
    public void localImagePlaysWithTheSetCardPrompt() throws Exception {
        File file = new File(host.getCacheDir(), "pano.jpg");
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "jpg", file);
        FileInfo info = new FileInfo();
        info.setPath(file.getPath());
        info.setFileName("pano.jpg");
        info.setType(MediaType.PIC);
        PlaybackLauncher.startPlayerForFile(host, info);
        FragmentPlayer player = open();
        assertEquals("file://" + file.getPath(), url(player));
        assertEquals(400, player.playerListener.getPlayer().model.bitmap.getWidth());

        player.getView().findViewById(R.id.btnSetCard).performClick();
        assertEquals(ActivityCardSetting_.class.getName(), shadowOf(player.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Off Wi-Fi the player asks first; the work's XML (app_config + "/" + quality) plays, its info under it. */
    @Test
    public void workFromServerPlaysWithItsInfo() {
        FragmentPlayer player = openWork(103);
        assertTrue(url(player).endsWith("/files/103/pano.jpg"));
        View root = player.getView();
        assertEquals("Bund by night", text(root, R.id.tv_title));
        // The author line is the wen_ string followed by the author's name.
        assertEquals(host.getString(R.string.wen_) + "Mei", text(root, R.id.tv_author));
        assertEquals("City lights", text(root, R.id.tv_desc));
    }

    /** Landscape controls of a video: each view mode and a quality reach the player. */
    @Test
    public void viewModesAndQualityReachThePlayer() {
        // Switched to landscape before the player is built, so it inflates the landscape controls.
        RuntimeEnvironment.setQualifiers("+land");
        FragmentPlayer player = openWork(201);
        PanoPlayer pano = player.playerListener.getPlayer();
        View root = player.getView();
        // Each row pairs a radio button in the mode popup with the ViewMode it must set. Default
        // comes last, so the loop ends with the player in default mode.
        Object[][] modes = {{R.id.radioButton_module_fishEye, ViewMode.VIEWMODE_FISHEYE},
                {R.id.radioButton_module_planet, ViewMode.VIEWMODE_LITTLEPLANET}, {R.id.radioButton_module_def, ViewMode.VIEWMODE_DEF}};
        for (Object[] mode : modes) {
            root.findViewById(R.id.rl_module_fisheye).performClick();
            pick((Integer) mode[0]);
            // The mode is read back only after 2.5 seconds of idling.
            idle(2500);
            assertEquals(mode[1], pano.getViewMode());
        }
        // VR is a direct button rather than a popup item, and it must also turn the gyroscope on.
        root.findViewById(R.id.rl_module_vr).performClick();
        assertEquals(ViewMode.VIEWMODE_VR, pano.getViewMode());
        assertTrue(pano.getGyroEnable());

        root.findViewById(R.id.rl_Quality).performClick();
        // radioButton_3 is expected to select super quality and switch playback to the work's
        // video_3.mp4.
        pick(R.id.radioButton_3);
        waitFor(() -> url(player).endsWith("/files/201/video_3.mp4"));
        assertEquals(host.getString(R.string.quality_super), text(root, R.id.player_quality));

        // a tap on the controls restarts their idle countdown, after which they hide
        root.findViewById(R.id.rl_gyro).performClick();
        // Seven idle seconds after the tap must outlast the restarted countdown.
        idle(7000);
        assertEquals(View.GONE, root.findViewById(R.id.rl_bottomMenu).getVisibility());
    }

    /** Portrait video controls: pause and seek reach the plugin; play after the end replays; leaving stops it. */
    @Test
    public void videoPausesSeeksAndReplays() {
        FragmentPlayer player = openWork(201);
        View root = player.getView();
        SeekBar bar = (SeekBar) root.findViewById(R.id.sb_seek);
        idle(1000);
        // The bar's maximum is the video length in milliseconds: 20000 for 20 seconds, which is
        // why progress 15000 reads as 00:15.
        assertEquals(20000, bar.getMax());
        root.findViewById(R.id.player_state).performClick();
        assertEquals(PlayerListenerImpl.PlayState.Pause, player.playerListener.playState);
        assertEquals(host.getString(R.string.img_player_start), text(root, R.id.player_state));

        // The bar's own listener is driven by hand in the order a drag calls it: start, change
        // with fromUser true, then stop.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(15000);
        drag.onProgressChanged(bar, 15000, true);
        drag.onStopTrackingTouch(bar);
        idle(1000);
        assertEquals("00:15", text(root, R.id.tv_curTime));

        // Playback resumes from 15 s, so 6 idle seconds pass the 20 s end and the state becomes
        // Finish. A tap then replays from 00:00.
        root.findViewById(R.id.player_state).performClick();
        idle(6000);
        assertEquals(PlayerListenerImpl.PlayState.Finish, player.playerListener.playState);
        root.findViewById(R.id.player_state).performClick();
        idle(100);
        assertEquals(PlayerListenerImpl.PlayState.Playing, player.playerListener.playState);
        assertEquals("00:00", text(root, R.id.tv_curTime));
        // The controller kept by open() is torn down and the looper idled, so playback stops
        // before the test ends.
        screen.pause().stop().destroy();
        idle(100);
    }

    /** A tour's scene list (a scene without thumbnail among them) goes to the tapped scene; play after a video scene's end goes on to the next. */
    @Test
    public void sceneListAndAutoNext() {
        String files = System.getProperty("lanlevan.server") + "/files/";
        // Scene a has an empty thumburl and scene b a thumbnail. Both are video scenes served from
        // the files folder.
        String xml = "<DetuVr><settings init='a' initmode='default' enablevr='true' title='Tour'/><scenes>"
                + "<scene name='a' title='A' thumburl=''><image type='video' url='" + files + "201/video_1.mp4'/><view viewmodel='default'/></scene>"
                + "<scene name='b' title='B' thumburl='" + files + "202/thumb.jpg'><image type='video' url='" + files + "202/video_1.mp4'/><view viewmodel='default'/></scene></scenes></DetuVr>";
        // The tour XML is handed in directly as a Local Collection source instead of a fetched
        // work.
        PlaybackLauncher.startPlayer(host, new PlaySourceInfo(null, xml, null, PlaySourceInfo.MediaType.Collection, null, PlaySourceInfo.SourceLocation.Local));
        FragmentPlayer player = open();
        RecyclerView list = player.recyclerView;
        waitFor(() -> list.getChildCount() == 2);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Scenes are matched by their name attribute, not their title.
        waitFor(() -> "b".equals(player.playerListener.getPlayer().getCurrentPanoramaData().name));
        assertTrue(player.adapter.getItem(1).isChecked());

        // Twenty-one idle seconds must outlast scene b's video so the state reaches Finish.
        idle(21000);
        assertEquals(PlayerListenerImpl.PlayState.Finish, player.playerListener.playState);
        // After the last scene, b, the next scene is a, so the list wraps round to the first item,
        // which must become checked.
        player.playerListener.resumeByState();
        waitFor(() -> "a".equals(player.playerListener.getPlayer().getCurrentPanoramaData().name));
        assertTrue(player.adapter.getItem(0).isChecked());
    }
}
