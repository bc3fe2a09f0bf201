// Stand-in for the IM kit's ContactNotificationMessage: notice of a friend request or its answer,
// sent by the server side. Wire form {"message": text shown in the chat and as the summary}.
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "kit:ContactNtf", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ContactNotificationMessage extends NotificationMessage {

    public ContactNotificationMessage(byte[] data) {
        super(data);
    }
}
