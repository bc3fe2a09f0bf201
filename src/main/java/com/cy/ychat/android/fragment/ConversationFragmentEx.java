/*
 * Extends the chat screen so that typing an @ opens a group-member picker, and so that the
 * image-picker, camera and gather plugins each launch their own activity. Each request uses its
 * own code (11 member picker, 90 gather, 91 image picker, 92 camera), and onActivityResult turns
 * the OK results back into mentions or a list of image Uris. The three image sources are handed to
 * the parent's onActivityResult under one request code, 535. mTakePictureUri is set just before
 * the camera starts and is kept in the saved instance state, so the photo can still be found if
 * the screen is recreated meanwhile. Permission checks that fail open a system request, and a
 * denial is answered with a dialog chosen by request codes 2 to 5.
 */
package com.cy.ychat.android.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.account.SelectFriendActivity;
import com.cy.ychat.android.activity.conversion.gather.GatherActivity;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.GroupInfo;
import com.cy.ychat.android.pojo.SortSelectFriend;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.rc.module.CustomImagePlugin;
import com.cy.ychat.android.rc.module.GatherPlugin;
import com.cy.ychat.android.rc.module.TakePhotoPlugin;
import com.cy.ychat.android.util.SystemUtils;
import com.cy.ychat.android.view.CustomDialog;
import com.imnjh.imagepicker.SImagePicker;
import com.imnjh.imagepicker.activity.PhotoPickerActivity;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.mention.IMentionedInputListener;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ConversationFragmentEx extends ConversationFragment {

    /**
     * Plain file Uri of the photo the camera should write. The camera itself is given a
     * FileProvider content Uri for the same file, and this field is what the camera result (92)
     * later sends.
     */
    private Uri mTakePictureUri;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The camera app may outlive this screen: the photo's address comes back with it.
        if (savedInstanceState != null) {
            mTakePictureUri = savedInstanceState.getParcelable("take_picture_uri");
        }
        RongMentionManager.getInstance().setMentionedInputListener(new IMentionedInputListener() {
            @Override
            public boolean onMentionedInput(Conversation.ConversationType conversationType, String targetId) {
                // The member list shown in the picker leaves out the current user, so a group of
                // five that includes you gives four entries.
                GroupInfo groupInfo = DataManager.getInstance().getGroupInfo(getActivity(), targetId, false, null);
                ArrayList<SortSelectFriend> sortList = new ArrayList<>();
                String currentUserId = DataManager.getInstance().getUserId(getActivity());
                for (UserInfo info : groupInfo.getMembers()) {
                    SortSelectFriend item = new SortSelectFriend();
                    if (!currentUserId.equals(info.getUserId())) {
                        item.setUserInfo(info);
                        sortList.add(item);
                    }
                }
                Intent intent = new Intent(getActivity(), SelectFriendActivity.class);
                // The picker answers under request 11, where each selected user becomes a mention.
                intent.putExtra("type", 4);
                intent.putExtra("id", targetId);
                intent.putExtra("friends_list", sortList);
                startActivityForResult(intent, 11);
                return true;
            }
        });
        //屏蔽通知时的会话扩展栏
        Conversation.ConversationType conversationType = getConversationType();
        if (conversationType.equals(Conversation.ConversationType.SYSTEM)) {
            view.findViewById(R.id.rc_extension).setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onViewCreated reads back; it is null when no photo was
        // started.
        outState.putParcelable("take_picture_uri", mTakePictureUri);
    }

    @Override
    public void onPluginClicked(IPluginModule pluginModule, int position) {
        if (pluginModule instanceof CustomImagePlugin) {
            // When permission is missing, the system request is fired and this click is dropped,
            // so the user has to tap the plugin again after granting.
            if (! checkPermissionRW())
                return;
            // Up to 9 images in a 3-column grid with no camera tile; the selection comes back
            // under request 91.
            SImagePicker.from(this)
                    .maxCount(9)
                    .rowCount(3)
                    .showCamera(false)
                    .forResult(91);
        }
        if (pluginModule instanceof TakePhotoPlugin) {
            if (! checkPermissionCamera())
                return;
            // The photo goes into the public Pictures folder, named after the current time in
            // milliseconds, for example 1500000000000.jpg.
            File path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            if (!path.exists()) {
                path.mkdirs();
            }
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(path, fileName);
            mTakePictureUri = Uri.fromFile(file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Every app that can handle the capture intent is listed so that each one can be
            // granted read and write access to the content Uri below.
            List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            Uri contentUri;
            try {
                // The authority is the package name followed by a suffix from resources. Any
                // failure is rethrown as a RuntimeException, which ends the app with the
                // configuration hint.
                contentUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + getActivity().getString(R.string.rc_authorities_fileprovider), file);
            } catch (Exception e) {
                e.printStackTrace();

                throw new RuntimeException("Please check IMKit Manifest FileProvider config.");
            }

            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                getActivity().grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getActivity().grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // The camera writes through the content Uri. The result intent's data is not read; the
            // file is found again through mTakePictureUri.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            startActivityForResult(intent, 92);
        }
        if (pluginModule instanceof GatherPlugin) {
            Intent intent = new Intent(getActivity(), GatherActivity.class);
            intent.putExtra("is_send", true);
            startActivityForResult(intent, 90);
        }
    }

    /**
     * Only permission[0] is checked. The method returns true only if that permission is already
     * granted; otherwise it requests the whole array under requestCode and returns false, and the
     * answer arrives later in onRequestPermissionsResult.
     */
    protected boolean checkPermission(Activity activity, int requestCode, String[] permission) {
        boolean flag = false;
        if (ContextCompat.checkSelfPermission(activity, permission[0]) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, permission, requestCode);
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Request codes 2 to 5 must match the cases in onRequestPermissionsResult, which pick the
     * denial message.
     */
    public boolean checkPermissionLocate() {
        return checkPermission(getActivity(), 2, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    public boolean checkPermissionRW() {
        return checkPermission(getActivity(), 3, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    public boolean checkPermissionCamera() {
        return checkPermission(getActivity(), 4, new String[]{Manifest.permission.CAMERA});
    }

    public boolean checkPermissionPhone() {
        // Requests RECORD_AUDIO under code 5, which shows the voice-permission message on denial.
        return checkPermission(getActivity(), 5, new String[]{Manifest.permission.RECORD_AUDIO});
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // a cancelled request delivers an empty result array
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // A single builder is shared by all cases: its positive button ("go to settings")
            // opens the app's detail page through SystemUtils, and only the content text differs
            // per request code.
            MaterialDialog.Builder builder = CustomDialog.defaultSet(new MaterialDialog.Builder(getActivity())
                    .positiveText("前去设置")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            SystemUtils.openAppDetail(getActivity());
                        }
                    }));
            // Only the first result is examined. Codes outside 2 to 5 show no dialog.
            switch (requestCode) {
                case 2:
                    builder.content("定位相关权限未被允许！").show();
                    break;
                case 3:
                    builder.content("文件存储相关权限未被允许！").show();
                    break;
                case 4:
                    builder.content("拍照相关权限未被允许！").show();
                    break;
                case 5:
                    builder.content("语音相关权限未被允许！").show();
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are all passed to the parent unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 11:
                    // Each selected app UserInfo is copied into a Rong UserInfo (id, nickname,
                    // avatar Uri) and added as a mention.
                    List<UserInfo> selectedList = (ArrayList<UserInfo>) data.getSerializableExtra("friends_list");
                    for (UserInfo userInfo : selectedList) {
                        io.rong.imlib.model.UserInfo user = new io.rong.imlib.model.UserInfo(userInfo.getUserId(),
                                userInfo.getNickName(), Uri.parse(userInfo.getHeadPortrait()));
                        RongMentionManager.getInstance().mentionMember(user);
                    }
                    break;
                case 90://扫码结果的发送
                    final String gatherPath = data.getStringExtra("qr_path");
                    Intent gatherResult = new Intent();
                    gatherResult.putExtra("sendOrigin", true);
                    gatherResult.putExtra(Intent.EXTRA_RETURN_RESULT, new ArrayList<Uri>() {{
                        add(Uri.parse("file://" + gatherPath));
                    }});
                    // The gather, picker and camera results all reach the parent as request 535,
                    // each with the same extras: the boolean sendOrigin and an EXTRA_RETURN_RESULT
                    // list of Uris.
                    super.onActivityResult(535, Activity.RESULT_OK, gatherResult);
                    break;
                case 91:
                    ArrayList<String> pathList = data.getStringArrayListExtra(PhotoPickerActivity.EXTRA_RESULT_SELECTION);
                    // The picker's "original" choice decides sendOrigin and defaults to false when
                    // absent.
                    boolean original = data.getBooleanExtra(PhotoPickerActivity.EXTRA_RESULT_ORIGINAL, false);

                    ArrayList<Uri> uriList = new ArrayList<>();
                    for (String path : pathList) {
                        uriList.add(Uri.parse("file://" + path));
                    }
                    Intent pickerResult = new Intent();
                    pickerResult.putExtra("sendOrigin", original);
                    pickerResult.putExtra(Intent.EXTRA_RETURN_RESULT, uriList);
                    super.onActivityResult(535, Activity.RESULT_OK, pickerResult);
                    break;
                case 92:
                    // If this screen (or the one it was restored from) never launched the camera,
                    // the field is null and the result is dropped without sending.
                    if (mTakePictureUri != null) {
                        Intent photoResult = new Intent();
                        // Camera photos are always sent with sendOrigin false.
                        photoResult.putExtra("sendOrigin", false);
                        photoResult.putExtra(Intent.EXTRA_RETURN_RESULT, new ArrayList<Uri>() {{
                            add(mTakePictureUri);
                        }});
                        super.onActivityResult(535, Activity.RESULT_OK, photoResult);
                    }
                    break;
                default:
                    // Other codes come from the parent's own launches and are handled there.
                    super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
