package com.lanlevan.vr.ui.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlevan.vr.R;
import com.lanlevan.vr.application.UserStatus;
import com.lanlevan.vr.application.PreferenceUtils;
import com.lanlevan.vr.background.BackgroundHolder;
import com.lanlevan.vr.libs.BitmapUtils;
import com.lanlevan.vr.libs.FileUtil;
import com.lanlevan.vr.libs.ViewInjector;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.vr.ui.widget.dialog.DTListDialog;

import java.io.File;
import java.util.Calendar;

/**
 * Profile settings: change avatar by camera or gallery, edit nickname, or log out.
 */
public class ActivityUserCenterSetting extends ActivityBase implements View.OnClickListener {
    /**
     * Request codes 0 and 1 are for photo sources; 2 is used for the crop step.
     */
    public static final int REQUEST_TAKE_PHOTO = 0;
    public static final int REQUEST_PICK_PHOTO = 1;
    private RelativeLayout backgroundLayout;
    private ImageView avatarView;
    private ImageView closeView;
    private TextView changeAvatarText;
    private EditText nicknameInput;
    private Button okButton;
    File cameraPhoto;
    Uri sourceUri;
    private String avatarPath;
    private Uri cropUri;
    private File cropFile;
    private String cropPath;

    private boolean avatarChanged = false;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercentersetting);

        backgroundLayout = (RelativeLayout) ViewInjector.findView(this, R.id.usercentersetting_bg);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), BackgroundHolder.getBackgroundBitmap());
        backgroundLayout.setBackgroundDrawable(drawable);
        // Forces the window to fill the screen so the background bitmap covers it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        avatarView = ViewInjector.findView(this, R.id.usercentersetting_image);
        changeAvatarText = ViewInjector.findView(this, R.id.usercentersetting_text);
        nicknameInput = ViewInjector.findView(this, R.id.usercentersetting_name);
        okButton = ViewInjector.findView(this, R.id.usercentersetting_ok);
        closeView = ViewInjector.findView(this, R.id.usercentersetting_out);

        bindClickListeners();
    }

    private void bindClickListeners() {
        avatarView.setOnClickListener(this);
        changeAvatarText.setOnClickListener(this);
        okButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }


    @Override
    protected boolean configIsShowRightMemuItem(DTMenuItem footerItem) {
        footerItem.setImageResource(R.drawable.close);
        return true;
    }

    @Override
    protected void onRightMenuItemClicked(DTMenuItem footerItem) {
        this.finish();
        super.onRightMenuItemClicked(footerItem);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.usercentersetting_image:
                showPhotoChooser();
                break;
            case R.id.usercentersetting_text:
                showPhotoChooser();
                break;

            // The nickname is saved as typed, including an empty string.
            case R.id.usercentersetting_ok:
                PreferenceUtils.putString("nickname", nicknameInput.getText().toString());
                finish();
                break;
            // Logging out also closes the user centre through its static instance, then this
            // screen.
            case R.id.usercentersetting_out:
                UserStatus.set(null);
                ActivityUserCenter.instance.finish();
                finish();
                break;
            default:
                break;
        }

    }

    private void showPhotoChooser() {
        DTListDialog dialog = new DTListDialog(this);
        dialog
                .setTitle(getResources().getString(R.string.show_pop_chose))
                .setItems(new String[]
                                {getResources().getString(R.string.show_pop_takephoto), getResources().getString(R.string.show_pop_photo)},
                        new ChooseImageListener(this)).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // Cropping starts only when a source image URI was recorded before launching the
                // camera.
                if (null != sourceUri) {
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(sourceUri, "image/*");
                    intent.putExtra("crop", "true");
                    // Aspect 1:1 with a 700 by 700 output gives a square avatar.
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 700);
                    intent.putExtra("outputY", 700);
                    intent.putExtra("noFaceDetection", true); // no face detection
                    // The millisecond timestamp in the file name keeps each crop output from
                    // overwriting an earlier one.
                    cropPath = FileUtil.getUserFile().getAbsolutePath() + "/" + Calendar.getInstance().getTimeInMillis() + ".jpg";
                    cropFile = new File(cropPath);
                    cropUri = Uri.fromFile(cropFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
                    // Request code 2 routes the cropped result to the branch below.
                    startActivityForResult(intent, 2);
                }
                break;
            case REQUEST_PICK_PHOTO:
                Bitmap mImage = BitmapUtils.loadBitmap(cameraPhoto);
                if (null != mImage) {
                    avatarChanged = true;
                    avatarView.setImageBitmap(mImage);
                    // The bitmap is inserted into the media store so a file path can be read back
                    // for avatarPath.
                    String insertedUri = MediaStore.Images.Media.insertImage(getContentResolver(),
                            mImage, null, null);
                    if (insertedUri != null) {
                        Uri uri = Uri.parse(insertedUri);
                        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA},
                                null, null, null);
                        // The path is read from the first row of the returned cursor.
                        if (cursor != null && cursor.moveToFirst()) {
                            int columnIndexOrThrow = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            avatarPath = cursor.getString(columnIndexOrThrow);
                        }
                    }
                } else {
                    Toast.makeText(this, "修改头像失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                // result of the crop request
                if (cropFile != null) {
                    BitmapFactory.Options operator = new BitmapFactory.Options();
                    // Decodes at a quarter of the width and height, so a 700 by 700 crop becomes
                    // 175 by 175.
                    operator.inSampleSize = 4;
                    Bitmap bitmapDrawable = BitmapFactory.decodeFile(cropPath, operator);
                    if (null != bitmapDrawable) {
                        avatarChanged = true;
                        avatarView.setImageBitmap(bitmapDrawable);

                        // avatarPath is updated only when the crop decoded, so a failed crop keeps
                        // the previous path.
                        avatarPath = cropFile.getAbsolutePath();
                    }
                }
                break;
            default:
                break;
        }
    }

}
