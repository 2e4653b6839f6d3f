/*
 * Draws a weight level as a row of filled bars in colorWeightLevel; setLevel stores the count, and
 * invalidate makes onDraw repaint.
 */
package net.p4p.arms.base.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import net.p4p.arms.R;

/**
 * Shows an exercise's weight level as that many bars in a row.
 */
public class WeightView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int level;

    public WeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.colorWeightLevel));
    }

    public void setLevel(int level) {
        this.level = level;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each bar is half the view height wide, and a half-bar gap follows it. At a height of 40,
        // bars are 20 wide and start at 0, 30 and 60. A level of zero or less draws nothing.
        float barWidth = getHeight() / 2f;
        for (int i = 0; i < level; i++) {
            float left = i * barWidth * 1.5f;
            canvas.drawRect(left, 0, left + barWidth, getHeight(), paint);
        }
    }
}
