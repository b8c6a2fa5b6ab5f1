/*
 * Builds a WorkListFragment through the AndroidAnnotations FragmentBuilder; the args the builder
 * has gathered become the fragment's arguments bundle.
 */
package com.lanlevan.vr.ui.worklist;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Builds a WorkListFragment with its arguments.
 */
public class WorkListFragments {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends FragmentBuilder<Builder, WorkListFragment> {
        @Override
        public WorkListFragment build() {
            WorkListFragment fragment = new WorkListFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
