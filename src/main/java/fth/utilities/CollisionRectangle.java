/*
 * Wraps a libGDX Rectangle that callers place with setPosition or setPositionAndSize, or shift
 * with adjustX and adjustY, then test against other boxes with collidesWith.
 */
package fth.utilities;

import com.badlogic.gdx.math.Rectangle;

/**
 * A collision box in render coordinates. Boxes that only touch do not collide.
 */
public class CollisionRectangle {

    private final Rectangle rectangle;

    /**
     * The box starts at 0, 0, so it has to be positioned before any collision test means anything.
     */
    public CollisionRectangle(float width, float height) {
        rectangle = new Rectangle(0, 0, width, height);
    }

    public void setPosition(float x, float y) {
        rectangle.setPosition(x, y);
    }

    public void setPositionAndSize(float x, float y, float width, float height) {
        rectangle.set(x, y, width, height);
    }

    /**
     * Shifts the box and keeps its size; a step of 2 moves x from 10 to 12.
     */
    public void adjustX(float amount) {
        rectangle.x += amount;
    }

    public void adjustY(float amount) {
        rectangle.y += amount;
    }

    public float getWidth() {
        return rectangle.width;
    }

    public float getHeight() {
        return rectangle.height;
    }

    public float getRectangleX() {
        return rectangle.x;
    }

    public float getRectangleY() {
        return rectangle.y;
    }

    /**
     * With width 16, a box at x 0 overlaps one at x 15, but not one at x 16, where the edges only
     * touch.
     */
    public boolean collidesWith(CollisionRectangle other) {
        return rectangle.overlaps(other.rectangle);
    }
}
