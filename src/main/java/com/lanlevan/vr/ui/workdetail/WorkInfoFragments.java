/*
 * Builds a WorkInfoFragment through the AndroidAnnotations FragmentBuilder; the args the builder
 * has gathered become the fragment's arguments bundle.
 */
package com.lanlevan.vr.ui.workdetail;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Builds a WorkInfoFragment with its arguments.
 */
public class WorkInfoFragments {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends FragmentBuilder<Builder, WorkInfoFragment> {
        @Override
        public WorkInfoFragment build() {
            WorkInfoFragment fragment = new WorkInfoFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
