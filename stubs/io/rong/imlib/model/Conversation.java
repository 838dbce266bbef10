// Stand-in for the IM kit's conversation.
package io.rong.imlib.model;

import io.rong.imkit.model.*;

/**
 * Unlike the IM library's Conversation, this stub extends the kit's UIConversation, so
 * conversations go straight into the adapter.
 */
public class Conversation extends UIConversation {

    public enum ConversationType { PRIVATE, SYSTEM }

    public Conversation(ConversationType conversationType, String targetId, String title) { super(conversationType, targetId, title); }

    public String getTargetId() { return targetId; }
}
