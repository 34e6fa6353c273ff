/*
 * Runs a placed bomb from its fuse to its explosion on the tile map. The constructor works out the
 * cross-shaped blast area once, and later frames draw from that fixed list. update counts the fuse
 * down and calls explode, which damages mobs, spawns particles and shakes the screen. explode also
 * sets off any other bomb lying on a blast tile. After that, render plays one explosion animation
 * per blast tile and asks ConsumableModule to remove the bomb once the animations stop. Module
 * handles are fetched from State in the constructor, so those modules must already be registered
 * before any bomb is built.
 */
package fth.items;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import fth.image.Animation;
import fth.image.SpriteSheet;
import fth.map.MapModule;
import fth.mob.Mob;
import fth.mob.MobModule;
import fth.particles.ParticleModule;
import fth.statemachine.Module;
import fth.statemachine.State;
import fth.utilities.OrderedPair;
import fth.utilities.Utilities;

import java.util.ArrayList;

public class Bomb {

    /**
     * Module handles looked up once in the constructor: consumable for removal and chain
     * reactions, map for drawing offsets and walls, mob for damage targets, particle for effects.
     */
    private ConsumableModule consumable;
    private MapModule map;
    private MobModule mob;
    private ParticleModule particle;

    public int getTileX() {
        return tileX;
    }

    public int getTileY() {
        return tileY;
    }

    /**
     * Grid position of the bomb, used for drawing, for the blast origin and for matching chained
     * bombs.
     */
    private int tileX, tileY;

    /**
     * Fuse length in update ticks, starting at 250; the bomb explodes when it reaches exactly 0.
     */
    private int timeLeft;

    /**
     * blastSize counts the origin tile, so a value of 3 gives arms of at most 2 tiles in each
     * direction.
     */
    private int blastSize;
    private int blastDamage;

    /**
     * Shared by every bomb and loaded by the first one built; row 0 holds the fuse frames and rows
     * 1 to 15 hold the explosion pieces.
     */
    private static SpriteSheet sheet;

    private Animation animationBomb;
    /**
     * Fifteen explosion animations, one for each neighbour pattern that getBlastTile can return.
     */
    private Animation[] explosion;

    /**
     * Set at the start of explode; it switches render to the explosion and stops explode from
     * running twice.
     */
    private boolean exploding;

    /**
     * Tiles the blast covers: the origin first, then the right, left, y+1 and y-1 arms in that
     * order. Each tile appears at most once.
     */
    ArrayList<OrderedPair> blastArea;

    public Bomb(int tileX, int tileY) {

        consumable = (ConsumableModule) State.getModule(Module.ModuleType.CONSUMABLE);
        map = (MapModule) State.getModule(Module.ModuleType.MAP);
        mob = (MobModule) State.getModule(Module.ModuleType.MOB);
        particle = (ParticleModule) State.getModule(Module.ModuleType.PARTICLE);

        blastArea = new ArrayList<>();

        // 50 * 5 gives 250 ticks: update advances the fuse frame every 50 ticks, and render starts
        // the red flashing once 100 ticks are left.
        timeLeft = 50 * 5;
        blastSize = 3;
        blastDamage = 3;

        this.tileX = tileX;
        this.tileY = tileY;

        // Only the first bomb loads the texture; later bombs reuse the same SpriteSheet.
        if (sheet == null) {
            sheet = new SpriteSheet(new Texture("res/items/bomb.png"), 16, 16);
        }

        Sprite[] sprites = new Sprite[4];

        for (int x = 0; x < sheet.getHorizontalCount(); x++) {
            sprites[x] = new Sprite(sheet.getSprite(x,0));
            // Every sprite is flipped vertically before use; the explosion frames below are
            // flipped the same way.
            sprites[x].flip(false,true);
        }

        animationBomb = new Animation(sprites);
        animationBomb.setMode(Animation.AnimationMode.MANUAL_NO_LOOPING);

        // Each explosion row gets its own Animation so that it can be rendered at several tiles
        // while all tiles share one frame counter.
        explosion = new Animation[15];

        for (int i = 0; i < explosion.length; i++) {

            sprites = new Sprite[7];

            for (int x = 0; x < sheet.getHorizontalCount(); x++) {
                sprites[x] = new Sprite(sheet.getSprite(x,i+1));
                sprites[x].flip(false,true);
            }

            // just to make the explosion animation smooth
            sprites[4] = sprites[2];
            // With four source columns, each explosion plays frames 0,1,2,3,2,1,0, so a blast
            // grows and then shrinks back.
            sprites[5] = sprites[1];
            sprites[6] = sprites[0];

            explosion[i] = new Animation(sprites);
            // NO_LOOPING lets render detect when the explosion has finished through isStopped.
            explosion[i].setMode(Animation.AnimationMode.NO_LOOPING);

        }

        // Built at placement time, so walls added or removed later do not change the blast shape.
        generateBlastArea();

    }

    /**
     * Draws either the explosion or the lit bomb, and spawns fuse particles while the fuse is
     * burning.
     */
    public void render() {

        if (exploding) {

            for (int i = 0; i < explosion.length; i++) {
                // All fifteen animations are advanced on every call, even ones no tile uses, so
                // they stay in step and finish together.
                explosion[i].update(5);
            }

            for (OrderedPair o : blastArea) {

                // For a bomb at (5,5) with no walls: (5,5) has all four neighbours and gets 6;
                // (6,5) has left and right neighbours and gets 4; (7,5) has only a left neighbour
                // and gets 3.
                int explosionNumber = getBlastTile(o);
                explosion[explosionNumber].render(map.getMapRenderX(true) + o.getX() * MapModule.TILE_SIZE, map.getMapRenderY(true) + o.getY() * MapModule.TILE_SIZE);

                if (explosion[explosionNumber].isStopped()) {
                    // Can be called once for each blast tile in the same frame once the animations
                    // stop.
                    consumable.flagForRemoval(this);
                }

            }

            // Returning here keeps the bomb sprite hidden after the blast.
            return;

        }

        animationBomb.render(map.getMapRenderX(true) + tileX * MapModule.TILE_SIZE, map.getMapRenderY(true) + tileY * MapModule.TILE_SIZE);

        // Red flash during the last 100 ticks: when timeLeft is 96, 96 % 10 is 6 and the red
        // overlay is drawn; when it is 95, the remainder is 5 and it is not. The bomb is therefore
        // red on 4 of every 10 ticks.
        if (timeLeft <= 50 * 2 && timeLeft % 10 > 5) {
            animationBomb.render(map.getMapRenderX(true) + tileX * MapModule.TILE_SIZE, map.getMapRenderY(true) + tileY * MapModule.TILE_SIZE, new Color(1,0,0,1));
        }

        // There is a 1-in-5 chance per frame of a spark. The pixel offsets in each case follow the
        // fuse tip in that bomb frame. Particle positions are plain world pixels, without the map
        // render offset that drawing adds.
        if (Utilities.randomInt(5) == 0) {

            switch (animationBomb.getCurrentFrameNumber()) {
                case 0:

                    particle.newParticle(tileX * MapModule.TILE_SIZE + 14, tileY * MapModule.TILE_SIZE + 7, ParticleModule.ParticleType.FIRE, ParticleModule.ParticleSet.FIRE_RED);
                    // About one spark in three also gets a smoke puff at the same point.
                    if (Utilities.randomInt(3) == 0) {
                        particle.newParticle(tileX * MapModule.TILE_SIZE + 14, tileY * MapModule.TILE_SIZE + 7, ParticleModule.ParticleType.SMOKE, ParticleModule.ParticleSet.LIGHT_GRAY);
                    }

                    break;

                case 1:

                    particle.newParticle(tileX * MapModule.TILE_SIZE + 13, tileY * MapModule.TILE_SIZE + 2, ParticleModule.ParticleType.FIRE, ParticleModule.ParticleSet.FIRE_RED);
                    if (Utilities.randomInt(3) == 0) {
                        particle.newParticle(tileX * MapModule.TILE_SIZE + 13, tileY * MapModule.TILE_SIZE + 2, ParticleModule.ParticleType.SMOKE, ParticleModule.ParticleSet.LIGHT_GRAY);
                    }

                    break;

                case 2:

                    particle.newParticle(tileX * MapModule.TILE_SIZE + 10, tileY * MapModule.TILE_SIZE + 3, ParticleModule.ParticleType.FIRE, ParticleModule.ParticleSet.FIRE_RED);
                    if (Utilities.randomInt(3) == 0) {
                        particle.newParticle(tileX * MapModule.TILE_SIZE + 10, tileY * MapModule.TILE_SIZE + 3, ParticleModule.ParticleType.SMOKE, ParticleModule.ParticleSet.LIGHT_GRAY);
                    }

                    break;

                case 3:

                    particle.newParticle(tileX * MapModule.TILE_SIZE + 9, tileY * MapModule.TILE_SIZE + 5, ParticleModule.ParticleType.FIRE, ParticleModule.ParticleSet.FIRE_RED);
                    if (Utilities.randomInt(3) == 0) {
                        particle.newParticle(tileX * MapModule.TILE_SIZE + 9, tileY * MapModule.TILE_SIZE + 5, ParticleModule.ParticleType.SMOKE, ParticleModule.ParticleSet.LIGHT_GRAY);
                    }

                    break;
            }

        }

    }

    /**
     * Called once per game tick. nextFrame fires when timeLeft reaches 200, 150, 100, 50 and 0.
     * Once timeLeft goes below zero it never equals 0 again, so explode is not triggered a second
     * time from here.
     */
    public void update() {

        timeLeft--;

        if (timeLeft % 50 == 0) {
            animationBomb.nextFrame();
        }

        if (timeLeft == 0) {
            explode();
        }

    }

    /**
     * Public so a neighbouring bomb can trigger it early. The flag is set before any damage or
     * chaining, so when bomb A sets off bomb B and B's blast covers A, the call back into A
     * returns at once instead of recursing forever.
     */
    public void explode() {

        if (exploding) {
            return;
        }

        exploding = true;

        // Blast tiles are distinct and each mob sits on one tile, so a mob is hit at most once per
        // explosion.
        ArrayList<Mob> activeMobs = mob.getActiveMobs();

        for (OrderedPair o : blastArea) {

            for (int i = 0; i < activeMobs.size(); i++) {
                Mob m = activeMobs.get(i);

                if (m.getTileX() == o.getX() && m.getTileY() == o.getY()) {
                    // The damage source is the point 8 pixels into the bomb's tile on both axes,
                    // not the tile where the mob stands.
                    m.takeDamage(tileX * MapModule.TILE_SIZE + 8, tileY * MapModule.TILE_SIZE + 8, blastDamage);
                }

            }

            for (int x = 0; x < MapModule.TILE_SIZE; x++) {
                for (int y = 0; y < MapModule.TILE_SIZE; y++) {

                    // Each pixel of a blast tile has a 1-in-10 chance to spawn a fire particle and
                    // a gray smoke particle.
                    if (Utilities.randomInt(10) == 0) {

                        int particleX = o.getX() * MapModule.TILE_SIZE + x;
                        int particleY = o.getY() * MapModule.TILE_SIZE + y;

                        particle.newParticle(particleX, particleY, ParticleModule.ParticleType.FIRE, ParticleModule.ParticleSet.FIRE_RED);
                        particle.newParticle(particleX, particleY, ParticleModule.ParticleType.SMOKE, ParticleModule.ParticleSet.GRAY);

                    }

                }
            }

            // Screen shake is started again for every blast tile, not once per explosion.
            map.initSreenShake(2);

            for (Bomb b : consumable.getActiveBombs()) {

                if (b == this) {
                    continue;
                }

                if (b.getTileX() != o.getX() || b.getTileY() != o.getY()) {
                    continue;
                }

                // A bomb lying on any blast tile explodes right away, whatever fuse it has left,
                // and its own blast can chain on further.
                b.explode();

            }

        }

    }

    /**
     * Each arm stops at the first tile that blocks projectiles, and that tile is left out. For
     * example, with blastSize 3 and a wall at tileX+2, the right arm holds only tileX+1. With a
     * wall at tileX+1, the right arm is empty.
     */
    private void generateBlastArea() {

        blastArea.add(OrderedPair.getOrderedPair(tileX, tileY));

        for (int i = 1; i < blastSize; i++) {
            if (map.isTileBlockProjectile(tileX + i, tileY)) {
                break;
            }
            blastArea.add(OrderedPair.getOrderedPair(tileX + i, tileY));
        }

        for (int i = 1; i < blastSize; i++) {
            if (map.isTileBlockProjectile(tileX - i, tileY)) {
                break;
            }
            blastArea.add(OrderedPair.getOrderedPair(tileX - i, tileY));
        }

        for (int i = 1; i < blastSize; i++) {
            if (map.isTileBlockProjectile(tileX, tileY + i)) {
                break;
            }
            blastArea.add(OrderedPair.getOrderedPair(tileX, tileY + i));
        }

        for (int i = 1; i < blastSize; i++) {
            if (map.isTileBlockProjectile(tileX, tileY - i)) {
                break;
            }
            blastArea.add(OrderedPair.getOrderedPair(tileX, tileY - i));
        }

    }

    // picks the explosion tile index from which neighbouring tiles are also in the blast area
    private int getBlastTile(OrderedPair o) {

        // The neighbour pattern is checked in the order x-1, x+1, y+1, y-1. Cases 0 to 3 are arm
        // ends, 4 and 5 are straight arm pieces, 6 is the full centre, 7 to 10 are centres with
        // one arm blocked, and 11 to 14 are centres with two adjacent arms blocked.
        if (!blastArea.contains(OrderedPair.getOrderedPair(o.getX() - 1,o.getY())) &&
                !blastArea.contains(OrderedPair.getOrderedPair(o.getX() + 1,o.getY())) &&
                blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() + 1)) &&
                !blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() - 1))) {
            return 0;
        }
        else if (!blastArea.contains(OrderedPair.getOrderedPair(o.getX() - 1,o.getY())) &&
                !blastArea.contains(OrderedPair.getOrderedPair(o.getX() + 1,o.getY())) &&
                !blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() + 1)) &&
                blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() - 1))) {
            return 1;
        }
        else if (!blastArea.contains(OrderedPair.getOrderedPair(o.getX() - 1,o.getY())) &&
                blastArea.contains(OrderedPair.getOrderedPair(o.getX() + 1,o.getY())) &&
                !blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() + 1)) &&
                !blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() - 1))) {
            return 2;
        }
        else if (blastArea.contains(OrderedPair.getOrderedPair(o.getX() - 1,o.getY())) &&
                !blastArea.contains(OrderedPair.getOrderedPair(o.getX() + 1,o.getY())) &&
                !blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() + 1)) &&
                !blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() - 1))) {
            return 3;
        }
        else if (blastArea.contains(OrderedPair.getOrderedPair(o.getX() - 1,o.getY())) &&
                blastArea.contains(OrderedPair.getOrderedPair(o.getX() + 1,o.getY())) &&
                !blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() + 1)) &&
                !blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() - 1))) {
            return 4;
        }
        else if (!blastArea.contains(OrderedPair.getOrderedPair(o.getX() - 1,o.getY())) &&
                !blastArea.contains(OrderedPair.getOrderedPair(o.getX() + 1,o.getY())) &&
                blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() + 1)) &&
                blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() - 1))) {
            return 5;
        }
        else if (blastArea.contains(OrderedPair.getOrderedPair(o.getX() - 1,o.getY())) &&
                blastArea.contains(OrderedPair.getOrderedPair(o.getX() + 1,o.getY())) &&
                blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() + 1)) &&
                blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() - 1))) {
            return 6;
        }
        else if (blastArea.contains(OrderedPair.getOrderedPair(o.getX() - 1,o.getY())) &&
                !blastArea.contains(OrderedPair.getOrderedPair(o.getX() + 1,o.getY())) &&
                blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() + 1)) &&
                blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() - 1))) {
            return 7;
        }
        else if (!blastArea.contains(OrderedPair.getOrderedPair(o.getX() - 1,o.getY())) &&
                blastArea.contains(OrderedPair.getOrderedPair(o.getX() + 1,o.getY())) &&
                blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() + 1)) &&
                blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() - 1))) {
            return 8;
        }
        else if (blastArea.contains(OrderedPair.getOrderedPair(o.getX() - 1,o.getY())) &&
                blastArea.contains(OrderedPair.getOrderedPair(o.getX() + 1,o.getY())) &&
                blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() + 1)) &&
                !blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() - 1))) {
            return 9;
        }
        else if (blastArea.contains(OrderedPair.getOrderedPair(o.getX() - 1,o.getY())) &&
                blastArea.contains(OrderedPair.getOrderedPair(o.getX() + 1,o.getY())) &&
                !blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() + 1)) &&
                blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() - 1))) {
            return 10;
        }
        else if (blastArea.contains(OrderedPair.getOrderedPair(o.getX() - 1,o.getY())) &&
                !blastArea.contains(OrderedPair.getOrderedPair(o.getX() + 1,o.getY())) &&
                blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() + 1)) &&
                !blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() - 1))) {
            return 11;
        }
        else if (blastArea.contains(OrderedPair.getOrderedPair(o.getX() - 1,o.getY())) &&
                !blastArea.contains(OrderedPair.getOrderedPair(o.getX() + 1,o.getY())) &&
                !blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() + 1)) &&
                blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() - 1))) {
            return 12;
        }
        else if (!blastArea.contains(OrderedPair.getOrderedPair(o.getX() - 1,o.getY())) &&
                blastArea.contains(OrderedPair.getOrderedPair(o.getX() + 1,o.getY())) &&
                blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() + 1)) &&
                !blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() - 1))) {
            return 13;
        }
        else if (!blastArea.contains(OrderedPair.getOrderedPair(o.getX() - 1,o.getY())) &&
                blastArea.contains(OrderedPair.getOrderedPair(o.getX() + 1,o.getY())) &&
                !blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() + 1)) &&
                blastArea.contains(OrderedPair.getOrderedPair(o.getX(),o.getY() - 1))) {
            return 14;
        }

        // Reached only when a tile has no neighbours or has two opposite arms blocked, for example
        // a lone origin with every arm walled off. It then reuses piece 0, the same piece as a y+1
        // arm end.
        return 0;

    }

}
