/*
 * One randomly generated particle for an animated star field, either a dot or a line. The
 * constructor picks the type, colour, size, speed and a start point inside a MAX_SIZE square.
 * After that, each getX call moves x left by speed and each getY call moves y down by speed.
 * Either call may jump the star back into the start square once both bounds are passed. Because
 * the getters move the star, a drawing loop should read each coordinate once per frame.
 */
package com.lt.wokuan.mode;

import android.graphics.Color;
import android.graphics.Paint;

import com.lt.wokuan.util.MobileUtil;

import java.util.Random;

public class Star {
    public static final int TYPE_DOT = 0;
    public static final int TYPE_LINE = 1;

    /**
     * All sizes are fixed in pixels at class load, converted from dp by MobileUtil.dp2px.
     */
    public static final int MAX_SIZE = MobileUtil.dp2px(160);
    public static final int MAX_RADIOUS = MobileUtil.dp2px(2);
    public static final int MIN_RADIOUS = MobileUtil.dp2px(1);
    public static final int MAX_LINE_WIDTH = MobileUtil.dp2px(50);
    public static final int MIN_LINE_WIDTH = MobileUtil.dp2px(10);
    public static final int MAX_STROKE_WIDTH = MobileUtil.dp2px(2);
    public static final int MIN_STROKE_WIDTH = MobileUtil.dp2px(1);
    public static final int DOT_COLOR1 = Color.WHITE;
    public static final int DOT_COLOR2 = Color.parseColor("#BDE0F6");
    public static final int LINE_COLOR = Color.parseColor("#BDE0F6");
    public static final int MAX_SPEED = MobileUtil.dp2px(2);
    public static final int MIN_SPEED = MobileUtil.dp2px(0.5f);


    private int type;

    private int x;
    private int y;

    private int dot_radious = MIN_RADIOUS;
    private int line_width = MIN_LINE_WIDTH;
    private int speed = MIN_SPEED;

    private Paint paint = new Paint();

    public Star() {
        paint.setAntiAlias(true);
        paint.setColor(DOT_COLOR1);
        // nextInt(2) yields 0 or 1, so exactly one branch below runs, and it always replaces the
        // colour set above.
        type = new Random().nextInt(2);
        if (type == TYPE_DOT) {
            if (new Random().nextBoolean()) {
                paint.setColor(DOT_COLOR1);
            } else {
                paint.setColor(DOT_COLOR2);
            }
            // nextInt(n) returns 0 to n-1, so the radius spans MIN_RADIOUS to MIN_RADIOUS +
            // MAX_RADIOUS - 1. For example, if dp2px gave 2 for 1dp and 4 for 2dp, the radius
            // would fall between 2 and 5.
            dot_radious = MIN_RADIOUS + new Random().nextInt(MAX_RADIOUS);
        } else if (type == TYPE_LINE) {
            paint.setColor(LINE_COLOR);
            paint.setStrokeWidth(MIN_STROKE_WIDTH + new Random().nextInt(MAX_STROKE_WIDTH));
            line_width = MIN_LINE_WIDTH + new Random().nextInt(MAX_LINE_WIDTH);
        }

        // Speed follows the same pattern: from MIN_SPEED up to MIN_SPEED + MAX_SPEED - 1 pixels
        // per getter call.
        speed = MIN_SPEED + new Random().nextInt(MAX_SPEED);

        x = new Random().nextInt(MAX_SIZE);
        y = new Random().nextInt(MAX_SIZE);
    }

    /**
     * Both conditions must hold: x more than MAX_SIZE left of zero and y beyond twice MAX_SIZE.
     * Take MAX_SIZE 320, speed 4 and a start of (100, 50). x passes -320 after 106 getX calls, and
     * y passes 640 after 148 getY calls. With one call of each per frame, the reset happens on the
     * getY call of frame 148.
     */
    private void reLocation() {
        if (x < -MAX_SIZE && y > MAX_SIZE * 2) {
            x = new Random().nextInt(MAX_SIZE);
            y = new Random().nextInt(MAX_SIZE);
        }
    }

    /**
     * This is not a plain getter: every call moves x by -speed and may relocate the star before
     * returning.
     */
    public int getX() {
        x -= speed;
        reLocation();
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        y += speed;
        reLocation();
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDot_radious() {
        return dot_radious;
    }

    public void setDot_radious(int dot_radious) {
        this.dot_radious = dot_radious;
    }

    public int getLine_width() {
        return line_width;
    }

    public void setLine_width(int line_width) {
        this.line_width = line_width;
    }

    public int getSpeed() {
        return speed;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
