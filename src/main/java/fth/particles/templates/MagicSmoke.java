/*
 * Rises like smoke, but at alpha 0.8, spread 45 degrees, speed 0.15, lasting 50 updates give or
 * take 20.
 */
package fth.particles.templates;

/**
 * Magic smoke rises and fades.
 */
public class MagicSmoke extends ParticleTemplate {

    public MagicSmoke() {
        angle = 270;
        angleVarience = 45;
        velocity = 0.15f;
        velocityVarience = 0.1f;
        alpha = 0.8f;
        fadeInPoint = 5;
        fadeOutPoint = 30;
        duration = 50;
        durationVarience = 20;
        floatAway = true;
    }
}
