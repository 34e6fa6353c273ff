package fth.particles.templates;

/**
 * Pixels of a destroyed mob that shake and float away from the blow.
 */
public class Obliterate extends ParticleTemplate {

    public Obliterate() {
        angleVarience = 60;
        velocity = 0.8f;
        velocityVarience = 0.6f;
        fadeOutPoint = 30;
        duration = 60;
        durationVarience = 20;
        floatAway = true;
        shake = true;
    }
}
