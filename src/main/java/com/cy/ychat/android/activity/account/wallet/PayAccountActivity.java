/*
 * Shows the user's bound WeChat and Alipay withdrawal accounts in masked form and opens the
 * screens that bind them. init shows a loading dialog and fetches the accounts, and onFinish
 * dismisses the dialog. A successful response is kept in mAccountData and passed to both binding
 * screens. When a binding screen returns RESULT_OK, this activity sets RESULT_OK for its own
 * caller and fetches the accounts again.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.common.FormatString;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultPayAccount;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.RegexUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import okhttp3.Call;

public class PayAccountActivity extends BaseActivity {
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.flyt_wx)
    FrameLayout flytWx;
    @BindView(R.id.tv_alipay)
    TextView tvAlipay;
    @BindView(R.id.flyt_alipay)
    FrameLayout flytAlipay;

    /**
     * Created and shown once in init. Later refreshes started from onActivityResult do not show it
     * again, but their onFinish still calls dismiss.
     */
    private MaterialDialog mDlgLoading;

    /**
     * Null until the first successful response; a row tapped before then sends null as the
     * account_info extra.
     */
    private ResultPayAccount.Data mAccountData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_account);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mDlgLoading = CustomDialog.loading(this);
        // The dialog is shown before the request starts so the screen stays covered until
        // onFinish.
        mDlgLoading.show();
        getPayAccount();
    }

    private void getPayAccount() {
        HttpUtils.get(mActivity, Consts.GET_PAY_ACCOUNT_PATH, new HttpUtils.ResultCallback<ResultPayAccount>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity,"服务器开小差了");
                // A failed fetch closes the screen instead of leaving rows with no account data.
                PayAccountActivity.this.finish();
            }

            @Override
            public void onResponse(Call call, ResultPayAccount result) {
                if (result.isSuccessful()){
                    mAccountData = result.getData();
                    // A null or empty account leaves the row's text as set in the layout.
                    if (!TextUtils.isEmpty(mAccountData.getWeixinAccount())){
                        tvWx.setText(FormatString.hideAccount(mAccountData.getWeixinAccount()));
                    }
                    if (!TextUtils.isEmpty(mAccountData.getAlipayAccount())){
                        String showAccount = mAccountData.getAlipayAccount();
                        // Alipay accounts are masked by kind: a mobile number is checked first,
                        // then an email, and anything else uses the generic mask. The WeChat
                        // account always uses the generic mask.
                        if (RegexUtils.isMobilePhoneNumber(showAccount)){
                            showAccount = FormatString.hidePhoneNumber(showAccount);
                        } else if (RegexUtils.isEmail(showAccount)){
                            showAccount = FormatString.hideEmail(showAccount);
                        } else {
                            showAccount = FormatString.hideAccount(showAccount);
                        }
                        tvAlipay.setText(showAccount);
                    }
                } else {
                    ResultBase.handleError(mActivity,result);
                    // A server-side error is reported and then closes the screen, as a network
                    // error does.
                    PayAccountActivity.this.finish();
                }
            }

            @Override
            public void onFinish() {
                // Dismisses the dialog shown in init.
                mDlgLoading.dismiss();
            }
        });
    }

    @OnClick({R.id.llyt_back, R.id.flyt_wx, R.id.flyt_alipay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                this.finish();
                break;
            case R.id.flyt_wx:
                Intent intentWX = new Intent(this, BindPayAccountWXActivity.class);
                intentWX.putExtra("account_info", mAccountData);
                startActivityForResult(intentWX, 1);
                break;
            case R.id.flyt_alipay:
                Intent intentAlipay = new Intent(this, BindPayAccountActivity.class);
                // Only the Alipay row passes type 1; the WeChat row opens a separate activity
                // without it.
                intentAlipay.putExtra("type", 1);
                intentAlipay.putExtra("account_info", mAccountData);
                startActivityForResult(intentAlipay,1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            // Sets RESULT_OK so MyWalletActivity, which started this screen without a result
            // request, or any caller that did, can see that an account changed.
            setResult(RESULT_OK);
            getPayAccount();
        }
    }
}
