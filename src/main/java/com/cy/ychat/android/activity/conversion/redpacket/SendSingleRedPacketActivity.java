/*
 * Screen for sending a red packet in a one-to-one chat: the user types an amount and an optional
 * remark, the amount is filtered and converted to hundredths in mMoney, and the send button opens
 * a payment dialog. In that dialog, typing a six-character balance password, or choosing Alipay or
 * WeChat, calls sendSingleRedPacket, which posts the request and then either returns the result at
 * once (balance) or hands the server's charge to the inherited Alipay or WeChat handler. mMoney,
 * mStrRemark and mRedPacketId carry state between these steps and are read again in onPayResult.
 */
package com.cy.ychat.android.activity.conversion.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BasePayActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.common.FormatString;
import com.cy.ychat.android.pojo.RequestPay;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultPay;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;
import com.jungly.gridpasswordview.GridPasswordView;

import okhttp3.Call;

/**
 * 类描述：发送单聊红包页面
 */
public class SendSingleRedPacketActivity extends BasePayActivity {
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edt_money)
    EditText edtMoney;
    @BindView(R.id.edt_remark)
    EditText edtRemark;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_alert)
    TextView tvAlert;


    private MaterialDialog mDlgSubmiting;
    private ViewHolder mViewHolder;
    /**
     * Amount in hundredths, updated only while the field holds a positive number, e.g. 12.5
     * becomes 1250.
     */
    private long mMoney;
    private String mStrRemark;
    /**
     * Set from a successful response and read again in onPayResult, after the response callback
     * has returned.
     */
    private String mRedPacketId;

    /**
     * 私聊目标id
     */
    public static final String TO_USER_ID = "to_user_id";
    /**
     * 红包备注信息
     */
    public static final String RP_REMARK = "rp_remark";
    /**
     * 红包id
     */
    public static final String RP_ID = "rp_id";
    /**
     * 红包类型
     */
    public static final String RP_TYPE = "rp_type";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_red_packet);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        mDlgSubmiting = CustomDialog.loading(this, "提交中...");

        // Returning null accepts the keystroke and returning "" drops it. Traces: '.' typed into
        // "1.5" is dropped; '.' into an empty field becomes "0."; any key typed right of the point
        // in "3.25" is dropped, while typing left of it is allowed; anything typed once the field
        // already holds 9 characters is dropped.
        edtMoney.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String replacement = null;
                //判断当前输入的是否为"."
                if (source.equals(".") && dest.toString().contains(".")) {
                    replacement = "";
                } else if (source.equals(".") && dest.toString().length() == 0) {
                    replacement = "0.";
                } else {
                    //小数位最多2位
                    if (dest.toString().contains(".")) {
                        int index = dest.toString().indexOf(".");
                        if (dest.toString().substring(index).length() == 3 && dstart > index) {
                            return "";
                        }
                    }
                    //输入长度最多9位
                    if (dest.toString().length() > 8) {
                        replacement = "";
                    }
                }
                return replacement;
            }
        }});

        edtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." is excluded because Double.valueOf would reject it; "0." or "0.00"
                // parse to 0 and fall to the else branch, which disables send.
                if (s.length()>0&&!s.toString().equals(".")&&Double.valueOf(s.toString()) > 0) {
                    // Rounding absorbs binary error, e.g. 0.29 * 100 is 28.999999999999996, which
                    // rounds to 29 instead of truncating to 28.
                    mMoney = Math.round(Double.valueOf(s.toString()) * 100);
                    tvMoney.setText(FormatString.formatMoney(mMoney));
                    // 20000 hundredths is 200, the stated per-packet limit: 200.00 enables send,
                    // while 200.01 (20001) shows the alert and disables it.
                    if (mMoney > 20000) {
                        tvAlert.setVisibility(View.VISIBLE);
                        tvSend.setEnabled(false);
                        tvAlert.setText("单个红包金额不可超过200元");
                    } else {
                        // INVISIBLE rather than GONE keeps the alert's space, so the layout does
                        // not shift as the amount crosses the limit.
                        tvAlert.setVisibility(View.INVISIBLE);
                        tvSend.setEnabled(true);
                    }
                } else {
                    tvMoney.setText("0.00");
                    tvSend.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 展示选择支付方式的弹出窗口
     */
    private void showPayDialog() {
        MaterialDialog.Builder builder = CustomDialog.defaultSet(new MaterialDialog.Builder(this));
        View view = getLayoutInflater().inflate(R.layout.view_select_pay_type, null, false);
        builder.customView(view, true);
        // With autoDismiss off the dialog closes only through ivClose; a successful payment ends
        // the whole activity instead.
        builder.autoDismiss(false);
        final MaterialDialog dialog = builder.build();

        // 初始化控件
        mViewHolder = new ViewHolder(view);
        mViewHolder.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog has two panes: llytPay holds the amount and password grid, llytPayType the
        // payment choices; flytPayType switches to the choices, and balance or back switch to the
        // password pane.
        mViewHolder.flytPayType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewHolder.llytPay.setVisibility(View.GONE);
                mViewHolder.llytPayType.setVisibility(View.VISIBLE);
            }
        });
        mViewHolder.tvMoney.setText(FormatString.formatMoney(mMoney));
        mViewHolder.flytBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewHolder.llytPay.setVisibility(View.VISIBLE);
                mViewHolder.llytPayType.setVisibility(View.GONE);
            }
        });
        mViewHolder.flytAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alipay and WeChat skip the password; codes 1 and 2 follow the mapping documented
                // on sendSingleRedPacket.
                sendSingleRedPacket(1);
            }
        });
        mViewHolder.flytWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSingleRedPacket(2);
            }
        });
        mViewHolder.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewHolder.llytPay.setVisibility(View.VISIBLE);
                mViewHolder.llytPayType.setVisibility(View.GONE);
            }
        });
        mViewHolder.ps.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // 输入6位密码后自动发红包
                if (psw.length() == 6) {
                    // Only balance payment goes through the password, so this path always sends
                    // code 0.
                    sendSingleRedPacket(0);
                }
            }

            @Override
            public void onInputFinish(String psw) {
            }
        });
        dialog.show();
        // 弹出窗口确保可显示后唤出输入密码的软键盘
        tvSend.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewHolder.ps.callOnClick();
            }
        }, 100);
    }

    /**
     * 支付方式：0 余额，1 支付宝，2 微信
     */
    private void sendSingleRedPacket(final int payType) {
        mDlgSubmiting.show();
        RequestPay requestPay = new RequestPay(this);
        // A blank or whitespace-only remark falls back to the field's hint text, which is then
        // sent and returned to the caller.
        mStrRemark = edtRemark.getText().toString().trim().isEmpty()
                ? edtRemark.getHint().toString() : edtRemark.getText().toString().trim();
        requestPay.setRemark(mStrRemark);
        requestPay.setMoney(mMoney);
        requestPay.setToUserId(getIntent().getStringExtra(TO_USER_ID));
        requestPay.setPayType(payType);
        if (payType == 0) {
            // The password is sent as an MD5 digest from FileUtils, and only for balance payments.
            requestPay.setPayPassword(FileUtils.MD5(mViewHolder.ps.getPassWord()));
        }

        HttpUtils.postJson(Consts.SEND_SINGLE_RP_PATH, requestPay, new HttpUtils.ResultCallback<ResultPay>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "服务器开小差了");
            }

            @Override
            public void onResponse(Call call, ResultPay result) {
                if (result.isSuccessful()) {
                    // Kept in a field because for Alipay and WeChat the id is still needed in
                    // onPayResult, after this callback is gone.
                    mRedPacketId = result.getData().getRedEnvelopeId();
                    switch (payType) {
                        // Balance payment is settled by this server call, so the result goes
                        // straight back to the caller with the same extras as onPayResult's
                        // success case.
                        case 0:
                            Intent intent = new Intent();
                            intent.putExtra(RP_ID, mRedPacketId);
                            intent.putExtra(RP_REMARK, mStrRemark);
                            intent.putExtra(RP_TYPE, 1);
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                        case 1:
                            // Hands the response's charge to BasePayActivity's Alipay handler; the
                            // packet id saved above is what onPayResult returns on success.
                            onAlipay(result.getData().getCharge());
                            break;
                        case 2:
                            onWeChat(result.getData().getCharge());
                            break;
                    }
                } else
                    ResultBase.handleError(mActivity, result);
            }

            @Override
            public void onFinish() {
                // Clearing the grid after each attempt means a wrong balance password must be
                // retyped in full, and the next sixth character sends a fresh request.
                mDlgSubmiting.dismiss();
                mViewHolder.ps.clearPassword();
            }
        });
    }

    @Override
    protected void onPayResult(PayModeType currPayMode, PayResultType result, String err) {
        // Only SUCCESS ends the activity; CANCEL and FAIL just show a toast and leave the dialog
        // open for another try.
        switch (result) {
            case SUCCESS:
                Intent intent = new Intent();
                intent.putExtra(RP_ID, mRedPacketId);
                intent.putExtra(RP_REMARK, mStrRemark);
                intent.putExtra(RP_TYPE, 1);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case CANCEL:
                ToastUtils.showShort(this, "付款取消");
                break;
            case FAIL:
                ToastUtils.showShort(this, "付款失败");
                break;
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_send})
    public void onViewClicked(View view) {
        // Both ids arrive through the debounced listeners set by the view binder.
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_send:
                showPayDialog();
                break;
        }
    }


    /**
     * Holds the views of the inflated payment-type layout; the constructor binds them at once, so
     * a holder is usable as soon as it is created.
     */
    static class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_close)
        ImageView ivClose;
        @BindView(R.id.tv_money)
        TextView tvMoney;
        @BindView(R.id.iv_pay_type)
        ImageView ivPayType;
        @BindView(R.id.tv_pay_type)
        TextView tvPayType;
        @BindView(R.id.flyt_pay_type)
        FrameLayout flytPayType;
        @BindView(R.id.ps)
        GridPasswordView ps;
        @BindView(R.id.llyt_pay)
        LinearLayout llytPay;
        @BindView(R.id.iv_back)
        ImageView ivBack;
        @BindView(R.id.flyt_balance)
        FrameLayout flytBalance;
        @BindView(R.id.flyt_alipay)
        FrameLayout flytAlipay;
        @BindView(R.id.flyt_wx)
        FrameLayout flytWx;
        @BindView(R.id.llyt_pay_type)
        LinearLayout llytPayType;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
