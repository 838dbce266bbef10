/*
 * Fills a new SwipeMenu with items each time a menu is about to be shown.
 */
package com.zenvidor.hongyan.android.view.swipelist;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
