/*
 * ListView that opens a popup menu over a row when the user swipes left across it. onTouchEvent
 * records where a press began; on a release far enough to the left it cancels normal touch
 * handling and calls showMenu. showMenu asks the SwipeMenuCreator for items and wires each one to
 * the click listener. A creator and a listener must both be set before any swipe, because both are
 * called without a null check.
 */
package com.zenvidor.hongyan.android.view.swipelist;

import android.content.*;
import android.util.*;
import android.view.*;
import android.widget.*;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private float downX;
    public SwipeMenuListView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setMenuCreator(SwipeMenuCreator menuCreator) { this.menuCreator = menuCreator; }
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) { onMenuItemClickListener = listener; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) downX = event.getX();
        // A swipe is a release at least a quarter of the width left of the press. On a 400 px
        // list, a press at 300 and a release at 200 open the menu (100 is not below 100), but a
        // release at 210 does not. The row is taken at the press x and the release y, and a point
        // outside every row gives -1, which falls through.
        int position = event.getAction() != MotionEvent.ACTION_UP || downX - event.getX() < getWidth() / 4 ? -1 : pointToPosition((int) downX, (int) event.getY());
        if (position < 0) return super.onTouchEvent(event);
        // Turning the release into a cancel lets ListView clear its pressed state without firing
        // an item click for the swipe.
        event.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(event);
        showMenu(position);
        return true;
    }

    private void showMenu(final int position) {
        final SwipeMenu menu = new SwipeMenu(getContext(), getAdapter().getItemViewType(position));
        menuCreator.create(menu);
        // ListView keeps children only for visible rows, so the child index is the position minus
        // the first visible position.
        View row = getChildAt(position - getFirstVisiblePosition());
        // Focusable popup, as tall as the row and as wide as its items.
        final PopupWindow popup = new PopupWindow(menu, LayoutParams.WRAP_CONTENT, row.getHeight(), true);
        for (int i = 0; i < menu.getChildCount(); i++) {
            final int index = i;
            menu.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    // Header rows are subtracted so the position matches the caller's adapter;
                    // index is the item's order in the menu.
                    onMenuItemClickListener.onMenuItemClick(position - getHeaderViewsCount(), menu, index);
                }
            });
        }
        // A creator that adds nothing leaves the popup unshown. The offset of minus the row height
        // puts the popup over the row rather than below it, and END aligns it with the row's end
        // edge.
        if (menu.getChildCount() > 0) popup.showAsDropDown(row, 0, -row.getHeight(), Gravity.END);
    }
}
