// Stand-in for the IM kit's IMentionedInputListener: told when "@" is typed in a group chat.
package io.rong.imkit.mention;

import io.rong.imlib.model.Conversation;

public interface IMentionedInputListener {
    /** Returns true when the app picks the members itself; the typed "@" is then dropped. */
    boolean onMentionedInput(Conversation.ConversationType conversationType, String targetId);
}
