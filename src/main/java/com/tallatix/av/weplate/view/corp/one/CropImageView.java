package com.tallatix.av.weplate.view.corp.one;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * One crop slot. The picture lies under a centred frame whose width/height is the focus ratio;
 * dragging and pinching move it under the frame, which it always covers. getCropBitmap cuts out
 * what the frame covers. A tap asks for another picture.
 */
public class CropImageView extends AppCompatImageView {

    private float focusRatio = 1f;
    private final RectF focusRect = new RectF();
    private final Matrix cropMatrix = new Matrix();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    private float lastX;
    private float lastY;
    private boolean moved;

    private OnCropListener listener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        maskPaint.setColor(Color.parseColor("#99000000"));
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                cropMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                moved = true;
                keepFrameCovered();
                return true;
            }
        });
    }

    public void setListener(OnCropListener listener) {
        this.listener = listener;
    }

    /**
     * The frame's width divided by its height; the picture is fitted to the new frame again.
     */
    public void setFocusRatio(float focusRatio) {
        this.focusRatio = focusRatio;
        resetMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    /**
     * Decodes the picture at about the view's size, as Glide does for the first pictures; a camera
     * photo at full size would take tens of megabytes per slot.
     */
    @Override
    public void setImageURI(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            options.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (getWidth() > 0 && getHeight() > 0 && options.outWidth / (options.inSampleSize * 2) >= getWidth()
                    && options.outHeight / (options.inSampleSize * 2) >= getHeight()) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                setImageBitmap(BitmapFactory.decodeStream(in, null, options));
            }
        } catch (IOException e) {
            setImageDrawable(null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /**
     * Makes the frame the largest of its ratio that fits the view, and scales the picture to just
     * cover it, centred.
     */
    private void resetMatrix() {
        // Called from the super constructor before the fields exist.
        if (cropMatrix == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        float frameW = w / h > focusRatio ? h * focusRatio : w;
        float frameH = frameW / focusRatio;
        focusRect.set((w - frameW) / 2, (h - frameH) / 2, (w + frameW) / 2, (h + frameH) / 2);
        maskPath.reset();
        maskPath.addRect(0, 0, w, h, Path.Direction.CW);
        maskPath.addRect(focusRect, Path.Direction.CW);

        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float dw = drawable.getIntrinsicWidth();
            float dh = drawable.getIntrinsicHeight();
            float scale = Math.max(frameW / dw, frameH / dh);
            cropMatrix.setScale(scale, scale);
            cropMatrix.postTranslate(focusRect.centerX() - dw * scale / 2, focusRect.centerY() - dh * scale / 2);
            setImageMatrix(cropMatrix);
        }
        invalidate();
    }

    /**
     * After a move or a pinch: scales the picture back up if it got smaller than the frame, and
     * pushes it back so that it covers the frame.
     */
    private void keepFrameCovered() {
        Drawable drawable = getDrawable();
        if (drawable == null || focusRect.isEmpty()) {
            return;
        }
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        cropMatrix.mapRect(bounds);
        float scale = Math.max(focusRect.width() / bounds.width(), focusRect.height() / bounds.height());
        if (scale > 1) {
            cropMatrix.postScale(scale, scale, focusRect.centerX(), focusRect.centerY());
            bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            cropMatrix.mapRect(bounds);
        }
        float dx = bounds.left > focusRect.left ? focusRect.left - bounds.left
                : bounds.right < focusRect.right ? focusRect.right - bounds.right : 0;
        float dy = bounds.top > focusRect.top ? focusRect.top - bounds.top
                : bounds.bottom < focusRect.bottom ? focusRect.bottom - bounds.bottom : 0;
        cropMatrix.postTranslate(dx, dy);
        setImageMatrix(cropMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Goes on from the finger that stays down.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stay);
                lastY = event.getY(stay);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                if (!moved && Math.hypot(dx, dy) < touchSlop) {
                    break;
                }
                moved = true;
                lastX = event.getX();
                lastY = event.getY();
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    cropMatrix.postTranslate(dx, dy);
                    keepFrameCovered();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                } else if (listener != null) {
                    listener.onCropChanged();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (listener != null) {
            listener.onReplaceImage();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(maskPath, maskPaint);
        canvas.drawRect(focusRect, framePaint);
    }

    /**
     * What the frame covers, scaled to width x height; filter smooths the scaling. Pass the frame's
     * own ratio, or the picture is stretched.
     */
    public Bitmap getCropBitmap(int width, int height, boolean filter) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Drawable drawable = getDrawable();
        if (drawable == null || focusRect.isEmpty()) {
            return bitmap;
        }
        Canvas canvas = new Canvas(bitmap);
        if (filter) {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));
        }
        canvas.scale(width / focusRect.width(), height / focusRect.height());
        canvas.translate(-focusRect.left, -focusRect.top);
        canvas.concat(cropMatrix);
        drawable.draw(canvas);
        return bitmap;
    }

    public interface OnCropListener {
        /** The slot was tapped: the user wants another picture in it. */
        void onReplaceImage();

        /** The user moved or zoomed the picture under the frame. */
        void onCropChanged();
    }
}
