/*
 * Builds one full-width image view per URL and loads each one from the network. In avatar mode,
 * the change button starts the photo flow inherited from BaseSelectPhotosActivity, and this class
 * hooks into that flow at two points. It intercepts the crop request when no app can handle it,
 * and it picks up the cropped file when the crop returns. Both paths lead to upload, which shows a
 * progress dialog, puts the file to OSS asynchronously, and on success submits the new URL through
 * EditNameActivity.submit.
 */
package com.cy.ychat.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.account.EditNameActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.AppManager;
import com.cy.ychat.android.pojo.RequestUserInfo;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the pictures of extra "image_list". With "image_type" AVATAR it offers "更换": a photo is
 * taken or picked, cropped, uploaded to the picture store (OSS) and posted as the new avatar, and
 * the screen finishes with RESULT_OK.
 */
public class PreviewAvatarActivity extends BaseSelectPhotosActivity {

    /**
     * Created anew for each upload and touched only on the UI thread, from the OSS callbacks.
     */
    private MaterialDialog mDlgUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_avatar);
        LinearLayout llytImages = (LinearLayout) findViewById(R.id.llyt_images);
        ArrayList<String> images = getIntent().getStringArrayListExtra("image_list");
        for (String image : images) {
            ImageView ivImage = new ImageView(this);
            ivImage.setAdjustViewBounds(true);
            // Full width with wrap-content height plus adjustViewBounds, so each picture keeps its
            // aspect ratio and the pictures stack vertically.
            llytImages.addView(ivImage, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            BitmapUtils.displayNetworkImg(this, image, ivImage);
        }
        // An identity comparison with the enum constant works because a deserialized enum resolves
        // to the same constant; an absent or different value means view-only mode.
        boolean isAvatar = getIntent().getSerializableExtra("image_type") == SelectPhotoType.AVATAR;
        ((TextView) findViewById(R.id.tv_title)).setText(isAvatar ? "个人头像" : "查看图片");
        if (isAvatar) {
            TextView tvChange = (TextView) findViewById(R.id.tv_right);
            tvChange.setText("更换");
            tvChange.setVisibility(View.VISIBLE);
            tvChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectPhotoDialog(SelectPhotoType.AVATAR);
                }
            });
        }
        findViewById(R.id.llyt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Without a crop app the picked image itself is the avatar.
        if (requestCode == REQUEST_CODE_CROPICON && intent.resolveActivity(getPackageManager()) == null) {
            upload(intent.getData());
            return;
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CROPICON && resultCode == RESULT_OK) {
            // The cropped image is read from the file at mPhotoPath, not from the returned intent,
            // so mPhotoPath must still point at the crop output when this runs.
            upload(Uri.fromFile(new File(mPhotoPath)));
        }
    }

    private void upload(Uri image) {
        final OSS oss = AppManager.getInstance().getOssObject(this);
        // The client puts the key right after the host, leaving out the endpoint's path and (on a
        // host that isn't the OSS service's own) the bucket, so the key itself starts with the bucket
        // and the store's path; the object is served back at SERVER/<key>.
        final String key = Consts.OSS_BUCKET + "/oss/avatar/" + BitmapUtils.createOnlyName();
        PutObjectRequest request = new PutObjectRequest(Consts.OSS_BUCKET, key, image);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Percent of bytes sent, with the multiplication done in long before the
                        // cast: 512 of 2048 bytes gives 25, on the dialog's 0–100 scale.
                        mDlgUpload.setProgress((int) (currentSize * 100 / totalSize));
                    }
                });
            }
        });
        // The dialog exists before asyncPutObject starts, so the progress and completion callbacks
        // always find it set.
        mDlgUpload = CustomDialog.upload(this, 100);
        mDlgUpload.show();
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDlgUpload.dismiss();
                        RequestUserInfo requestUserInfo = new RequestUserInfo(mActivity);
                        // The same key used for the put becomes the public URL;
                        // EditNameActivity.submit then sends the user-info update carrying only
                        // this field change.
                        requestUserInfo.setHeadPortrait(Consts.SERVER + "/" + key);
                        EditNameActivity.submit(mActivity, requestUserInfo);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDlgUpload.dismiss();
                        // Client and service failures end the same way: the dialog closes and the
                        // avatar stays as it was.
                        ToastUtils.showShort(mActivity, "上传失败");
                    }
                });
            }
        });
    }
}
