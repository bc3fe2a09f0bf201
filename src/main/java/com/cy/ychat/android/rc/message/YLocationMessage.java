/*
 * Location message content that carries latitude, longitude, name, address and image URI, all as
 * strings. It is registered under "app:LocationMsg" as counted and persisted. Instances are built
 * by obtain, turned into UTF-8 JSON by encode and read back by the byte-array constructor. They
 * cross process boundaries through writeToParcel and the Parcel constructor, which must handle the
 * fields in the same order.
 */
package com.cy.ychat.android.rc.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:LocationMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class YLocationMessage extends MessageContent {

    /**
     * This must match the MessageTag value above, because callers use it to filter queries to this
     * type.
     */
    public static String getObjectName() {
        return "app:LocationMsg";
    }

    private String lat;
    private String lng;
    private String name;
    private String address;
    private String imgUri;

    public static final Parcelable.Creator<YLocationMessage> CREATOR = new Parcelable.Creator<YLocationMessage>() {
        @Override
        public YLocationMessage createFromParcel(Parcel source) {
            return new YLocationMessage(source);
        }

        @Override
        public YLocationMessage[] newArray(int size) {
            return new YLocationMessage[size];
        }
    };

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Null or empty fields are left out of the JSON, so decoding leaves them null. For
            // example, a name of "" comes back as null rather than "".
            if(!TextUtils.isEmpty(getLat())) {
                jsonObj.put("lat", lat);
            }
            if(!TextUtils.isEmpty(getLng())) {
                jsonObj.put("lng", lng);
            }
            if(!TextUtils.isEmpty(getName())) {
                jsonObj.put("name", name);
            }
            if(!TextUtils.isEmpty(getAddress())) {
                jsonObj.put("address", address);
            }
            if(!TextUtils.isEmpty(getImgUri())) {
                jsonObj.put("imgUri", imgUri);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The only case where this returns null is when UTF-8 is not supported.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Replaces each "[/u<hex>]" token with the character for that hex code point. For example,
     * "[/u41]" parses to 65 and becomes "A". A code point outside the Unicode range makes
     * Character.toChars throw.
     */
    private String getEmotion(String src) {

        String pattern = "\\[/u([0-9A-Fa-f]+)\\]";

        Pattern r = Pattern.compile(pattern);

        // 现在创建 matcher 对象
        Matcher m = r.matcher(src);
        // appendReplacement copies the text between matches, and appendTail adds everything after
        // the last one.
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            int s = Integer.parseInt(m.group(1), 16);
            m.appendReplacement(sb, String.valueOf(Character.toChars(s)));
        }
        m.appendTail(sb);

        return sb.toString();
    }

    protected YLocationMessage() {
    }

    public static YLocationMessage obtain(String lat, String lng, String name, String address, String imgUri) {
        YLocationMessage locationMessage = new YLocationMessage();

        locationMessage.setLat(lat);
        locationMessage.setLng(lng);
        locationMessage.setName(name);
        locationMessage.setAddress(address);
        locationMessage.setImgUri(imgUri);

        return locationMessage;
    }

    /**
     * Builds the message from JSON bytes. Keys that are absent leave their fields null. If the
     * bytes are not valid JSON, the exception is swallowed and every field stays null.
     */
    public YLocationMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("lat")) {
                setLat(jsonObj.optString("lat"));
            }
            if (jsonObj.has("lng")) {
                setLng(jsonObj.optString("lng"));
            }
            if (jsonObj.has("name")) {
                setName(jsonObj.optString("name"));
            }
            if (jsonObj.has("address")) {
                setAddress(jsonObj.optString("address"));
            }
            if (jsonObj.has("imgUri")) {
                setImgUri(jsonObj.optString("imgUri"));
            }
        } catch (JSONException e) {
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order lat, lng, name, address, imgUri must match the read order in the Parcel
        // constructor.
        ParcelUtils.writeToParcel(dest, lat);
        ParcelUtils.writeToParcel(dest, lng);
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, address);
        ParcelUtils.writeToParcel(dest, imgUri);
    }

    public YLocationMessage(Parcel in) {
        setLat(ParcelUtils.readFromParcel(in));
        setLng(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setAddress(ParcelUtils.readFromParcel(in));
        setImgUri(ParcelUtils.readFromParcel(in));
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImgUri() {
        return imgUri;
    }

    public void setImgUri(String imgUri) {
        this.imgUri = imgUri;
    }
}
