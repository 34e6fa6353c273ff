package fth.particles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import fth.CollisionModule;
import fth.map.MapModule;
import fth.particles.templates.ParticleTemplate;
import fth.statemachine.Module;
import fth.statemachine.State;
import fth.utilities.FastMath;
import fth.utilities.Render;
import fth.utilities.Utilities;

import java.util.Comparator;

/**
 * Particle
 * 
 */
public class Particle implements Comparable<Particle>, Comparator<Particle> {
	/** Modules */
	protected CollisionModule collision = (CollisionModule) State
			.getModule(Module.ModuleType.COLLISION);
	/**
	 * These lookups run once, when each particle is constructed, not on every call.
	 */
	protected MapModule map = (MapModule) State.getModule(Module.ModuleType.MAP);
	protected ParticleModule particle = (ParticleModule) State
			.getModule(Module.ModuleType.PARTICLE);

	/** Particle Dot */
	private static Sprite particleDot;

	/** Particle X */
	private float particleX;
	/** Particle Y */
	private float particleY;
	/** Top */
	private boolean top;
	/** Color Change Rate */
	private float colorChangeRate;
	/** Angle */
	private float angle;
	/** Velocity */
	private float velocity;
	/** Friction */
	private float friction;
	/** Flow Resistance */
	private int flowResistance;
	/** Start Color */
	private Color startColor;
	/** End Color */
	private Color endColor;
	/** Alpha Maximum */
	private float alphaMax;
	/** Fade Out Point */
	private int fadeOutPoint;
	/** Fade In Point */
	private int fadeInPoint;
	/** Duration */
	private int duration;
	/** Velocity X */
	private float velocityX;
	/** Velocity Y */
	private float velocityY;
	/** Alpha */
	private float alpha;
	/** Fade Out Per Tick */
	private float fadeOutPerTick;
	/** Fade In Per Tick */
	private float fadeInPerTick;
	/** Behavior - Float Away */
	private boolean behaviorFloatAway;
	/** Behavior - Destroy On Collision */
	private boolean behaviorDestroyOnCollision;
	/** Behavior - Toss */
	private boolean behaviorToss;
	/** Behavior - Liquid */
	private boolean behaviorLiquid;
	/** Behavior - Orbit */
	private boolean behaviorOrbit;
	/** Behavior - Shake */
	private boolean behaviorShake;
	/** Behavior - Wind */
	private boolean behaviorWind;
	/** Behavior - Liquid Inactive */
	private boolean behaviorLiquidInactive;
	/** Behavior - Liquid On Map */
	private boolean behaviorLiquidOnMap;

	/**
	 * Configure
	 * 
	 * @param x
	 * @param y
	 * @param p
	 * @param startColor
	 * @param endColor
	 * @param angleOverride
	 */
	public void configure(final float x, final float y,
			final ParticleTemplate p, final ParticleModule.ParticleSet startColor,
			final ParticleModule.ParticleSet endColor, final float angleOverride) {
		// Resolves named sets to Colors. A null endColor stays null, which turns off color change
		// in update().
		configure(x, y, p, particle.getParticleColor(startColor),
				(endColor != null) ? particle.getParticleColor(endColor)
						: null, angleOverride);
	}

	/**
	 * Configure
	 * 
	 * @param x
	 * @param y
	 * @param p
	 * @param startColor
	 * @param endColor
	 * @param angleOverride
	 */
	public void configure(final float x, final float y,
			final ParticleTemplate p, final Color startColor,
			final Color endColor, final float angleOverride) {
		// create particle dot
		if (particleDot == null) {
			// One 1x1 white texture is created on the first configure and shared by every
			// particle. setColor tints it per particle. It needs a current GL context.
			final FrameBuffer buffer = new FrameBuffer(Pixmap.Format.RGBA8888, 1, 1,
					false);
			buffer.begin();
			Gdx.gl.glClearColor(1, 1, 1, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			buffer.end();
			buffer.getColorBufferTexture()
					.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

			particleDot = new Sprite(new TextureRegion(
					buffer.getColorBufferTexture(), 0, 0, buffer.getWidth(),
					buffer.getHeight()));
			// libGDX FrameBuffer textures come out vertically flipped.
			particleDot.flip(false, true);
		}

		// set X and Y
		particleX = x;
		particleY = y;

		top = p.isTop();

		// set color change rate
		colorChangeRate = p.getColorChangeRate();

		// set angle
		if (angleOverride != -1f) {
			// -1 means no override. Any other value, including 0, replaces the template angle.
			angle = angleOverride;
		} else {
			angle = p.getAngle();
		}
		if (p.getAngleVarience() != 0) {
			// Variance is added in whole degrees before the conversion to radians below.
			angle += Utilities.randomInt(p.getAngleVarience() * -1,
					p.getAngleVarience());
		}
		angle = (float) Math.toRadians(angle);

		// set velocity
		velocity = p.getVelocity();
		if (p.getVelocityVarience() != 0) {
			// With r from randomFloat, this equals 2v*r - v. For example, v=0.5 and r=0.2 adds
			// -0.3, and r in [0,1] keeps the offset within ±v.
			velocity += (p.getVelocityVarience() - p.getVelocityVarience() * -1)
					* Utilities.randomFloat() + p.getVelocityVarience() * -1;
		}

		// set friction
		friction = p.getFriction();
		if (p.getFrictionVarience() != 0) {
			friction += (p.getFrictionVarience() - p.getFrictionVarience() * -1)
					* Utilities.randomFloat() + p.getFrictionVarience() * -1;
		}

		// set flow resistance
		flowResistance = p.getFlowResistance();
		if (p.getFlowResistanceVarience() != 0) {
			// flowResistance is an int, so the compound += truncates toward zero: 10 + (-2.7)
			// becomes 7.
			flowResistance += (p.getFlowResistanceVarience()
					- p.getFlowResistanceVarience() * -1)
					* Utilities.randomFloat()
					+ p.getFlowResistanceVarience() * -1;
		}

		// set start color
		this.startColor = null;
		if (startColor != null) {
			// Copied because update() changes startColor in place, and a shared Color would change
			// for the caller too.
			this.startColor = startColor.cpy();
		}

		// set end color
		this.endColor = null;
		if (endColor != null) {
			this.endColor = endColor.cpy();
		}

		// set alpha max
		alphaMax = p.getAlpha();
		if (p.getAlphaVarience() != 0) {
			alphaMax += (p.getAlphaVarience() - p.getAlphaVarience() * -1)
					* Utilities.randomFloat() + p.getAlphaVarience() * -1;
		}

		// set fade out point
		fadeOutPoint = p.getFadeOutPoint();
		if (p.getFadeOutPointVarience() != 0) {
			fadeOutPoint += Utilities.randomInt(
					p.getFadeOutPointVarience() * -1,
					p.getFadeOutPointVarience());
		}

		// set fade in point
		fadeInPoint = p.getFadeInPoint();
		if (p.getFadeInPointVarience() != 0) {
			fadeInPoint += Utilities.randomInt(
					p.getFadeInPointVarience() * -1,
					p.getFadeInPointVarience());
		}

		// set duration
		duration = p.getDuration();
		if (p.getDurationVarience() != 0) {
			duration += Utilities.randomInt(
					p.getDurationVarience() * -1, p.getDurationVarience());
		}

		// add behaviors
		behaviorFloatAway = p.canBehaviorFloatAway();
		behaviorDestroyOnCollision = p.canBehaviorDestroyOnCollision();
		behaviorToss = p.canBehaviorToss();
		behaviorLiquid = p.canBehaviorLiquid();
		behaviorOrbit = p.canBehaviorOrbit();
		behaviorShake = p.canBehaviorShake();
		behaviorWind = p.canBehaviorWind();

		// A non-null startColor is required here and in every update. The particle starts
		// invisible. A fadeInPoint of 20 reaches alpha 1 in 20 ticks. A zero point gives an
		// infinite step, which update's clamps cap.
		alpha = 0;
		this.startColor.a = alpha;

		// calculate fade out per tick
		fadeOutPerTick = 1f / fadeOutPoint;

		// calculate fade in per tick
		fadeInPerTick = 1f / fadeInPoint;

		// calculate velocity X and Y
		velocityX = FastMath.cos(angle) * velocity;
		// Behaviors recompute these whenever they change velocity or angle.
		velocityY = FastMath.sin(angle) * velocity;

		// configure resets per-particle state so the instance can be configured again.
		// behaviorLiquidOnMap is not reset.
		behaviorLiquidInactive = false;
	}

	/**
	 * Can Render
	 * 
	 * @return canRender
	 */
	public boolean canRender() {
		return true;
	}

	/**
	 * Render State
	 */
	public void render() {
		// set color to start color
		particleDot.setColor(startColor);

		// render particle dot
		particleDot.setX(map.getMapRenderX(true) + particleX);
		particleDot.setY(map.getMapRenderY(true) + particleY);
		particleDot.draw(Render.getBatch());
	}

	/**
	 * Render GUI
	 */
	public void renderGUI() {
		// set color to start color
		particleDot.setColor(startColor);

		// render particle dot
		particleDot.setX(particleX);
		particleDot.setY(particleY);
		particleDot.draw(Render.getBatch());
	}

	/**
	 * Update Cycle
	 */
	public void update() {
		// fade
		if (duration < fadeOutPoint && alpha > 0) {
			// Fades out once remaining duration is below fadeOutPoint and fades in while it is
			// above. At exactly fadeOutPoint neither branch runs. From alpha 1, a fadeOutPoint of
			// 30 reaches 0 in 30 ticks.
			alpha -= fadeOutPerTick;
			if (alpha < 0) {
				alpha = 0;
			}
			startColor.a = alpha;
		} else if (duration > fadeOutPoint && alpha < alphaMax) {
			alpha += fadeInPerTick;
			if (alpha > alphaMax) {
				alpha = alphaMax;
			}
			startColor.a = alpha;
		}

		// change color
		if (endColor != null) {
			// Each channel moves colorChangeRate per tick toward endColor and stops on it. At a
			// rate of 0.05, a channel goes from 0.5 to 1.0 in 10 ticks.
			if (endColor.r != startColor.r) {
				startColor.r = (endColor.r > startColor.r) ? Math.min(startColor.r + colorChangeRate, endColor.r)
						: Math.max(startColor.r - colorChangeRate, endColor.r);
			}
			if (endColor.g != startColor.g) {
				startColor.g = (endColor.g > startColor.g) ? Math.min(startColor.g + colorChangeRate, endColor.g)
						: Math.max(startColor.g - colorChangeRate, endColor.g);
			}
			if (endColor.b != startColor.b) {
				startColor.b = (endColor.b > startColor.b) ? Math.min(startColor.b + colorChangeRate, endColor.b)
						: Math.max(startColor.b - colorChangeRate, endColor.b);
			}
		}

		// keep within bounds
		if (startColor.r < 0) {
			// The color step can push channels out of [0,1], so they are clamped here.
			startColor.r = 0;
		}
		if (startColor.g < 0) {
			startColor.g = 0;
		}
		if (startColor.b < 0) {
			startColor.b = 0;
		}
		if (startColor.a < 0) {
			startColor.a = 0;
		}
		if (startColor.r > 1) {
			startColor.r = 1;
		}
		if (startColor.g > 1) {
			startColor.g = 1;
		}
		if (startColor.b > 1) {
			startColor.b = 1;
		}
		if (startColor.a > 1) {
			startColor.a = 1;
		}

		// behaviors
		if (behaviorFloatAway) {
			// Behaviors run in this fixed order. Toss and float-away both move the particle if
			// both are set.
			behaviorFloatAway();
		}
		if (behaviorDestroyOnCollision) {
			behaviorDestroyOnCollision();
		}
		if (behaviorToss) {
			behaviorToss();
		}
		if (behaviorLiquid) {
			behaviorLiquid();
		}
		if (behaviorOrbit) {
			behaviorOrbit();
		}
		if (behaviorShake) {
			behaviorShake();
		}
		if (behaviorWind) {
			behaviorWind();
		}

		// Counts down once per tick. The fade and liquid checks compare against this remaining
		// count.
		duration--;
	}

	/**
	 * Behavior - Float Away
	 */
	private void behaviorFloatAway() {
		particleX += velocityX;
		particleY += velocityY;
	}

	/**
	 * Behavior - Destroy On Collision
	 */
	private void behaviorDestroyOnCollision() {
	}

	/**
	 * Behavior - Toss
	 */
	private void behaviorToss() {
		// move particle
		particleX += velocityX;
		particleY += velocityY;

		// slow down particle
		if (velocity > 0) {
			// Over medium or high collision the particle slows four times as fast. With friction
			// 0.1, velocity drops 0.4 per tick there.
			if (collision.getParticleCollisionHeight((int) particleX,
					(int) particleY) == CollisionModule.CollisionHeight.MEDIUM
					|| collision.getParticleCollisionHeight((int) particleX,
							(int) particleY) == CollisionModule.CollisionHeight.HIGH) {
				velocity -= friction * 4;
			} else {
				velocity -= friction;
			}
		}

		// stop particle
		if (velocity <= 0) {
			// Snaps to a whole pixel and ends the toss for good. top is cleared as well.
			particleX = (int) particleX;
			particleY = (int) particleY;
			velocity = 0;
			behaviorToss = false;
			top = false;
		}

		// calculate velocity X and Y
		velocityX = (float) (Math.cos(angle) * velocity);
		velocityY = (float) (Math.sin(angle) * velocity);
	}

	/**
	 * Behavior - Liquid
	 */
	private void behaviorLiquid() {
		// Liquid spreads only after the particle has stopped, for example once a toss ends.
		if (velocity <= 0) {
			// A larger flowResistance makes a 0 roll rarer, so the particle moves less often.
			if (behaviorLiquidInactive == false
					&& Utilities.randomInt(flowResistance) == 0) {
				// get collision type
				CollisionModule.CollisionType collisionCheck = collision.getCollisionType(
						(int) particleX, (int) particleY);

				// check if there is a wall, upward slope, downward slope
				if (collisionCheck == CollisionModule.CollisionType.NORTH_LOW
						|| collisionCheck == CollisionModule.CollisionType.NORTH_MEDIUM
						|| collisionCheck == CollisionModule.CollisionType.NORTH_HIGH) {
					particleY--;
				} else if (collisionCheck == CollisionModule.CollisionType.EAST_LOW
						|| collisionCheck == CollisionModule.CollisionType.EAST_MEDIUM
						|| collisionCheck == CollisionModule.CollisionType.EAST_HIGH) {
					particleX++;
				} else if (collisionCheck == CollisionModule.CollisionType.SOUTH_LOW
						|| collisionCheck == CollisionModule.CollisionType.SOUTH_MEDIUM
						|| collisionCheck == CollisionModule.CollisionType.SOUTH_HIGH) {
					particleY++;
				} else if (collisionCheck == CollisionModule.CollisionType.WEST_LOW
						|| collisionCheck == CollisionModule.CollisionType.WEST_MEDIUM
						|| collisionCheck == CollisionModule.CollisionType.WEST_HIGH) {
					particleX--;
				} else {
					// get collision type
					collisionCheck = collision.getCollisionType(
							(int) particleX, (int) particleY);

					// move until particle has no place to go
					while (particle.checkLiquidMap((int) particleX,
							(int) particleY) && collisionCheck == null) {
						// get direction
						int random = Utilities.randomInt(4);

						// check collision
						switch (random) {
						case 0:
							particleX++;
							break;
						case 1:
							particleX--;
							break;
						case 2:
							particleY++;
							break;
						case 3:
							particleY--;
							break;
						default:
							break;
						}

						// get collision type
						collisionCheck = collision
								.getCollisionType((int) particleX,
										(int) particleY);
					}

					// add particle to lookup map if it has no place to go
					if (collisionCheck == null && particle
							.checkLiquidMap((int) particleX, (int) particleY) == false) {
						// The loop ends on a collision tile or on a cell that checkLiquidMap
						// reports false for. Only the second case claims the cell and stops this
						// particle.
						particle.addLiquidMap((int) particleX, (int) particleY);
						behaviorLiquidOnMap = true;
						behaviorLiquidInactive = true;
					}
				}

				// deactivate liquid behavior
				if (Utilities.randomInt(100 - flowResistance) == 0) {
					// Rolls over 100 - flowResistance, so higher resistance deactivates sooner. At
					// 60 this is a 1-in-40 chance per move if randomInt(n) picks from n values.
					behaviorLiquidInactive = true;
				}
			}

			// remove particle from lookup map
			if (behaviorLiquidOnMap == true
					&& (duration == 500 || duration < (fadeOutPoint + 10))) {
				// Frees the cell when 500 ticks remain or 10 ticks before fade-out starts, using
				// the same truncated coordinates.
				particle.removeLiquidMap((int) particleX, (int) particleY);
				behaviorLiquidOnMap = false;
			}
		}
	}

	/**
	 * Behavior - Orbit
	 */
	private void behaviorOrbit() {
		// move particle
		particleX += velocityX;
		// Angle grows by velocity/10 radians per tick, so the path curls. At velocity 1 a full
		// circle takes about 63 ticks.
		particleY += velocityY;

		// rotate
		angle += velocity / 10;

		// calculate velocity X and Y
		velocityX = FastMath.cos(angle) * velocity;
		velocityY = FastMath.sin(angle) * velocity;
	}

	/**
	 * Behavior - Shake
	 */
	private void behaviorShake() {
		// move up and down or left and right
		if (Utilities.randomInt(2) == 0) {
			if (Utilities.randomInt(2) == 0) {
				// Shake uses the crossed velocity component with a random sign: x moves by
				// velocityY and y by velocityX.
				particleX += velocityY;
			} else {
				particleX -= velocityY;
			}
		} else {
			if (Utilities.randomInt(2) == 0) {
				particleY += velocityX;
			} else {
				particleY -= velocityX;
			}
		}
	}

	/**
	 * Behavior - Wind
	 */
	private void behaviorWind() {
	}

	/**
	 * On Top?
	 * 
	 * @return top
	 */
	public boolean isTop() {
		return top;
	}

	/**
	 * Get Duration
	 * 
	 * @return duration
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * Get Particle X
	 * 
	 * @return particleX
	 */
	public float getParticleX() {
		return particleX;
	}

	/**
	 * Get Particle Y
	 * 
	 * @return particleY
	 */
	public float getParticleY() {
		return particleY;
	}

	/**
	 * Compare To
	 * 
	 * Override
	 * 
	 * @return int Comparison
	 */
	@Override
	public int compareTo(final Particle p) {
		// Lower y comes first, also for particles less than one pixel apart.
		return Float.compare(particleY, p.getParticleY());
	}

	/**
	 * Compare
	 * 
	 * Override
	 * 
	 * @return int Comparison
	 */
	@Override
	public int compare(final Particle p1, final Particle p2) {
		// Gives the same order as compareTo.
		if (p1.getParticleY() == p2.getParticleY()) {
			return 0;
		} else {
			return Float.compare(p1.getParticleY(), p2.getParticleY());
		}
	}
}
