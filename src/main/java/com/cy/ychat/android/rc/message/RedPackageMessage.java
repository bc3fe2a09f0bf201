/*
 * Carries a red packet in a chat as six string fields: id, type code, name, note, tip text and
 * claim state. It crosses the network as UTF-8 JSON through encode() and the byte[] constructor.
 * It crosses processes as a Parcel through writeToParcel, the Parcel constructor and CREATOR. Type
 * and claim state start at "1" and "0", and decoding keeps those defaults whenever a key is
 * missing. The tag flags make the message count toward unread messages and be stored.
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
 * A red packet in a chat. The tag value must equal getObjectName(), because both name this
 * message type.
 */
@MessageTag(value = "app:RedPkgMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RedPackageMessage extends MessageContent {
    /**
     * 红包id
     */
    private String Bribery_ID;
    /**
     * 红包类型："1" 单聊，"10" 群聊普通，"11" 群聊拼手气
     */
    private String Bribery_Type = "1";
    /**
     * 红包名称
     */
    private String Bribery_Name;
    /**
     * 红包备注
     */
    private String Bribery_Message;
    /**
     * 提示文字
     */
    private String Bribery_Tip;
    /**
     * 领取状态："0" 未领完，"1" 已领完，"2" 已退回
     */
    private String IsGetDone = "0";

    /**
     * Parcelable needs this static field; it rebuilds a message through the Parcel constructor.
     */
    public static final Parcelable.Creator<RedPackageMessage> CREATOR = new Parcelable.Creator<RedPackageMessage>() {
        @Override
        public RedPackageMessage createFromParcel(Parcel source) {
            return new RedPackageMessage(source);
        }

        @Override
        public RedPackageMessage[] newArray(int size) {
            return new RedPackageMessage[size];
        }
    };

    public RedPackageMessage() {}

    /**
     * All six values are stored as given, so passing null for type or isGetDone replaces the
     * "1"/"0" defaults. encode() then omits that key, and the receiver's decode restores the
     * default: obtain("9", null, ...) arrives with type "1".
     */
    public static RedPackageMessage obtain(String id, String type, String name, String message, String tip, String isGetDone) {
        RedPackageMessage redPackageMessage = new RedPackageMessage();
        redPackageMessage.setBribery_ID(id);
        redPackageMessage.setBribery_Type(type);
        redPackageMessage.setBribery_Name(name);
        redPackageMessage.setBribery_Message(message);
        redPackageMessage.setBribery_Tip(tip);
        redPackageMessage.setIsGetDone(isGetDone);
        return redPackageMessage;
    }

    /**
     * Static, so the type name is available without an instance.
     */
    public static String getObjectName() {
        //消息名称
        return "app:RedPkgMsg";
    }

    /**
     * Decodes the UTF-8 JSON produced by encode(). Bribery_Type and IsGetDone are compared with
     * equals() by the providers, so when absent (or the JSON is malformed) they keep "1" and "0".
     */
    public RedPackageMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Each key is read only when present, so a missing key never replaces a field's
            // default; optString would otherwise give "" for it.
            if (jsonObject.has("Bribery_ID"))
                setBribery_ID(jsonObject.optString("Bribery_ID"));

            if (jsonObject.has("Bribery_Type"))
                setBribery_Type(jsonObject.optString("Bribery_Type"));

            if (jsonObject.has("Bribery_Name"))
                setBribery_Name(jsonObject.optString("Bribery_Name"));

            if (jsonObject.has("Bribery_Message"))
                setBribery_Message(jsonObject.optString("Bribery_Message"));

            if (jsonObject.has("Bribery_Tip"))
                setBribery_Tip(jsonObject.optString("Bribery_Tip"));

            if (jsonObject.has("IsGetDone"))
                setIsGetDone(jsonObject.optString("IsGetDone"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The read order must match writeToParcel exactly.
     */
    public RedPackageMessage(Parcel in) {
        // These setters overwrite the "1"/"0" defaults with whatever values were parceled.
        setBribery_ID(ParcelUtils.readFromParcel(in));
        setBribery_Type(ParcelUtils.readFromParcel(in));
        setBribery_Name(ParcelUtils.readFromParcel(in));
        setBribery_Message(ParcelUtils.readFromParcel(in));
        setBribery_Tip(ParcelUtils.readFromParcel(in));
        setIsGetDone(ParcelUtils.readFromParcel(in));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // The write order must stay in step with the Parcel constructor above.
        ParcelUtils.writeToParcel(dest, getBribery_ID());
        ParcelUtils.writeToParcel(dest, getBribery_Type());
        ParcelUtils.writeToParcel(dest, getBribery_Name());
        ParcelUtils.writeToParcel(dest, getBribery_Message());
        ParcelUtils.writeToParcel(dest, getBribery_Tip());
        ParcelUtils.writeToParcel(dest, getIsGetDone());
    }

    @Override
    public byte[] encode() {
        // Null and empty fields are omitted.
        JSONObject jsonObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(getBribery_ID()))
                jsonObj.put("Bribery_ID", Bribery_ID);

            // Type and claim state are non-empty through their defaults, so these two keys are
            // present unless a setter stored null or "".
            if (!TextUtils.isEmpty(getBribery_Type()))
                jsonObj.put("Bribery_Type", Bribery_Type);

            if (!TextUtils.isEmpty(getBribery_Name()))
                jsonObj.put("Bribery_Name", Bribery_Name);

            if (!TextUtils.isEmpty(getBribery_Message()))
                jsonObj.put("Bribery_Message", Bribery_Message);

            if (!TextUtils.isEmpty(getBribery_Tip()))
                jsonObj.put("Bribery_Tip", Bribery_Tip);

            if (!TextUtils.isEmpty(getIsGetDone()))
                jsonObj.put("IsGetDone", IsGetDone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The JSON holds only the keys put above, in that order.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when UTF-8 encoding fails, so callers get null instead of bytes.
        return null;
    }

    public String getBribery_ID() {
        return Bribery_ID;
    }

    public void setBribery_ID(String bribery_ID) {
        Bribery_ID = bribery_ID;
    }

    public String getBribery_Type() {
        return Bribery_Type;
    }

    /**
     * Stores any string unchecked; because the code is compared with equals(), "01" would not
     * match "1".
     */
    public void setBribery_Type(String bribery_Type) {
        Bribery_Type = bribery_Type;
    }

    public String getBribery_Name() {
        return Bribery_Name;
    }

    public void setBribery_Name(String bribery_Name) {
        Bribery_Name = bribery_Name;
    }

    public String getBribery_Message() {
        return Bribery_Message;
    }

    public void setBribery_Message(String bribery_Message) {
        Bribery_Message = bribery_Message;
    }

    public String getBribery_Tip() {
        return Bribery_Tip;
    }

    public void setBribery_Tip(String bribery_Tip) {
        Bribery_Tip = bribery_Tip;
    }

    public String getIsGetDone() {
        return IsGetDone;
    }

    /**
     * Stores any string unchecked; only "0", "1" and "2" have the meanings listed on the field.
     */
    public void setIsGetDone(String isGetDone) {
        IsGetDone = isGetDone;
    }

}
