/*
 * Defines the "app:SystemMsg" message content, made of five strings: type, subType, title, content
 * and extra. It travels in two ways. encode writes the non-empty fields as a UTF-8 JSON object
 * that the byte[] constructor reads back. writeToParcel and the Parcel constructor copy all five
 * fields in one fixed order. obtain builds an instance directly from values in memory.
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
 * The tag value is the same string that getObjectName returns, and ISCOUNTED and ISPERSISTED are
 * OR-ed into one flag value.
 */
@MessageTag(value = "app:SystemMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class SystemMessage extends MessageContent {
    /**
     * 消息类型
     */
    private String type;
    /**
     * 消息subtype
     */
    private String subType;
    /**
     * 内容
     */
    private String content;
    /**
     * 标题
     */
    private String title;

    private String extra;

    /**
     * Android parcelling calls createFromParcel, which hands the work to the Parcel constructor.
     */
    public static final Parcelable.Creator<SystemMessage> CREATOR = new Parcelable.Creator<SystemMessage>() {
        @Override
        public SystemMessage createFromParcel(Parcel source) {
            return new SystemMessage(source);
        }

        @Override
        public SystemMessage[] newArray(int size) {
            return new SystemMessage[size];
        }
    };

    public SystemMessage() {}

    public static SystemMessage obtain(String type, String subType, String title, String content, String extra) {
        SystemMessage systemMessage = new SystemMessage();
        systemMessage.setType(type);
        systemMessage.setSubType(subType);
        systemMessage.setTitle(title);
        systemMessage.setContent(content);
        systemMessage.setExtra(extra);
        return systemMessage;
    }

    public static String getObjectName() {
        //消息名称
        return "app:SystemMsg";
    }

    /**
     * Each key that is present is copied into its field, and missing keys leave their field null.
     * For {"type":"notice"}, only type is set and the other four stay null.
     */
    public SystemMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // If the text is not valid JSON, the JSONObject constructor throws before any setter runs.
        // The exception is printed and every field stays null.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("type"))
                setType(jsonObject.optString("type"));

            if (jsonObject.has("subType"))
                setSubType(jsonObject.optString("subType"));

            if (jsonObject.has("title"))
                setTitle(jsonObject.optString("title"));

            if (jsonObject.has("content"))
                setContent(jsonObject.optString("content"));

            if (jsonObject.has("extra"))
                setExtra(jsonObject.optString("extra"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads fields in the same order that writeToParcel writes them: type, subType, title,
     * content, extra. Changing one order without the other shifts every value into the wrong
     * field.
     */
    public SystemMessage(Parcel in) {
        setType(ParcelUtils.readFromParcel(in));
        setSubType(ParcelUtils.readFromParcel(in));
        setTitle(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        ParcelUtils.writeToParcel(dest, getType());
        ParcelUtils.writeToParcel(dest, getSubType());
        ParcelUtils.writeToParcel(dest, getTitle());
        ParcelUtils.writeToParcel(dest, getContent());
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    @Override
    public byte[] encode() {
        // Null and empty fields are left out, so a round trip through the byte[] constructor turns
        // "" into null. For example, title "" with content "x" encodes as {"content":"x"}, and
        // decoding it gives a null title.
        JSONObject jsonObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(getType()))
                jsonObj.put("type", type);

            if (!TextUtils.isEmpty(getSubType()))
                jsonObj.put("subType", subType);

            if (!TextUtils.isEmpty(getTitle()))
                jsonObj.put("title", title);

            if (!TextUtils.isEmpty(getContent()))
                jsonObj.put("content", content);

            if (!TextUtils.isEmpty(getExtra()))
                jsonObj.put("extra", extra);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // UTF-8 matches the charset the byte[] constructor decodes with, so non-ASCII titles
            // and content come back unchanged.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
