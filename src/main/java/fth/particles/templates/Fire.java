/*
 * Rises at 270 degrees, within 20 either way, floating away for 30 updates give or take 10, fading
 * from 20.
 */
package fth.particles.templates;

/**
 * Fire rises and fades quickly.
 */
public class Fire extends ParticleTemplate {

    public Fire() {
        angle = 270;
        angleVarience = 20;
        velocity = 0.3f;
        velocityVarience = 0.15f;
        fadeOutPoint = 20;
        fadeOutPointVarience = 5;
        duration = 30;
        durationVarience = 10;
        floatAway = true;
    }
}
