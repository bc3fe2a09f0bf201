// Stand-in for the IM kit's MessageContent: a message type's content; encode() is its wire form,
// and each registered type has a constructor taking those bytes back.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public MessageContent() {
    }

    public abstract byte[] encode();
}
