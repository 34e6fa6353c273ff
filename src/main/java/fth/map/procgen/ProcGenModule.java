package fth.map.procgen;

import fth.map.MapTilesModule;
import fth.map.procgen.templates.Default;
import fth.map.procgen.templates.ProcGenTemplate;
import fth.statemachine.Module;
import fth.utilities.OrderedPair;
import fth.utilities.Utilities;

import java.util.ArrayList;
import java.util.Collections;

import static fth.map.MapModule.ROOM_HEIGHT;
import static fth.map.MapModule.ROOM_WIDTH;

/**
 * Generates a map of rooms on a grid of screens. Each room has a wall on its border and floor
 * inside. Rooms are joined by passages through their shared border, with a door on each passage
 * tile, so that every room can be reached from the start room.
 * <p>
 *     The map has two layers: floor on layer 0 everywhere, walls on layer 1.
 * </p>
 */
public class ProcGenModule extends Module {

    /**
     * The hero's tile in the start room, which stays free.
     */
    public static final int START_TILE_X = 8;
    public static final int START_TILE_Y = 5;

    private static final int LAYERS = 2;

    /**
     * Passages are two tiles wide: columns 7 and 8 of a room going north or south, rows 5 and 6
     * going east or west.
     */
    private static final int PASSAGE_X = 7;
    private static final int PASSAGE_Y = 5;

    private ProcGenTemplate procTemplate;
    private int[][][] mapResults;
    private int[][][] tileSeedResults;
    private byte[][] monsterSpawnResults;
    private byte[][] doorSpawnResults;
    private byte[][] chestSpawnResults;
    private OrderedPair startScreen;
    private PathFinder pathFinder;

    public ProcGenModule() {
        moduleType = ModuleType.PROC_GEN;
    }

    public ProcGenTemplate getProcTemplate() { return procTemplate; }
    public int[][][] getMapResults() { return mapResults; }
    public int[][][] getTileSeedResults() { return tileSeedResults; }
    public byte[][] getMonsterSpawnResults() { return monsterSpawnResults; }
    public byte[][] getDoorSpawnResults() { return doorSpawnResults; }
    public byte[][] getChestSpawnResults() { return chestSpawnResults; }
    public OrderedPair getStartScreen() { return startScreen; }
    public PathFinder getPathFinder() { return pathFinder; }

    @Override
    public void loadState() {
        generateNewMap(new Default());
    }

    public void generateNewMap(ProcGenTemplate template) {
        procTemplate = template;
        int screensWide = template.getScreensWide();
        int screensHigh = template.getScreensHigh();
        int width = screensWide * ROOM_WIDTH;
        int height = screensHigh * ROOM_HEIGHT;

        mapResults = new int[width][height][LAYERS];
        tileSeedResults = new int[width][height][LAYERS];
        monsterSpawnResults = new byte[width][height];
        doorSpawnResults = new byte[width][height];
        chestSpawnResults = new byte[width][height];
        pathFinder = new PathFinder(width, height);

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int roomX = x % ROOM_WIDTH;
                int roomY = y % ROOM_HEIGHT;
                mapResults[x][y][0] = MapTilesModule.FLOOR;
                if (roomX == 0 || roomY == 0 || roomX == ROOM_WIDTH - 1 || roomY == ROOM_HEIGHT - 1) {
                    mapResults[x][y][1] = MapTilesModule.WALL;
                }
                for (int l = 0; l < LAYERS; l++) {
                    tileSeedResults[x][y][l] = Utilities.randomInt(Integer.MAX_VALUE);
                }
            }
        }

        startScreen = OrderedPair.getOrderedPair(Utilities.randomInt(screensWide), Utilities.randomInt(screensHigh));
        joinRooms(startScreen.getX(), startScreen.getY(), new boolean[screensWide][screensHigh]);

        for (int i = 0; i < template.getChests(); i++) {
            placeChest(screensWide, screensHigh);
        }

        for (int screenX = 0; screenX < screensWide; screenX++) {
            for (int screenY = 0; screenY < screensHigh; screenY++) {
                if (screenX == startScreen.getX() && screenY == startScreen.getY()) {
                    continue;
                }
                for (int i = 0; i < template.getSlimesPerRoom(); i++) {
                    placeSlime(screenX, screenY);
                }
            }
        }
    }

    /**
     * Walks the rooms depth first in a random order from this one, opening a passage into each
     * room it has not reached yet.
     */
    private void joinRooms(int screenX, int screenY, boolean[][] joined) {
        joined[screenX][screenY] = true;

        ArrayList<OrderedPair> directions = new ArrayList<>();
        directions.add(OrderedPair.getOrderedPair(0, -1));
        directions.add(OrderedPair.getOrderedPair(1, 0));
        directions.add(OrderedPair.getOrderedPair(0, 1));
        directions.add(OrderedPair.getOrderedPair(-1, 0));
        Collections.shuffle(directions);

        for (OrderedPair d : directions) {
            int nextX = screenX + d.getX();
            int nextY = screenY + d.getY();
            if (nextX >= 0 && nextY >= 0 && nextX < joined.length && nextY < joined[0].length
                    && !joined[nextX][nextY]) {
                openPassage(Math.min(screenX, nextX), Math.min(screenY, nextY), d.getX() != 0);
                joinRooms(nextX, nextY, joined);
            }
        }
    }

    /**
     * Opens the border between the room at (screenX, screenY) and the one east of it, or south of
     * it, and puts a door on each opened tile.
     */
    private void openPassage(int screenX, int screenY, boolean east) {
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                int x, y;
                if (east) {
                    x = screenX * ROOM_WIDTH + ROOM_WIDTH - 1 + i;
                    y = screenY * ROOM_HEIGHT + PASSAGE_Y + j;
                } else {
                    x = screenX * ROOM_WIDTH + PASSAGE_X + j;
                    y = screenY * ROOM_HEIGHT + ROOM_HEIGHT - 1 + i;
                }
                mapResults[x][y][1] = MapTilesModule.EMPTY;
                doorSpawnResults[x][y] = 1;
            }
        }
    }

    /**
     * A chest goes on a floor tile away from the walls and from the lanes that join the passages
     * to the middle of the room, with no other chest around it, so every tile beside it stays free.
     */
    private void placeChest(int screensWide, int screensHigh) {
        int x, y;
        do {
            int roomX = Utilities.randomInt(2, ROOM_WIDTH - 3);
            int roomY = Utilities.randomInt(2, ROOM_HEIGHT - 3);
            if (inLane(roomX, roomY)) {
                continue;
            }
            x = Utilities.randomInt(screensWide) * ROOM_WIDTH + roomX;
            y = Utilities.randomInt(screensHigh) * ROOM_HEIGHT + roomY;
            if (!chestNear(x, y)) {
                chestSpawnResults[x][y] = 1;
                return;
            }
        } while (true);
    }

    /**
     * Whether a tile of a room lies on a lane that joins a passage to the middle of the room.
     */
    private boolean inLane(int roomX, int roomY) {
        return Math.abs(roomX - PASSAGE_X - 0.5f) < 2 || Math.abs(roomY - PASSAGE_Y - 0.5f) < 2;
    }

    private boolean chestNear(int x, int y) {
        for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
                if (chestSpawnResults[x + i][y + j] > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A slime goes on a free floor tile inside the room, off the lanes, so that it does not wait
     * beside a passage for the hero to walk in.
     */
    private void placeSlime(int screenX, int screenY) {
        int roomX, roomY, x, y;
        do {
            roomX = Utilities.randomInt(1, ROOM_WIDTH - 2);
            roomY = Utilities.randomInt(1, ROOM_HEIGHT - 2);
            x = screenX * ROOM_WIDTH + roomX;
            y = screenY * ROOM_HEIGHT + roomY;
        } while (inLane(roomX, roomY) || chestSpawnResults[x][y] > 0 || monsterSpawnResults[x][y] > 0);
        monsterSpawnResults[x][y] = 1;
    }
}
