/*
 * Shows the wallet balance fetched from the server and opens the money detail, gather, pay account
 * and payment password screens. onCreate binds the views and then fetches the balance. A
 * successful response stores the amount in mMoney and shows it in tvMoney. The money row passes
 * mMoney to the detail screen. If that screen returns RESULT_OK, the balance is fetched again.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.activity.conversion.gather.GatherActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.common.FormatString;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultSamllCharge;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;

import okhttp3.Call;

public class MyWalletActivity extends BaseActivity {
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_money)
    TextView tvMoney;

    /**
     * The last fetched balance, in whatever unit FormatString.formatMoney expects. It stays 0
     * until a successful response, so tapping the money row before the fetch finishes passes 0.
     */
    private long mMoney = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // Binding must follow setContentView so the views exist, and must come before init so
        // tvMoney is set when the response arrives.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        getMoney();
    }

    /**
     * 获取零钱
     */
    private void getMoney() {
        HttpUtils.get(mActivity, Consts.GET_SMALL_CHANGE_PATH, new HttpUtils.ResultCallback<ResultSamllCharge>() {
            @Override
            public void onError(Call call, Exception e) {
                // On a network error only a toast appears; mMoney and the balance text keep their
                // previous values.
                ToastUtils.showShort(mActivity, "服务器开小差了");
            }

            @Override
            public void onResponse(Call call, ResultSamllCharge result) {
                if (result.isSuccessful()) {
                    mMoney = result.getData().getSmallChange();
                    tvMoney.setText("¥ " + FormatString.formatMoney(mMoney));
                } else {
                    // An unsuccessful result is reported through ResultBase.handleError, and
                    // mMoney is left unchanged.
                    ResultBase.handleError(mActivity, result);
                }
            }

            // This screen shows no loading dialog, so there is nothing to clean up when the
            // request ends.
            @Override
            public void onFinish() {

            }
        });
    }

    @OnClick({R.id.llyt_back, R.id.flyt_money, R.id.flyt_gather, R.id.flyt_pay_account, R.id.flyt_pay_manage})
    public void onViewClicked(View view) {
        // Ids not listed in the annotation never reach here; any other id would fall through and
        // do nothing.
        switch (view.getId()) {
            case R.id.llyt_back:
                this.finish();
                break;
            case R.id.flyt_money:
                Intent intentMoney = new Intent(this, MoneyDetailActivity.class);
                intentMoney.putExtra("money", mMoney);
                // Request code 1 is not checked in onActivityResult, so any child that returns
                // RESULT_OK triggers a refresh. Only the money detail screen is started for a
                // result here.
                startActivityForResult(intentMoney, 1);
                break;
            case R.id.flyt_gather:
                startActivity(new Intent(mActivity, GatherActivity.class));
                break;
            case R.id.flyt_pay_account:
                startActivity(new Intent(this, PayAccountActivity.class));
                break;
            case R.id.flyt_pay_manage:
                startActivity(new Intent(this, PayPwdManageActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child leaves the shown balance as it was.
        if (resultCode == RESULT_OK) {
            getMoney();
        }
    }
}
