/*
 * Red slime, spawned by MobModule.loadState at each monster-spawn cell above zero; it names two
 * SMALL_SLIME_RED mobs as its spawn type and amount.
 */
package fth.mob;

/**
 * SlimeRed
 * 
 */
public class SlimeRed extends Mob {
	/**
	 * SlimeRed Constructor
	 * 
	 * @param tX
	 * @param tY
	 */
	public SlimeRed(final int tX, final int tY) {
		super(tX, tY);

		sprite = new MobAnimationSet("slimeRed");

		mobType = MobModule.MobType.SLIME_RED;

		health = 2;
		healthMax = 2;
		speed = .3f;

		collisionDamage = 2;

		spawnType = MobModule.MobType.SMALL_SLIME_RED;
		spawnAmount = 2;

		behaviorTypes.add(Behaviors.BehaviorType.RESET);
		behaviorTypes.add(Behaviors.BehaviorType.WANDER);
	}
}
