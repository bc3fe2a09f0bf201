/*
 * Screen for sending money to another user. It shows the recipient from intent extras, takes an
 * amount and an optional remark, then opens a pay dialog. The dialog offers balance payment,
 * confirmed by a six-digit password, or one of two external pay routes. init reads the extras and
 * installs an input filter and a watcher; the watcher keeps mMoney in cents and toggles the
 * transfer button. The transfer button opens showPayDialog, whose choices call transfer(payType)
 * to post a RequestPay. Balance payments end from the server response, while the other types hand
 * the returned charge to onAlipay or onWeChat and finish in onPayResult. Both success paths return
 * the id, remark and amount with RESULT_OK.
 */
package com.cy.ychat.android.activity.conversion.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BasePayActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.common.FormatString;
import com.cy.ychat.android.pojo.RequestPay;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultPay;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;
import com.jungly.gridpasswordview.GridPasswordView;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imkit.RongIM;

import okhttp3.Call;

public class TransferActivity extends BasePayActivity {
    /**
     * Intent extra keys. init reads the first four, and TR_MONEY as a preset amount in cents.
     * TR_ID, TR_REMARK and TR_MONEY are also written into the result intent.
     */
    public static final String TO_USER_ID = "to_user_id";
    public static final String TO_USER_AVATAR = "to_user_avatar";
    public static final String TO_USER_SHOW_NAME = "to_user_show_name";
    public static final String IS_QR_TRANSFER = "is_qr_transfer";
    public static final String TR_MONEY = "tr_money";
    public static final String TR_ID = "tr_id";
    public static final String TR_REMARK = "tr_remark";

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.riv_avatar)
    RoundedImageView rivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.edt_money)
    EditText edtMoney;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_add_remark)
    TextView tvAddRemark;
    @BindView(R.id.tv_tansfer)
    TextView tvTansfer;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * mStrRemark stays null until the remark dialog is confirmed. mTransferId is set from the
     * server's trading id before any success result is sent.
     */
    private String mToUserId, mStrRemark, mTransferId;
    /**
     * Amount in cents, as derived by the text watcher or preset from TR_MONEY.
     */
    private long mMoney;
    private boolean mIsQRTransfer;
    private MaterialDialog mDlgSubmiting;
    /**
     * Replaced on each showPayDialog call; transfer and its onFinish read the password grid
     * through it.
     */
    private ViewHolder mViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        // Binding must come after setContentView so the views exist, and before init, which uses
        // them.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Created once and reused: transfer shows it and the request's onFinish dismisses it.
        mDlgSubmiting = CustomDialog.loading(this, "提交中...");
        mToUserId = getIntent().getStringExtra(TO_USER_ID);
        BitmapUtils.displayAvatar(this, getIntent().getStringExtra(TO_USER_AVATAR), rivAvatar);
        tvName.setText(getIntent().getStringExtra(TO_USER_SHOW_NAME));
        // Defaults to false when the extra is missing; the flag also picks the request path in
        // transfer.
        mIsQRTransfer = getIntent().getBooleanExtra(IS_QR_TRANSFER, false);
        if (mIsQRTransfer)
            tvTitle.setText("二维码转账");
        // Money input: one decimal point, at most two decimals, below 10,000,000
        edtMoney.setFilters(new InputFilter[]{new InputFilter() {
            // Returning "" rejects the typed text, returning null accepts it unchanged, and "0."
            // replaces a leading point, so typing "." into an empty field shows "0.".
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(".") && dest.toString().contains(".")) {
                    return "";
                } else if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                // decimalPart is the point plus the decimals already present. With ".12" its length is
                // 3, so a further character after the point is refused.
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    String decimalPart = dest.toString().substring(index);
                    // The check dstart > index limits the refusal to inserts after the point. With
                    // "5.12", a digit typed before the 5 still passes this test.
                    if (decimalPart.length() == 3 && dstart > index) {
                        return "";
                    }
                }
                // The limit check puts source where it is typed, e.g. "9999999" plus "0" gives
                // 99999990 and is refused; a deletion is not checked.
                if (source.length() > 0 && dest.toString().length() > 0
                        && Double.parseDouble(dest.subSequence(0, dstart) + source.toString() + dest.subSequence(dend, dest.length())) >= 10000000) {
                    return "";
                } else if (dest.toString().length() > 10) {
                    return "";
                }
                // Null tells the framework to keep source exactly as typed.
                return null;
            }
        }});
        edtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The transfer button is enabled only for a positive amount. Empty, "0", "0." and
                // a lone "." all disable it.
                if (s.length() > 0 && !s.toString().equals(".") && Double.valueOf(s.toString()) > 0) {
                    // Rounding avoids float truncation: 0.29 * 100 is 28.999999999999996, and
                    // Math.round gives 29. When the button is disabled, mMoney keeps its last
                    // value.
                    mMoney = Math.round(Double.valueOf(s.toString()) * 100);
                    tvTansfer.setEnabled(true);
                } else {
                    tvTansfer.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A preset amount in cents. setText fires the watcher above, which enables the transfer
        // button if the shown text parses to a positive value.
        mMoney = getIntent().getLongExtra(TR_MONEY, 0);
        if (mMoney != 0) {
            edtMoney.setText(FormatString.formatMoney(mMoney));
        }
    }

    /**
     * Builds a dialog with two panels: llytPay holds the amount and password grid, and llytPayType
     * holds the method choices. With autoDismiss off, this code only dismisses it through ivClose.
     */
    private void showPayDialog() {
        MaterialDialog.Builder builder = CustomDialog.defaultSet(new MaterialDialog.Builder(this));
        View view = getLayoutInflater().inflate(R.layout.view_select_pay_type, null, false);
        builder.customView(view, true);
        builder.autoDismiss(false);
        final MaterialDialog dialog = builder.build();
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
                // Opening the method list hides the password panel; ivBack and flytBalance switch
                // back.
                mViewHolder.llytPay.setVisibility(View.GONE);
                mViewHolder.llytPayType.setVisibility(View.VISIBLE);
            }
        });
        mViewHolder.tvMoney.setText(FormatString.formatMoney(mMoney));
        // Choosing balance does not pay at once. It returns to the password panel, where six
        // digits trigger transfer(0).
        mViewHolder.flytBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewHolder.llytPay.setVisibility(View.VISIBLE);
                mViewHolder.llytPayType.setVisibility(View.GONE);
            }
        });
        // The external routes submit straight away with payType 1 or 2; no password is needed.
        mViewHolder.flytAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transfer(1);
            }
        });
        mViewHolder.flytWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transfer(2);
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
                // This fires on every change, so the request goes out as soon as the sixth digit
                // is typed.
                if (psw.length() == 6) {
                    transfer(0);
                }
            }

            @Override
            public void onInputFinish(String psw) {

            }
        });
        dialog.show();
        // This taps the password grid 100 ms after show, so it runs once the dialog is on screen;
        // tvTansfer only serves to post the runnable.
        tvTansfer.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewHolder.ps.callOnClick();
            }
        }, 100);
    }

    // payType: 0 balance, 1 Alipay, 2 WeChat
    private void transfer(final int payType) {
        // The remark may be null if the user never confirmed one.
        mDlgSubmiting.show();
        RequestPay requestPay = new RequestPay(this);
        requestPay.setRemark(mStrRemark);
        requestPay.setMoney(mMoney);
        requestPay.setToUserId(mToUserId);
        requestPay.setPayType(payType);
        // Only balance payments carry the password, which is hashed with FileUtils.MD5 before
        // sending.
        if (payType == 0)
            requestPay.setPayPassword(FileUtils.MD5(mViewHolder.ps.getPassWord()));

        // The QR flag from the intent chooses which server path receives the same RequestPay.
        HttpUtils.postJson(mIsQRTransfer ? Consts.TRANSFER_TO_USER_QR_PATH : Consts.TRANSFER_TO_USER_PATH,
                requestPay, new HttpUtils.ResultCallback<ResultPay>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(mActivity, "服务器开小差了");
                    }

                    @Override
                    public void onResponse(Call call, ResultPay result) {
                        if (result.isSuccessful()) {
                            // Stored so onPayResult can return it after an external payment
                            // completes later.
                            mTransferId = result.getData().getTradingId();
                            switch (payType) {
                                case 0:
                                    // Only QR transfers show a toast, but both kinds set RESULT_OK
                                    // with the id, remark and cents amount.
                                    if (mIsQRTransfer)
                                        ToastUtils.showShort(mActivity, "转账成功");
                                    Intent intent = new Intent();
                                    intent.putExtra(TR_ID, mTransferId);
                                    intent.putExtra(TR_REMARK, mStrRemark);
                                    intent.putExtra(TR_MONEY, mMoney);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                    break;
                                case 1:
                                    // The charge from the response starts the external flow in
                                    // BasePayActivity, whose outcome comes back through
                                    // onPayResult.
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
                        // Hides the loading dialog and empties the grid, so a new password attempt
                        // starts from zero digits.
                        mDlgSubmiting.dismiss();
                        mViewHolder.ps.clearPassword();
                    }
                });
    }

    @Override
    protected void onPayResult(PayModeType payModeType, PayResultType payResultType, String errorMsg) {
        switch (payResultType) {
            case SUCCESS:
                if (mIsQRTransfer)
                    ToastUtils.showShort(mActivity, "转账成功");
                Intent intent = new Intent();
                intent.putExtra(TR_ID, mTransferId);
                intent.putExtra(TR_REMARK, mStrRemark);
                intent.putExtra(TR_MONEY, mMoney);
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

    @OnClick({R.id.tv_cancel, R.id.tv_add_remark, R.id.tv_tansfer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_add_remark:
                // The input dialog is prefilled with the current remark and limited to 0 to 10
                // characters.
                CustomDialog.inputDialog(mActivity, "转账说明", "收款方可见，最多10个字", mStrRemark,
                        0, 10, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // A blank or all-space entry becomes empty and resets the labels.
                                // Otherwise the remark is shown with a trailing space, and the
                                // action label changes.
                                mStrRemark = dialog.getInputEditText().getText().toString().trim();
                                if (mStrRemark.isEmpty()) {
                                    tvRemark.setText(null);
                                    tvAddRemark.setText("添加转账说明");
                                } else {
                                    tvRemark.setText(mStrRemark + " ");
                                    tvAddRemark.setText("修改");
                                }
                            }
                        }).show();
                break;
            case R.id.tv_tansfer:
                // Paying oneself is blocked: when the logged-in user id equals the recipient id,
                // an alert is shown and the pay dialog never opens.
                String userId = RongIM.getInstance().getCurrentUserId();
                if (userId.equals(mToUserId)) {
                    CustomDialog.alert(this, "不支持向自己付款", "确定", null).show();
                    break;
                }
                showPayDialog();
                break;
        }
    }

    /**
     * Holds the pay-dialog views. Its binder fills them, and showPayDialog attaches their
     * listeners.
     */
    static class ViewHolder {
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
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.ps)
        GridPasswordView ps;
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
        @BindView(R.id.llyt_pay)
        LinearLayout llytPay;

        /**
         * Ids are resolved inside the inflated dialog view, not the activity layout.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
