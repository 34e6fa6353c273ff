/*
 * Orbits from a start angle up to 180 degrees either way, fade-in point 10, fade-out point 30,
 * lasting 90 updates.
 */
package fth.particles.templates;

/**
 * Magic float orbits around where it starts.
 */
public class MagicFloat extends ParticleTemplate {

    public MagicFloat() {
        angleVarience = 180;
        velocity = 0.5f;
        velocityVarience = 0.3f;
        fadeInPoint = 10;
        fadeOutPoint = 30;
        duration = 90;
        durationVarience = 30;
        orbit = true;
    }
}
