/*
 * Animation that, for each frame, turns a Camera by angles interpolated linearly between the given
 * start and end values. It then copies the camera's 3D matrix into the frame's transformation and
 * shifts the matrix so the turn pivots on the view's centre. initialize must run before the first
 * frame, as it builds the camera and the centre.
 */
package com.sellelia.thumbnailmaker.model;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its centre around the X, Y and Z axes, each from its start angle to its end
 * angle in degrees.
 */
public class Rotate3dAnimation extends Animation {

    private final float fromX;
    private final float toX;
    private final float fromY;
    private final float toY;
    private final float fromZ;
    private final float toZ;
    private float centerX;
    private float centerY;
    private Camera camera;

    public Rotate3dAnimation(float fromX, float toX, float fromY, float toY, float fromZ, float toZ) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
        this.fromZ = fromZ;
        this.toZ = toZ;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        // At interpolatedTime 0.5 with fromX 0 and toX 90, the X turn is 45 degrees.
        camera.rotateX(fromX + (toX - fromX) * interpolatedTime);
        camera.rotateY(fromY + (toY - fromY) * interpolatedTime);
        camera.rotateZ(fromZ + (toZ - fromZ) * interpolatedTime);
        camera.getMatrix(matrix);
        // save and restore return the camera to its untransformed state, so angles never pile up
        // across frames.
        camera.restore();
        // Pre-translating by minus the centre and post-translating back makes the view's centre
        // the pivot; for a 200 by 100 view that pivot is (100, 50).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
