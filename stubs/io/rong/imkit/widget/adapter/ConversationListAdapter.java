// Stand-in for the IM kit's conversation list adapter; no conversation at a position gives null.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import io.rong.imkit.model.UIConversation;

public class ConversationListAdapter extends ArrayAdapter<UIConversation> {

    public ConversationListAdapter(Context context) { super(context, android.R.layout.simple_list_item_1); }

    @Override
    public UIConversation getItem(int position) {
        return position >= 0 && position < getCount() ? super.getItem(position) : null;
    }
}
