/*
 * Scales the image around the gesture's focus point. Every touch event goes to a
 * ScaleGestureDetector, and each scale factor it reports is applied to one matrix that accumulates
 * the zoom.
 */
package com.selvitia.feihua.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that zooms with two fingers, around the point between them.
 */
public class PinchImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // On the first scale, the current image matrix is copied and the scale type
                // switched to MATRIX. Zooming therefore starts from the picture as laid out, not
                // from identity.
                if (getScaleType() != ScaleType.MATRIX) {
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // postScale multiplies into the running matrix, so two steps of 1.1 give about
                // 1.21 in total. No minimum or maximum scale is applied.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true claims every touch, so the view keeps receiving the rest of the gesture.
        return true;
    }
}
