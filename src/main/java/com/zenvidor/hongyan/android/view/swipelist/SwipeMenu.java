package com.zenvidor.hongyan.android.view.swipelist;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final int viewType;
    final List<SwipeMenuItem> menuItems = new ArrayList<>();
    public SwipeMenu(int viewType) { this.viewType = viewType; }
    public int getViewType() { return viewType; }
    public void addMenuItem(SwipeMenuItem item) { menuItems.add(item); }
}
