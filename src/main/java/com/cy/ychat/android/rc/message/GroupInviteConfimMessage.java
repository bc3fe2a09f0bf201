/*
 * Custom RongIM message for a group-invite confirmation, carrying an invite id, display text and
 * an extra string. It travels over the wire as UTF-8 JSON through encode() and the byte[]
 * constructor, and across process boundaries as a Parcel through writeToParcel(), the Parcel
 * constructor and CREATOR; obtain() builds one for sending. GroupInviteConfirmItemProvider renders
 * it and sends inviteId back to the server on confirm.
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
 * The tag value is the type name RongIM uses to match incoming messages to this class, so it must
 * stay equal to getObjectName(); ISCOUNTED and ISPERSISTED make it count toward unread and be
 * stored locally.
 */
@MessageTag(value = "app:GroupConfirmMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GroupInviteConfimMessage extends MessageContent {

    public static String getObjectName() {
        return "app:GroupConfirmMsg";
    }

    private String inviteId;
    private String content;
    private String extra;

    @Override
    public byte[] encode() {

        // Empty or null fields are left out of the JSON, so after decoding they come back null
        // rather than empty; for example inviteId "7", content "" and extra null encode to
        // {"inviteId":"7"}.
        JSONObject jsonObj = new JSONObject();

        try {
            if (!TextUtils.isEmpty(this.getInviteId()))
                jsonObj.put("inviteId", this.inviteId);

            if (!TextUtils.isEmpty(this.getContent()))
                jsonObj.put("content", this.content);

            if (!TextUtils.isEmpty(this.getExtra()))
                jsonObj.put("extra", this.extra);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // UTF-8 is a charset every Java platform must support, so the null return below is not
            // reached in practice.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public GroupInviteConfimMessage() {

    }

    /**
     * Mirror of encode(): each key is read only if present, so a missing key leaves its field
     * null, and malformed JSON is logged and leaves all three fields null.
     */
    public GroupInviteConfimMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("inviteId")) {
                this.setInviteId(jsonObject.optString("inviteId"));
            }
            if (jsonObject.has("content")) {
                this.setContent(jsonObject.optString("content"));
            }
            if (jsonObject.has("extra")) {
                this.setExtra(jsonObject.optString("extra"));
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    /**
     * Android rebuilds instances from a Parcel through this CREATOR, which delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<GroupInviteConfimMessage> CREATOR = new Parcelable.Creator<GroupInviteConfimMessage>() {
        @Override
        public GroupInviteConfimMessage createFromParcel(Parcel source) {
            return new GroupInviteConfimMessage(source);
        }

        @Override
        public GroupInviteConfimMessage[] newArray(int size) {
            return new GroupInviteConfimMessage[size];
        }
    };

    /**
     * Reads must follow the exact order writeToParcel uses, inviteId, content, extra; changing
     * only one side would put values into the wrong fields.
     */
    public GroupInviteConfimMessage(Parcel in) {
        setInviteId(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        ParcelUtils.writeToParcel(dest, getInviteId());
        ParcelUtils.writeToParcel(dest, getContent());
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    /**
     * Values are stored as given, including null or empty ones, which encode() then omits.
     */
    public static GroupInviteConfimMessage obtain(String inviteId, String content, String extra) {
        GroupInviteConfimMessage groupInviteConfimMessage = new GroupInviteConfimMessage();
        groupInviteConfimMessage.setInviteId(inviteId);
        groupInviteConfimMessage.setContent(content);
        groupInviteConfimMessage.setExtra(extra);
        return groupInviteConfimMessage;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }
}
