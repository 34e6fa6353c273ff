package fth.mob;

import fth.map.MapModule;
import fth.map.procgen.ProcGenModule;
import fth.statemachine.Module;
import fth.utilities.OrderedPair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Mob
 * 
 */
public class MobModule extends Module {
	/** Hero Mob */
	private Mob hero;
	/** Get Hero Mob */
	public Mob getHero() {
		return hero;
	}

	/** Active Mobs */
	private ArrayList<Mob> activeMobs;
	/** Get Active Mobs */
	public ArrayList<Mob> getActiveMobs() {
		return activeMobs;
	}

	/** Active Mobs To Remove */
	private ArrayList<Mob> activeMobsRemove = new ArrayList<Mob>();

	/**
	 * Mob Module Constructor
	 */
	public MobModule() {
		moduleType = Module.ModuleType.MOB;
	}

	/**
	 * Load State
	 * 
	 * Override
	 */
	@Override
	public void loadState() {
		// start screen position
		final OrderedPair startScreen = procGen.getStartScreen();

		// reset active mobs array
		activeMobs = new ArrayList<Mob>();

		// spawn hero
		spawnMob(MobType.HERO, startScreen.getX() * MapModule.ROOM_WIDTH + ProcGenModule.START_TILE_X,
				startScreen.getY() * MapModule.ROOM_HEIGHT + ProcGenModule.START_TILE_Y);
		// A start screen of (2,1) puts the hero at tile (40,16). activeMobs was just reset and
		// spawnMob appends, so index 0 is always the hero.
		hero = activeMobs.get(0);

		// spawn mobs
		final byte[][] monsterLocations = procGen.getMonsterSpawnResults();
		for (int x = 0; x < monsterLocations.length; x++) {
			for (int y = 0; y < monsterLocations[x].length; y++) {
				// Any positive cell spawns one SLIME_RED at that tile. Zero or negative cells
				// spawn nothing.
				if (monsterLocations[x][y] > 0) {
					spawnMob(MobType.SLIME_RED, x, y);
				}
			}
		}
	}

	/**
	 * Update State
	 * 
	 * Override
	 */
	@Override
	public void update() {
		// update mobs
		for (final Mob m : activeMobs) {
			// removeMob only queues the mob, so it can be called during this loop without changing
			// activeMobs.
			m.update();
		}

		// remove dead mobs
		activeMobs.removeAll(activeMobsRemove);
		// Cleared so that next tick does not remove the same mobs again.
		activeMobsRemove.clear();
	}

	/**
	 * Render State
	 * 
	 * Override
	 */
	@Override
	public void render() {
		// put activeMobs in order of y
		final ArrayList<Mob> renderedMobsOut = new ArrayList<Mob>();
		// Sorting a copy keeps activeMobs in spawn order, so the hero stays at index 0.
		renderedMobsOut.addAll(activeMobs);
		Collections.sort(renderedMobsOut, new Comparator<Mob>() {
			@Override
			public int compare(final Mob m1, final Mob m2) {
				if (m1 == m2) {
					return 0;
				}

				// Lower y draws first. Both y values are truncated, so mobs with the same whole y
				// compare equal and keep list order, because Collections.sort is stable.
				return (int) m1.getMobY() - (int) m2.getMobY();
			}
		});

		// render entities
		for (final Mob m : renderedMobsOut) {
			m.render();
		}
	}

	/**
	 * Remove Mob
	 * 
	 * @param m
	 */
	public void removeMob(final Mob m) {
		activeMobsRemove.add(m);
	}

	/**
	 * Spawn Mob
	 * 
	 * @param type
	 * @param tileX
	 * @param tileY
	 */
	public Mob spawnMob(final MobType type, final int tileX, final int tileY) {
		Mob newMob = null;

		switch (type) {
		case SMALL_SLIME_RED:
			newMob = new SmallSlimeRed(tileX, tileY);
			break;
		case SLIME_RED:
			newMob = new SlimeRed(tileX, tileY);
			break;
		case HERO:
			newMob = new Hero(tileX, tileY);
			break;
		default:
			break;
		}

		// A type with no case leaves newMob null, and that null is still added and returned.
		activeMobs.add(newMob);
		return newMob;
	}

	/**
	 * Mob Types
	 */
	public enum MobType {
		SMALL_SLIME_RED, SLIME_RED, HERO
	}
}
