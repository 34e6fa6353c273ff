package fth.mob;

/**
 * Hero
 * 
 */
public class Hero extends Mob {
	/**
	 * Hero Constructor
	 * 
	 * @param tX
	 * @param tY
	 */
	public Hero(final int tX, final int tY) {
		super(tX, tY);

		sprite = new MobAnimationSet("hero");

		mobType = MobModule.MobType.HERO;

		// The hero starts at full health, so health and healthMax match.
		health = 6;
		healthMax = 6;
		speed = 1f;

		attackDamage = 1;
	}
}
