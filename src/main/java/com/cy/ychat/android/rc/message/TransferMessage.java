/*
 * Defines the "app:TransferMsg" message content: seven strings describing a transfer, namely its
 * id, amount, remark, sender id, receiver id, receiver nickname and transfer type. The amount is
 * kept as text and is never parsed here. encode turns the non-empty fields into a UTF-8 JSON
 * object that the byte[] constructor decodes. writeToParcel and the Parcel constructor share one
 * fixed field order. obtain fills all seven fields from its arguments.
 */
package com.cy.ychat.android.rc.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value equals getObjectName's string, and both flags are OR-ed into one int.
 */
@MessageTag(value = "app:TransferMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TransferMessage extends MessageContent {
    /**
     * 转账id
     */
    private String transferId;
    /**
     * 转账金额
     */
    private String money;
    /**
     * 转账备注信息
     */
    private String remark;
    /**
     * 转账发送者id
     */
    private String sendId;
    /**
     * 转账接收者id
     */
    private String receiveId;
    /**
     * 接收用户昵称
     */
    private String receiveNickName;
    /**
     * 转账类型
     */
    private String transferType;



    /**
     * Android parcelling rebuilds instances through createFromParcel, which calls the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<TransferMessage> CREATOR = new Parcelable.Creator<TransferMessage>() {
        @Override
        public TransferMessage createFromParcel(Parcel source) {
            return new TransferMessage(source);
        }

        @Override
        public TransferMessage[] newArray(int size) {
            return new TransferMessage[size];
        }
    };

    public TransferMessage() {}

    /**
     * All seven arguments are positional strings of the same type. Swapping sendId and receiveId
     * still compiles but reverses the sender and receiver.
     */
    public static TransferMessage obtain(String transferId, String money, String remark, String sendId, String receiveId, String receiveNickName, String transferType) {
        TransferMessage transferMessage = new TransferMessage();
        transferMessage.setTransferId(transferId);
        transferMessage.setMoney(money);
        transferMessage.setRemark(remark);
        transferMessage.setSendId(sendId);
        transferMessage.setReceiveId(receiveId);
        transferMessage.setReceiveNickName(receiveNickName);
        transferMessage.setTransferType(transferType);
        return transferMessage;
    }

    public static String getObjectName() {
        //消息名称
        return "app:TransferMsg";
    }

    /**
     * Each key found is copied into its field, and missing keys leave null. For
     * {"transferId":"t1","money":"10"} only those two fields are set and the other five stay null.
     * money is read with optString, so a numeric JSON value such as 10.5 arrives as the string
     * "10.5".
     */
    public TransferMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // Malformed JSON makes the JSONObject constructor throw before any setter runs. The
        // exception is printed and all seven fields stay null.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("transferId"))
                setTransferId(jsonObject.optString("transferId"));

            if (jsonObject.has("money"))
                setMoney(jsonObject.optString("money"));

            if (jsonObject.has("remark"))
                setRemark(jsonObject.optString("remark"));

            if (jsonObject.has("sendId"))
                setSendId(jsonObject.optString("sendId"));

            if (jsonObject.has("receiveId"))
                setReceiveId(jsonObject.optString("receiveId"));

            if (jsonObject.has("receiveNickName"))
                setReceiveNickName(jsonObject.optString("receiveNickName"));

            if (jsonObject.has("transferType"))
                setTransferType(jsonObject.optString("transferType"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This order must match writeToParcel exactly: transferId, money, remark, sendId, receiveId,
     * receiveNickName, transferType. Inserting a field in one place only shifts every later value.
     */
    public TransferMessage(Parcel in) {
        setTransferId(ParcelUtils.readFromParcel(in));
        setMoney(ParcelUtils.readFromParcel(in));
        setRemark(ParcelUtils.readFromParcel(in));
        setSendId(ParcelUtils.readFromParcel(in));
        setReceiveId(ParcelUtils.readFromParcel(in));
        setReceiveNickName(ParcelUtils.readFromParcel(in));
        setTransferType(ParcelUtils.readFromParcel(in));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        ParcelUtils.writeToParcel(dest, getTransferId());
        ParcelUtils.writeToParcel(dest, getMoney());
        ParcelUtils.writeToParcel(dest, getRemark());
        ParcelUtils.writeToParcel(dest, getSendId());
        ParcelUtils.writeToParcel(dest, getReceiveId());
        ParcelUtils.writeToParcel(dest, getReceiveNickName());
        ParcelUtils.writeToParcel(dest, getTransferType());
    }

    @Override
    public byte[] encode() {
        // Null and empty fields are not sent, so the receiving side decodes them as null. A remark
        // of "" therefore becomes null after a round trip, while a remark of " " is kept, because
        // TextUtils.isEmpty only tests for null or zero length.
        JSONObject jsonObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(getTransferId()))
                jsonObj.put("transferId", transferId);

            if (!TextUtils.isEmpty(getMoney()))
                jsonObj.put("money", money);

            if (!TextUtils.isEmpty(getRemark()))
                jsonObj.put("remark", remark);

            if (!TextUtils.isEmpty(getSendId()))
                jsonObj.put("sendId", sendId);

            if (!TextUtils.isEmpty(getReceiveId()))
                jsonObj.put("receiveId", receiveId);

            if (!TextUtils.isEmpty(getReceiveNickName()))
                jsonObj.put("receiveNickName", receiveNickName);

            if (!TextUtils.isEmpty(getTransferType()))
                jsonObj.put("transferType", transferType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The same charset is used by the byte[] constructor, so a nickname or remark in any
            // script decodes back unchanged.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getTransferId() {
        return transferId;
    }

    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getReceiveNickName() {
        return receiveNickName;
    }

    public void setReceiveNickName(String receiveNickName) {
        this.receiveNickName = receiveNickName;
    }

    public String getTransferType() {
        return transferType;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

}
