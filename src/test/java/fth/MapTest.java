/*
 * Checks generated maps: every room is reachable from the hero's tile, spawns sit on bare floor,
 * and no slime spawns next to a door. It also checks that pressing Enter builds a new map whose
 * blocking maps match its walls and chests. Each test reloads the game through Headless.load and
 * reads results from the proc-gen and map modules.
 */
package fth;

import com.badlogic.gdx.Input;

import fth.items.Chest;
import fth.items.ConsumableModule;
import fth.map.MapModule;
import fth.map.MapTilesModule;
import fth.map.procgen.ProcGenModule;
import fth.map.procgen.templates.Default;
import fth.mob.Mob;
import fth.mob.MobModule;
import fth.statemachine.Module.ModuleType;
import fth.statemachine.State;

import org.junit.jupiter.api.Test;

import java.util.ArrayDeque;

import static org.junit.jupiter.api.Assertions.*;

class MapTest {

    @Test
    void everyRoomCanBeReachedOnFootAndEverySpawnIsOnFloor() {
        Headless.load();
        ProcGenModule procGen = (ProcGenModule) State.getModule(ModuleType.PROC_GEN);
        MapModule map = (MapModule) State.getModule(ModuleType.MAP);
        Mob hero = ((MobModule) State.getModule(ModuleType.MOB)).getHero();
        byte[][] blocked = map.getBlockMovementMap();
        // Tiles are indexed [x][y][layer]. The assertions below expect FLOOR in layer 0 and EMPTY
        // or WALL in layer 1.
        int[][][] tiles = procGen.getMapResults();

        boolean[][] reached = new boolean[blocked.length][blocked[0].length];
        ArrayDeque<int[]> queue = new ArrayDeque<>();
        // This is a breadth-first search over the four neighbours. It steps only onto in-bounds,
        // unreached tiles whose blocked entry is 0.
        queue.add(new int[] { hero.getTileX(), hero.getTileY() });
        reached[hero.getTileX()][hero.getTileY()] = true;
        while (!queue.isEmpty()) {
            int[] t = queue.poll();
            for (int[] n : new int[][] { { t[0] + 1, t[1] }, { t[0] - 1, t[1] }, { t[0], t[1] + 1 }, { t[0], t[1] - 1 } }) {
                // The bounds check comes first so the array reads after it stay inside the grid.
                if (!map.isOutOfBoundsOfUsableMap(n[0], n[1]) && !reached[n[0]][n[1]] && blocked[n[0]][n[1]] == 0) {
                    reached[n[0]][n[1]] = true;
                    queue.add(n);
                }
            }
        }

        boolean[][] roomReached = new boolean[procGen.getProcTemplate().getScreensWide()][procGen.getProcTemplate().getScreensHigh()];
        for (int x = 0; x < reached.length; x++) {
            for (int y = 0; y < reached[x].length; y++) {
                // Integer division maps a tile to its room; for example, column ROOM_WIDTH + 3
                // falls in room column 1.
                if (reached[x][y]) roomReached[x / MapModule.ROOM_WIDTH][y / MapModule.ROOM_HEIGHT] = true;
                boolean spawn = procGen.getDoorSpawnResults()[x][y] > 0 || procGen.getChestSpawnResults()[x][y] > 0
                        || procGen.getMonsterSpawnResults()[x][y] > 0;
                if (spawn) {
                    // Any door, chest or monster spawn must be on a floor tile with nothing on
                    // top.
                    assertEquals(MapTilesModule.FLOOR, tiles[x][y][0]);
                    assertEquals(MapTilesModule.EMPTY, tiles[x][y][1]);
                }
            }
        }
        for (boolean[] column : roomReached) {
            for (boolean room : column) {
                assertTrue(room);
            }
        }
    }

    @Test
    void noSlimeWaitsBesideAPassage() {
        Headless.load();
        ProcGenModule procGen = (ProcGenModule) State.getModule(ModuleType.PROC_GEN);
        for (int map = 0; map < 5; map++) {
            procGen.generateNewMap(new Default());
            byte[][] slimes = procGen.getMonsterSpawnResults();
            byte[][] doors = procGen.getDoorSpawnResults();
            for (int x = 0; x < slimes.length; x++) {
                for (int y = 0; y < slimes[x].length; y++) {
                    if (slimes[x][y] == 0) continue;
                    for (int i = -1; i <= 1; i++) {
                        for (int j = -1; j <= 1; j++) {
                            // The 3x3 check reads x ± 1 and y ± 1 without guards, so it relies on
                            // no slime spawning on the grid's outer edge.
                            assertEquals(0, doors[x + i][y + j]);
                        }
                    }
                }
            }
        }
    }

    @Test
    void enterMakesANewMapWhoseWallsBlock() {
        Headless.load();
        ProcGenModule procGen = (ProcGenModule) State.getModule(ModuleType.PROC_GEN);
        MapModule map = (MapModule) State.getModule(ModuleType.MAP);
        ConsumableModule consumable = (ConsumableModule) State.getModule(ModuleType.CONSUMABLE);
        int[][][] oldTiles = procGen.getMapResults();

        Headless.keys(Input.Keys.ENTER);
        map.update();

        int[][][] tiles = procGen.getMapResults();
        // Enter yields a new tile array, and the map module holds that same array.
        assertNotSame(oldTiles, tiles);
        assertSame(tiles, map.getMap());
        for (int x = 0; x < tiles.length; x++) {
            for (int y = 0; y < tiles[x].length; y++) {
                boolean wall = tiles[x][y][1] == MapTilesModule.WALL;
                // Chests block movement only, while walls block movement, projectiles and light.
                assertEquals(wall || consumable.getChestAt(x, y) != null, map.isTileBlockMovement(x, y));
                assertEquals(wall, map.isTileBlockProjectile(x, y));
                assertEquals(wall, map.isTileBlockLight(x, y));
            }
        }
        Chest chest = consumable.getActiveChests().get(0);
        // The chest's tile also gets a blocking rectangle.
        assertNotNull(map.getBlockMovementMapRectangles()[chest.getTileX()][chest.getTileY()]);
    }
}
