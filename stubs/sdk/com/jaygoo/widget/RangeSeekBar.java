// Stand-in for Jay-Goo's RangeSeekBar (not served): a one-thumb bar that draws its range, progress and tick
// texts; it follows touches while enabled and is read-only when disabled.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

public class RangeSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private final float thumbRadius = 8 * density, lineHeight = 4 * density, textSize = 12 * density;
    /**
     * Only one progress value is kept because this stub draws a single thumb, while the library
     * can also run in range mode with two thumbs.
     */
    private float min = 0, max = 100, progress;
    private CharSequence[] tickMarkTexts;
    private String indicatorStringFormat = "%s";
    private DecimalFormat indicatorDecimalFormat = new DecimalFormat("0");
    private boolean touching;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setRange(float min, float max) {
        this.min = min;
        this.max = max;
        setProgress(progress);
    }

    public void setProgress(float value) {
        progress = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public float getMinProgress() {
        return min;
    }

    public float getMaxProgress() {
        return max;
    }

    /**
     * Width in pixels of the line the thumb runs along (0 before layout).
     */
    public int getProgressWidth() {
        return (int) Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    public void setTickMarkTextArray(CharSequence[] texts) {
        tickMarkTexts = texts;
        invalidate();
    }

    /**
     * The indicator above the thumb, shown while it is dragged: this format around the decimal-formatted value.
     */
    public void setIndicatorTextStringFormat(String format) {
        indicatorStringFormat = format;
    }

    public void setIndicatorTextDecimalFormat(String pattern) {
        indicatorDecimalFormat = new DecimalFormat(pattern);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * textSize + 2 * thumbRadius + 2 * textSize);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + thumbRadius, width = getProgressWidth();
        float y = getPaddingTop() + 2 * textSize + thumbRadius;
        float x = left + (max > min ? (progress - min) / (max - min) : 0) * width;
        paint.setColor(0xFFD7D7D7);
        canvas.drawRect(left, y - lineHeight / 2, left + width, y + lineHeight / 2, paint);
        paint.setColor(0xFF4BD962);
        canvas.drawRect(left, y - lineHeight / 2, x, y + lineHeight / 2, paint);
        canvas.drawCircle(x, y, thumbRadius, paint);
        paint.setColor(Color.GRAY);
        if (tickMarkTexts != null) {
            for (int i = 0; i < tickMarkTexts.length; i++) {
                float tx = tickMarkTexts.length == 1 ? left : left + width * i / (tickMarkTexts.length - 1);
                canvas.drawText(tickMarkTexts[i].toString(), tx, y + thumbRadius + 1.5f * textSize, paint);
            }
        }
        if (touching) {
            canvas.drawText(String.format(indicatorStringFormat, indicatorDecimalFormat.format(progress)), x, y - thumbRadius - textSize / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int action = event.getActionMasked();
        touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        int width = getProgressWidth();
        if (width > 0) setProgress(min + (event.getX() - getPaddingLeft() - thumbRadius) / width * (max - min));
        invalidate();
        return true;
    }
}
