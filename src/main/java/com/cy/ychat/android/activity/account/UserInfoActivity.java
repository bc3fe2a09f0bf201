/*
 * Shows the signed-in user's profile and lets each row start an edit. Profile data comes from
 * DataManager.getUserInfo, whose callback stores it in mUserInfo and fills the text views. Rows
 * that need the profile do nothing until that first load succeeds. Most edits open another screen
 * with request code 1, and any RESULT_OK coming back reloads the profile and passes RESULT_OK on
 * to this screen's caller. Gender is changed in place: modifyUserInfo posts the change, copies it
 * into the cached UserInfo, saves that and redraws.
 */
package com.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.OSS;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.activity.BaseSelectPhotosActivity;
import com.cy.ychat.android.activity.PreviewAvatarActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.AppManager;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.RequestUserInfo;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.BottomPopupDialog;
import com.cy.ychat.android.view.CustomDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import okhttp3.Call;

public class UserInfoActivity extends BaseActivity {


    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.riv_avatar)
    RoundedImageView rivAvatar;
    @BindView(R.id.flyt_avatar)
    FrameLayout flytAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.flyt_nickname)
    FrameLayout flytNickname;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.flyt_my_code)
    FrameLayout flytMyCode;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.flyt_sex)
    FrameLayout flytSex;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.flyt_address)
    FrameLayout flytAddress;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.flyt_signature)
    FrameLayout flytSignature;
    @BindView(R.id.tv_platform_number)
    TextView tv_platform_number;

    private OSS mOss;
    /**
     * Loading dialog for a profile change being posted; modifyUserInfo shows it and the request's
     * onFinish dismisses it.
     */
    private MaterialDialog mDlgSubmit;

    /**
     * Last profile delivered by DataManager; it stays null until the first successful load, and
     * the click guards rely on that.
     */
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Binding must come after setContentView, because the binder looks up each required view
        // in the inflated layout and fails if one is missing.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mOss = AppManager.getInstance().getOssObject(this);
        mDlgSubmit = CustomDialog.loading(this, "提交中...");
        // The flag goes straight to DataManager.getUserInfo. The first load and reloads after a
        // child screen pass true, while the redraw after a local save passes false.
        setUserInfoView(true);
    }

    private void setUserInfoView(boolean syn) {
        DataManager.getInstance().getUserInfo(mActivity, syn, new DataManager.OnGetInfoCallBack<UserInfo>() {

            // On failure mUserInfo keeps its old value, which is null until a first success (the
            // rows that need it do nothing till then), and the views keep their current text.
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(UserInfo result) {
                mUserInfo = result;
                BitmapUtils.displayAvatar(
                        mActivity, mUserInfo.getHeadPortrait(), rivAvatar);
                tvNickname.setText(mUserInfo.getNickName());
                tvPhone.setText(mUserInfo.getMobilePhone());
                // Gender code 0 is shown as 女 and 1 as 男; any other code leaves tvSex's text as it
                // was.
                if (mUserInfo.getGender() == 0) {
                    tvSex.setText("女");
                } else if (mUserInfo.getGender() == 1) {
                    tvSex.setText("男");
                }
                // The address line is written only when a province is present, as the province and
                // the city joined by one space.
                if (mUserInfo.getProvince() != null) {
                    tvAddress.setText(mUserInfo.getProvince() + " " + mUserInfo.getCity());
                }
                tvSignature.setText(mUserInfo.getSignature());
                tv_platform_number.setText(mUserInfo.getPlatformCode());
            }
        });

    }

    @OnClick({R.id.llyt_back, R.id.flyt_address, R.id.flyt_avatar, R.id.flyt_nickname,
            R.id.flyt_platform_number, R.id.flyt_my_code, R.id.flyt_sex, R.id.flyt_signature})
    public void onViewClicked(View view) {
        // One handler serves every bound row, choosing the case by the clicked view's id.
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.flyt_avatar:
                if (mUserInfo == null) break;
                Intent intent = new Intent(UserInfoActivity.this, PreviewAvatarActivity.class);
                intent.putExtra("is_local", false);
                intent.putExtra("image_type", BaseSelectPhotosActivity.SelectPhotoType.AVATAR);
                // An anonymous ArrayList subclass whose instance initializer adds exactly one
                // entry, the current head-portrait value read at click time.
                intent.putExtra("image_list", new ArrayList<String>() {
                    {
                        add(mUserInfo.getHeadPortrait());
                    }
                });
                // Every child screen uses request code 1; onActivityResult ignores the code and
                // checks only for RESULT_OK.
                startActivityForResult(intent, 1);
                break;
            case R.id.flyt_nickname:
                if (mUserInfo == null) break;
                Intent nicknameIntent = new Intent(mActivity, EditNameActivity.class);
                nicknameIntent.putExtra("name", mUserInfo.getNickName());
                startActivityForResult(nicknameIntent, 1);
                break;
            //修改我的平台号
            case R.id.flyt_platform_number:
                if (mUserInfo != null) {
                    // A value of 0 opens the editor with type 5; any other value only shows a
                    // toast saying the platform number can be changed just once.
                    if (mUserInfo.getIsSetPlatformCode() == 0) {
                        Intent platformNumberIntent = new Intent(mActivity, EditNameActivity.class);
                        platformNumberIntent.putExtra("type", 5);
                        startActivityForResult(platformNumberIntent, 1);
                    } else {
                        ToastUtils.showShort(this, "平台号只能修改一次");
                    }
                }
                break;
            case R.id.flyt_my_code:
                if (mUserInfo == null) break;
                Intent myCodeIntent = new Intent(mActivity, PrivateQRCardActivity.class);
                myCodeIntent.putExtra("user_info", mUserInfo);
                startActivity(myCodeIntent);
                break;
            case R.id.flyt_sex:
                if (mUserInfo == null) break;
                // The option order is 男, 女, but the gender codes run the other way. So which 0
                // sends "1" and which 1 sends "0".
                BottomPopupDialog dlg = new BottomPopupDialog(mActivity,
                        new String[]{"男", "女"}, new BottomPopupDialog.OnOptionClickListener() {
                    @Override
                    public void onOptionClick(BottomPopupDialog dlg, int which) {
                        RequestUserInfo requestUserInfo = new RequestUserInfo(mActivity);
                        requestUserInfo.setGender(String.valueOf(which == 0 ? 1 : 0));
                        // Passing flytSex tells modifyUserInfo which field of the cached profile
                        // to update on success.
                        modifyUserInfo(requestUserInfo, flytSex);
                        dlg.dismiss();
                    }
                });
                dlg.show();
                break;
            case R.id.flyt_address:
                // Unlike the other edit rows, address and signature open their editors without
                // checking mUserInfo; the result is handled in onActivityResult.
                startActivityForResult(new Intent(mActivity, SelectCityActivity.class), 1);
                break;
            case R.id.flyt_signature:
                startActivityForResult(new Intent(mActivity, EditSignatureActivity.class), 1);
                break;
            default:
                break;
        }
    }

    /**
     * The view argument selects which changed field is copied from the request into the cached
     * profile. In this class only the sex option calls it, with flytSex. An id with no matching
     * case copies nothing, but the cached profile is still saved and the views redrawn.
     */
    private void modifyUserInfo(RequestUserInfo requestUserInfo, final View view) {
        // Shown before the request starts; onFinish below dismisses it.
        mDlgSubmit.show();

        HttpUtils.postJson(Consts.MODIFY_USER_INFO_PATH, requestUserInfo, new HttpUtils.ResultCallback<ResultBase>() {

            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "服务器开小差了");
            }

            @Override
            public void onResponse(Call call, ResultBase result) {
                if (result.isSuccessful()) {
                    // Called with false and no callback, this returns the cached profile directly,
                    // so the edit is applied to that copy and saved back.
                    UserInfo info = DataManager.getInstance().getUserInfo(mActivity, false, null);
                    switch (view.getId()) {
                        case R.id.flyt_avatar:
                            info.setHeadPortrait(requestUserInfo.getHeadPortrait());
                            break;
                        case R.id.flyt_nickname:
                            info.setNickName(requestUserInfo.getNickName());
                            break;
                        case R.id.flyt_sex:
                            // The request holds gender as the string "0" or "1", set from the
                            // option picked, so Integer.valueOf turns it back into the numeric
                            // code the display switch reads; for example, picking 男 (which 0)
                            // stores 1.
                            info.setGender(Integer.valueOf(requestUserInfo.getGender()));
                            break;
                        case R.id.flyt_address:
                            info.setProvince(requestUserInfo.getProvince());
                            info.setCity(requestUserInfo.getCity());
                            break;
                        case R.id.flyt_signature:
                            info.setSignature(requestUserInfo.getSignature());
                            break;
                        default:
                            break;
                    }
                    DataManager.getInstance().saveUserInfo(mActivity, info);
                    // The save runs first, so this redraw's getUserInfo call comes after the
                    // edited profile has been stored.
                    setUserInfoView(false);
                } else {
                    // An unsuccessful reply goes to ResultBase.handleError, and the cached profile
                    // is left untouched.
                    ResultBase.handleError(mActivity, result);
                }
            }

            @Override
            public void onFinish() {
                mDlgSubmit.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts, so a cancelled child screen changes nothing. On success the
        // profile is reloaded with true, and RESULT_OK is set so that the screen that opened this
        // one also sees a change.
        if (resultCode == RESULT_OK) {
            setUserInfoView(true);
            setResult(RESULT_OK);
        }
    }
}
