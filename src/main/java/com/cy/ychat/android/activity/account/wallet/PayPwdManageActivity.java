/*
 * A menu screen for the payment password with back, change and forgot actions. Change opens
 * PaymentPwdAboutActivity with the CHANGE option type. Forgot first shows a confirmation dialog
 * warning that a reset takes 24 hours to take effect and limits fund operations until then.
 * ForgotPayPwdActivity opens only from that dialog's callback.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.view.CustomDialog;

public class PayPwdManageActivity extends BaseActivity {
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.flyt_change_pay_pwd)
    FrameLayout flytChangePayPwd;
    @BindView(R.id.flyt_forgot_pay_pwd)
    FrameLayout flytForgotPayPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_pwd_manage);
        // This screen loads no data, so there is no init step after binding.
        ButterKnife.bind(this);
    }


    @OnClick({R.id.llyt_back, R.id.flyt_change_pay_pwd, R.id.flyt_forgot_pay_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                this.finish();
                break;
            case R.id.flyt_change_pay_pwd:
                Intent intentChangePwd = new Intent(this, PaymentPwdAboutActivity.class);
                // The option_type extra tells the shared PaymentPwdAboutActivity which flow to
                // run.
                intentChangePwd.putExtra("option_type", PaymentPwdAboutActivity.OptionType.CHANGE);
                startActivity(intentChangePwd);
                break;
            case R.id.flyt_forgot_pay_pwd:
                CustomDialog.alert(mActivity,
                        "重置支付密码后24小时后生效，生效前所有涉及到资金变动的操作都将受限，是否继续？",
                        "继续", "取消", new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The callback ignores which, so it opens the reset screen
                                // whenever CustomDialog.alert invokes it.
                                startActivity(new Intent(mActivity, ForgotPayPwdActivity.class));
                            }
                        }).show();
                break;
        }
    }
}
