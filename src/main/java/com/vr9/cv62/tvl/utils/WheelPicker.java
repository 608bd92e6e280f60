/*
 * Draws a list of values as rows centred on the selected one, with VISIBLE_ITEMS rows filling the
 * view's height. Touch events keep a drag offset that shifts the drawing while the finger moves.
 * On release, the drag distance, counted in row heights, is subtracted from the selection and
 * clamped. The listener hears only of a real change ended by ACTION_UP. setData and
 * setSelectedItemPosition both re-clamp the selection and redraw.
 */
package com.vr9.cv62.tvl.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: the middle row is the selected one, a drag moves the wheel and
 * on release it settles on the nearest item and reports it.
 */
public class WheelPicker extends View {
    private static final int VISIBLE_ITEMS = 5;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> data = new ArrayList<>();
    private int selectedItemPosition;
    private OnItemSelectedListener listener;
    private float downY;
    private float offsetY;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List<?> data) {
        this.data = data;
        // Re-applies the current position so that it is clamped to the new list's size.
        setSelectedItemPosition(selectedItemPosition);
    }

    /**
     * Moves the wheel without reporting; a position past the end settles on the last item.
     */
    public void setSelectedItemPosition(int position) {
        // Clamps into 0..size-1. For example, with 3 items, position 7 gives min(7, 2) = 2. With
        // an empty list, min gives -1 and max lifts it to 0, so the position is 0 even though
        // there is no item.
        selectedItemPosition = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        // One row is a fifth of the view's height. The floor of 1 keeps the touch division finite
        // while the height is still 0 before layout.
        return Math.max(1f, getHeight() / (float) VISIBLE_ITEMS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offset is measured from the down point, not added up move by move, so each
                // frame shows the wheel exactly where the finger has dragged it.
                offsetY = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int old = selectedItemPosition;
                // A drag downward, a positive distance, moves toward earlier items. For example, a
                // 500 px view has 100 px rows, and a 230 px drag down rounds to 2, so position 5
                // becomes 3.
                setSelectedItemPosition(selectedItemPosition - Math.round((event.getY() - downY) / itemHeight()));
                offsetY = 0;
                // A cancel still settles the wheel but never reports. No report is made either
                // when clamping leaves the selection where it was.
                if (old != selectedItemPosition && listener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    listener.onItemSelected(this, data.get(selectedItemPosition), selectedItemPosition);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f + offsetY;
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - selectedItemPosition) * itemHeight;
            // Rows lying more than one row height outside the view are skipped, so long lists draw
            // only the few rows near the centre.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            paint.setColor(i == selectedItemPosition ? Color.BLACK : Color.GRAY);
            // Subtracting half of descent plus ascent (ascent is negative) centres the glyphs
            // vertically on y instead of sitting them on a baseline at y.
            canvas.drawText(String.valueOf(data.get(i)), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
