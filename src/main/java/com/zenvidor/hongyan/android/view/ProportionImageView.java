/*
 * ImageView whose height is its width times factor: width 300 with factor 0.5 measures 300 by 150.
 */
package com.zenvidor.hongyan.android.view;

import android.content.*;
import android.widget.*;

public class ProportionImageView extends ImageView {

    private float factor;
    public ProportionImageView(Context context) { super(context); }
    public void setFactor(float factor) { this.factor = factor; }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored. factor starts at 0, so the view measures zero high until
        // setFactor is called.
        setMeasuredDimension(width, (int) (width * factor));
    }
}
