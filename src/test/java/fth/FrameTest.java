/*
 * Runs the whole game headless to check that startup wires every module and places the hero, and
 * that screen shake obeys the settings file, turning off for false and on again when the file is
 * absent.
 */
package fth;

import fth.map.MapModule;
import fth.map.procgen.ProcGenModule;
import fth.mob.Mob;
import fth.mob.MobModule;
import fth.statemachine.Module;
import fth.statemachine.Module.ModuleType;
import fth.statemachine.State;
import fth.system.SystemSettings;
import fth.utilities.OrderedPair;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.*;

class FrameTest {

    @Test
    void startPutsTheHeroOnTheStartTileWithEveryModuleJoined() {
        Headless.load();
        OrderedPair start = ((ProcGenModule) State.getModule(ModuleType.PROC_GEN)).getStartScreen();
        Mob hero = ((MobModule) State.getModule(ModuleType.MOB)).getHero();

        // The hero's tile is the start room's index times the room size plus the start offset:
        // room x 2 gives 2 times ROOM_WIDTH plus START_TILE_X.
        assertEquals(start.getX() * MapModule.ROOM_WIDTH + ProcGenModule.START_TILE_X, hero.getTileX());
        assertEquals(start.getY() * MapModule.ROOM_HEIGHT + ProcGenModule.START_TILE_Y, hero.getTileY());
        // Every ModuleType has to map to a module that reports that same type, which shows
        // State.load registered all ten.
        for (ModuleType type : ModuleType.values()) {
            Module module = State.getModule(type);
            assertEquals(type, module.getModuleType());
        }
        // Runs one update with no assertion, so the test fails only if a joined module throws.
        State.update();
    }

    @Test
    void screenShakeFollowsTheSetting(@TempDir File folder) throws IOException {
        File settings = new File(folder, "settings.properties");
        Files.writeString(settings.toPath(), "screenshake=false\n");
        Headless.load();
        MapModule map = (MapModule) State.getModule(ModuleType.MAP);

        // The settings are loaded after Headless.load, so the setting that counts is the one
        // current at initSreenShake and update time.
        SystemSettings.load(settings);
        map.initSreenShake(5);
        for (int i = 0; i < 4; i++) {
            map.update();
            // With shaking off, both render-position readings stay equal on each of four updates.
            assertEquals(map.getMapRenderX(false), map.getMapRenderX(true));
            assertEquals(map.getMapRenderY(false), map.getMapRenderY(true));
        }

        // An absent file means true, so this turns shaking back on, and one update has to move at
        // least one axis.
        SystemSettings.load(new File(folder, "absent.properties"));
        map.initSreenShake(5);
        map.update();
        assertTrue(map.getMapRenderX(false) != map.getMapRenderX(true)
                || map.getMapRenderY(false) != map.getMapRenderY(true));
    }
}
