package com.zenvidor.hongyan.android.function.message.adapter;

import android.content.Context;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

public class ImConversationListAdapter extends ConversationListAdapter {

    public ImConversationListAdapter(Context context) { super(context); }
}
