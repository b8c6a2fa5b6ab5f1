package com.lanlevan.vr.ui.workdetail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.UserStatus;
import com.lanlevan.vr.application.net.NetBase;
import com.lanlevan.vr.application.net.NetUser;
import com.lanlevan.vr.data.bean.CommentInfo;
import com.lanlevan.vr.data.bean.DownloadState;
import com.lanlevan.vr.data.service.UserService;
import com.lanlevan.vr.data.service.WorkDownloadService;
import com.lanlevan.vr.data.service.WorkService;
import com.lanlevan.vr.ui.widget.DTPanoPlayerSurfaceView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WorkDetailTest extends AppTest {

    /** Logs in by the server's login action, as the login screen does. */
    public static void login(String name, String password) {
        // Only onSuccess is overridden, and it takes the first entry of the returned list as the
        // logged-in user; nothing here reacts to a failed login except the wait below.
        NetUser.loginByDetu(name, password, new NetBase.JsonToDataListener<MineDetailInfo>() {
            @Override
            public void onSuccess(int code, String message, NetBase.NetData<MineDetailInfo> data) {
                UserStatus.set(data.getData().get(0));
            }
        });
        // Also matches the domain name, so a session still held under another user does not end
        // the wait early.
        waitFor(() -> UserStatus.isLogin() && name.equals(UserStatus.getUserInfo().getDomainname()));
    }

    @Test
    public void deepLinkOpensWorkToLikeCommentDownloadAndFollowItsAuthor() {
        login("mei", "secret2");
        // left while its panorama loads
        ActivityController<WorkDetailActivity_> left = Robolectric.buildActivity(WorkDetailActivity_.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("qumeng://collection?id=102"))).setup();
        DTPanoPlayerSurfaceView loading = (DTPanoPlayerSurfaceView) left.get().findViewById(R.id.player_surface_view);
        // The first screen, for work 102, is destroyed as soon as its renderer holds panorama
        // data, while its loading may still be in progress.
        waitFor(() -> loading.getRender().getCurrentPanoramaData() != null);
        left.pause().stop().destroy();
        // A full second of wall-clock time passes before work 104 opens, so anything still running
        // for the destroyed screen gets a chance to finish first.
        long loaded = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > loaded);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qumeng://collection?id=104"));
        WorkDetailActivity_ detail = Robolectric.buildActivity(WorkDetailActivity_.class, link).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.textview_work_title);
        // The title arrives asynchronously once the work is fetched, so it is polled rather than
        // read once.
        waitFor(() -> "Great Wall".equals(title.getText().toString()));
        View authorRow = detail.findViewById(R.id.work_author_info_container);
        // getRule returns RelativeLayout.TRUE (-1) only when ALIGN_PARENT_RIGHT was added as a
        // verb with no anchor, so this checks that the author row sits at the right edge.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) authorRow.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        // its player plays the work's online XML
        DTPanoPlayerSurfaceView surface = (DTPanoPlayerSurfaceView) detail.findViewById(R.id.player_surface_view);
        waitFor(() -> surface.getRender().getCurrentPanoramaData() != null);

        View like = detail.findViewById(R.id.imageview_like);
        // Reads the starting like state instead of assuming one, so the check holds whether or not
        // work 104 starts out liked.
        boolean liked = like.isSelected();
        like.performClick();
        // Boolean.valueOf(...).equals tolerates a null cache entry before the server answers.
        waitFor(() -> Boolean.valueOf(!liked).equals(WorkService.getWorkLikeStatusFromCache(104)));
        assertEquals(!liked, like.isSelected());

        ListView comments = (ListView) detail.findViewById(R.id.listview_comments);
        waitFor(() -> comments.getAdapter() != null);
        // The comment count is taken before posting, so each of the two sends can be checked
        // against it.
        int count = comments.getAdapter().getCount();
        detail.findViewById(R.id.imageview_fire).performClick();
        idle(100);
        ((EditText) detail.findViewById(R.id.edittext_comment)).setText("Seen from the tower");
        detail.findViewById(R.id.textview_send).performClick();
        waitFor(() -> comments.getAdapter().getCount() == count + 1);
        assertEquals("Seen from the tower", ((CommentInfo) comments.getItemAtPosition(1)).getContent());
        // an empty comment is refused by the server and the screen says so
        detail.findViewById(R.id.imageview_fire).performClick();
        idle(100);
        detail.findViewById(R.id.textview_send).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(detail.getString(R.string.comment_send_failed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The refused comment must leave the list one item longer than at the start, not two.
        assertEquals(count + 1, comments.getAdapter().getCount());

        detail.findViewById(R.id.imageview_download).performClick();
        waitFor(() -> WorkDownloadService.getWorkDownloadState(104) == DownloadState.Downloaded);
        PlayerFragment player = (PlayerFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_player);
        // Once the download is finished, the player fragment's play source must switch to the
        // downloaded XML, so the work plays from the offline copy.
        waitFor(() -> WorkDownloadService.getWorkDownloadedXmlPath(104).equals(player.playSourceInfo.getOfflinePlayXmlPath()));

        authorRow.performClick();
        // Robolectric records the started intent without launching it, so the author screen is
        // built here from getNextStartedActivity.
        UserWorkListActivity_ author = Robolectric.buildActivity(UserWorkListActivity_.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("Tao", ((TextView) author.findViewById(R.id.textview_user_name)).getText().toString());
        author.findViewById(R.id.button_follow).performClick();
        // The null check comes first because the user's cache entry exists only after the follow
        // request is answered.
        waitFor(() -> UserService.getUserDetailInfoFromCache("tao") != null && UserService.getUserDetailInfoFromCache("tao").is_follow());
        assertEquals(View.VISIBLE, author.findViewById(R.id.button_cancel_follow).getVisibility());
        assertEquals(View.GONE, author.findViewById(R.id.button_follow).getVisibility());
    }
}
