package fth.mob;

import fth.map.MapModule;
import fth.statemachine.Module;
import fth.statemachine.State;
import fth.utilities.Utilities;

/**
 * Runs a mob's behaviour types. They wait while the map scrolls to another room.
 */
public class Behaviors {

    public enum BehaviorType {
        /**
         * Sends the mob back to its spawn while the hero is not in the room it spawned in.
         */
        RESET,
        /**
         * Walks the mob in random directions within its room, turning when blocked.
         */
        WANDER
    }

    private final Mob mob;
    private final MapModule map = (MapModule) State.getModule(Module.ModuleType.MAP);
    private final MobModule mobModule = (MobModule) State.getModule(Module.ModuleType.MOB);

    /**
     * 0 north, 1 south, 2 east, 3 west.
     */
    private int wanderDirection;
    private int wanderTime;

    public Behaviors(Mob mob) {
        this.mob = mob;
    }

    public void update() {
        if (map.isMapMoving()) {
            return;
        }

        for (BehaviorType type : mob.getBehaviorTypes()) {
            switch (type) {
                case RESET:
                    Mob hero = mobModule.getHero();
                    if (hero.getScreenX() != mob.getSpawnX() / MapModule.ROOM_WIDTH
                            || hero.getScreenY() != mob.getSpawnY() / MapModule.ROOM_HEIGHT) {
                        mob.sendToSpawn();
                        return;
                    }
                    break;
                case WANDER:
                    wander();
                    break;
            }
        }
    }

    private void wander() {
        if (wanderTime <= 0) {
            wanderDirection = Utilities.randomInt(4);
            wanderTime = Utilities.randomInt(30, 120);
        }
        wanderTime--;

        boolean moved = move(wanderDirection);
        if (moved && !inSpawnRoom()) {
            // 0 and 1, 2 and 3 are opposite directions.
            move(wanderDirection ^ 1);
            moved = false;
        }
        if (!moved) {
            wanderTime = 0;
        }
    }

    private boolean move(int direction) {
        switch (direction) {
            case 0: return mob.moveNorth();
            case 1: return mob.moveSouth();
            case 2: return mob.moveEast();
            default: return mob.moveWest();
        }
    }

    private boolean inSpawnRoom() {
        int tileX = (int) (mob.getMobX() / MapModule.TILE_SIZE);
        int tileY = (int) (mob.getMobY() / MapModule.TILE_SIZE);
        return tileX / MapModule.ROOM_WIDTH == mob.getSpawnX() / MapModule.ROOM_WIDTH
                && tileY / MapModule.ROOM_HEIGHT == mob.getSpawnY() / MapModule.ROOM_HEIGHT;
    }
}
