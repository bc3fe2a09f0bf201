package com.cy.ychat.android.rc;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Local changes to the IM kit's message store.
 */
public class CommonOperation {

    /**
     * Removes every message of the conversation, which also takes it off the conversation list.
     */
    public static void clearConversion(Conversation.ConversationType type, String targetId) {
        RongIM.getInstance().clearMessages(type, targetId, null);
    }

    /**
     * Saves the content of a stored message that was edited in memory; open chats redraw it.
     */
    public static void updateMessage(Message message) {
        RongIM.getInstance().setMessageContent(message.getMessageId(), message.getContent(), null);
    }
}
