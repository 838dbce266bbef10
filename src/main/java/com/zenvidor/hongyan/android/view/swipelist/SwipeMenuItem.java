/*
 * Centred text item for a swipe menu; the setters pass straight to TextView, so setTitleSize takes
 * scaled pixels.
 */
package com.zenvidor.hongyan.android.view.swipelist;

import android.content.*;
import android.view.*;
import android.widget.*;

public class SwipeMenuItem extends TextView {

    public SwipeMenuItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setTitle(String title) { setText(title); }
    public void setTitleSize(int size) { setTextSize(size); }
    public void setTitleColor(int color) { setTextColor(color); }
}
