/*
 * Plain mutable state for one drop of a falling-drop effect. Values are stored as given, with no
 * range checks and no defaults beyond Java's zeros and a null bitmap.
 */
package com.daltedex.tark.windmill.ui;

import android.graphics.Bitmap;

/**
 * One falling drop: its size, place, speed, turn and the sprite it is drawn with.
 */
public class RainDrop {
    /**
     * Width and height are whole numbers, while position, speed and turn are floats, so those can
     * take fractional steps.
     */
    private int width;
    private int height;
    private float x;
    private float y;
    private float speed;
    private float rotation;
    private float rotationSpeed;
    private Bitmap bitmap;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setRotationSpeed(float rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
