package com.tallatix.av.weplate.view.corp.two;

import android.graphics.RectF;

public class GeometryUtil {

    /**
     * Converts a RectF to an array of corner points starting from the top-left corner and going
     * in clockwise order.
     */
    public static float[] rectToCorners(RectF rect) {
        // Layout is x,y pairs: 0-1 top-left, 2-3 top-right, 4-5 bottom-right, 6-7 bottom-left.
        // Example: RectF(0,0,4,2) gives {0,0, 4,0, 4,2, 0,2}.
        float[] pts = new float[8];
        pts[0] = rect.left;   pts[1] = rect.top;
        pts[2] = rect.right;  pts[3] = rect.top;
        pts[4] = rect.right;  pts[5] = rect.bottom;
        pts[6] = rect.left;   pts[7] = rect.bottom;
        return pts;
    }

    /**
     * Returns the width and height of a quadrilateral defined by points given in clockwise order
     * starting from the top-left corner.
     */
    public static float[] quadEdgeLengths(float[] pts) {
        // Width is the first edge (point 0 to point 1) and height the second (point 1 to point 2).
        // For a rotated quad these are true edge lengths, not bounding-box sizes. Needs at least
        // six values.
        float width = (float) Math.sqrt(Math.pow(pts[0]-pts[2], 2) + Math.pow(pts[1]-pts[3], 2));
        float height = (float) Math.sqrt(Math.pow(pts[2]-pts[4], 2) + Math.pow(pts[3]-pts[5], 2));
        return new float[] {width, height};
    }

    /**
     * Returns the minimum axis-aligned bounding box that contains everything in pts.
     * @param pts a list of XY pairs
     */
    public static RectF pointsToBounds(float[] pts) {
        // Starting from the infinities lets the first point set all four sides.
        RectF bounds = new RectF(
                Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY
        );

        // x indexes each y value, so an odd trailing value is ignored.
        for (int x = 1; x < pts.length; x += 2){
            // round each point to the nearest 0.1 to eliminate floating point error
            float px = Math.round(pts[x-1] * 10)/10f;
            // Example: 2.9999998 rounds to 3.0, so nearly equal corners give one edge.
            float py = Math.round(pts[x] * 10)/10f;

            bounds.left = px < bounds.left ? px : bounds.left;
            bounds.top = py < bounds.top ? py : bounds.top;
            bounds.right = px > bounds.right ? px : bounds.right;
            bounds.bottom = py > bounds.bottom ? py : bounds.bottom;
        }

        bounds.sort();
        return bounds;
    }

}
