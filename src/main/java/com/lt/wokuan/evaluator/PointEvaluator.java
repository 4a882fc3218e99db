/*
 * Interpolates Points for an animator; each call returns a new Point.
 */
package com.lt.wokuan.evaluator;

import android.animation.TypeEvaluator;

import com.lt.wokuan.mode.Point;

/**
 * Moves a Point in a straight line from start to end as the animation runs.
 */
public class PointEvaluator implements TypeEvaluator<Point> {

    @Override
    public Point evaluate(float fraction, Point start, Point end) {
        // Each coordinate is start + fraction × (end − start), truncated toward zero: from (0,0)
        // to (10,5) at 0.5 gives (5,2).
        return new Point((int) (start.getX() + fraction * (end.getX() - start.getX())),
                (int) (start.getY() + fraction * (end.getY() - start.getY())));
    }
}
