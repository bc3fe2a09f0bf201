/*
 * Offers a bottom dialog to take a photo or pick one from the gallery, and leaves the resulting
 * file path in mPhotoPath for subclasses. showSelectPhotoDialog records the purpose before showing
 * the dialog. The option handler checks permissions and launches the camera or the gallery, and
 * onActivityResult reads what comes back. For AVATAR the image goes on to a crop screen whose
 * output path replaces mPhotoPath, and the REQUEST_CODE_CROPICON result is left to subclasses.
 * mPhotoPath and the purpose are saved in the instance state so a recreated activity can finish
 * the flow.
 */
package com.cy.ychat.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.android.util.SystemUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.BottomPopupDialog;

import java.io.File;

public class BaseSelectPhotosActivity extends BaseActivity {

    /**
     * AVATAR adds a storage permission check and a crop step; with PHOTOS the gallery option
     * starts nothing and only dismisses the dialog.
     */
    public enum SelectPhotoType {
        PHOTO, PHOTOS, AVATAR
    }

    private BottomPopupDialog mDlgSelectPhoto;

    protected final int REQUEST_CODE_ALBUM = 0x110;// 相册
    protected final int REQUEST_CODE_PHOTO = 0x111;// 拍照
    protected final int REQUEST_CODE_PHOTOS = 0x112;// 多图选择
    protected final int REQUEST_CODE_CROPICON = 0x113;// 裁剪图标

    // 选择图片路径
    protected String mPhotoPath;

    // 选择照片目的
    private SelectPhotoType mSelectPhotoType = SelectPhotoType.PHOTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera or crop app may outlive this screen: its path and purpose come back with it.
        if (savedInstanceState != null) {
            mPhotoPath = savedInstanceState.getString("photo_path");
            mSelectPhotoType = (SelectPhotoType) savedInstanceState.getSerializable("select_photo_type");
        }
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photo_path", mPhotoPath);
        outState.putSerializable("select_photo_type", mSelectPhotoType);
    }

    private void init() {
        mDlgSelectPhoto = new BottomPopupDialog(this, new String[]{"拍照", "从手机相册选择"}, new BottomPopupDialog.OnOptionClickListener() {

            @Override
            public void onOptionClick(BottomPopupDialog dlg, int which) {
                switch (which) {
                    case 0:
                        // 拍照
                        if (checkPermissionCamera() && !(mSelectPhotoType == SelectPhotoType.AVATAR && !checkPermissionRW())) {
                            if (FileUtils.isSDCardEnable()) {
                                String name = BitmapUtils.createOnlyName();
                                // The path is stored before launching so that onActivityResult
                                // knows which file the camera was told to write.
                                mPhotoPath = FileUtils.getSDCardPicturesSavePath() + name;
                                File file = FileUtils.makeFile(FileUtils.getSDCardPicturesSavePath(), name);
                                // 选择拍照
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                Uri imageUri;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // 授权提供对外部私有目录的文件读写权限，以开启新的窗口处理选择
                                    imageUri = FileProvider.getUriForFile(BaseSelectPhotosActivity.this,
                                            getPackageName() + ".FileProvider",
                                            file);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 读的权限
                                } else {
                                    imageUri = Uri.fromFile(file);
                                }
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                startActivityForResult(intent, REQUEST_CODE_PHOTO);
                            } else {
                                ToastUtils.showShort(BaseSelectPhotosActivity.this, "外部存储卡无法使用！");
                            }
                            dlg.dismiss();
                        }
                        break;
                    case 1:
                        // 相册
                        if (checkPermissionRW()) {
                            if (mSelectPhotoType != SelectPhotoType.PHOTOS) {
                                // 选择照片
                                Intent intent = new Intent(
                                        Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, REQUEST_CODE_ALBUM);
                            }
                            dlg.dismiss();
                        }
                        break;
                }
            }
        });
    }

    public void showSelectPhotoDialog(SelectPhotoType type) {
        // The type must be set before showing the dialog, because both the option handler and
        // onActivityResult branch on it.
        mSelectPhotoType = type;
        mDlgSelectPhoto.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_ALBUM:
                // 相册选择照片
                Uri originalUri = data.getData();
                // For PHOTO this gallery path is the final result; for AVATAR it is replaced just
                // below by the crop output path.
                mPhotoPath = BitmapUtils.uri2StringPath(this, originalUri);

                if (mSelectPhotoType == SelectPhotoType.AVATAR) {
                    // 调用剪切程序,将剪切图片保存到指定位置
                    mPhotoPath = FileUtils.getSDCardFilesSavePath() + BitmapUtils.createOnlyName();
                    Intent intentAlbum = SystemUtils.getCropImageIntent(originalUri, mPhotoPath);
                    startActivityForResult(intentAlbum, REQUEST_CODE_CROPICON);
                }
                break;
            case REQUEST_CODE_PHOTO:
                // 相机拍照
                if (mSelectPhotoType == SelectPhotoType.AVATAR) {
                    // 调用剪切程序,剪切原始拍照的图片
                    File file = new File(mPhotoPath);
                    Uri fileUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // 授权提供对外部私有目录的文件读写权限，以开启新的窗口处理选择
                        fileUri = FileProvider.getUriForFile(this,
                                getPackageName() + ".FileProvider",
                                file);
                    } else {
                        fileUri = Uri.fromFile(file);
                    }

                    // 调用剪切程序,将剪切图片保存到指定位置
                    mPhotoPath = FileUtils.getSDCardFilesSavePath() + BitmapUtils.createOnlyName();
                    Intent intentAlbum = SystemUtils.getCropImageIntent(fileUri, mPhotoPath);
                    startActivityForResult(intentAlbum, REQUEST_CODE_CROPICON);
                }
                break;
        }
    }
}
