/*
 * Carries an emoticon as a chat message made of an emoticon group id and a name. The IM kit turns
 * it into bytes with encode() and back with the byte[] constructor. It moves it between processes
 * with writeToParcel, the Parcel constructor and CREATOR. The tag flags make it count toward
 * unread messages and be stored. EmoticonMessageItemProvider draws it by looking up the name.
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
 * One of the app's own emoticons sent as a message.
 */
@MessageTag(value = "app:EmoticonMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class EmoticonMessage extends MessageContent {
    /**
     * 表情组id
     */
    private String groupId;
    /**
     * 表情名称
     */
    private String name;

    /**
     * Parcelable needs this static field; it rebuilds a message through the Parcel constructor.
     */
    public static final Parcelable.Creator<EmoticonMessage> CREATOR = new Parcelable.Creator<EmoticonMessage>() {
        @Override
        public EmoticonMessage createFromParcel(Parcel source) {
            return new EmoticonMessage(source);
        }

        @Override
        public EmoticonMessage[] newArray(int size) {
            return new EmoticonMessage[size];
        }
    };

    public EmoticonMessage() {}

    /**
     * Builds a message to send; either argument may be null or empty, and encode() then leaves
     * that key out.
     */
    public static EmoticonMessage obtain(String groupId, String name) {
        EmoticonMessage emoticonMessage = new EmoticonMessage();
        emoticonMessage.setGroupId(groupId);
        emoticonMessage.setName(name);
        return emoticonMessage;
    }

    /**
     * Decodes the UTF-8 JSON produced by encode(); absent keys stay null.
     */
    public EmoticonMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("groupId"))
                setGroupId(jsonObject.optString("groupId"));

            if (jsonObject.has("name"))
                setName(jsonObject.optString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The read order must match writeToParcel exactly.
     */
    public EmoticonMessage(Parcel in) {
        // Each field is read in the same order writeToParcel wrote it, groupId first and then
        // name.
        setGroupId(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        ParcelUtils.writeToParcel(dest, getGroupId());
        ParcelUtils.writeToParcel(dest, getName());
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Null or empty fields are left out, so the receiver decodes them as null:
            // obtain("g1", "") comes back with groupId "g1" and name null, not "".
            if (!TextUtils.isEmpty(getGroupId()))
                jsonObj.put("groupId", groupId);

            if (!TextUtils.isEmpty(getName()))
                jsonObj.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when UTF-8 encoding fails, so callers get null instead of bytes.
        return null;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
