package fth.utilities;

/**
 * An (x, y) pair. Two pairs of the same x and y are equal.
 */
public class OrderedPair {

    private final int x, y;

    private OrderedPair(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static OrderedPair getOrderedPair(int x, int y) {
        return new OrderedPair(x, y);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OrderedPair && ((OrderedPair) o).x == x && ((OrderedPair) o).y == y;
    }

    @Override
    public int hashCode() {
        return 31 * x + y;
    }
}
