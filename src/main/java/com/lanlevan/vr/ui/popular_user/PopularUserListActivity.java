/*
 * Shows the popular-user list screen by setting the title and placing a UserListFragment,
 * configured for the PopularUser source, into the layout's list container.
 */
package com.lanlevan.vr.ui.popular_user;

import android.support.v4.app.FragmentTransaction;

import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.UserListSourceType;
import com.lanlevan.vr.ui.mine.UserListFragment;
import com.lanlevan.vr.ui.mine.UserListFragmentBuilder;
import com.lanlevan.vr.ui2.ActivityBase;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_popular_user_list)
public class PopularUserListActivity extends ActivityBase {
    @Override
    protected void setUpViews() {
        setTitle(R.string.popular_user_list);
        // The source type is passed as its enum ordinal, so the fragment must map that same
        // ordinal back to UserListSourceType.
        UserListFragment userListFragment = UserListFragmentBuilder.create().arg("UserListSourceType", UserListSourceType.PopularUser.ordinal()).build();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.user_list_container, userListFragment);
        ft.commit();
    }
}
