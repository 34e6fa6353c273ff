package fth.particles.templates;

/**
 * Blood is tossed away from a hit, lands on the floor and spreads there as liquid.
 */
public class Blood extends ParticleTemplate {

    public Blood() {
        top = false;
        angleVarience = 60;
        velocity = 1.2f;
        velocityVarience = 0.8f;
        friction = 0.06f;
        frictionVarience = 0.02f;
        flowResistance = 10;
        flowResistanceVarience = 5;
        fadeOutPoint = 100;
        duration = 600;
        durationVarience = 100;
        toss = true;
        liquid = true;
    }
}
