/*
 * Shows a user's QR card from the serialized UserInfo passed in the "user_info" extra: the avatar,
 * the nickname, and a QR bitmap of size 480. The bitmap is built by AppManager from the user-card
 * text for that user's id.
 */
package com.cy.ychat.android.activity.account;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.TitleBarActivity;
import com.cy.ychat.android.manager.AppManager;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.BitmapUtils;

/**
 * The QR card of the user in "user_info": avatar, name and a QR code of the user-card text.
 */
public class PrivateQRCardActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_qr_card, "我的二维码");
        // The extra is required: info is used below without a null check.
        UserInfo info = (UserInfo) getIntent().getSerializableExtra("user_info");
        BitmapUtils.displayAvatar(this, info.getHeadPortrait(), (ImageView) findViewById(R.id.riv_avatar));
        ((TextView) findViewById(R.id.tv_name)).setText(info.getNickName());
        ((ImageView) findViewById(R.id.iv_qr)).setImageBitmap(AppManager.qrBitmap(AppManager.userCardText(info.getUserId()), 480));
    }
}
