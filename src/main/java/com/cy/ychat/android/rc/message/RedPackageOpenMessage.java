/*
 * Carries a red-packet-opened chat message for the Rong IM library, with six string fields. obtain
 * fills a new instance, encode turns the non-empty fields into UTF-8 JSON for sending, and the
 * byte-array constructor rebuilds the fields from received bytes. To pass the message between
 * Android components, writeToParcel and the Parcel constructor move the same six fields in one
 * fixed order, and CREATOR sends parcels to that constructor. The tag value on the class and
 * getObjectName return the same string, which is how incoming payloads of this type are matched to
 * this class.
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
 * The flags ask the library to store the message and count it toward unread totals, and the value
 * string must stay equal to what getObjectName returns.
 */
@MessageTag(value = "app:RedPkgOpenMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RedPackageOpenMessage extends MessageContent {
    private String sendPacketId;
    private String sendNickName;
    private String openPacketId;
    private String openNickName;
    private String packetId;
    /**
     * Held as a string, not a boolean, so it carries whatever text the sender put in.
     */
    private String isGetDone;

    /**
     * Blank instance for obtain to fill; every field starts null.
     */
    public RedPackageOpenMessage() {
    }

    /**
     * Sets each field through its setter, so an argument passed as null stays null and encode
     * later leaves it out of the JSON.
     */
    public static RedPackageOpenMessage obtain(
            String sendPacketId,
            String sendNickName,
            String openPacketId,
            String openNickName,
            String packetId,
            String isGetDone) {
        RedPackageOpenMessage model = new RedPackageOpenMessage();
        model.setSendPacketId(sendPacketId);
        model.setSendNickName(sendNickName);
        model.setOpenPacketId(openPacketId);
        model.setOpenNickName(openNickName);
        model.setPacketId(packetId);
        model.setIsGetDone(isGetDone);
        return model;
    }


    public String getSendPacketId() {
        return sendPacketId;
    }

    public void setSendPacketId(String sendPacketId) {
        this.sendPacketId = sendPacketId;
    }

    public String getSendNickName() {
        return sendNickName;
    }

    public void setSendNickName(String sendNickName) {
        this.sendNickName = sendNickName;
    }

    public String getOpenPacketId() {
        return openPacketId;
    }

    public void setOpenPacketId(String openPacketId) {
        this.openPacketId = openPacketId;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getIsGetDone() {
        return isGetDone;
    }

    public void setIsGetDone(String isGetDone) {
        this.isGetDone = isGetDone;
    }

    public String getOpenNickName() {
        return openNickName;
    }

    public void setOpenNickName(String openNickName) {
        this.openNickName = openNickName;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // Null or empty fields are skipped, so the receiver finds the key missing; for example
            // a sendNickName of "" is not sent and decodes back as null rather than as an empty
            // string.
            if (!TextUtils.isEmpty(getSendPacketId())) {
                json.put("sendPacketId", sendPacketId);
            }
            if (!TextUtils.isEmpty(getSendNickName())) {
                json.put("sendNickName", sendNickName);
            }
            if (!TextUtils.isEmpty(getOpenPacketId())) {
                json.put("openPacketId", openPacketId);
            }
            if (!TextUtils.isEmpty(getOpenNickName())) {
                json.put("openNickName", openNickName);
            }
            if (!TextUtils.isEmpty(getPacketId())) {
                json.put("packetId", packetId);
            }
            if (!TextUtils.isEmpty(getIsGetDone())) {
                json.put("isGetDone", isGetDone);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        try {
            // Java requires every runtime to support UTF-8, so the null return below is not
            // reached in practice.
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException exception) {
            exception.printStackTrace();
        }

        return null;
    }

    /**
     * Rebuilds a received message from bytes made by encode. A missing key leaves its field null,
     * and if the text does not parse as a JSON object the exception is caught and every field
     * stays null.
     */
    public RedPackageOpenMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("sendPacketId")) {
                setSendPacketId(jsonObject.optString("sendPacketId"));
            }
            if (jsonObject.has("sendNickName")) {
                setSendNickName(jsonObject.optString("sendNickName"));
            }
            if (jsonObject.has("openPacketId")) {
                setOpenPacketId(jsonObject.optString("openPacketId"));
            }
            if (jsonObject.has("openNickName")) {
                setOpenNickName(jsonObject.optString("openNickName"));
            }
            if (jsonObject.has("packetId")) {
                setPacketId(jsonObject.optString("packetId"));
            }
            // optString returns the text form of any value, so a sender that writes isGetDone as
            // the boolean true yields the string "true".
            if (jsonObject.has("isGetDone")) {
                setIsGetDone(jsonObject.optString("isGetDone"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel.
        return 0;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other would put, say, the sender's nickname into the sender id field.
     */
    public RedPackageOpenMessage(Parcel in) {
        setSendPacketId(ParcelUtils.readFromParcel(in));
        setSendNickName(ParcelUtils.readFromParcel(in));
        setOpenPacketId(ParcelUtils.readFromParcel(in));
        setOpenNickName(ParcelUtils.readFromParcel(in));
        setPacketId(ParcelUtils.readFromParcel(in));
        setIsGetDone(ParcelUtils.readFromParcel(in));
    }

    /**
     * Android uses this to rebuild instances from a parcel, for example when the message travels
     * inside an Intent.
     */
    public static final Parcelable.Creator<RedPackageOpenMessage> CREATOR = new Parcelable.Creator<RedPackageOpenMessage>() {
        @Override
        public RedPackageOpenMessage createFromParcel(Parcel source) {
            return new RedPackageOpenMessage(source);
        }

        @Override
        public RedPackageOpenMessage[] newArray(int size) {
            return new RedPackageOpenMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        ParcelUtils.writeToParcel(dest, getSendPacketId());
        ParcelUtils.writeToParcel(dest, getSendNickName());
        ParcelUtils.writeToParcel(dest, getOpenPacketId());
        ParcelUtils.writeToParcel(dest, getOpenNickName());
        ParcelUtils.writeToParcel(dest, getPacketId());
        ParcelUtils.writeToParcel(dest, getIsGetDone());
    }

    /**
     * Must equal the MessageTag value so the library can map that type name to this class.
     */
    public static String getObjectName() {
        return "app:RedPkgOpenMsg";
    }
}
