// Stand-in for the IM kit: an in-memory conversation store; receive() is the IM server's side.
package io.rong.imkit;

import android.content.*;
import android.net.*;
import android.os.*;
import de.greenrobot.event.*;
import io.rong.imkit.model.*;
import io.rong.imlib.RongIMClient.*;
import io.rong.imlib.model.*;
import io.rong.imlib.model.Conversation.*;
import java.util.*;

/**
 * Conversations live only in this process's memory, and no init or connect call is needed first,
 * unlike the IM kit.
 */
public class RongIM {

    private static final RongIM INSTANCE = new RongIM();
    private final List<Conversation> conversations = new ArrayList<>();
    public static RongIM getInstance() { return INSTANCE; }

    public void receive(ConversationType type, String targetId, String title) {
        Conversation conversation = find(type, targetId, title);
        if (!conversations.contains(conversation)) conversations.add(0, conversation);
        conversation.latestMessageId++;
        conversation.unreadMessageCount++;
        EventBus.getDefault().post(new Event.OnReceiveMessageEvent(conversation));
    }

    public void getConversationList(final ResultCallback<List<Conversation>> callback) {
        final List<Conversation> result = new ArrayList<>(conversations);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() { callback.onSuccess(result); }
        });
    }

    public void removeConversation(ConversationType type, String targetId) {
        Conversation conversation = find(type, targetId, null);
        if (conversations.remove(conversation)) EventBus.getDefault().post(new Event.ConversationRemoveEvent(conversation));
    }

    public void deleteMessages(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        find(type, targetId, null).latestMessageId = 0;
        clearMessagesUnreadStatus(type, targetId, callback);
    }

    public void clearMessagesUnreadStatus(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        find(type, targetId, null).unreadMessageCount = 0;
        if (callback != null) callback.onSuccess(true);
    }

    public void setConversationToTop(ConversationType type, String targetId, boolean top, ResultCallback<Boolean> callback) {
        find(type, targetId, null).top = top;
        if (callback != null) callback.onSuccess(true);
    }

    public void startConversation(Context context, ConversationType type, String targetId, String title) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + context.getPackageName()
                + "/conversation/" + type.name().toLowerCase() + "?targetId=" + targetId + "&title=" + Uri.encode(title))));
    }

    private Conversation find(ConversationType type, String targetId, String title) {
        for (Conversation conversation : conversations) {
            if (conversation.conversationType == type && conversation.targetId.equals(targetId)) return conversation;
        }
        return new Conversation(type, targetId, title);
    }
}
