/*
 * Shows and changes the server-side setting that makes friend requests need the user's approval.
 * The setting is fetched when the screen opens; a data value of 1 checks the switch and any other
 * value leaves it off. The listener is attached only after that, so loading the state does not
 * post it back. Each later toggle posts the new value in a RequestPrivacy. If the fetch fails, the
 * switch gets no listener, so toggles are then not sent.
 */
package com.cy.ychat.android.activity.account;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.TitleBarActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.pojo.RequestPrivacy;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultPrivacy;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;

import okhttp3.Call;

/**
 * 隐私：加我为好友时是否需要我的验证（服务器按用户保存）；关闭后好友请求立即通过。
 */
public class PrivateActivity extends TitleBarActivity {

    private Switch mSwNeedApproval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch, "隐私");
        mSwNeedApproval = (Switch) findViewById(R.id.sw_option);
        mSwNeedApproval.setText("加我为好友时需要验证");
        HttpUtils.get(this, Consts.GET_PRIVACY_PATH, new HttpUtils.ResultCallback<ResultPrivacy>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "服务器开小差了");
            }

            @Override
            public void onResponse(Call call, ResultPrivacy result) {
                if (result.isSuccessful()) {
                    // For example, data 1 shows the switch on and data 0 shows it off.
                    mSwNeedApproval.setChecked(result.getData() == 1);
                    // 取到服务器的设置后才响应切换
                    mSwNeedApproval.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            setNeedApproval(isChecked);
                        }
                    });
                } else {
                    ResultBase.handleError(mActivity, result);
                }
            }

            // No loading dialog is used on this screen, so there is nothing to dismiss.
            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Runs without a dialog. If the server rejects the change, the error is shown through
     * handleError and the switch keeps the position the user chose.
     */
    private void setNeedApproval(boolean needApproval) {
        HttpUtils.postJson(Consts.SET_PRIVACY_PATH, new RequestPrivacy(this, needApproval), new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "服务器开小差了");
            }

            @Override
            public void onResponse(Call call, ResultBase result) {
                if (!result.isSuccessful()) {
                    ResultBase.handleError(mActivity, result);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
