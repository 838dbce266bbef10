/*
 * Horizontal row of menu items that records the adapter view type of its row, so a creator can
 * choose items per type.
 */
package com.zenvidor.hongyan.android.view.swipelist;

import android.content.*;
import android.widget.*;

public class SwipeMenu extends LinearLayout {

    private final int viewType;

    public SwipeMenu(Context context, int viewType) {
        super(context);
        this.viewType = viewType;
    }

    public int getViewType() { return viewType; }

    /**
     * Each item is as wide as its content and as tall as the menu.
     */
    public void addMenuItem(SwipeMenuItem item) { addView(item, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT); }
}
