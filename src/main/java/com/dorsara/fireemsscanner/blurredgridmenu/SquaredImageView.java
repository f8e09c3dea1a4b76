/*
 * Image view that always measures square. It runs the normal measurement, then copies the measured
 * width into the height, so the height follows whatever width it is given.
 */
package com.dorsara.fireemsscanner.blurredgridmenu;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquaredImageView extends AppCompatImageView {

    public SquaredImageView(Context context) {
        super(context);
    }

    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquaredImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height spec is ignored. For example, a measured 240×180 view ends up 240×240.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
