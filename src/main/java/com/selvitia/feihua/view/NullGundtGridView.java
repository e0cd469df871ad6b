/*
 * A GridView given an AT_MOST height spec far above any screen, so it measures to the full height
 * of its rows; the constructors only forward to GridView.
 */
package com.selvitia.feihua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NullGundtGridView extends GridView {
    public NullGundtGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NullGundtGridView(Context context) {
        super(context);
    }

    public NullGundtGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
