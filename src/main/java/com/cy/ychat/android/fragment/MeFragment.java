/*
 * Profile tab that shows the user's avatar, nickname, phone number and platform number fetched
 * through DataManager. Five rows lead to other screens, four of which have a case in
 * onViewClicked. onCreateView inflates the layout and binds the fields, onViewCreated loads the
 * profile, and any OK activity result loads it again.
 */
package com.cy.ychat.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.account.MyCollectionsActivity;
import com.cy.ychat.android.activity.account.SettingActivity;
import com.cy.ychat.android.activity.account.UserInfoActivity;
import com.cy.ychat.android.activity.account.wallet.MyWalletActivity;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.BitmapUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class MeFragment extends BaseFragment {
    @BindView(R.id.tv_platform_number)
    TextView tv_platform_number;
    @BindView(R.id.riv_avatar)
    RoundedImageView rivAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.flyt_edit)
    FrameLayout flytEdit;
    @BindView(R.id.flyt_wallet)
    FrameLayout flytWallet;
    @BindView(R.id.flyt_setting)
    FrameLayout flytSetting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // Binding has to happen here, before init runs in onViewCreated, because onResponse writes
        // straight into the bound fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        setUserInfoView(true);
    }

    private void setUserInfoView(boolean syn) {
        // Errors are ignored, so the views keep whatever the layout shows.
        DataManager.getInstance().getUserInfo(mActivity, syn, new DataManager.OnGetInfoCallBack<UserInfo>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(UserInfo result) {
                BitmapUtils.displayAvatar(mActivity, result.getHeadPortrait(), rivAvatar);
                tvNickname.setText(result.getNickName());
                tvPhone.setText("手机号：" + result.getMobilePhone());
                // An empty or null platform code is shown as "无" ("none").
                tv_platform_number.setText("平台号：" + (TextUtils.isEmpty(result.getPlatformCode()) ? "无" : result.getPlatformCode()));
            }
        });
    }

    @OnClick({R.id.flyt_edit, R.id.flyt_wallet, R.id.flyt_setting, R.id.flyt_alipay_redpackage, R.id.flyt_collection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.flyt_edit:
                // Request code 1 lets onActivityResult refresh the profile after editing.
                startActivityForResult(new Intent(mActivity, UserInfoActivity.class),1);
                break;
            case R.id.flyt_wallet:
                startActivity(new Intent(mActivity, MyWalletActivity.class));
                break;
            case R.id.flyt_collection:
                startActivity(new Intent(mActivity, MyCollectionsActivity.class));
                break;
            case R.id.flyt_setting:
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode, so any OK result delivered to this fragment
        // reloads the profile.
        if (resultCode == mActivity.RESULT_OK){
            setUserInfoView(true);
        }
    }
}
