/*
 * JSON body for paying a red packet or a transfer: the screen fills the fields it needs through
 * setters, and the object is serialized field by field. Fields never set go out as null or 0, so
 * an unset payType means balance by its code list.
 */
package com.cy.ychat.android.pojo;

import android.content.Context;

import com.cy.ychat.android.manager.DataManager;

/**
 * Body of a red packet or transfer payment. Carries the login token, since postJson has no
 * Context.
 */
public class RequestPay {

    private String token;
    private String remark;
    private long money;//分
    /**
     * Set toUserId for a single person, or toGroupId for a group packet.
     */
    private String toUserId;
    private String toGroupId;
    private int redEnvelopeType;//10 普通，11 拼手气
    private int count;
    private int payType;//0 余额，1 支付宝，2 微信
    private String payPassword;//MD5

    public RequestPay(Context context) {
        token = DataManager.getInstance().readToken(context);
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setToGroupId(String toGroupId) {
        this.toGroupId = toGroupId;
    }

    public void setRedEnvelopeType(int redEnvelopeType) {
        this.redEnvelopeType = redEnvelopeType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }
}
