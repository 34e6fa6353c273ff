package fth;

import fth.map.MapModule;
import fth.statemachine.Module;

/**
 * Answers where the walls are for particles, at map pixel coordinates, from the map's tiles that
 * block movement. Off the map counts as blocked.
 */
public class CollisionModule extends Module {

    public enum CollisionHeight {
        MEDIUM, HIGH
    }

    /**
     * The way out of a collision: liquid inside a wall moves that way.
     */
    public enum CollisionType {
        NORTH_LOW, NORTH_MEDIUM, NORTH_HIGH,
        EAST_LOW, EAST_MEDIUM, EAST_HIGH,
        SOUTH_LOW, SOUTH_MEDIUM, SOUTH_HIGH,
        WEST_LOW, WEST_MEDIUM, WEST_HIGH
    }

    /**
     * The neighbouring tiles looked at for a way out: north, east, south, west, then the
     * diagonals, which lead out through the tile east or west of them.
     */
    private static final int[] NEIGHBOUR_X = { 0, 1, 0, -1, 1, 1, -1, -1 };
    private static final int[] NEIGHBOUR_Y = { -1, 0, 1, 0, -1, 1, 1, -1 };
    private static final CollisionType[] WAY_OUT = {
            CollisionType.NORTH_HIGH, CollisionType.EAST_HIGH, CollisionType.SOUTH_HIGH, CollisionType.WEST_HIGH,
            CollisionType.EAST_HIGH, CollisionType.EAST_HIGH, CollisionType.WEST_HIGH, CollisionType.WEST_HIGH
    };

    public CollisionModule() {
        moduleType = ModuleType.COLLISION;
    }

    /**
     * @return HIGH inside a blocking tile, null on open floor.
     */
    public CollisionHeight getParticleCollisionHeight(int x, int y) {
        return isBlocked(tile(x), tile(y)) ? CollisionHeight.HIGH : null;
    }

    /**
     * @return inside a blocking tile, the _HIGH direction towards an open neighbouring tile; null
     * on open floor.
     */
    public CollisionType getCollisionType(int x, int y) {
        int tileX = tile(x), tileY = tile(y);
        if (!isBlocked(tileX, tileY)) {
            return null;
        }
        for (int i = 0; i < WAY_OUT.length; i++) {
            if (!isBlocked(tileX + NEIGHBOUR_X[i], tileY + NEIGHBOUR_Y[i])) {
                return WAY_OUT[i];
            }
        }
        return CollisionType.NORTH_HIGH;
    }

    private static int tile(int pixel) {
        return Math.floorDiv(pixel, MapModule.TILE_SIZE);
    }

    private boolean isBlocked(int tileX, int tileY) {
        return map.isOutOfBoundsOfUsableMap(tileX, tileY) || map.isTileBlockMovement(tileX, tileY);
    }
}
