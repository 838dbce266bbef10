// Stand-in for the IM kit's conversation.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType { PRIVATE, SYSTEM }
    public final ConversationType conversationType;
    public final String targetId;
    public final String title;
    public int unreadMessageCount;
    public int latestMessageId;
    public boolean top;

    public Conversation(ConversationType conversationType, String targetId, String title) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.title = title;
    }

    public String getTargetId() { return targetId; }
}
