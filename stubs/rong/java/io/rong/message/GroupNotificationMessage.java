// Stand-in for the IM kit's GroupNotificationMessage: notice of a change of a group (members, name, owner),
// sent by the server side. Wire form {"message": text shown in the chat and as the summary}.
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "kit:GrpNtf", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GroupNotificationMessage extends NotificationMessage {

    public GroupNotificationMessage(byte[] data) {
        super(data);
    }
}
