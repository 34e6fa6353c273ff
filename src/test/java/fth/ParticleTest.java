/*
 * Tests particle sprays, blood pooling, per-pixel wall collision and particle ordering. Each test
 * reloads the game and takes the particle module, the map module and the hero. meanX averages the
 * particles' x, or returns 0 when there are none.
 */
package fth;

import fth.CollisionModule.CollisionHeight;
import fth.CollisionModule.CollisionType;
import fth.map.MapModule;
import fth.mob.Mob;
import fth.mob.MobModule;
import fth.mob.MobModule.MobType;
import fth.particles.Particle;
import fth.particles.ParticleModule;
import fth.particles.ParticleModule.ParticleSet;
import fth.particles.ParticleModule.ParticleType;
import fth.statemachine.Module.ModuleType;
import fth.statemachine.State;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ParticleTest {

    private ParticleModule particle;
    private MapModule map;
    private Mob hero;

    @BeforeEach
    void load() {
        Headless.load();
        particle = (ParticleModule) State.getModule(ModuleType.PARTICLE);
        map = (MapModule) State.getModule(ModuleType.MAP);
        hero = ((MobModule) State.getModule(ModuleType.MOB)).getHero();
    }

    private float meanX() {
        return (float) particle.getParticles().stream().mapToDouble(Particle::getParticleX).average().orElse(0);
    }

    @Test
    void aHitSpraysParticlesAwayFromTheBlowThatAreAllGoneAfterTheirDuration() {
        Mob slime = ((MobModule) State.getModule(ModuleType.MOB)).spawnMob(MobType.SLIME_RED, hero.getTileX() + 2, hero.getTileY());
        // The blow comes from 10 pixels west, so the spray's mean x must move more than 5 pixels
        // east within 10 updates. Every particle must be gone within 710 updates.
        slime.takeDamage(slime.getMobX() - 10, slime.getMobY(), 1);
        assertTrue(particle.getParticles().size() > 100);

        float startX = meanX();
        for (int i = 0; i < 10; i++) {
            particle.update();
        }
        assertTrue(meanX() > startX + 5);

        for (int i = 0; i < 700; i++) {
            particle.update();
        }
        assertTrue(particle.getParticles().isEmpty());
    }

    @Test
    void bloodClaimsFloorPixelsAndNoneInsideAWall() {
        int roomLeft = hero.getScreenX() * MapModule.ROOM_WIDTH * MapModule.TILE_SIZE;
        int roomTop = hero.getScreenY() * MapModule.ROOM_HEIGHT * MapModule.TILE_SIZE;
        for (int i = 0; i < 300; i++) {
            // 300 blood particles start 20 pixels right of and 40 pixels below the room's top-left
            // corner.
            particle.newParticle(roomLeft + 20, roomTop + 40, 180f, ParticleType.BLOOD, ParticleSet.BLOOD_RED);
        }
        for (int i = 0; i < 400; i++) {
            particle.update();
        }

        int claimed = 0;
        // The scan starts one tile west of the room, so pixels in and beyond the west wall are
        // checked too. Every claimed pixel must lie on a tile that does not block movement, and
        // more than 50 pixels must be claimed.
        for (int x = roomLeft - MapModule.TILE_SIZE; x < roomLeft + 64; x++) {
            for (int y = roomTop; y < roomTop + 80; y++) {
                if (particle.checkLiquidMap(x, y)) {
                    claimed++;
                    assertFalse(map.isTileBlockMovement(x / MapModule.TILE_SIZE, y / MapModule.TILE_SIZE));
                }
            }
        }
        assertTrue(claimed > 50);
    }

    @Test
    void wallPixelsPointTowardsTheOpenSideAndFloorPixelsAreFree() {
        CollisionModule collision = (CollisionModule) State.getModule(ModuleType.COLLISION);
        int roomLeft = hero.getScreenX() * MapModule.ROOM_WIDTH * MapModule.TILE_SIZE;
        int roomTop = hero.getScreenY() * MapModule.ROOM_HEIGHT * MapModule.TILE_SIZE;

        // Three pixels into the west wall is HIGH and faces east toward the room. Three pixels
        // into the top wall faces south. A floor pixel has neither a height nor a type.
        assertEquals(CollisionHeight.HIGH, collision.getParticleCollisionHeight(roomLeft + 3, roomTop + 40));
        assertEquals(CollisionType.EAST_HIGH, collision.getCollisionType(roomLeft + 3, roomTop + 40));
        assertEquals(CollisionType.SOUTH_HIGH, collision.getCollisionType(roomLeft + 40, roomTop + 3));
        assertNull(collision.getParticleCollisionHeight(roomLeft + 120, roomTop + 70));
        assertNull(collision.getCollisionType(roomLeft + 120, roomTop + 70));
    }

    @Test
    void particlesLessThanAPixelApartSortByY() {
        // Although only half a pixel apart, the first particle still sorts before the second by y,
        // and compare gives the same order.
        particle.newParticle(100, 100.5f, ParticleType.SMOKE, ParticleSet.GRAY);
        particle.newParticle(100, 101, ParticleType.SMOKE, ParticleSet.GRAY);
        Particle upper = particle.getParticles().get(0), lower = particle.getParticles().get(1);

        assertTrue(upper.compareTo(lower) < 0);
        assertTrue(upper.compare(lower, upper) > 0);
    }
}
