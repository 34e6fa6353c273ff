/*
 * Tosses pixels at speed 1.5, 45 degrees either way, living 40 updates give or take 15, fading
 * from 20.
 */
package fth.particles.templates;

/**
 * Loose pixels tossed away from a hit.
 */
public class Discombobulation extends ParticleTemplate {

    public Discombobulation() {
        angleVarience = 45;
        velocity = 1.5f;
        velocityVarience = 1;
        friction = 0.05f;
        frictionVarience = 0.02f;
        fadeOutPoint = 20;
        duration = 40;
        durationVarience = 15;
        toss = true;
    }
}
