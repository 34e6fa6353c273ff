/*
 * Rises within 30 degrees of 270 at speed 0.2, half see-through at alpha 0.5 give or take 0.2,
 * lasting 60 updates.
 */
package fth.particles.templates;

/**
 * Smoke rises slowly and fades.
 */
public class Smoke extends ParticleTemplate {

    public Smoke() {
        angle = 270;
        angleVarience = 30;
        velocity = 0.2f;
        velocityVarience = 0.1f;
        alpha = 0.5f;
        alphaVarience = 0.2f;
        fadeInPoint = 10;
        fadeOutPoint = 40;
        duration = 60;
        durationVarience = 20;
        floatAway = true;
    }
}
