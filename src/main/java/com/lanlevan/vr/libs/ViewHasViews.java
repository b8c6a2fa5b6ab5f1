package com.lanlevan.vr.libs;

import android.view.View;

import org.androidannotations.api.view.HasViews;

/**
 * HasViews for the generated @EView/@EViewGroup classes: from API 26 View.findViewById is final
 * and generic, so a view can no longer implement HasViews itself; this forwards to the view.
 */
public class ViewHasViews implements HasViews {
    private final View view;

    public ViewHasViews(View view) {
        this.view = view;
    }

    @Override
    public View findViewById(int id) {
        // Searches the wrapped view and its descendants; null when the id isn't there.
        return view.findViewById(id);
    }
}
