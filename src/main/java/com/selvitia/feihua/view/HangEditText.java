/*
 * An EditText that draws gray line numbers in a gutter, a blue divider at x = 90 and a blue line
 * under the line holding the cursor, then the text itself; the 95-pixel left padding keeps the
 * text clear of the gutter.
 */
package com.selvitia.feihua.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

public class HangEditText extends EditText {
    private Paint line;

    public HangEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        line = new Paint();
        line.setColor(Color.parseColor("#008cf9"));
        line.setStrokeWidth(4);
        setPadding(95,0,0,0);
        setGravity(Gravity.TOP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Numbers are drawn only when there is text.
        if(this.getText().toString().length()!=0) {
            Paint paint = new Paint();
            paint.setColor(Color.GRAY);
            paint.setTextSize(35);
            int line = this.getLineCount();
            int lineHeight = getLineHeight();
            for (int i = 1; i <= line; i++) {
                float left = 0;
                // The baseline sits a quarter line above the bottom of row i: with lineHeight 40,
                // row 1 draws at 30.
                float bottom = i * lineHeight - getLineHeight() / 4;
                canvas.drawText(String.valueOf(i), left, bottom, paint);
                canvas.save();
            }
        }

        int lineHeight = getLineHeight();
        int line = getLineCount();
        canvas.drawLine(90, 0, 90, getHeight() + line*lineHeight, this.line);
        // This is the bottom of the cursor's line, measured from y = 0, since the top padding is
        // set to 0.
        float top = (getLayout().getLineForOffset(getSelectionStart()) + 1) *
                lineHeight;
        canvas.drawLine(0, top, getWidth(), top, this.line);
        canvas.save();
        canvas.restore();
        super.onDraw(canvas);
    }
}
