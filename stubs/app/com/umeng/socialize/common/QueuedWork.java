// Stand-in for the Umeng social SDK's QueuedWork: DialogThread shows Config.dialog (when
// Config.dialogSwitch allows) around a piece of work.
package com.umeng.socialize.common;

import android.content.Context;

import com.umeng.socialize.Config;

public class QueuedWork {
    public abstract static class DialogThread<Result> {
        protected final Context context;

        public DialogThread(Context context) {
            this.context = context;
        }

        protected abstract Result doInBackground();

        protected void onPreExecute() {
            if (Config.dialogSwitch && Config.dialog != null && !Config.dialog.isShowing()) {
                Config.dialog.show();
            }
        }

        protected void onPostExecute(Result result) {
            if (Config.dialog != null && Config.dialog.isShowing()) {
                Config.dialog.dismiss();
            }
        }
    }
}
