/*
 * Adapter for the IM conversation list that adds nothing to the kit's base adapter.
 */
package com.zenvidor.hongyan.android.function.message.adapter;

import android.content.*;
import io.rong.imkit.widget.adapter.*;

public class ImConversationListAdapter extends ConversationListAdapter {

    public ImConversationListAdapter(Context context) { super(context); }
}
