/*
 * Shows an image under a dark translucent overlay and, once progress is above zero, draws a grey
 * track around the view's border with a gradient stroke growing clockwise from the top-left
 * corner. onMeasure rebuilds the border path and its PathMeasure, which drawProgress needs for its
 * lengths. setProgress stores the value and schedules a redraw through postInvalidate.
 */
package com.tallatix.av.weplate.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.util.DensityUtils;

public class DownloadProgressImageView extends AppCompatImageView {

    private float strokeWidth = 10f;
    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path boundsPath = new Path();
    private PathMeasure pathMeasure;
    private int progress;
    private int max;
    private Paint trackPaint;
    /**
     * When true, onMeasure passes the width spec as the height spec too, giving a square view.
     */
    private boolean square;

    public DownloadProgressImageView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = DensityUtils.dpToPx(10f);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        // Copies stroke width, style and anti-aliasing from progressPaint, so the grey track lines
        // up exactly with the progress stroke.
        trackPaint = new Paint(progressPaint);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
    }

    public void setSquare(boolean square) {
        this.square = square;
        requestLayout();
    }

    private void drawOverlay(Canvas canvas) {
        canvas.save();
        canvas.drawColor(Color.parseColor("#77000000"));
        canvas.restore();
    }

    private void drawProgress(Canvas canvas) {
        // Nothing, not even the grey track, is drawn until progress is above zero.
        if (progress == 0) {
            return;
        }
        canvas.drawPath(boundsPath, trackPaint);

        progressPaint.setShader(new LinearGradient(0, 0, getMeasuredWidth(), getMeasuredHeight(),
                Color.parseColor("#FE4C70"), Color.parseColor("#AB6FFC"), Shader.TileMode.MIRROR));

        Path path = new Path();
        // Maps the progress value onto a length along the view's border
        float length = progress / (max / pathMeasure.getLength());
        pathMeasure.getSegment(0, length, path, true);
        canvas.drawPath(path, progressPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawOverlay(canvas);
        drawProgress(canvas);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (square)
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The border is rebuilt after every measure so the path length follows the current size;
        // closing it counts the left edge back to the start in that length.
        boundsPath.rewind();
        boundsPath.reset();
        boundsPath.moveTo(0, 0);
        boundsPath.lineTo(getMeasuredWidth(), 0);
        boundsPath.lineTo(getMeasuredWidth(), getMeasuredHeight());
        boundsPath.lineTo(0, getMeasuredHeight());
        boundsPath.close();
        pathMeasure = new PathMeasure(boundsPath, true);
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }
}
