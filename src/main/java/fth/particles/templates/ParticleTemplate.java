/*
 * Holds the tuning values for one kind of particle: each subclass only assigns fields in its
 * constructor, and the getters hand them out when a particle is configured. Fields a subclass
 * leaves alone keep the defaults here: drawn on top, alpha 1, flow resistance 50, fade-in point 1,
 * and zero for the rest, such as angle 0 and no variance. Behaviour flags start false, and a
 * subclass turns on only the ones it needs, as Blood does with toss and liquid.
 */
package fth.particles.templates;

/**
 * The values a Particle is configured from. Angles are in degrees, with y growing downwards, so
 * 270 rises; durations and fade points are in updates; each variance is the most a value may be
 * moved either way at random.
 */
public abstract class ParticleTemplate {

    /**
     * Defaults to the top layer; Blood is the template here that sets it false to draw on the
     * ground.
     */
    protected boolean top = true;
    protected float colorChangeRate;
    protected float angle;
    protected int angleVarience;
    protected float velocity, velocityVarience;
    protected float friction, frictionVarience;
    /**
     * The only non-zero default among the movement values; Blood lowers it to 10 give or take 5.
     */
    protected int flowResistance = 50;
    protected float flowResistanceVarience;
    protected float alpha = 1, alphaVarience;
    protected int fadeOutPoint, fadeOutPointVarience;
    /**
     * Starts at 1 rather than 0; MagicFloat, MagicSmoke and Smoke set their own.
     */
    protected int fadeInPoint = 1, fadeInPointVarience;
    protected int duration, durationVarience;
    protected boolean floatAway, toss, liquid, orbit, shake;

    public boolean isTop() { return top; }
    public float getColorChangeRate() { return colorChangeRate; }
    public float getAngle() { return angle; }
    public int getAngleVarience() { return angleVarience; }
    public float getVelocity() { return velocity; }
    public float getVelocityVarience() { return velocityVarience; }
    public float getFriction() { return friction; }
    public float getFrictionVarience() { return frictionVarience; }
    public int getFlowResistance() { return flowResistance; }
    public float getFlowResistanceVarience() { return flowResistanceVarience; }
    public float getAlpha() { return alpha; }
    public float getAlphaVarience() { return alphaVarience; }
    public int getFadeOutPoint() { return fadeOutPoint; }
    public int getFadeOutPointVarience() { return fadeOutPointVarience; }
    public int getFadeInPoint() { return fadeInPoint; }
    public int getFadeInPointVarience() { return fadeInPointVarience; }
    public int getDuration() { return duration; }
    public int getDurationVarience() { return durationVarience; }
    public boolean canBehaviorFloatAway() { return floatAway; }
    /**
     * Unlike the other behaviour getters, this and canBehaviorWind return a constant false with no
     * field behind them, and none of the seven templates overrides them.
     */
    public boolean canBehaviorDestroyOnCollision() { return false; }
    public boolean canBehaviorToss() { return toss; }
    public boolean canBehaviorLiquid() { return liquid; }
    public boolean canBehaviorOrbit() { return orbit; }
    public boolean canBehaviorShake() { return shake; }
    public boolean canBehaviorWind() { return false; }
}
