// Stand-in for the IM kit's conversation list adapter.
package io.rong.imkit.widget.adapter;

import android.content.*;
import android.widget.*;
import io.rong.imkit.model.*;

public class ConversationListAdapter extends ArrayAdapter<UIConversation> {

    public ConversationListAdapter(Context context) { super(context, android.R.layout.simple_list_item_1); }

    @Override
    public UIConversation getItem(int position) {
        // Out-of-range positions give null here, where ArrayAdapter's getItem throws.
        return position >= 0 && position < getCount() ? super.getItem(position) : null;
    }
}
