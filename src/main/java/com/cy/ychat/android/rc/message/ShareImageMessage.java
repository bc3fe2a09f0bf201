/*
 * Holds a shared-image chat message made of the image address, the sharing app's logo address and
 * the app's name. obtain fills a new instance, encode writes the non-empty fields as UTF-8 JSON
 * under the keys image, appLogo and appName, and the byte-array constructor reads those keys back.
 * The Parcel constructor and writeToParcel copy the same three fields in the same order, and
 * ShareImageMessageItemProvider draws these messages and opens them when tapped.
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
 * Stored and counted toward unread totals; the value must match getObjectName.
 */
@MessageTag(value = "app:ShareImageMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ShareImageMessage extends MessageContent {

    private String Image;//分享的图片地址（相当于网络缩略图）
    private String appLogo;//app图标地址
    private String appName;//app名称

    /**
     * Private, so outside code builds instances only through obtain or the two decoding
     * constructors.
     */
    private ShareImageMessage() {
    }

    /**
     * Reads image, logo and name in the order writeToParcel writes them.
     */
    public ShareImageMessage(Parcel in) {
        setImage(ParcelUtils.readFromParcel(in));
        setAppLogo(ParcelUtils.readFromParcel(in));
        setAppName(ParcelUtils.readFromParcel(in));
    }

    /**
     * A key missing from the JSON leaves its field null, and a parse failure is swallowed, leaving
     * all three fields null.
     */
    public ShareImageMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            // The JSON key is the lower-case image even though the field is named Image; encode
            // writes the same key.
            if (jsonObject.has("image")) {
                setImage(jsonObject.optString("image"));
            }
            if (jsonObject.has("appLogo")) {
                setAppLogo(jsonObject.optString("appLogo"));
            }
            if (jsonObject.has("appName")) {
                setAppName(jsonObject.optString("appName"));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * shareImage becomes the Image field; null arguments stay null and are left out when encoding.
     */
    public static ShareImageMessage obtain(String shareImage,
                                           String appLogo,
                                           String appName) {
        ShareImageMessage model = new ShareImageMessage();
        model.setImage(shareImage);
        model.setAppLogo(appLogo);
        model.setAppName(appName);
        return model;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // Null or empty values are left out, so an empty appName decodes as null, and the item
            // provider then shows its placeholder label for it.
            if (!TextUtils.isEmpty(getImage())) {
                json.put("image", getImage());
            }
            if (!TextUtils.isEmpty(getAppLogo())) {
                json.put("appLogo", getAppLogo());
            }
            if (!TextUtils.isEmpty(getAppName())) {
                json.put("appName", getAppName());
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        try {
            // Java requires UTF-8 support, so the null return below is not reached in practice.
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException exception) {
            exception.printStackTrace();
        }

        return null;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel.
        return 0;
    }

    public static final Parcelable.Creator<ShareImageMessage> CREATOR = new Parcelable.Creator<ShareImageMessage>() {
        @Override
        public ShareImageMessage createFromParcel(Parcel source) {
            return new ShareImageMessage(source);
        }

        @Override
        public ShareImageMessage[] newArray(int size) {
            return new ShareImageMessage[size];
        }
    };


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ParcelUtils.writeToParcel(parcel, getImage());
        ParcelUtils.writeToParcel(parcel, getAppLogo());
        ParcelUtils.writeToParcel(parcel, getAppName());
    }

    /**
     * Must stay equal to the MessageTag value so incoming payloads of that type map to this class.
     */
    public static String getObjectName() {
        return "app:ShareImageMsg";
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
