package fth.lighting;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import fth.items.ConsumableItemPickup;
import fth.map.MapModule;
import fth.mob.Mob;
import fth.statemachine.Module;
import fth.utilities.Render;

import java.util.ArrayDeque;

/**
 * Darkens every tile on screen that no light reaches. A light reaches the tiles within its radius
 * that it can get to without passing through a tile that blocks light; the blocking tile itself is
 * lit. It is brighter nearer the light and with more strength, and the brightest light on a tile
 * wins. Lights come from the active mobs and the items on the ground.
 */
public class LightingModule extends Module {

    public static final float MAXIMUM_STRENGTH = 10;

    /**
     * How much light reaches each map tile, from 0 (dark) to 1.
     */
    private float[][] lightMap;

    public LightingModule() {
        moduleType = ModuleType.LIGHTING;
    }

    public float[][] getLightMap() {
        return lightMap;
    }

    @Override
    public void update() {
        lightMap = new float[map.getMap().length][map.getMap()[0].length];
        for (Mob m : mob.getActiveMobs()) {
            addLight(m.getLight());
        }
        for (ConsumableItemPickup i : consumable.getItemsOnGround()) {
            addLight(i.getLight());
        }
    }

    /**
     * Walks out from the light one tile a step, stopping at tiles that block light.
     */
    private void addLight(Light light) {
        if (map.isOutOfBoundsOfUsableMap(light.getLightX(), light.getLightY())) {
            return;
        }
        int[][] steps = new int[lightMap.length][lightMap[0].length];
        ArrayDeque<int[]> queue = new ArrayDeque<>();
        queue.add(new int[] { light.getLightX(), light.getLightY() });
        steps[light.getLightX()][light.getLightY()] = 1;

        while (!queue.isEmpty()) {
            int[] tile = queue.poll();
            int x = tile[0], y = tile[1];
            int distance = steps[x][y] - 1;
            float level = light.getStrength() * (light.getRadius() + 1 - distance)
                    / ((light.getRadius() + 1) * MAXIMUM_STRENGTH);
            lightMap[x][y] = Math.max(lightMap[x][y], Math.min(level, 1));

            if (distance == light.getRadius() || map.isTileBlockLight(x, y)) {
                continue;
            }
            int[][] neighbours = { { x + 1, y }, { x - 1, y }, { x, y + 1 }, { x, y - 1 } };
            for (int[] n : neighbours) {
                if (!map.isOutOfBoundsOfUsableMap(n[0], n[1]) && steps[n[0]][n[1]] == 0) {
                    steps[n[0]][n[1]] = steps[x][y] + 1;
                    queue.add(n);
                }
            }
        }
    }

    @Override
    public void render() {
        Render.startShape(ShapeRenderer.ShapeType.Filled);
        for (int x = 0; x < lightMap.length; x++) {
            for (int y = 0; y < lightMap[x].length; y++) {
                float renderX = map.getMapRenderX(true) + x * MapModule.TILE_SIZE;
                float renderY = map.getMapRenderY(true) + y * MapModule.TILE_SIZE;
                if (!map.outOfBoundsOfMapWindow((int) renderX, (int) renderY)) {
                    Render.getShapeRenderer().setColor(0, 0, 0, 1 - lightMap[x][y]);
                    Render.getShapeRenderer().rect(renderX, renderY, MapModule.TILE_SIZE, MapModule.TILE_SIZE);
                }
            }
        }
        Render.endShape();
    }
}
