package fth.map.procgen;

import fth.utilities.OrderedPair;

import java.util.ArrayList;

/**
 * Finds tiles around a tile on the generated map.
 */
public class PathFinder {

    private final int mapWidth, mapHeight;

    public PathFinder(int mapWidth, int mapHeight) {
        this.mapWidth = mapWidth;
        this.mapHeight = mapHeight;
    }

    /**
     * The tiles on the map within range steps of (x, y).
     * @param includeOrigin whether (x, y) itself is in the list.
     * @param diagonal whether a diagonal counts as one step; otherwise only straight steps count.
     */
    public ArrayList<OrderedPair> getCoordinatesInRange(int x, int y, int range, boolean includeOrigin,
                                                        boolean diagonal) {
        ArrayList<OrderedPair> coordinates = new ArrayList<>();
        for (int tileX = x - range; tileX <= x + range; tileX++) {
            for (int tileY = y - range; tileY <= y + range; tileY++) {
                int dx = Math.abs(tileX - x), dy = Math.abs(tileY - y);
                boolean inRange = diagonal ? Math.max(dx, dy) <= range : dx + dy <= range;
                boolean onMap = tileX >= 0 && tileY >= 0 && tileX < mapWidth && tileY < mapHeight;
                if (inRange && onMap && (includeOrigin || dx + dy > 0)) {
                    coordinates.add(OrderedPair.getOrderedPair(tileX, tileY));
                }
            }
        }
        return coordinates;
    }
}
