/*
 * Reuses the list layout for its search box and the title bar's right button. A tap trims the
 * text, refuses an empty keyword, and sends it as "keyword" in a GET to the user-search path while
 * a loading dialog shows. A successful result opens ContactInfoActivity with the found user's id;
 * a failed one goes to ResultBase.handleError.
 */
package com.cy.ychat.android.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.TitleBarActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultUserInfo;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import okhttp3.Call;

/**
 * Finds a user by phone number or platform code and opens the user's details.
 */
public class AddFriendSearchActivity extends TitleBarActivity {

    private EditText mEdtSearch;
    private MaterialDialog mDlgLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list, "添加朋友");
        mDlgLoading = CustomDialog.loading(this, "搜索中...");
        mEdtSearch = (EditText) findViewById(R.id.edt_search);
        mEdtSearch.setVisibility(View.VISIBLE);
        mEdtSearch.setHint("手机号/平台号");
        TextView tvSearch = (TextView) findViewById(R.id.tv_right);
        tvSearch.setVisibility(View.VISIBLE);
        tvSearch.setText("搜索");
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input made only of spaces counts as empty.
                search(mEdtSearch.getText().toString().trim());
            }
        });
    }

    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showShort(this, "请输入手机号或平台号");
            return;
        }
        // Dismissed only in onFinish, so the dialog stays up until HttpUtils calls that.
        mDlgLoading.show();
        HttpUtils.get(this, Consts.SEARCH_USER_PATH, new HttpUtils.RequestParams("keyword", keyword), new HttpUtils.ResultCallback<ResultUserInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "服务器开小差了");
            }

            @Override
            public void onResponse(Call call, ResultUserInfo result) {
                if (result.isSuccessful()) {
                    // Only the user id is passed on; ContactInfoActivity fetches the full details
                    // itself.
                    ContactInfoActivity.start(mActivity, result.getData().getUserId());
                } else {
                    ResultBase.handleError(mActivity, result);
                }
            }

            @Override
            public void onFinish() {
                mDlgLoading.dismiss();
            }
        });
    }
}
