/*
 * Tests the hero's walking, sword hits, slime contact, and the reset of a slime in another room,
 * driving the whole game through State.update. Each test reloads the game and calls
 * Headless.settleMap before taking the mob module and hero. count tallies the active mobs of one
 * type.
 */
package fth;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Pixmap;

import fth.map.MapModule;
import fth.mob.Mob;
import fth.mob.MobAnimationSet.MobPosition;
import fth.mob.MobModule;
import fth.mob.MobModule.MobType;
import fth.statemachine.Module.ModuleType;
import fth.statemachine.State;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class MobTest {

    private MobModule mob;
    private Mob hero;

    @BeforeEach
    void load() {
        Headless.load();
        Headless.settleMap();
        mob = (MobModule) State.getModule(ModuleType.MOB);
        hero = mob.getHero();
    }

    private long count(MobType type) {
        return mob.getActiveMobs().stream().filter(m -> m.getMobType() == type).count();
    }

    @Test
    void heroWalksWithTheArrowKeysAndStopsAtAWall() {
        // This is the pixel x of the left edge of the hero's room: room column times ROOM_WIDTH
        // times TILE_SIZE.
        int roomLeft = hero.getScreenX() * MapModule.ROOM_WIDTH * MapModule.TILE_SIZE;
        hero.setMobY(hero.getMobY() - MapModule.TILE_SIZE); // off the rows of the west passage and of chests
        Headless.keys(Input.Keys.LEFT);

        float startX = hero.getMobX();
        for (int i = 0; i < 10; i++) {
            State.update();
        }
        // Ten updates move him exactly ten times his speed, and the walk animation is on frame 1.
        assertEquals(startX - 10 * hero.getSpeed(), hero.getMobX(), 0.01f);
        assertEquals(MobPosition.WALK_WEST, hero.getSprite().getPosition());
        assertEquals(1, hero.getSprite().getCurrentAnimation().getCurrentFrameNumber());

        for (int i = 0; i < 200; i++) {
            State.update();
        }
        // He stops one tile in from the room's edge, plus half his movement box's width, and turns
        // to a standing pose.
        assertEquals(roomLeft + MapModule.TILE_SIZE + hero.getMovementBox().getWidth() / 2, hero.getMobX(), 1);
        assertEquals(MobPosition.FACE_WEST, hero.getSprite().getPosition());
    }

    @Test
    void twoSwordHitsSplitASlimeIntoTwoSmallSlimes() {
        mob.getActiveMobs().removeIf(m -> m != hero);
        hero.moveEast();
        Mob slime = mob.spawnMob(MobType.SLIME_RED, hero.getTileX() + 1, hero.getTileY());
        List<Pixmap> read = Headless.pixmapsReadFrom(slime.getSprite().getCurrentAnimation().getCurrentFrame().getTexture());
        State.update();

        hero.tryAttack();
        // One hit takes the slime from 2 to 1 and makes it invulnerable. A single update then
        // knocks it more than a tile east.
        assertEquals(1, slime.getHealth());
        assertTrue(slime.isInvulnerable());
        State.update();
        assertTrue(slime.getMobX() > hero.getMobX() + MapModule.TILE_SIZE);

        for (int i = 0; i < 100; i++) {
            State.update();
        }
        // After 100 updates, the slime is put back one tile east of the hero for the second hit.
        slime.setMobX(hero.getMobX() + MapModule.TILE_SIZE);
        slime.setMobY(hero.getMobY());
        State.update();
        hero.tryAttack();
        State.update();

        // The second hit removes the big slime and leaves two small ones, both east of where it
        // last stood.
        assertEquals(0, count(MobType.SLIME_RED));
        assertEquals(2, count(MobType.SMALL_SLIME_RED));
        assertEquals(2, read.size()); // the hit's and the death's particles
        assertTrue(read.stream().allMatch(Pixmap::isDisposed));
        for (Mob small : mob.getActiveMobs()) {
            if (small != hero) {
                assertTrue(small.getMobX() > slime.getMobX());
            }
        }
    }

    @Test
    void aSlimesTouchHurtsTheHeroAndPushesHimAway() {
        mob.getActiveMobs().removeIf(m -> m != hero);
        Mob slime = mob.spawnMob(MobType.SLIME_RED, hero.getTileX(), hero.getTileY());
        // With its behaviours cleared, the slime stays 6 pixels east of the hero, touching him.
        slime.getBehaviorTypes().clear();
        slime.setMobX(hero.getMobX() + 6);
        float heroX = hero.getMobX();

        for (int i = 0; i < 12; i++) {
            State.update();
        }
        // Over 12 updates the hero loses the slime's collision damage once, is pushed more than 20
        // pixels west, and is left invulnerable.
        assertEquals(hero.getHealthMax() - slime.getCollisionDamage(), hero.getHealth());
        assertTrue(hero.getMobX() < heroX - 20);
        assertTrue(hero.isInvulnerable());
    }

    @Test
    void resetSendsASlimeBackToItsSpawnWhileTheHeroIsInAnotherRoom() {
        Mob slime = mob.getActiveMobs().get(1);
        // Room coordinates are folded into one number to show the slime is in another room; for
        // example, room (2, 3) gives 203.
        assertNotEquals(hero.getScreenX() * 100 + hero.getScreenY(), slime.getScreenX() * 100 + slime.getScreenY());
        slime.setMobX(slime.getMobX() + 20);
        slime.setMobY(slime.getMobY() + 5);

        State.update();
        // One update returns the slime to the centre of its spawn tile.
        assertEquals(slime.getSpawnX() * MapModule.TILE_SIZE + 8, slime.getMobX());
        assertEquals(slime.getSpawnY() * MapModule.TILE_SIZE + 8, slime.getMobY());
    }
}
