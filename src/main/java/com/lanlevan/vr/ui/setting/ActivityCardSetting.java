/*
 * Edits one business card and saves it through CardManager. The card has a head image, name,
 * phone, company name, company address and detail address. On start, each SettingItem is filled
 * from the stored card. Tapping a row opens a text editor or a location chooser for a result, and
 * tapping the head area runs a capture-or-pick step, then a crop step, that ends in headFile. The
 * working copy is kept in the card field, and onActivityResult writes each returned value to both
 * its row and that card. Save goes ahead only when the card's isEmpty check is false, and going
 * back asks for confirmation when edits would be lost.
 */
package com.lanlevan.vr.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.CardManager;
import com.lanlevan.vr.libs.FileUtil;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.widget.SettingItem;
import com.lanlevan.vr.ui.widget.dialog.DTListDialog;
import com.lanlevan.vr.ui.widget.dialog.DTTipDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_card_setting)
public class ActivityCardSetting extends ActivityBase {
    /**
     * Request codes for the three image steps. They must stay different from 0 (text editor) and 4
     * (location chooser), because onActivityResult also dispatches on those two values.
     */
    private static final int REQUEST_CAPTURE = 0x01;
    private static final int REQUEST_PICK = 0x02;
    private static final int REQUEST_CROP = 0x03;

    @ViewById(R.id.civ_head)
    CircleImageView headView;
    @ViewById(R.id.item_name)
    SettingItem nameItem;
    @ViewById(R.id.item_phone)
    SettingItem phoneItem;
    @ViewById(R.id.item_company_name)
    SettingItem companyNameItem;
    @ViewById(R.id.item_company_address)
    SettingItem companyAddressItem;
    @ViewById(R.id.item_detail_address)
    SettingItem detailAddressItem;

    /**
     * Null until loadCardInfo finds a stored card or ensureCard makes a blank one.
     * onActivityResult writes into it without a null check, so every method that starts a
     * result-returning activity calls ensureCard first.
     */
    CardManager.Card card;

    /**
     * Both names are prefixed with the millisecond clock at construction, so each activity
     * instance gets its own files. captureFile is the camera output and the crop input; headFile
     * is the crop output and becomes the icon path.
     */
    File captureFile = new File(FileUtil.getTempFile(), System.currentTimeMillis() + "uncut.jpg");
    File headFile = new File(FileUtil.getUserFile(), System.currentTimeMillis() + "head.jpg");

    @Override
    protected void initViews() {
        // The rows get their titles and styling in initItems before loadCardInfo writes their
        // detail text.
        super.initViews();
        setTitle(R.string.setting_card_manager);
        initItems();
        loadCardInfo();
    }


    /**
     * Leaves the rows blank and card null when CardManager has no stored card. The head image is
     * loaded with disk and memory caching off and no scaling, so a file that is rewritten at the
     * same path is read again instead of being served from cache.
     */
    private void loadCardInfo() {
        CardManager.Card _card = CardManager.getInstance().getCard();
        if (_card != null) {
            card = _card;
            nameItem.setDetail(card.getName());
            phoneItem.setDetail(card.getPhone());
            companyNameItem.setDetail(card.getCompanyName());
            companyAddressItem.setDetail(card.getCompanyAddress());
            detailAddressItem.setDetail(card.getAddress());
            DisplayImageOptions options = new DisplayImageOptions
                    .Builder()
                    .cacheOnDisk(false)
                    .cacheInMemory(false)
                    .imageScaleType(ImageScaleType.NONE)
                    .build();
            ImageLoader.getInstance().displayImage("file://" + card.getIcon(), headView, options);
        }
    }


    private void initItems() {
        // The left icon is hidden on all five rows; the bottom divider is hidden only on the phone
        // and detail address rows.
        nameItem.setLeftImgVisible(false);
        nameItem.setTitle(R.string.card_name);
        phoneItem.setLeftImgVisible(false);
        phoneItem.setBottomLineVisible(false);
        phoneItem.setTitle(R.string.card_phone);
        companyNameItem.setLeftImgVisible(false);
        companyNameItem.setTitle(R.string.card_company_name);
        companyAddressItem.setLeftImgVisible(false);
        companyAddressItem.setTitle(R.string.card_company_address);
        detailAddressItem.setLeftImgVisible(false);
        detailAddressItem.setTitle(R.string.card_detail_address);
        detailAddressItem.setBottomLineVisible(false);
    }

    @Click(R.id.rl_head)
    void showImageSourceDialog() {
        // Position 0 means camera and position 1 means album, because of the order of the two
        // strings in this array; reordering them swaps what startImageSource is told.
        DTListDialog dialog = new DTListDialog(this);
        dialog.setItems(new String[]{getResources().getString(R.string.from_take_photo), getResources().getString(R.string.from_phone_album)}, new DTListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(DTListDialog dialog, View view, int position) {
                dialog.dismiss();
                startImageSource(position == 1);
            }
        }).show();
    }

    private void startImageSource(boolean isFromAlbum) {
        ensureCard();
        if (isFromAlbum) {
            if (Build.VERSION.SDK_INT >= 19) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQUEST_PICK);
            } else {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, REQUEST_PICK);
            }

        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full image to captureFile, which is why the
            // REQUEST_CAPTURE branch crops from that file rather than from the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
            startActivityForResult(intent, REQUEST_CAPTURE);
        }
    }

    /**
     * Editor type codes: 0 is name, 1 is phone, 2 is company name, 3 is detail address. The same
     * numbers are read back from "edit_type" in onActivityResult, so openEditor and that switch
     * must agree.
     */
    @Click(R.id.item_name)
    void editName() {
        openEditor(0);
    }

    @Click(R.id.item_phone)
    void editPhone() {
        openEditor(1);
    }

    @Click(R.id.item_company_name)
    void editCompanyName() {
        openEditor(2);
    }

    @Click(R.id.item_company_address)
    void chooseCompanyAddress() {
        ensureCard();
        ActivityLocationChooser_.intent(this).startForResult(4);
    }

    @Click(R.id.item_detail_address)
    void editDetailAddress() {
        openEditor(3);
    }

    /**
     * Creates a blank card only when none exists yet, so opening several editors in a row keeps
     * the edits already made.
     */
    void ensureCard() {
        if (card == null) {
            card = new CardManager.Card();
        }
    }

    private void openEditor(int type) {
        ensureCard();
        // The editor is preloaded from the row's displayed text, not from card. For a type outside
        // 0 to 3, content stays null.
        String content = null;
        //加载原数据
        switch (type) {
            case 0:
                content = nameItem.getDetailString();
                break;
            case 1:
                content = phoneItem.getDetailString();
                break;
            case 2:
                content = companyNameItem.getDetailString();
                break;
            case 3:
                content = detailAddressItem.getDetailString();
                break;
        }
        ActivityCardInfoEdit_.intent(this)
                .extra("edit_type", type)
                .extra("edit_content", content)
                .startForResult(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: openEditor(0) sends edit_type 0. An OK result with edit_type 0 and content
        // "abc" then sets the name row and card.setName("abc"). A missing type (read as -1) or an
        // unknown type changes nothing.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            int type = data.getIntExtra("edit_type", -1);
            String content = data.getStringExtra("edit_content");
            if (type != -1) {
                switch (type) {
                    case 0:
                        nameItem.setDetail(content);
                        card.setName(content);
                        break;
                    case 1:
                        phoneItem.setDetail(content);
                        card.setPhone(content);
                        break;
                    case 2:
                        companyNameItem.setDetail(content);
                        card.setCompanyName(content);
                        break;
                    case 3:
                        detailAddressItem.setDetail(content);
                        card.setAddress(content);
                        break;
                }
            }
        } else if (requestCode == REQUEST_CAPTURE) {
            // A cancelled capture or pick does nothing; only RESULT_OK moves on to cropImage.
            if (resultCode == RESULT_OK) {
                cropImage(Uri.fromFile(captureFile));
            }
        } else if (requestCode == REQUEST_PICK) {
            if (resultCode == RESULT_OK) {
                cropImage(data.getData());
            }
        } else if (requestCode == REQUEST_CROP) {
            if (resultCode == RESULT_OK) {//裁切结束
                // The crop output is trusted only if headFile exists. cropImage deletes any old
                // headFile first, so this check passes only for a file the crop just wrote.
                if (headFile.exists()) {
                    DisplayImageOptions options = new DisplayImageOptions
                            .Builder()
                            .cacheOnDisk(false)
                            .cacheInMemory(false)
                            .imageScaleType(ImageScaleType.NONE)
                            .build();
                    ImageLoader.getInstance().displayImage("file://" + headFile.getAbsolutePath(), headView, options);
                    // The icon path is stored only after a successful crop; picking or capturing
                    // alone never changes card.
                    card.setIcon(headFile.getAbsolutePath());
                }
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                String address = data.getStringExtra("city");
                companyAddressItem.setDetail(address);
                card.setCompanyAddress(address);
            }
        }
    }

    public void cropImage(Uri uri) {
        //调用系统裁剪功能
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");// crop=true 有这句才能出来最后的裁剪页面.
        intent.putExtra("aspectX", 1);// 这两项为裁剪框的比例.
        intent.putExtra("aspectY", 1);// x:y=1:1
        intent.putExtra("outputX", 700);//图片输出大小
        intent.putExtra("outputY", 700);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("scale", true); //黑边
        intent.putExtra("scaleUpIfNeeded", true);//黑边
        if (headFile.exists()) {
            headFile.delete();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(headFile));
        startActivityForResult(intent, REQUEST_CROP);
    }


    @Override
    protected boolean configIsShowRightMemuItem(DTMenuItem item) {
        item.setIsUseIconFont(false);
        item.setTextColor(getResources().getColor(R.color.color_3a3a3a));
        item.setText(R.string.save);
        return true;
    }

    @Override
    protected void onRightMenuItemClicked(DTMenuItem item) {
        // A null card means nothing was edited, so the toast names the logo. When isEmpty reports
        // true, the toast names the first empty field in this order: icon, name, phone, company
        // name, company address, detail address. Example: icon set and name empty gives the
        // card_name text. If none of the six is empty, the format gets "". Otherwise the card is
        // saved and the screen closes.
        if (card != null) {
            if (card.isEmpty()) {
                String detail = "";
                if (TextUtils.isEmpty(card.getIcon())) {
                    detail = getString(R.string.card_logo_eng);
                } else if (TextUtils.isEmpty(card.getName())) {
                    detail = getString(R.string.card_name);
                } else if (TextUtils.isEmpty(card.getPhone())) {
                    detail = getString(R.string.card_phone);
                } else if (TextUtils.isEmpty(card.getCompanyName())) {
                    detail = getString(R.string.card_company_name);
                } else if (TextUtils.isEmpty(card.getCompanyAddress())) {
                    detail = getString(R.string.card_company_address);
                } else if (TextUtils.isEmpty(card.getAddress())) {
                    detail = getString(R.string.card_detail_address);
                }
                showToast(String.format(getString(R.string.tip_not_edit), detail));
            } else {
                CardManager.getInstance().updateCardInfo(card);
                finish();
            }
        } else {
            showToast(String.format(getString(R.string.tip_not_edit), getString(R.string.card_logo_eng)));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the camera temp file is removed here. headFile is kept because a saved card's icon
        // may point at it.
        if (captureFile != null) {
            captureFile.delete();
        }
    }

    @Override
    public void onBackPressed() {
        // With no stored card, confirmation is needed only when the working card has at least one
        // non-empty field. With a stored card, the screen closes silently only when equals reports
        // it matches the working card.
        CardManager.Card _card = CardManager.getInstance().getCard();
        if (_card == null) {
            if (card != null && hasAnyField(card)) {
                showExitDialog();
            } else {
                super.onBackPressed();
            }
        } else {
            if (_card.equals(card)) {
                super.onBackPressed();
            } else {
                showExitDialog();
            }
        }
    }

    private boolean hasAnyField(CardManager.Card c) {
        // True when at least one of the six fields is non-empty; a null or empty string counts as
        // empty.
        return !TextUtils.isEmpty(c.getIcon()) || !TextUtils.isEmpty(c.getName())
                || !TextUtils.isEmpty(c.getPhone()) || !TextUtils.isEmpty(c.getCompanyName())
                || !TextUtils.isEmpty(c.getCompanyAddress()) || !TextUtils.isEmpty(c.getAddress());
    }

    private void showExitDialog() {
        final DTTipDialog dialog = new DTTipDialog(getContext());
        dialog.updataMessage(R.string.tip_cardInfo_exit);
        // Negative just closes the dialog and stays on the screen. Positive deletes both image
        // files and finishes without saving.
        dialog.setOnNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                captureFile.delete();
                headFile.delete();
                finish();
            }
        });
        dialog.show();
    }
}
