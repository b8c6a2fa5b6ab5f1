/*
 * Checks the popular-users screen from start to finish. Robolectric builds and sets up the
 * activity, and the test waits until the list's adapter holds more than two rows. The row at
 * position 1 must be the expected user. Clicking that same row must start the user-works screen,
 * carrying that user's info as the "UserInfo" parcelable extra.
 */
package com.lanlevan.vr.ui.popular_user;

import android.content.Intent;
import android.widget.ListView;

import com.lanlevan.module.net.user.UserInfo;
import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.UserInListDetailInfo;
import com.lanlevan.vr.ui.workdetail.UserWorkListActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PopularUserListTest extends AppTest {

    /** The most followed user comes first; a tap opens that user's works. */
    @Test
    public void listsPopularUsers() {
        PopularUserListActivity_ activity = Robolectric.buildActivity(PopularUserListActivity_.class).setup().get();
        ListView users = (ListView) activity.findViewById(R.id.xlistview);
        // The rows are checked only after this wait, because the adapter still holds two rows or
        // fewer right after setup.
        waitFor(() -> users.getAdapter().getCount() > 2);
        UserInListDetailInfo first = (UserInListDetailInfo) users.getItemAtPosition(1);
        assertEquals("Lan", first.getNickname());
        // The click uses position 1, the same row that was read above, so the extra must belong to
        // the user just checked.
        users.performItemClick(null, 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserWorkListActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("lan", ((UserInfo) next.getParcelableExtra("UserInfo")).getDomainname());
    }
}
