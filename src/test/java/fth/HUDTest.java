/*
 * Feeds one rupee worth 12345 to the consumables and checks how the HUD counts split it.
 */
package fth;

import fth.items.ConsumableModule;
import fth.items.PickupRupee;
import fth.mob.Mob;
import fth.mob.MobModule;
import fth.statemachine.Module.ModuleType;
import fth.statemachine.State;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class HUDTest {

    @Test
    void aRupeeTotalSplitsIntoRedBlueAndGreenPairsOfDigits() {
        Headless.load();
        ConsumableModule consumable = (ConsumableModule) State.getModule(ModuleType.CONSUMABLE);
        Mob hero = ((MobModule) State.getModule(ModuleType.MOB)).getHero();
        consumable.update();

        // The rupee sits at the hero's position, so the following update collects it.
        consumable.getItemsOnGround().add(new PickupRupee(hero.getMobX(), hero.getMobY(), 12345));
        consumable.update();

        // Pairs of digits are taken from the right: 45 is green, 23 blue, and the remaining 1 red.
        assertEquals(1, consumable.getRedRupeesCount());
        assertEquals(23, consumable.getBlueRupeesCount());
        assertEquals(45, consumable.getGreenRupeesCount());
    }
}
