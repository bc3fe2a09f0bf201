// Stand-in for the IM kit's UIConversation: a conversation as a row of the conversation list.
package io.rong.imkit.model;

import android.text.Spannable;

import io.rong.imlib.model.Conversation;

public class UIConversation {

    public enum UnreadRemindType {
        REMIND_ONLY, REMIND_WITH_COUNTING
    }

    private Conversation conversation;
    private Spannable content;
    private UnreadRemindType unreadType = UnreadRemindType.REMIND_WITH_COUNTING;

    /** content is the summary of the latest message, never null. */
    public static UIConversation obtain(Conversation conversation, Spannable content) {
        // This stub takes the summary ready-made, whereas the IM kit's obtain builds it from the
        // conversation's latest message itself.
        UIConversation uiConversation = new UIConversation();
        uiConversation.conversation = conversation;
        uiConversation.content = content;
        return uiConversation;
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public Spannable getConversationContent() {
        return content;
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }

    public UnreadRemindType getUnReadType() {
        return unreadType;
    }

    public void setUnreadType(UnreadRemindType unreadType) {
        this.unreadType = unreadType;
    }
}
