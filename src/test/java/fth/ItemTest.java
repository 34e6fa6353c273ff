/*
 * Tests bombs, arrows, chests, pickups and doors against the consumable and mob modules with no
 * window. load() reloads the game before each test and keeps only the hero among the mobs.
 * placeHero moves the hero, and time advances by calling update a counted number of times, so many
 * assertions sit on an exact tick.
 */
package fth;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import fth.items.Chest;
import fth.items.ConsumableItemPickup;
import fth.items.ConsumableModule;
import fth.items.Door;
import fth.items.PickupArrow;
import fth.items.PickupBomb;
import fth.items.PickupHeart;
import fth.items.PickupKey;
import fth.items.PickupRupee;
import fth.map.MapModule;
import fth.map.procgen.ProcGenModule;
import fth.map.procgen.templates.Default;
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

class ItemTest {

    private ConsumableModule consumable;
    private MobModule mob;
    private Mob hero;

    @BeforeEach
    void load() {
        Headless.load();
        consumable = (ConsumableModule) State.getModule(ModuleType.CONSUMABLE);
        mob = (MobModule) State.getModule(ModuleType.MOB);
        hero = mob.getHero();
        mob.getActiveMobs().removeIf(m -> m != hero);
    }

    /**
     * Puts the hero on the centre of a tile, facing one way.
     */
    private void placeHero(int tileX, int tileY, MobPosition facing) {
        // The pixel position is the tile index times TILE_SIZE plus 8, the same centre offset
        // MobTest expects of a mob back on its spawn tile.
        hero.setMobX(tileX * MapModule.TILE_SIZE + 8);
        hero.setMobY(tileY * MapModule.TILE_SIZE + 8);
        // The facing is set after this update, so the sprite ends in the requested position.
        mob.update();
        hero.getSprite().setPosition(facing);
    }

    @Test
    void aBombExplodesOnItsLastUpdateHurtingMobsAndSettingOffBombsInItsArea() {
        int x = hero.getTileX(), y = hero.getTileY();
        placeHero(x, y, MobPosition.FACE_SOUTH);
        int bombs = consumable.getTotalBombs();
        // Facing south from (x, y), the hero drops the bomb on the tile in front, (x, y + 1), and
        // the bomb count falls by one.
        hero.tryDropBomb();
        assertEquals(bombs - 1, consumable.getTotalBombs());
        assertNotNull(consumable.getBombAt(x, y + 1));

        // near is one tile south of the first bomb. beyond is four tiles east of it but only two
        // from the second bomb, dropped at (x + 2, y + 1).
        Mob near = mob.spawnMob(MobType.SLIME_RED, x, y + 2);
        Mob beyond = mob.spawnMob(MobType.SLIME_RED, x + 4, y + 1);
        for (int i = 0; i < 100; i++) {
            consumable.update();
        }
        consumable.dropBomb(x + 2, y + 1, false);
        for (int i = 0; i < 149; i++) {
            consumable.update();
        }
        // By now the first bomb has had 249 updates and the second 149, and both slimes still have
        // 2 health.
        assertEquals(2, near.getHealth());
        assertEquals(2, beyond.getHealth());

        // The 250th update explodes the first bomb, taking near to 0. beyond also drops to 0
        // because that blast sets off the second bomb, which is 100 updates younger.
        consumable.update();
        assertEquals(0, near.getHealth());
        assertEquals(0, beyond.getHealth());
    }

    @Test
    void anArrowIsGoneAtAWallAndHurtsTheFirstMobItMeets() {
        int x = hero.getTileX(), y = hero.getTileY();
        placeHero(x, y - 2, MobPosition.FACE_WEST);
        int arrows = consumable.getTotalArrows();
        hero.tryFireArrow();
        assertEquals(arrows - 1, consumable.getTotalArrows());
        // The wall is met on the 30th update, two before the arrow would leave the room.
        for (int i = 0; i < 31; i++) {
            consumable.update();
        }
        assertTrue(consumable.getActiveArrows().isEmpty());

        for (int i = 0; i < 20; i++) {
            mob.update();
        }
        placeHero(x, y, MobPosition.FACE_EAST);
        // The slime is four tiles east on the hero's row. Within 20 updates the arrow takes its
        // health from 2 to 1 and is removed on the hit.
        Mob slime = mob.spawnMob(MobType.SLIME_RED, x + 4, y);
        hero.tryFireArrow();
        for (int i = 0; i < 20; i++) {
            consumable.update();
        }
        assertEquals(1, slime.getHealth());
        assertTrue(consumable.getActiveArrows().isEmpty());
    }

    @Test
    void aChestOpensWithAKeyAndScattersDrops() {
        ProcGenModule procGen = (ProcGenModule) State.getModule(ModuleType.PROC_GEN);
        // An anonymous subclass raises arrowsDropRate to 1 in an instance initializer, and the
        // test later expects at least three items on the ground.
        Default alwaysDrops = new Default() { { arrowsDropRate = 1; } };
        procGen.generateNewMap(alwaysDrops);
        Chest chest = consumable.getActiveChests().get(0);

        // With no keys, the first attempt fails while the hero stands just south of the chest,
        // facing it.
        consumable.decreaseKeys(consumable.getTotalKeys());
        placeHero(chest.getTileX(), chest.getTileY() + 1, MobPosition.FACE_NORTH);
        hero.tryOpenChest();
        assertFalse(chest.isOpen());

        consumable.update();
        consumable.increaseKeys(2);
        hero.tryOpenChest();
        assertTrue(chest.isOpen());
        assertEquals(1, consumable.getTotalKeys());
        assertTrue(consumable.getItemsOnGround().size() >= 3);
    }

    @Test
    void eachPickupRaisesItsOwnCounterOnce() {
        consumable.decreaseArrows(consumable.getTotalArrows());
        consumable.decreaseBombs(consumable.getTotalBombs());
        consumable.decreaseKeys(consumable.getTotalKeys());
        hero.decreaseHealth(4);
        consumable.update();

        float x = hero.getMobX(), y = hero.getMobY();
        ConsumableItemPickup[] pickups = { new PickupArrow(x, y, 3), new PickupBomb(x, y, 3), new PickupHeart(x, y, 3),
                new PickupKey(x, y, 3), new PickupRupee(x, y, 3) };
        for (ConsumableItemPickup pickup : pickups) {
            consumable.getItemsOnGround().add(pickup);
        }
        for (int i = 0; i < 10; i++) {
            consumable.update();
        }

        assertEquals(3, consumable.getTotalArrows());
        assertEquals(3, consumable.getTotalBombs());
        // The expected 5 is the health left after losing 4, plus the heart's 3. Each other counter
        // rises from 0 to exactly 3, so no pickup is counted twice.
        assertEquals(5, hero.getHealth());
        assertEquals(3, consumable.getTotalKeys());
        assertEquals(3, consumable.getTotalRupees());
        assertTrue(consumable.getItemsOnGround().isEmpty());
    }

    @Test
    void aPickupLeftAloneVanishesAfterItsLifespan() {
        // The anonymous subclass exposes its sprite's texture so Headless.pixmapsReadFrom can
        // record the pixmaps read from it. The first of these must be disposed once a second key
        // has been built.
        List<Pixmap> read = Headless.pixmapsReadFrom(new PickupKey(0, 0, 1) {
            Texture texture() { return sprite.getTexture(); }
        }.texture());
        // The key lies 48 pixels east of the hero, so it is not collected and only its lifespan
        // can remove it.
        PickupKey key = new PickupKey(hero.getMobX() + 48, hero.getMobY(), 1);
        assertTrue(read.get(0).isDisposed());
        consumable.getItemsOnGround().add(key);
        for (int i = 0; i < 2000; i++) {
            consumable.update();
        }
        // Because the key survives 2000 updates and is gone within 10 more, the lifespan lies
        // between 2001 and 2010 updates.
        assertTrue(consumable.getItemsOnGround().contains(key));

        for (int i = 0; i < 10; i++) {
            consumable.update();
        }
        assertFalse(consumable.getItemsOnGround().contains(key));
    }

    @Test
    void aDoorOpensUnderTheHeroAndClosesOnceHeIsMoreThanTwoTilesAway() {
        int textures = Texture.getNumManagedTextures();
        consumable.placeDoor(0, 0);
        assertEquals(textures, Texture.getNumManagedTextures());
        Door door = consumable.getActiveDoors().get(0);
        placeHero(door.getTileX(), door.getTileY(), MobPosition.FACE_SOUTH);
        consumable.update();
        assertTrue(door.isOpen());

        // Two tiles east and two north still counts as near, so distance is taken per axis. Three
        // tiles east closes the door.
        placeHero(door.getTileX() + 2, door.getTileY() - 2, MobPosition.FACE_SOUTH);
        consumable.update();
        assertTrue(door.isOpen());

        placeHero(door.getTileX() + 3, door.getTileY(), MobPosition.FACE_SOUTH);
        consumable.update();
        assertFalse(door.isOpen());
    }
}
