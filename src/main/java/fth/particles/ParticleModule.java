/*
 * Spawns particles from per-type templates, advances and removes them each update, and draws them
 * in two passes, ground then top, which State.render calls before and after the mobs. One shared
 * list holds every live particle for update, both render passes and getParticles. Beside it sits a
 * per-pixel grid of where liquid lies, rebuilt empty on each loadState; every read and write of
 * that grid is bounds-checked, so coordinates off the map are ignored.
 */
package fth.particles;

import com.badlogic.gdx.graphics.Color;

import fth.map.MapModule;
import fth.particles.templates.Blood;
import fth.particles.templates.Discombobulation;
import fth.particles.templates.Fire;
import fth.particles.templates.MagicFloat;
import fth.particles.templates.MagicSmoke;
import fth.particles.templates.Obliterate;
import fth.particles.templates.ParticleTemplate;
import fth.particles.templates.Smoke;
import fth.statemachine.Module;
import fth.utilities.Render;
import fth.utilities.Utilities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;

/**
 * Makes, updates and draws the particles, and keeps the liquid map: the map pixels that liquid
 * already covers.
 */
public class ParticleModule extends Module {

    /**
     * Each value has exactly one template, put into the templates map by the constructor.
     */
    public enum ParticleType {
        BLOOD, DISCOMBOBULATION, OBLITERATE, FIRE, SMOKE, MAGIC_SMOKE, MAGIC_FLOAT
    }

    public enum ParticleSet {
        BLOOD_RED(new Color(0.6f, 0, 0, 1), new Color(0.8f, 0.05f, 0.05f, 1), new Color(0.45f, 0, 0, 1)),
        FIRE_RED(new Color(1, 0.2f, 0, 1), new Color(1, 0.55f, 0, 1), new Color(1, 0.85f, 0.2f, 1)),
        FIRE_BLUE(new Color(0.2f, 0.4f, 1, 1), new Color(0.4f, 0.7f, 1, 1), new Color(0.7f, 0.9f, 1, 1)),
        GRAY(new Color(0.35f, 0.35f, 0.35f, 1), new Color(0.5f, 0.5f, 0.5f, 1)),
        LIGHT_GRAY(new Color(0.7f, 0.7f, 0.7f, 1), new Color(0.85f, 0.85f, 0.85f, 1)),
        MAGIC_YELLOW(new Color(1, 1, 0.4f, 1), new Color(1, 0.9f, 0.1f, 1)),
        MAGIC_BLUE(new Color(0.4f, 0.8f, 1, 1), new Color(0.6f, 0.6f, 1, 1));

        /**
         * Every set holds two or three colours, so the random index in getParticleColor always
         * falls inside the array.
         */
        private final Color[] colors;

        ParticleSet(Color... colors) {
            this.colors = colors;
        }
    }

    /**
     * The angle Particle.configure reads as "none given": the template's angle is used.
     */
    private static final float NO_ANGLE = -1f;

    /**
     * Filled once in the constructor with all seven types, so templates.get never returns null for
     * any ParticleType.
     */
    private final EnumMap<ParticleType, ParticleTemplate> templates = new EnumMap<>(ParticleType.class);
    private final ArrayList<Particle> particles = new ArrayList<>();
    /**
     * Indexed [x][y] with one cell per map pixel; it stays null until loadState, so the liquid
     * methods need loadState to have run first.
     */
    private boolean[][] liquidMap;

    public ParticleModule() {
        moduleType = ModuleType.PARTICLE;

        templates.put(ParticleType.BLOOD, new Blood());
        templates.put(ParticleType.DISCOMBOBULATION, new Discombobulation());
        templates.put(ParticleType.OBLITERATE, new Obliterate());
        templates.put(ParticleType.FIRE, new Fire());
        templates.put(ParticleType.SMOKE, new Smoke());
        templates.put(ParticleType.MAGIC_SMOKE, new MagicSmoke());
        templates.put(ParticleType.MAGIC_FLOAT, new MagicFloat());
    }

    public ArrayList<Particle> getParticles() {
        return particles;
    }

    @Override
    public void loadState() {
        particles.clear();
        // State loads its EnumMap in ModuleType order, so PROC_GEN has loaded before this runs;
        // the map array must have at least one column, since its first column gives the height.
        int[][][] mapArray = procGen.getMapResults();
        // Tiles become pixels: a map 20 tiles wide gives 20 times TILE_SIZE cells across, and any
        // liquid from the last map is dropped.
        liquidMap = new boolean[mapArray.length * MapModule.TILE_SIZE][mapArray[0].length * MapModule.TILE_SIZE];
    }

    public void newParticle(float x, float y, ParticleType type, ParticleSet set) {
        newParticle(x, y, NO_ANGLE, type, set);
    }

    public void newParticle(float x, float y, float angle, ParticleType type, ParticleSet set) {
        Particle p = new Particle();
        p.configure(x, y, templates.get(type), set, null, angle);
        particles.add(p);
    }

    public void newParticle(float x, float y, ParticleType type, Color color) {
        newParticle(x, y, NO_ANGLE, type, color);
    }

    public void newParticle(float x, float y, float angle, ParticleType type, Color color) {
        Particle p = new Particle();
        p.configure(x, y, templates.get(type), color, null, angle);
        particles.add(p);
    }

    /**
     * @return one of the set's colours, at random.
     */
    public Color getParticleColor(ParticleSet set) {
        // randomInt(n) gives 0 up to n minus 1; for BLOOD_RED, with three colours, the index is 0,
        // 1 or 2.
        return set.colors[Utilities.randomInt(set.colors.length)];
    }

    /**
     * Updates every particle and drops those whose duration is over.
     */
    @Override
    public void update() {
        // All particles advance first; removing them inside this for-each would throw
        // ConcurrentModificationException, so the cull runs afterwards.
        for (Particle p : particles) {
            p.update();
        }
        // A particle is dropped once its duration reaches zero or below.
        particles.removeIf(p -> p.getDuration() <= 0);
    }

    /**
     * Draws the particles on the ground, below the mobs.
     */
    @Override
    public void render() {
        render(false);
    }

    /**
     * Draws the particles on top, above the mobs.
     */
    public void renderTop() {
        render(true);
    }

    private void render(boolean top) {
        // Sorting by ascending y draws particles lower on screen after, and so over, those above;
        // List.sort is stable, so equal y keep their order.
        particles.sort(Comparator.comparingDouble(Particle::getParticleY));
        Render.startBatch();
        for (Particle p : particles) {
            // Both passes walk the full list and draw only particles of their own layer.
            if (p.isTop() == top && p.canRender()) {
                p.render();
            }
        }
        Render.endBatch();
    }

    public boolean checkLiquidMap(int x, int y) {
        // The bounds check runs first, so an off-map pixel reads as dry instead of throwing.
        return onLiquidMap(x, y) && liquidMap[x][y];
    }

    public void addLiquidMap(int x, int y) {
        // Writes outside the map are dropped without error.
        if (onLiquidMap(x, y)) {
            liquidMap[x][y] = true;
        }
    }

    public void removeLiquidMap(int x, int y) {
        if (onLiquidMap(x, y)) {
            liquidMap[x][y] = false;
        }
    }

    private boolean onLiquidMap(int x, int y) {
        // Assumes every column has the same height, taking it from column 0.
        return x >= 0 && y >= 0 && x < liquidMap.length && y < liquidMap[0].length;
    }
}
