/*
 * Closes the list dialog first, then starts an activity for a result, using the request code that
 * matches the choice.
 */
package com.lanlevan.vr.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.lanlevan.vr.libs.FileUtil;
import com.lanlevan.vr.ui.widget.dialog.DTListDialog;

import java.io.File;

/**
 * The avatar's source: item 0 takes a photo into a new file of the user folder, item 1 picks one
 * from the gallery.
 */
class ChooseImageListener implements DTListDialog.OnItemClickListener {
    private final ActivityUserCenterSetting activity;

    ChooseImageListener(ActivityUserCenterSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(DTListDialog dialog, View view, int position) {
        dialog.dismiss();
        // Any position other than 0 takes the gallery branch.
        if (position == 0) {
            // Named by System.currentTimeMillis() plus ".jpg", so captures taken at different
            // milliseconds get different files.
            activity.cameraPhoto = new File(FileUtil.getUserFile(), System.currentTimeMillis() + ".jpg");
            // Both the file and its Uri stay on the activity for when the capture result comes
            // back.
            activity.sourceUri = Uri.fromFile(activity.cameraPhoto);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT has the camera app write the full image to sourceUri.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.sourceUri);
            activity.startActivityForResult(intent, ActivityUserCenterSetting.REQUEST_TAKE_PHOTO);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, ActivityUserCenterSetting.REQUEST_PICK_PHOTO);
        }
    }
}
