/*
 * Serves as the hub screen for adding friends. onCreate binds the layout and shows the user's own
 * phone number. onViewClicked routes taps to search, the user's QR card, phone contacts, the QR
 * scanner, or a WEIXIN share invitation. The contacts and scanner screens open only when the
 * matching permission check returns true. A scan started with REQ_QR_SCAN comes back through
 * onActivityResult, which passes the scanned text to AppManager when the result is RESULT_OK.
 */
package com.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.manager.AppManager;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.third.qrscan.activity.QRReaderActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class AddFriendMainActivity extends BaseActivity {

    /**
     * Request code given to startActivityForResult for the scanner and matched again in
     * onActivityResult; 0x11 is 17.
     */
    public static final int REQ_QR_SCAN = 0x11;

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.flyt_search)
    FrameLayout flytSearch;
    @BindView(R.id.flyt_phone_contact)
    FrameLayout flytPhoneContact;
    @BindView(R.id.flyt_qr_scan)
    FrameLayout flytQrScan;
    @BindView(R.id.tv_my_phone)
    TextView tvMyPhone;
    @BindView(R.id.llyt_my_qr_card)
    LinearLayout llytMyQrCard;

    /**
     * Loaded once in init and reused, so the QR card screen receives the same object that supplied
     * the displayed phone number.
     */
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_main);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Runs after ButterKnife.bind, because tvMyPhone must already be bound before setText is
        // called on it.
        mUserInfo = DataManager.getInstance().getUserInfo(this, false, null);
        tvMyPhone.setText("我的手机号：" + mUserInfo.getMobilePhone());
    }

    @OnClick({R.id.llyt_back, R.id.flyt_search, R.id.llyt_my_qr_card, R.id.flyt_phone_contact, R.id.flyt_qr_scan, R.id.flyt_invite})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.flyt_search:
                startActivity(new Intent(this, AddFriendSearchActivity.class));
                break;
            case R.id.llyt_my_qr_card:
                //我的二维码
                Intent it = new Intent(mActivity, PrivateQRCardActivity.class);
                // UserInfo is passed under the key "user_info", so it must be a type an Intent can
                // carry as an extra.
                it.putExtra("user_info", mUserInfo);
                startActivity(it);
                break;
            case R.id.flyt_phone_contact:
                // When the contacts permission check returns false, nothing is started here and
                // the tap ends.
                if(checkPermissionReadContacts()){
                    startActivity(new Intent(mActivity, AddFreindPhoneContactsActivity.class));
                }
                break;
            case R.id.flyt_qr_scan:
                if(checkPermissionCamera()){
                    startActivityForResult(new Intent(mActivity, QRReaderActivity.class), REQ_QR_SCAN);
                }
                break;
            case R.id.flyt_invite:
                //邀请微信好友
                UMWeb web = new UMWeb("http://www.baidu.com");
                web.setTitle("邀请你使用荳聊");//标题
                web.setThumb(new UMImage(this, R.mipmap.app_icon));  //缩略图
                web.setDescription("我正在使用逗聊，你也来下载吧！");//描述

                // Sharing runs asynchronously; the listener reports success, failure or cancel
                // with a long toast, and onStart does nothing.
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                Toast.makeText(AddFriendMainActivity.this,"分享成功",Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                Toast.makeText(AddFriendMainActivity.this,"分享失败",Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                Toast.makeText(AddFriendMainActivity.this,"取消分享",Toast.LENGTH_LONG).show();
                            }
                        }).share();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled scan is ignored; request codes other
        // than REQ_QR_SCAN fall through the switch.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQ_QR_SCAN:
                    // The scanner returns its decoded text under the "result" extra, which is
                    // handed on together with the activity as context.
                    AppManager.getInstance().handlerQRResult(mActivity, data.getStringExtra("result"));
                    break;
            }
        }
    }
}
