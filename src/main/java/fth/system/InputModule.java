package fth.system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import fth.map.MapWriter;
import fth.mob.Mob;
import fth.statemachine.Module;
import fth.statemachine.State;

/**
 * The player's keys: arrow keys move the hero, Z swings the sword, X fires an arrow, C drops a
 * bomb, V opens a chest, F1 shows the debug boxes and F2 writes the map to map.png.
 * <p>
 *     Read outside MobModule's update loop, since a kill spawns mobs into the list it walks.
 *     The hero waits while the map scrolls to another room.
 * </p>
 */
public class InputModule extends Module {

    public InputModule() {
        moduleType = ModuleType.INPUT;
    }

    @Override
    public void update() {
        if (Gdx.input.isKeyJustPressed(Input.Keys.F1)) {
            State.toggleDebug();
        }
        if (Gdx.input.isKeyJustPressed(Input.Keys.F2)) {
            MapWriter.writeMap(map);
        }

        if (map.isMapMoving()) {
            return;
        }

        Mob hero = mob.getHero();
        if (Gdx.input.isKeyPressed(Input.Keys.UP)) hero.moveNorth();
        if (Gdx.input.isKeyPressed(Input.Keys.DOWN)) hero.moveSouth();
        if (Gdx.input.isKeyPressed(Input.Keys.RIGHT)) hero.moveEast();
        if (Gdx.input.isKeyPressed(Input.Keys.LEFT)) hero.moveWest();
        if (Gdx.input.isKeyJustPressed(Input.Keys.Z)) hero.tryAttack();
        if (Gdx.input.isKeyJustPressed(Input.Keys.X)) hero.tryFireArrow();
        if (Gdx.input.isKeyJustPressed(Input.Keys.C)) hero.tryDropBomb();
        if (Gdx.input.isKeyJustPressed(Input.Keys.V)) hero.tryOpenChest();
    }
}
