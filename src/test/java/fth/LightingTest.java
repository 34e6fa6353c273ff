/*
 * Checks a single lighting pass around the hero, who stands on tile column 17, row 2. The light
 * map is indexed by tile column, then row.
 */
package fth;

import fth.lighting.LightingModule;
import fth.map.MapModule;
import fth.mob.Mob;
import fth.mob.MobModule;
import fth.statemachine.Module.ModuleType;
import fth.statemachine.State;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class LightingTest {

    @Test
    void theHeroLightsTilesNearHimButNotBehindAWallOrPastHisRadius() {
        Headless.load();
        MobModule mob = (MobModule) State.getModule(ModuleType.MOB);
        LightingModule lighting = (LightingModule) State.getModule(ModuleType.LIGHTING);
        Mob hero = mob.getHero();
        mob.getActiveMobs().removeIf(m -> m != hero);

        // Room (1, 0), tile (1, 2): the wall west of him stands between him and room (0, 0).
        hero.setMobX(17 * MapModule.TILE_SIZE + 8);
        hero.setMobY(2 * MapModule.TILE_SIZE + 8);
        mob.update();
        mob.update();
        lighting.update();
        float[][] light = lighting.getLightMap();

        // Light is over 0.5 one tile east and nonzero on column 16. It is 0 at column 14, behind
        // the wall. It is lit six tiles east but not seven, so the radius ends between them.
        assertTrue(light[18][2] > 0.5f);
        assertTrue(light[16][2] > 0);
        assertEquals(0, light[14][2]);
        assertEquals(0, light[17 + 7][2]);
        assertTrue(light[17 + 6][2] > 0);
    }
}
