/*
 * Builds a WorkCommentsFragment and hands it the builder's argument bundle, which is where the
 * WorkId and CommentInfos values read in onCreate must be put.
 */
package com.lanlevan.vr.ui.workdetail;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Builds a WorkCommentsFragment with its arguments.
 */
public class WorkCommentsFragments {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends FragmentBuilder<Builder, WorkCommentsFragment> {
        @Override
        public WorkCommentsFragment build() {
            WorkCommentsFragment fragment = new WorkCommentsFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
