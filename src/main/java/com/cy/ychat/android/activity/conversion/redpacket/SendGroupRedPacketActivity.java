/*
 * Lets the user set up a group red packet, pay for it and return the created packet to the caller.
 * The amount and count fields are filtered while typed. Their watchers keep mMoney (cents) and
 * mRedPacketCount in step, show the total, and enable Send only when both are positive and no
 * limit alert is visible. Send opens a payment dialog whose password grid triggers a balance
 * payment and whose channel rows trigger Alipay or WeChat. sendGroupRedPacket posts the request,
 * and its balance branch or onPayResult hands id, remark and type back through setResult.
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

public class SendGroupRedPacketActivity extends BasePayActivity {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_money_title)
    TextView tvMoneyTitle;
    @BindView(R.id.edt_money)
    EditText edtMoney;
    @BindView(R.id.tv_msg_rp_type)
    TextView tvMsgRpType;
    @BindView(R.id.tv_msg_rp_type_change)
    TextView tvMsgRpTypeChange;
    @BindView(R.id.edt_rp_count)
    EditText edtRpCount;
    @BindView(R.id.tv_msg_group_member)
    TextView tvMsgGroupMember;
    @BindView(R.id.edt_remark)
    EditText edtRemark;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_alert)
    TextView tvAlert;

    /**
     * Recreated on every showPayDialog call; the dialog callbacks and sendGroupRedPacket read this
     * field, so they see the most recently built dialog's views.
     */
    private ViewHolder mViewHolder;

    /**
     * Number of packets; stays 0 until a positive count is typed, and is used as a divisor when
     * switching modes, hence the zero checks there.
     */
    private int mRedPacketCount = 0;
    /**
     * 10 means the amount field is per packet (label 单个金额) and the total is amount times count; 11
     * means the field already holds the total (label 总金额).
     */
    private int mRedPacketType = 11;
    /**
     * Total to pay in cents; this is both the value sent to the server and the value shown in
     * tvMoney.
     */
    private long mMoney = 0;
    /**
     * Kept in a field because onPayResult, which runs after a third-party payment, puts it into
     * the result.
     */
    private String mStrRemark;

    /**
     * Keys of the extras in the result Intent returned to the caller.
     */
    public static final String RP_ID = "rp_id";
    public static final String RP_REMARK = "rp_remark";
    public static final String RP_TYPE = "rp_type";
    /**
     * Keys read from the launching Intent: the member count for the label and the target group id
     * for the request.
     */
    public static final String GROUPD_MEMBER_COUNT = "group_member_count";
    public static final String TO_GROUP_ID = "to_group_id";
    private MaterialDialog mDlgSubmiting;
    private String mRedPacketId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_group_red_packet);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mDlgSubmiting = CustomDialog.loading(this, "提交中...");

        tvMsgGroupMember.setText("本群共" + getIntent().getIntExtra(GROUPD_MEMBER_COUNT, 0) + "人");

        // Returning "" rejects the typed text and null accepts it; for a deletion the source is
        // empty, so returning "" still lets the deletion through.
        edtMoney.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                if (source.equals(".") && dest.toString().contains(".")) {//保证最多只可以输入一个点
                    return "";
                }
                if (source.equals(".") && dest.toString().length() == 0) {//保证首位输入点,用0代替
                    return "0.";
                }
                // Allows at most two decimals: with dest "12.34" the dot is at index 2 and the
                // tail ".34" has length 3, so insertions after position 2 are refused while digits
                // before the dot are still accepted.
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    int decimalLength = dest.toString().substring(index).length();
                    if (decimalLength == 3 && dstart > index) {
                        return "";
                    }
                }
                // The check is made on the text before the edit, so a field holding 8 characters
                // still accepts one more.
                if (dest.toString().length() > 8) {//不应超过8位
                    return "";
                }
                return null;
            }
        }});
        edtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Parses the amount in yuan and rounds it to cents, e.g. "1.25" gives 125.
                if (s.length() > 0 && !s.toString().equals(".") && Double.valueOf(s.toString()) > 0) {
                    mMoney = Math.round(Double.valueOf(s.toString()) * 100);
                    // Limits are checked on the typed value before any multiplication: 20000 cents
                    // per packet in type 10, 2000000 cents in type 11.
                    if (mRedPacketType == 10) {
                        tvAlert.setVisibility(View.INVISIBLE);
                        if (mMoney > 20000) {
                            tvAlert.setVisibility(View.VISIBLE);
                            tvAlert.setText("单个红包金额不可超过200元");
                        }
                    } else {
                        tvAlert.setVisibility(View.INVISIBLE);
                        if (mMoney > 2000000) {
                            tvAlert.setVisibility(View.VISIBLE);
                            tvAlert.setText("单个红包金额不可超过20000元");
                        }
                    }
                    // In type 10 the per-packet amount becomes the total, e.g. 500 cents × 3 =
                    // 1500. In type 11 with no count yet the product is 0, so nothing shows as
                    // payable until a count exists.
                    if (mRedPacketType == 10 || mRedPacketCount == 0) {
                        mMoney = mMoney * mRedPacketCount;
                    }

                    tvMoney.setText(FormatString.formatMoney(mMoney));

                    // This branch only enables Send. The else branch and the alert check below
                    // disable it, and the alert check runs last, so a visible alert overrides the
                    // enable.
                    if (mMoney > 0 && mRedPacketCount > 0) {
                        tvSend.setEnabled(true);
                    }
                } else {
                    mMoney = 0;
                    tvMoney.setText("0.00");

                    tvSend.setEnabled(false);
                }
                if (tvAlert.getVisibility() == View.VISIBLE) {
                    tvSend.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Caps the count at 100 by appending the typed text to the current text and parsing it:
        // "10" plus "1" gives 101 and is refused, while "10" plus "0" gives 100 and is kept. The
        // first character is not checked this way because dest is empty.
        edtRpCount.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                if (source.equals(".") && dest.toString().contains(".")) {//保证最多只可以输入一个点
                    return "";
                }
                if (dest.toString().length() > 0 && Integer.valueOf(dest.toString() + source) > 100) {//红包数最多为100个
                    return "";
                }
                if (dest.toString().length() > 3) {//不应超过3位
                    return "";
                }

                return null;
            }
        }});
        edtRpCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes the total from the amount field rather than from mMoney, since mMoney
                // may already hold a value multiplied by the previous count.
                if (s.length() > 0 && Integer.valueOf(s.toString()) > 0) {
                    mRedPacketCount = Integer.valueOf(s.toString());
                    String money = edtMoney.getText().toString().trim();
                    if (!money.isEmpty() && !money.equals(".") && Double.valueOf(money) > 0) {
                        mMoney = Math.round(Double.valueOf(money) * 100);
                    }
                    // Only type 10 multiplies; in type 11 the typed amount is already the total.
                    if (mRedPacketType == 10) {
                        mMoney = mMoney * mRedPacketCount;
                    }
                    tvMoney.setText(FormatString.formatMoney(mMoney));
                    if (mMoney > 0 && mRedPacketCount > 0) {
                        tvSend.setEnabled(true);
                    }

                } else {
                    // Clearing the count also zeroes the total, so Send is disabled and the
                    // display resets to 0.00.
                    mMoney = 0;
                    mRedPacketCount = 0;
                    tvMoney.setText("0.00");
                    tvSend.setEnabled(false);

                }
                if (tvAlert.getVisibility() == View.VISIBLE) {
                    tvSend.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Builds a new payment dialog each time Send is tapped. llytPay (amount and password grid) and
     * llytPayType (channel list) share the dialog and are switched by visibility.
     */
    private void showPayDialog() {
        MaterialDialog.Builder builder = CustomDialog.defaultSet(new MaterialDialog.Builder(this));
        View view = getLayoutInflater().inflate(R.layout.view_select_pay_type, null, false);
        builder.customView(view, true);
        // autoDismiss(false) keeps the dialog open on button presses; the code closes it
        // explicitly through ivClose.
        builder.autoDismiss(false);

        MaterialDialog dialog = builder.build();

        mViewHolder = new ViewHolder(view);
        mViewHolder.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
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
                sendGroupRedPacket(1);
            }
        });
        mViewHolder.flytWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGroupRedPacket(2);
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
                // A six-character entry starts a balance payment (payType 0) without any further
                // tap.
                if (psw.length() == 6) {
                    sendGroupRedPacket(0);
                }
            }

            @Override
            public void onInputFinish(String psw) {

            }
        });
        dialog.show();
        // tvSend serves only as a handler for the delay; 100 ms after the dialog is shown, a click
        // is simulated on the password grid.
        tvSend.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewHolder.ps.callOnClick();
            }
        }, 100);
    }

    /**
     * Posts the red-packet request with payType 0 (balance, with password), 1 (Alipay row) or 2
     * (WeChat row), using the current mMoney, mRedPacketCount and mRedPacketType.
     */
    private void sendGroupRedPacket(final int payType) {
        mDlgSubmiting.show();
        RequestPay requestPay = new RequestPay(this);
        // An empty remark is replaced by the field's hint text, which is then what both the
        // request and the result carry.
        mStrRemark = edtRemark.getText().toString().trim().isEmpty() ? edtRemark.getHint().toString() : edtRemark.getText().toString().trim();
        requestPay.setRemark(mStrRemark);
        requestPay.setMoney(mMoney);
        requestPay.setToGroupId(getIntent().getStringExtra(TO_GROUP_ID));
        requestPay.setRedEnvelopeType(mRedPacketType);
        requestPay.setCount(mRedPacketCount);
        requestPay.setPayType(payType);

        // balance payment (0) needs the pay password
        if (payType == 0) {
            // The grid's text is read here, before onFinish clears it, and sent as FileUtils.MD5
            // of that text.
            requestPay.setPayPassword(FileUtils.MD5(mViewHolder.ps.getPassWord()));
        }

        HttpUtils.postJson(Consts.SEND_GROUP_RP_PATH, requestPay, new HttpUtils.ResultCallback<ResultPay>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "服务器开小差了");
            }

            @Override
            public void onResponse(Call call, ResultPay result) {
                if (result.isSuccessful()) {

                    // The id is stored because the Alipay and WeChat branches complete only later,
                    // in onPayResult.
                    mRedPacketId = result.getData().getRedEnvelopeId();
                    switch (payType) {
                        case 0:
                            Intent intent = new Intent();
                            intent.putExtra(RP_ID, mRedPacketId);
                            intent.putExtra(RP_REMARK, mStrRemark);
                            intent.putExtra(RP_TYPE, mRedPacketType);
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                        case 1:
                            // Hands the server's charge to the BasePayActivity payment flow; its
                            // outcome arrives in onPayResult.
                            onAlipay(result.getData().getCharge());
                            break;
                        case 2:
                            onWeChat(result.getData().getCharge());

                            break;
                    }
                } else {
                    ResultBase.handleError(mActivity, result);
                }
            }

            @Override
            public void onFinish() {
                mDlgSubmiting.dismiss();
                // Clearing the grid lets a retry start from an empty password after success or
                // failure.
                mViewHolder.ps.clearPassword();
            }
        });
    }

    /**
     * @param payMode 支付的渠道
     * @param result  支付结果
     */
    @Override
    protected void onPayResult(PayModeType payMode, PayResultType result, String data) {
        // SUCCESS builds the same result as the balance branch of sendGroupRedPacket; CANCEL and
        // FAIL only show a toast and leave the screen open for another try.
        switch (result) {
            case SUCCESS:
                Intent intent = new Intent();
                intent.putExtra(RP_ID, mRedPacketId);
                intent.putExtra(RP_REMARK, mStrRemark);
                intent.putExtra(RP_TYPE, mRedPacketType);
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

    @OnClick({R.id.tv_cancel, R.id.tv_msg_rp_type_change, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_send:
                showPayDialog();
                break;
            case R.id.tv_msg_rp_type_change:
                // The mode is read from the button's own label: a label ending in 普通红包 means the
                // screen is in type 11 and should switch to 10.
                if (tvMsgRpTypeChange.getText().toString().endsWith("普通红包")) {
                    tvMsgRpType.setText("当前为普通红包，");
                    tvMsgRpTypeChange.setText("改完拼手气红包");
                    tvMoneyTitle.setText("单个金额");
                    // The type is set before edtMoney.setText because setText fires the amount
                    // watcher, which must compute with the new type.
                    mRedPacketType = 10;
                    if (mRedPacketCount != 0) {
                        // Converts the total back to a per-packet amount with integer cent
                        // division, e.g. 1000 cents over 3 packets gives 333.
                        edtMoney.setText(FormatString.formatMoney(mMoney / mRedPacketCount));
                    }


                } else {
                    tvMsgRpType.setText("当前为拼手气红包，");
                    tvMsgRpTypeChange.setText("改完普通红包");
                    tvMoneyTitle.setText("总金额");
                    mRedPacketType = 11;
                    if (mRedPacketCount != 0) {
                        // In type 11 the displayed total becomes the amount, and the watcher
                        // recomputes mMoney from it.
                        edtMoney.setText(tvMoney.getText().toString() + "");
                    }

                }
                break;
        }
    }


    /**
     * Holds the payment dialog's views, bound from the inflated view_select_pay_type layout in the
     * constructor.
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
