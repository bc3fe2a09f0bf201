// Stand-in for the IM kit's ConversationKey: identifies a conversation by target and type.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

public class ConversationKey {

    private String key;

    private ConversationKey(String key) {
        this.key = key;
    }

    public static ConversationKey obtain(String targetId, Conversation.ConversationType type) {
        return new ConversationKey(type + "|" + targetId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConversationKey && key.equals(((ConversationKey) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
