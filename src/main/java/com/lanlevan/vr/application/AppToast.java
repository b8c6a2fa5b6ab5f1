/*
 * Builder for a short-duration Toast; content stays null until content() is called.
 */
package com.lanlevan.vr.application;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds the app's short toasts: AppToast.builder(context).content(text).build().show().
 */
public class AppToast {

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String content;

        /**
         * Package-private, so outside this package a builder comes only from builder().
         */
        Builder(Context context) {
            this.context = context;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Toast build() {
            // Only creates the toast; nothing appears until the caller calls show().
            return Toast.makeText(context, content, Toast.LENGTH_SHORT);
        }
    }
}
