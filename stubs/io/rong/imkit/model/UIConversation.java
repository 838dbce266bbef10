// Stand-in for the IM kit's list row, shown as its title and unread count.
package io.rong.imkit.model;

import io.rong.imlib.model.*;

public class UIConversation {

    public final Conversation conversation;
    public UIConversation(Conversation conversation) { this.conversation = conversation; }
    public Conversation.ConversationType getConversationType() { return conversation.conversationType; }
    public String getConversationTargetId() { return conversation.targetId; }
    public String getUIConversationTitle() { return conversation.title; }
    public int getLatestMessageId() { return conversation.latestMessageId; }
    public boolean isTop() { return conversation.top; }

    @Override
    public boolean equals(Object other) { return other instanceof UIConversation && ((UIConversation) other).conversation == conversation; }

    @Override
    public int hashCode() { return conversation.hashCode(); }

    @Override
    public String toString() { return conversation.title + " (" + conversation.unreadMessageCount + ")"; }
}
