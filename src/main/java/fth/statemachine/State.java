package fth.statemachine;

import fth.CollisionModule;
import fth.hud.HUDModule;
import fth.items.ConsumableModule;
import fth.lighting.LightingModule;
import fth.map.MapModule;
import fth.map.MapTilesModule;
import fth.map.procgen.ProcGenModule;
import fth.mob.MobModule;
import fth.particles.ParticleModule;
import fth.statemachine.Module.ModuleType;
import fth.system.InputModule;

import java.util.EnumMap;

/**
 * Holds every module of the game, and loads, updates and renders them.
 */
public class State {

    /**
     * The player's keys come after the mobs, which put their walk poses back to facing poses.
     */
    private static final ModuleType[] UPDATE_ORDER = {
            ModuleType.MAP, ModuleType.MOB, ModuleType.INPUT, ModuleType.CONSUMABLE,
            ModuleType.PARTICLE, ModuleType.LIGHTING
    };

    private static final EnumMap<ModuleType, Module> modules = new EnumMap<>(ModuleType.class);

    private static boolean debug;

    public static Module getModule(ModuleType type) {
        return modules.get(type);
    }

    /**
     * @return true while the debug boxes are shown.
     */
    public static boolean getDebug() {
        return debug;
    }

    public static void toggleDebug() {
        debug = !debug;
    }

    /**
     * Builds every module, joins them, then loads and syncs them in ModuleType order.
     */
    public static void load() {
        modules.clear();
        Module[] all = { new ProcGenModule(), new MapTilesModule(), new MapModule(), new ConsumableModule(),
                new MobModule(), new InputModule(), new CollisionModule(), new ParticleModule(),
                new LightingModule(), new HUDModule() };

        for (Module m : all) {
            modules.put(m.moduleType, m);
        }

        for (Module m : all) {
            m.procGen = (ProcGenModule) getModule(ModuleType.PROC_GEN);
            m.mapTiles = (MapTilesModule) getModule(ModuleType.MAP_TILES);
            m.map = (MapModule) getModule(ModuleType.MAP);
            m.consumable = (ConsumableModule) getModule(ModuleType.CONSUMABLE);
            m.mob = (MobModule) getModule(ModuleType.MOB);
        }

        for (Module m : modules.values()) {
            m.loadState();
        }

        for (Module m : modules.values()) {
            m.syncState();
        }
    }

    public static void update() {
        for (ModuleType type : UPDATE_ORDER) {
            getModule(type).update();
        }
    }

    /**
     * Draws the map, ground particles, items, mobs, particles on top, lighting and the HUD.
     */
    public static void render() {
        ParticleModule particle = (ParticleModule) getModule(ModuleType.PARTICLE);

        getModule(ModuleType.MAP).render();
        particle.render();
        getModule(ModuleType.CONSUMABLE).render();
        getModule(ModuleType.MOB).render();
        particle.renderTop();
        getModule(ModuleType.LIGHTING).render();
        getModule(ModuleType.HUD).render();
    }
}
