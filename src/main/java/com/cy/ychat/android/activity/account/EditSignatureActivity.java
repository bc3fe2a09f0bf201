/*
 * Edits the user's signature, reusing the nickname layout and its edt_name field. The field is
 * prefilled from the locally cached user. Saving sends only the trimmed signature through
 * EditNameActivity.submit, which handles the dialog, the refresh and the finish.
 */
package com.cy.ychat.android.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.TitleBarActivity;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.RequestUserInfo;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.ToastUtils;

/**
 * 个性签名
 */
public class EditSignatureActivity extends TitleBarActivity {

    private EditText mEdtSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name, "个性签名");
        mEdtSignature = (EditText) findViewById(R.id.edt_name);
        mEdtSignature.setHint("请输入个性签名");
        // With false and a null callback the value comes straight from the cache. The null check
        // leaves the field empty with its hint when no user is cached.
        UserInfo info = DataManager.getInstance().getUserInfo(this, false, null);
        if (info != null) {
            mEdtSignature.setText(info.getSignature());
        }
        TextView tvSave = (TextView) findViewById(R.id.tv_right);
        tvSave.setText("保存");
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String signature = mEdtSignature.getText().toString().trim();
                // Because the value is trimmed and must be non-empty, an existing signature can be
                // changed here but not cleared.
                if (TextUtils.isEmpty(signature)) {
                    ToastUtils.showShort(mActivity, "请输入个性签名");
                    return;
                }
                RequestUserInfo requestUserInfo = new RequestUserInfo(mActivity);
                requestUserInfo.setSignature(signature);
                EditNameActivity.submit(mActivity, requestUserInfo);
            }
        });
    }
}
