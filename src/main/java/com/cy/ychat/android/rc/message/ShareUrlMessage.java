/*
 * Carries a shared-link chat message made of a title, a description, a page address, a thumbnail
 * icon and the sharing app's logo and name. obtain fills a new instance, encode writes each
 * non-empty field as UTF-8 JSON under a key equal to the field name, and the byte-array
 * constructor reads those keys back. writeToParcel and the Parcel constructor copy the six fields
 * in one fixed order for passing between Android components, and CREATOR sends parcels to that
 * constructor.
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
 * Stored and counted toward unread totals; the value must equal getObjectName.
 */
@MessageTag(value = "app:ShareUrlMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ShareUrlMessage extends MessageContent {

    private String title;//分享的标题
    private String desc;//分享的内容
    private String url;//分享的链接地址（H5地址）
    private String icon;//分享的图标地址（相当于网络缩略图）
    private String appLogo;//app图标地址
    private String appName;//app名称

    /**
     * Private, so callers go through obtain or one of the decoding constructors.
     */
    private ShareUrlMessage() {
    }

    /**
     * Reads title, desc, url, icon, appLogo and appName in the order writeToParcel writes them; a
     * mismatch would shift values into the wrong fields.
     */
    public ShareUrlMessage(Parcel in) {
        setTitle(ParcelUtils.readFromParcel(in));
        setDesc(ParcelUtils.readFromParcel(in));
        setUrl(ParcelUtils.readFromParcel(in));
        setIcon(ParcelUtils.readFromParcel(in));
        setAppLogo(ParcelUtils.readFromParcel(in));
        setAppName(ParcelUtils.readFromParcel(in));
    }

    /**
     * The arguments map in order to title, desc, url, icon, appLogo and appName, and null
     * arguments stay null and are later left out of the JSON.
     */
    public static ShareUrlMessage obtain(String shareTitle,
                                           String shareDesc,
                                           String shareUrl,
                                           String shareIcon,
                                           String appLogo,
                                           String appName) {
        ShareUrlMessage model = new ShareUrlMessage();
        model.setTitle(shareTitle);
        model.setDesc(shareDesc);
        model.setUrl(shareUrl);
        model.setIcon(shareIcon);
        model.setAppLogo(appLogo);
        model.setAppName(appName);
        return model;
    }

    /**
     * A missing key leaves its field null, and if the text is not a JSON object the exception is
     * swallowed and all six fields stay null.
     */
    public ShareUrlMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            // optString returns the text form of any value, so a numeric title such as 42 becomes
            // the string "42".
            if (jsonObject.has("title")) {
                setTitle(jsonObject.optString("title"));
            }
            if (jsonObject.has("desc")) {
                setDesc(jsonObject.optString("desc"));
            }
            if (jsonObject.has("url")) {
                setUrl(jsonObject.optString("url"));
            }
            if (jsonObject.has("icon")) {
                setIcon(jsonObject.optString("icon"));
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

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // Null or empty fields are not written, so after a round trip an empty desc comes back
            // as null, not as an empty string.
            if (!TextUtils.isEmpty(getTitle())) {
                json.put("title", getTitle());
            }
            if (!TextUtils.isEmpty(getDesc())) {
                json.put("desc", getDesc());
            }
            if (!TextUtils.isEmpty(getUrl())) {
                json.put("url", getUrl());
            }
            if (!TextUtils.isEmpty(getIcon())) {
                json.put("icon", getIcon());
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

    /**
     * Android uses this to rebuild instances from a parcel, such as one carried inside an Intent.
     */
    public static final Parcelable.Creator<ShareUrlMessage> CREATOR = new Parcelable.Creator<ShareUrlMessage>() {
        @Override
        public ShareUrlMessage createFromParcel(Parcel source) {
            return new ShareUrlMessage(source);
        }

        @Override
        public ShareUrlMessage[] newArray(int size) {
            return new ShareUrlMessage[size];
        }
    };


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the read order in the Parcel constructor.
        ParcelUtils.writeToParcel(parcel, getTitle());
        ParcelUtils.writeToParcel(parcel, getDesc());
        ParcelUtils.writeToParcel(parcel, getUrl());
        ParcelUtils.writeToParcel(parcel, getIcon());
        ParcelUtils.writeToParcel(parcel, getAppLogo());
        ParcelUtils.writeToParcel(parcel, getAppName());
    }

    /**
     * Must stay equal to the MessageTag value so incoming payloads of that type map to this class.
     */
    public static String getObjectName() {
        return "app:ShareUrlMsg";
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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
