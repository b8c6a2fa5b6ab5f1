/*
 * create returns a new builder, and build makes a UserListFragment and gives it the builder's args
 * Bundle, from which the fragment reads its UserListSourceType ordinal.
 */
package com.lanlevan.vr.ui.mine;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Builds a UserListFragment with its arguments.
 */
public class UserListFragmentBuilder extends FragmentBuilder<UserListFragmentBuilder, UserListFragment> {

    public static UserListFragmentBuilder create() {
        return new UserListFragmentBuilder();
    }

    @Override
    public UserListFragment build() {
        UserListFragment fragment = new UserListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
