package fth.statemachine;

import fth.items.ConsumableModule;
import fth.map.MapModule;
import fth.map.MapTilesModule;
import fth.map.procgen.ProcGenModule;
import fth.mob.MobModule;

/**
 * A part of the game that State loads, updates and renders.
 * State fills the module references before any loadState is called.
 */
public abstract class Module {

    /**
     * Module types, in the order State loads them.
     */
    public enum ModuleType {
        PROC_GEN,
        MAP_TILES,
        MAP,
        CONSUMABLE,
        MOB,
        INPUT,
        COLLISION,
        PARTICLE,
        LIGHTING,
        HUD
    }

    protected ModuleType moduleType;

    protected ProcGenModule procGen;
    protected MapTilesModule mapTiles;
    protected MapModule map;
    protected ConsumableModule consumable;
    protected MobModule mob;

    public ModuleType getModuleType() {
        return moduleType;
    }

    public void loadState() {
    }

    /**
     * Runs after every module has loaded.
     */
    public void syncState() {
    }

    public void update() {
    }

    public void render() {
    }
}
