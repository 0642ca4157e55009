package app.player.instance;

import android.opengl.Matrix;
import android.util.Size;

/**
 * How an instance's frame is placed in the view: the projection of the view and the model-view
 * transform of the frame (zoom, mirror, translation, scale).
 */
public class RenderParams {
    private Size size = new Size(1, 1);
    private int viewWidth = 1;
    private int viewHeight = 1;
    private float offset;
    private float zoom = 1;
    private boolean flipped;
    private int blendMode;
    private float translateX;
    private float translateY;
    private float scaleX = 1;
    private float scaleY = 1;

    public void setSize(Size size) {
        this.size = size;
    }

    public void setViewport(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public void setBlendMode(int blendMode) {
        this.blendMode = blendMode;
    }

    public void setTranslation(float x, float y) {
        translateX = x;
        translateY = y;
    }

    public void setScale(float x, float y) {
        scaleX = x;
        scaleY = y;
    }

    /**
     * Orthographic projection of the view in pixels, origin at its centre.
     */
    public float[] getProjection() {
        float[] m = new float[16];
        Matrix.orthoM(m, 0, -viewWidth / 2f, viewWidth / 2f, -viewHeight / 2f, viewHeight / 2f, -1, 1);
        return m;
    }

    /**
     * Maps the unit quad to the frame in view pixels: the frame's size times zoom and scale,
     * mirrored when flipped, moved by the translation plus the horizontal offset.
     */
    public float[] getModelView() {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        Matrix.translateM(m, 0, translateX + offset, translateY, 0);
        float w = size.getWidth() / 2f * zoom * scaleX;
        float h = size.getHeight() / 2f * zoom * scaleY;
        Matrix.scaleM(m, 0, flipped ? -w : w, h, 1);
        return m;
    }
}
