/*
 * Immutable pixel position: both coordinates are fixed at construction, so each animation step
 * needs a new Point.
 */
package com.lt.wokuan.mode;

/**
 * A position in pixels, animated by PointEvaluator.
 */
public class Point {
    private final int x;
    private final int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
