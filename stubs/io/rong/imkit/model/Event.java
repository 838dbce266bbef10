// Stand-in for the IM kit's EventBus events.
package io.rong.imkit.model;

import io.rong.imlib.model.*;

public class Event {

    public static class OnReceiveMessageEvent {
        public final Conversation conversation;
        public OnReceiveMessageEvent(Conversation conversation) { this.conversation = conversation; }
    }

    public static class ConversationRemoveEvent {
        public final Conversation conversation;
        public ConversationRemoveEvent(Conversation conversation) { this.conversation = conversation; }
    }
}
