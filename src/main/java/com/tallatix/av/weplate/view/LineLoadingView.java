/*
 * Each onDraw works out the phase from the wall clock and asks for another frame, so the line
 * animates at display rate while visible. A visibility change restarts the cycle and triggers a
 * redraw. Once the view is not VISIBLE, onDraw stops requesting frames.
 */
package com.tallatix.av.weplate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading bar: a line that grows from the centre to both edges, over and over, while the view is
 * shown.
 */
public class LineLoadingView extends View {

    /**
     * One grow-and-fade cycle lasts this many milliseconds; the modulo in onDraw makes it repeat.
     */
    private static final long CYCLE_MS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime;

    public LineLoadingView(Context context) {
        this(context, null);
    }

    public LineLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Restarts the cycle from an empty line, and invalidate restarts drawing after it stopped
        // while hidden.
        startTime = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getVisibility() != VISIBLE) {
            return;
        }
        // 250 ms into a cycle gives 0.25: half is a quarter of the half-width, and the alpha
        // becomes (int) (255 * 0.75) = 191.
        float fraction = ((System.currentTimeMillis() - startTime) % CYCLE_MS) / (float) CYCLE_MS;
        float half = getWidth() / 2f * fraction;
        float centre = getWidth() / 2f;
        // The line fades as it widens, reaching near transparency just before it snaps back to the
        // centre.
        paint.setAlpha((int) (255 * (1 - fraction)));
        canvas.drawRect(centre - half, 0, centre + half, getHeight(), paint);
        // Asking for the next frame from inside onDraw keeps the loop running with no timer.
        postInvalidateOnAnimation();
    }
}
