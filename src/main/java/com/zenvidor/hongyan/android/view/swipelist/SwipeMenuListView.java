package com.zenvidor.hongyan.android.view.swipelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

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
        int position = pointToPosition((int) downX, (int) event.getY());
        if (event.getAction() != MotionEvent.ACTION_UP || downX - event.getX() < getWidth() / 4 || position < 0) {
            return super.onTouchEvent(event);
        }
        event.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(event);
        showMenu(position);
        return true;
    }

    private void showMenu(final int position) {
        final SwipeMenu menu = new SwipeMenu(getAdapter().getItemViewType(position));
        menuCreator.create(menu);
        View row = getChildAt(position - getFirstVisiblePosition());
        LinearLayout layout = new LinearLayout(getContext());
        final PopupWindow popup = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, row.getHeight(), true);
        for (int i = 0; i < menu.menuItems.size(); i++) {
            final int index = i;
            layout.addView(menu.menuItems.get(i), LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            menu.menuItems.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    onMenuItemClickListener.onMenuItemClick(position - getHeaderViewsCount(), menu, index);
                }
            });
        }
        if (layout.getChildCount() > 0) popup.showAsDropDown(row, 0, -row.getHeight(), Gravity.END);
    }
}
