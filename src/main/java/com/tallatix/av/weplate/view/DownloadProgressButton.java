package com.tallatix.av.weplate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A button that fills with progress while its work runs. State 0 is idle (the text alone), state 1
 * is running (the text, the percent and the filled part).
 */
public class DownloadProgressButton extends AppCompatTextView {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PROGRESS = 1;

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxProgress = 100;
    private long progress;
    private int state = STATE_NORMAL;
    private String currentText = "";

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        fill.setColor(0xFF3F7EFF);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public long getProgress() {
        return progress;
    }

    /**
     * Runs the button and shows text with the progress in percent of the max.
     */
    public void showProgress(String text, long progress) {
        this.progress = Math.max(0, Math.min(progress, maxProgress));
        state = STATE_PROGRESS;
        currentText = text;
        setText(text + " " + this.progress * 100 / maxProgress + "%");
        invalidate();
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void setCurrentText(String text) {
        currentText = text;
        setText(text);
    }

    /**
     * Back to idle with no progress.
     */
    public void reset() {
        progress = 0;
        state = STATE_NORMAL;
        setText(currentText);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == STATE_PROGRESS && maxProgress > 0) {
            canvas.drawRect(0, 0, getWidth() * (float) progress / maxProgress, getHeight(), fill);
        }
        super.onDraw(canvas);
    }
}
