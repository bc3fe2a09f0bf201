/*
 * Edits one profile field and posts it to the server: the nickname by default, or the platform
 * code when the intent's "type" extra is 5. The save button trims the input, rejects an empty
 * value with a toast, and fills a RequestUserInfo with just that one field. It then hands the
 * request to the static submit, which EditSignatureActivity and SelectCityActivity also call.
 * submit shows a loading dialog for the length of the request, and its onFinish dismisses it.
 */
package com.cy.ychat.android.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.activity.TitleBarActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.RequestUserInfo;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import okhttp3.Call;

/**
 * 修改昵称（extra "name"：当前昵称），或 "type" 为 5 时设置平台号（只能设置一次）。
 */
public class EditNameActivity extends TitleBarActivity {

    private EditText mEdtName;
    /**
     * Read from the "type" extra once in onCreate. 5 selects platform-code mode; any other value,
     * including 0 when the extra is absent, means nickname mode.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getIntent().getIntExtra("type", 0);
        setContentView(R.layout.activity_edit_name, mType == 5 ? "设置平台号" : "修改昵称");
        mEdtName = (EditText) findViewById(R.id.edt_name);
        if (mType == 5) {
            mEdtName.setHint("平台号只能设置一次");
        } else {
            // Only nickname mode prefills the field. Platform-code mode leaves it empty, so the
            // one-time hint shows.
            mEdtName.setText(getIntent().getStringExtra("name"));
        }
        TextView tvSave = (TextView) findViewById(R.id.tv_right);
        tvSave.setText("保存");
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of spaces counts as empty and is rejected before any
                // request is built.
                String text = mEdtName.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showShort(mActivity, mType == 5 ? "请输入平台号" : "请输入昵称");
                    return;
                }
                RequestUserInfo requestUserInfo = new RequestUserInfo(mActivity);
                if (mType == 5) {
                    requestUserInfo.setPlatformCode(text);
                } else {
                    requestUserInfo.setNickName(text);
                }
                submit(mActivity, requestUserInfo);
            }
        });
    }

    /**
     * Posts a profile change for the profile editors; on success the cached user is fetched again
     * from the server and the editor finishes with RESULT_OK.
     */
    public static void submit(final BaseActivity activity, RequestUserInfo requestUserInfo) {
        final MaterialDialog dlgSubmit = CustomDialog.loading(activity, "提交中...");
        dlgSubmit.show();
        HttpUtils.postJson(Consts.MODIFY_USER_INFO_PATH, requestUserInfo, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(activity, "服务器开小差了");
            }

            @Override
            public void onResponse(Call call, ResultBase result) {
                if (result.isSuccessful()) {
                    // The callback is null, so the refresh is started but not waited for, and the
                    // editor finishes at once.
                    DataManager.getInstance().getUserInfo(activity, true, null);
                    // A caller started with startActivityForResult sees RESULT_OK only on this
                    // path. An error or a failed result leaves the editor open.
                    activity.setResult(RESULT_OK);
                    activity.finish();
                } else {
                    ResultBase.handleError(activity, result);
                }
            }

            @Override
            public void onFinish() {
                // Runs after onError as well as onResponse, so the dialog is dismissed whether the
                // request succeeded or not.
                dlgSubmit.dismiss();
            }
        });
    }
}
