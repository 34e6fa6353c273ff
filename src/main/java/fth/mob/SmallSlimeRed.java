/*
 * The weaker slime that SlimeRed names in spawnType; MobModule.spawnMob builds it for
 * SMALL_SLIME_RED, and it uses the same RESET then WANDER behaviors as SlimeRed.
 */
package fth.mob;

/**
 * SmallSlimeRed
 *
 */
public class SmallSlimeRed extends Mob {
	/**
	 * SmallSlimeRed Constructor
	 * 
	 * @param tX
	 * @param tY
	 */
	public SmallSlimeRed(final int tX, final int tY) {
		super(tX, tY);

		sprite = new MobAnimationSet("smallSlimeRed");

		mobType = MobModule.MobType.SMALL_SLIME_RED;

		health = 1;
		healthMax = 1;
		speed = .2f;

		collisionDamage = 1;

		behaviorTypes.add(Behaviors.BehaviorType.RESET);
		behaviorTypes.add(Behaviors.BehaviorType.WANDER);
	}
}
