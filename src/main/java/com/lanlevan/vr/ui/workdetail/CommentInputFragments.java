/*
 * Builds a CommentInputFragment that carries whatever arguments were put on the builder; the
 * listener is not part of them and has to be set on the built fragment.
 */
package com.lanlevan.vr.ui.workdetail;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Builds a CommentInputFragment.
 */
public class CommentInputFragments {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends FragmentBuilder<Builder, CommentInputFragment> {
        @Override
        public CommentInputFragment build() {
            CommentInputFragment fragment = new CommentInputFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
