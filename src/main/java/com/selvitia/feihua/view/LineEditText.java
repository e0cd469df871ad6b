/*
 * An EditText with a line-number gutter. Each draw fills a band behind the line holding the
 * selection start, draws the text, then a divider and the numbers, and widens the left padding
 * when the line count gains a digit. Colors, gutter padding and divider width come from
 * LineEditText styleable attributes; the setters change colors or divider width and invalidate to
 * redraw.
 */
package com.selvitia.feihua.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.selvitia.feihua.R;

public class LineEditText extends EditText {
    private Paint line;
    private int lineSBColor = 1717986918;
    private int linefColor = -5592406;
    private int linspColor = -2006555034;
    private int lineleftpadd;
    /**
     * Digit count minus one at the last padding change; -1 makes the first draw set the padding.
     */
    private int hwidth = -1;
    /**
     * Divider width read from the lineWidth attribute; it stays 0 when the one-argument
     * constructor is used.
     */
    private int linew;

    public LineEditText(Context context) {
        super(context);
        init();
    }

    public LineEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.LineEditText, defStyle, 0);
        if (a == null) {
            return;
        }
        lineSBColor = a.getColor(R.styleable.LineEditText_lineColor, lineSBColor);
        linefColor = a.getColor(R.styleable.LineEditText_lineNumberColor, linefColor);
        linspColor = a.getColor(R.styleable.LineEditText_lineDividerColor, linspColor);
        lineleftpadd = (int) a.getDimension(R.styleable.LineEditText_lineLeftPadding, lineleftpadd);
        linew = (int) a.getDimension(R.styleable.LineEditText_lineWidth, 2);
        line.setStrokeWidth(linew);
        a.recycle();
    }

    public LineEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置行号字体颜色
     */
    public void setLineTextColor(int linefColor) {
        this.linefColor = linefColor;
        invalidate();
    }

    /**
     * 设置选中的行颜色
     */
    public void setLineSelectColor(int lineSBColor) {
        this.lineSBColor = lineSBColor;
        invalidate();
    }

    /**
     * 设置行号分割线颜色
     */
    public void setLineSplitColor(int linspColor) {
        this.linspColor = linspColor;
        invalidate();
    }

    /**
     * 设置行号分割线宽度
     */
    public void setLineSplitWidth(int w) {
        this.line.setStrokeWidth(w);
        invalidate();
    }

    private void init() {
        this.line = new Paint();
        line.setTextSize(getTextSize());
        line.setStyle(Paint.Style.FILL);
        // Gutter margin of 5 dp, rounded to pixels.
        lineleftpadd = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int linecount = getLineCount();
        int lineHeight = getLineHeight();
        // 行号位数减一
        int digits = String.valueOf(linecount).length() - 1;
        // Example: 120 lines gives digits 2, so at text size 40 the gutter grows by 80 pixels and
        // the divider sits at 80 plus lineleftpadd.
        int paddsplit = (int) getTextSize() * digits;
        int paddtext = paddsplit + lineleftpadd;
        // setPadding requests a new layout, so it runs only when the digit count changes, not on
        // every draw.
        if (hwidth != digits) {
            setPadding(lineleftpadd + paddtext + linew, getPaddingTop(), getPaddingRight(), getPaddingBottom());
            hwidth = digits;
        }
        // The band is drawn before super.onDraw so the text paints over it.
        if (getSelectionStart() > -1 && getLayout() != null) {
            line.setColor(lineSBColor);
            int topy = getLayout().getLineForOffset(getSelectionStart()) * lineHeight + getPaddingTop();
            canvas.drawRect(paddtext, topy, getWidth(), topy + lineHeight, line);
        }
        super.onDraw(canvas);

        line.setColor(linspColor);
        canvas.drawLine(paddtext, 0, paddtext, getHeight(), line);

        line.setColor(linefColor);
        for (int i = 0; i < linecount; i++) {
            String string = String.valueOf(i + 1);
            // Each number's baseline sits a fifth of a line above the bottom of its row, at the
            // gutter's left edge.
            canvas.drawText(string, 0, (i + 1) * lineHeight + getPaddingTop() - lineHeight / 5, line);
        }
    }

    @Override
    public void setTextSize(float textSize) {
        this.line.setTextSize(textSize);
        super.setTextSize(textSize);
    }
}
