// Stand-in for the IM kit's list row, shown as title and unread count; each conversation is its own row.
package io.rong.imkit.model;

import io.rong.imlib.model.*;

public class UIConversation {

    public final Conversation.ConversationType conversationType;
    public final String targetId;
    public final String title;
    public int unreadMessageCount;
    public int latestMessageId;
    public boolean top;

    public UIConversation(Conversation.ConversationType conversationType, String targetId, String title) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.title = title;
    }

    public Conversation.ConversationType getConversationType() { return conversationType; }
    public String getConversationTargetId() { return targetId; }
    public String getUIConversationTitle() { return title; }
    public int getLatestMessageId() { return latestMessageId; }
    public boolean isTop() { return top; }

    @Override
    public String toString() { return title + " (" + unreadMessageCount + ")"; }
}
