/*
 * Draws a treasure chest on the map and turns opening it into effects and item drops. Until open
 * is called it shows the closed sprite and spawns a few sparkles. open switches the sprite, bursts
 * particles and asks ConsumableModule for several drops on free tiles around the chest. Module
 * handles come from State in the constructor, so those modules must exist when a chest is built.
 */
package fth.items;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import fth.image.SpriteSheet;
import fth.map.MapModule;
import fth.mob.MobModule;
import fth.particles.ParticleModule;
import fth.statemachine.Module;
import fth.statemachine.State;
import fth.utilities.Render;
import fth.utilities.Utilities;

public class Chest {

    private ConsumableModule consumable;
    private MapModule map;
    private MobModule mob;
    private ParticleModule particle;

    /**
     * Pixel position of the chest's tile, derived from tileX and tileY times TILE_SIZE.
     */
    private float chestX, chestY;
    private int tileX, tileY;

    private boolean isOpen;

    public float getChestX() {
        return chestX;
    }

    public float getChestY() {
        return chestY;
    }

    public int getTileX() {
        return tileX;
    }

    public int getTileY() {
        return tileY;
    }

    /**
     * Sheet of 32x32 frames loaded by the first chest and shared by all chests; column 1 holds the
     * closed chest and column 0 the open one.
     */
    private static SpriteSheet sheet;

    private Sprite chest;

    public Chest(int tileX, int tileY) {

        consumable = (ConsumableModule) State.getModule(Module.ModuleType.CONSUMABLE);
        map = (MapModule) State.getModule(Module.ModuleType.MAP);
        mob = (MobModule) State.getModule(Module.ModuleType.MOB);
        particle = (ParticleModule) State.getModule(Module.ModuleType.PARTICLE);

        chestX = tileX * MapModule.TILE_SIZE;
        chestY = tileY * MapModule.TILE_SIZE;

        this.tileX = tileX;
        this.tileY = tileY;

        if (sheet == null) {
            sheet = new SpriteSheet(new Texture("res/items/chest.png"), 32, 32);
        }

        chest = new Sprite(sheet.getSprite(1,0));
        chest.flip(false,true);

    }

    public boolean isOpen() {
        return isOpen;
    }

    public void render() {

        float renderX = chestX;
        // The sprite is drawn one tile higher than the chest's pixel position. Particles below use
        // chestY without this shift.
        float renderY = chestY - MapModule.TILE_SIZE;

        // Render opens and closes its own batch around this single draw call.
        Render.startBatch();

        chest.setX(map.getMapRenderX(true) + renderX);
        chest.setY(map.getMapRenderY(true) + renderY);
        chest.draw(Render.getBatch());

        Render.endBatch();

        if (isOpen) {

            // Ambient sparkles appear on a 1-in-10 chance per frame when the chest is open and a
            // 1-in-30 chance when it is closed, at points inside the chest's tile.
            if (Utilities.randomInt(10) == 0) {
                particle.newParticle(chestX + Utilities.randomInt(14) + 1, chestY + Utilities.randomInt(12), ParticleModule.ParticleType.MAGIC_SMOKE, ParticleModule.ParticleSet.MAGIC_YELLOW);
                particle.newParticle(chestX + Utilities.randomInt(14) + 1, chestY + Utilities.randomInt(12), ParticleModule.ParticleType.FIRE, ParticleModule.ParticleSet.FIRE_BLUE);
            }

        } else {
            if (Utilities.randomInt(30) == 0) {
                particle.newParticle(chestX + Utilities.randomInt(14) + 1, chestY + Utilities.randomInt(12), ParticleModule.ParticleType.MAGIC_SMOKE, ParticleModule.ParticleSet.MAGIC_YELLOW);
                particle.newParticle(chestX + Utilities.randomInt(14) + 1, chestY + Utilities.randomInt(12), ParticleModule.ParticleType.FIRE, ParticleModule.ParticleSet.FIRE_BLUE);
            }
        }

    }

    public void open() {

        // Opening happens once: repeat calls neither spawn more particles nor give more drops.
        if (isOpen) {
            return;
        }

        isOpen = true;

        // A new flipped Sprite replaces the closed one, since render reads the chest field each
        // frame.
        chest = new Sprite(sheet.getSprite(0,0));
        chest.flip(false,true);

        for (int x = 0; x < 100; x++) {
            particle.newParticle(chestX + Utilities.randomInt(MapModule.TILE_SIZE), chestY + Utilities.randomInt(MapModule.TILE_SIZE), ParticleModule.ParticleType.MAGIC_FLOAT, ParticleModule.ParticleSet.MAGIC_BLUE);
        }

        for (int x = 0; x < 300; x++) {
            particle.newParticle(chestX + Utilities.randomInt(14) + 1, chestY + Utilities.randomInt(12), ParticleModule.ParticleType.MAGIC_SMOKE, ParticleModule.ParticleSet.MAGIC_YELLOW);
            particle.newParticle(chestX + Utilities.randomInt(14) + 1, chestY + Utilities.randomInt(12), ParticleModule.ParticleType.FIRE, ParticleModule.ParticleSet.FIRE_BLUE);
        }

        // The number of drop attempts, taken from Utilities.randomInt with bounds 3 and 10.
        int amount = Utilities.randomInt(3,10);

        for (int x = 0; x < amount; x++) {

            int itemTileX = tileX + Utilities.randomInt(-1, 1);
            int itemTileY = tileY + Utilities.randomInt(-1, 1);

            // The tile is redrawn from the 3x3 block around the chest until it neither blocks
            // movement nor holds the hero. The chest's own tile can qualify, and the loop only
            // ends once some tile in that block passes both tests.
            while(map.isTileBlockMovement(itemTileX, itemTileY) || (mob.getHero().getTileX() == itemTileX && mob.getHero().getTileY() == itemTileY)) {
                itemTileX = tileX + Utilities.randomInt(-1, 1);
                itemTileY = tileY + Utilities.randomInt(-1, 1);
            }

            // The drop point is 8 pixels into the chosen tile, shifted by up to 6 pixels on each
            // axis, so several items on one tile do not stack exactly.
            float spawnX = itemTileX * MapModule.TILE_SIZE + 8 + Utilities.randomInt(-6,6);
            float spawnY = itemTileY * MapModule.TILE_SIZE + 8 + Utilities.randomInt(-6,6);

            consumable.attemptGenerateRandomDrop(spawnX, spawnY);

        }

    }

}
