/*
 * Base screen for IM conversations. Once the view exists it builds the subclass's adapter,
 * subscribes to the EventBus and asks the IM kit for the stored conversations, which arrive later
 * through a callback. Events for received messages and removals then keep the adapter in step. The
 * subscription ends in onDestroyView. Subclasses supply the adapter and must implement
 * onItemClick.
 */
package com.zenvidor.hongyan.android.function.message;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import com.zenvidor.hongyan.android.*;
import de.greenrobot.event.*;
import io.rong.imkit.*;
import io.rong.imkit.model.*;
import io.rong.imkit.widget.adapter.*;
import io.rong.imlib.*;
import io.rong.imlib.model.*;
import java.util.*;

public abstract class ConversationListFragment extends Fragment implements AdapterView.OnItemClickListener {

    protected ListView conversationListView;
    protected ConversationListAdapter conversationAdapter;
    public abstract ConversationListAdapter createAdapter(Context context);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conversation_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout's root must be a ListView; any other root throws ClassCastException here.
        conversationListView = (ListView) view;
        conversationAdapter = createAdapter(getActivity());
        conversationListView.setAdapter(conversationAdapter);
        conversationListView.setOnItemClickListener(this);
        // Paired with unregister in onDestroyView, so events are handled only while the view
        // exists.
        EventBus.getDefault().register(this);
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> result) {
                // The list can arrive after the view is gone; getView() is then null and the
                // result is dropped.
                if (getView() != null) onConversationsLoaded(result);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    protected void onConversationsLoaded(List<Conversation> dataList) {
        conversationAdapter.addAll(dataList);
    }

    /**
     * A conversation the adapter already holds is not added again or moved; only an unknown one
     * goes on top. The refresh is still needed, because a known row may show a new unread count.
     */
    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        if (conversationAdapter.getPosition(event.conversation) < 0) conversationAdapter.insert(event.conversation, 0);
        conversationAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(Event.ConversationRemoveEvent event) {
        conversationAdapter.remove(event.conversation);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops events from reaching an adapter whose list is gone; the next
        // onViewCreated registers again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
