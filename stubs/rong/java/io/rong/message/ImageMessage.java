// Stand-in for the IM kit's ImageMessage: a picture by its Uri; full = send the original.
// Wire form {"localUri": uri, "full": bool}.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Only a local Uri is kept here; the SDK's ImageMessage also has a thumbnail and a remote Uri.
 */
@MessageTag(value = "kit:ImgMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ImageMessage extends MessageContent {

    private Uri localUri;
    private boolean full;

    private ImageMessage() {
    }

    public static ImageMessage obtain(Uri localUri, boolean isFull) {
        ImageMessage message = new ImageMessage();
        message.localUri = localUri;
        message.full = isFull;
        return message;
    }

    public ImageMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (json.has("localUri"))
                localUri = Uri.parse(json.optString("localUri"));
            full = json.optBoolean("full");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public boolean isFull() {
        return full;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            if (localUri != null)
                json.put("localUri", localUri.toString());
            json.put("full", full);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unlike the SDK, this stub has no CREATOR, so nothing reads this parcel back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, localUri == null ? null : localUri.toString());
        dest.writeInt(full ? 1 : 0);
    }
}
