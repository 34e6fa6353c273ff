package fth.items;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import fth.image.SpriteSheet;
import fth.map.MapModule;
import fth.mob.Mob;
import fth.mob.MobModule;
import fth.particles.ParticleModule;
import fth.statemachine.Module;
import fth.statemachine.State;
import fth.utilities.CollisionRectangle;
import fth.utilities.Render;
import fth.utilities.Utilities;

import java.util.ArrayList;

/**
 * An arrow projectile.
 */
public class Arrow {

	/**
	 * Determines direction of the arrow. Arrows don't curve.
	 */
	public enum ArrowDirection {
		NORTH,
		SOUTH,
		EAST,
		WEST
	};

	/**
	 * These lookups run when each Arrow is constructed, so the modules must already be registered
	 * with State by then.
	 */
	private ConsumableModule consumable = (ConsumableModule) State
			.getModule(Module.ModuleType.CONSUMABLE);
	private MapModule map = (MapModule) State.getModule(Module.ModuleType.MAP);
	private MobModule mob = (MobModule) State.getModule(Module.ModuleType.MOB);
	private ParticleModule particle = (ParticleModule) State
			.getModule(Module.ModuleType.PARTICLE);

	private float arrowX;
	private float arrowY;
	private Mob firingMob;
	protected int originScreenX;
	protected int originScreenY;

	/** @return - Arrow's x position in the world. */
	public float getArrowX() {
		return arrowX;
	}

	/** @return - Arrow's y position in the world. */
	public float getArrowY() {
		return arrowY;
	}

	/** @return - Mob that fired this arrow. */
	public Mob getFiringMob() {
		return firingMob;
	}

	/**
	 * Gets screen x position where the arrow was fired.
	 * 
	 * @return - Screen x position where the arrow was fired.
	 */
	public int getOriginScreenX() {
		return originScreenX;
	}

	/**
	 * Gets screen y position where the arrow was fired.
	 * 
	 * @return - Screen y position where the arrow was fired.
	 */
	public int getOriginScreenY() {
		return originScreenY;
	}

	/**
	 * Gets current screen x position, based off arrow's x position.
	 * 
	 * @return - Screen x position, based off arrow's x position.
	 */
	public int getScreenX() {
		// World pixels become a screen column through 16 px tiles and 16 tiles per screen. For
		// example, arrowX 300 gives 300/16 = 18, and 18/16 = 1. The cast truncates toward zero, so
		// small negative positions still count as screen 0.
		return (int) arrowX / MapModule.TILE_SIZE / MapModule.ROOM_WIDTH;
	}

	/**
	 * Gets current screen y position, based off arrow's y position.
	 * 
	 * @return - Screen y position, based off arrow's y position.
	 */
	public int getScreenY() {
		// This works like getScreenX but with 11 tiles per screen height: arrowY 200 gives 12,
		// then 1.
		return (int) arrowY / MapModule.TILE_SIZE / MapModule.ROOM_HEIGHT;
	}

	/**
	 * The 3x3 size only lasts until the first update, which resets position and size every call.
	 */
	private CollisionRectangle hitBox = new CollisionRectangle(3, 3);

	/**
	 * Collision rectangle.
	 * 
	 * @return - Collision rectangle.
	 */
	public CollisionRectangle getHitBox() {
		return hitBox;
	}

	private float speed = 4f;
	private int damage = 1;

	/**
	 * All arrows share this sheet, and the first one constructed loads it. Creating a libGDX
	 * Texture needs the GL context, so that first Arrow must be made on the rendering thread.
	 */
	private static SpriteSheet sheet;
	private Sprite arrow;
	private ArrowDirection direction;

	/**
	 * Constructor that sets up an arrow projectile in the game world.
	 * 
	 * @param mobX - x position on the map.
	 * @param mobY - y position on the map.
	 * @param firingMob - Mob that fired the arrow.
	 * @param direction - north south east west in terms of multiples of 90 degrees (arrows go in
	 *        the exact direction they were fired)
	 */
	public Arrow(float mobX, float mobY, Mob firingMob, ArrowDirection direction) {
		arrowX = mobX;
		arrowY = mobY;
		this.firingMob = firingMob;
		// This must come after the position is assigned. update compares against this origin
		// screen to decide when to remove the arrow.
		originScreenX = getScreenX();
		originScreenY = getScreenY();
		this.direction = direction;
		if (sheet == null) {
			sheet = new SpriteSheet(new Texture("res/items/arrow.png"), 16, 16);
		}
		// Sheet columns are 0 north, 1 south, 2 west and 3 east. A null direction leaves arrow
		// unset, and the flip below then throws.
		if (direction == ArrowDirection.NORTH) {
			arrow = new Sprite(sheet.getSprite(0, 0));
		}
		else if (direction == ArrowDirection.SOUTH) {
			arrow = new Sprite(sheet.getSprite(1, 0));
		}
		else if (direction == ArrowDirection.EAST) {
			arrow = new Sprite(sheet.getSprite(3, 0));
		}
		else if (direction == ArrowDirection.WEST) {
			arrow = new Sprite(sheet.getSprite(2, 0));
		}
		// The Sprite copies made above keep this flip from altering the sheet's own sprites.
		arrow.flip(false, true);
	}

	/** Render this arrow. */
	public void render() {

		// Render arrow object
		Render.startBatch();
		arrow.setX(map.getMapRenderX(true) + arrowX);
		arrow.setY(map.getMapRenderY(true) + arrowY);
		arrow.draw(Render.getBatch());
		Render.endBatch();

		// Render hitbox
		if (State.getDebug()) {
			Render.startShape(ShapeRenderer.ShapeType.Line);
			Render.getShapeRenderer().setColor(Color.RED);
			Render.getShapeRenderer().rect(hitBox.getRectangleX(), hitBox.getRectangleY(),
					hitBox.getWidth(), hitBox.getHeight());
			Render.endShape();
		}

	}

	/** Update this arrow. */
	public void update() {

		// Update hitbox and movement
		if (direction == ArrowDirection.NORTH) {
			// The hitbox is placed from the position before this update's move, so the collision
			// test below lags the drawn arrow by one 4 px step. The offsets put a thin box at the
			// arrowhead in the 16x16 cell: 3x4 for vertical flight and 4x3 for horizontal.
			hitBox.setPositionAndSize(map.getMapRenderX(false) + arrowX + 7,
					map.getMapRenderY(false) + arrowY, 3, 4);
			arrowY = arrowY - speed;
		}
		else if (direction == ArrowDirection.SOUTH) {
			hitBox.setPositionAndSize(map.getMapRenderX(false) + arrowX + 6,
					map.getMapRenderY(false) + arrowY + 14, 3, 4);
			arrowY = arrowY + speed;
		}
		else if (direction == ArrowDirection.EAST) {
			hitBox.setPositionAndSize(map.getMapRenderX(false) + arrowX + 14,
					map.getMapRenderY(false) + arrowY + 7, 4, 3);
			arrowX = arrowX + speed;
		}
		else if (direction == ArrowDirection.WEST) {
			hitBox.setPositionAndSize(map.getMapRenderX(false) + arrowX,
					map.getMapRenderY(false) + arrowY + 6, 4, 3);
			arrowX = arrowX - speed;
		}

		// Particles
		float particleX = arrowX + Utilities.randomInt(-1, 1);
		float particleY = arrowY + Utilities.randomInt(-1, 1);
		if (direction == ArrowDirection.NORTH) {
			particle.newParticle(particleX + 8, particleY + 2, 180f,
					ParticleModule.ParticleType.SMOKE, ParticleModule.ParticleSet.LIGHT_GRAY);
			particle.newParticle(particleX + 8, particleY + 2, 0f, ParticleModule.ParticleType.SMOKE,
					ParticleModule.ParticleSet.LIGHT_GRAY);
			particle.newParticle(particleX + 8, particleY + 2, 90f,
					ParticleModule.ParticleType.MAGIC_SMOKE, ParticleModule.ParticleSet.LIGHT_GRAY);
		}
		else if (direction == ArrowDirection.SOUTH) {
			particle.newParticle(particleX + 7, particleY + 13, 180f,
					ParticleModule.ParticleType.SMOKE, ParticleModule.ParticleSet.LIGHT_GRAY);
			particle.newParticle(particleX + 7, particleY + 13, 0f, ParticleModule.ParticleType.SMOKE,
					ParticleModule.ParticleSet.LIGHT_GRAY);
			particle.newParticle(particleX + 7, particleY + 13,
					ParticleModule.ParticleType.MAGIC_SMOKE, ParticleModule.ParticleSet.LIGHT_GRAY);
		}
		else if (direction == ArrowDirection.EAST) {
			particle.newParticle(particleX + 13, particleY + 8, ParticleModule.ParticleType.SMOKE,
					ParticleModule.ParticleSet.LIGHT_GRAY);
			particle.newParticle(particleX + 13, particleY + 8, 90f, ParticleModule.ParticleType.SMOKE,
					ParticleModule.ParticleSet.LIGHT_GRAY);
			particle.newParticle(particleX + 13, particleY + 8, 180f,
					ParticleModule.ParticleType.MAGIC_SMOKE, ParticleModule.ParticleSet.LIGHT_GRAY);
		}
		else if (direction == ArrowDirection.WEST) {
			particle.newParticle(particleX + 2, particleY + 7, ParticleModule.ParticleType.SMOKE,
					ParticleModule.ParticleSet.LIGHT_GRAY);
			particle.newParticle(particleX + 2, particleY + 7, 90f, ParticleModule.ParticleType.SMOKE,
					ParticleModule.ParticleSet.LIGHT_GRAY);
			particle.newParticle(particleX + 2, particleY + 7, 0f,
					ParticleModule.ParticleType.MAGIC_SMOKE, ParticleModule.ParticleSet.LIGHT_GRAY);
		}

		// Remove if on different screen
		if (getScreenX() != originScreenX || getScreenY() != originScreenY) {
			consumable.flagForRemoval(this);
			return;
		}
		// Remove and damage mob on collision
		else {
			// Map hits take precedence: hitting the map removes the arrow without checking mobs.
			if (map.arrowCollidesWithMap(this)) {
				consumable.flagForRemoval(this);
				return;
			}
			else {
				ArrayList<Mob> allMobs = mob.getActiveMobs();
				// The loop returns at the first hit, so one arrow damages at most one mob. The
				// firing mob and invulnerable mobs are skipped, and the arrow flies on past them.
				for (int i = 0; i < allMobs.size(); i++) {
					Mob m = allMobs.get(i);
					if (m != firingMob && !m.isInvulnerable()
							&& m.getHitBox().collidesWith(hitBox)) {
						// Damage originates at the sprite centre; with 16x16 cells that is arrowX
						// + 8, arrowY + 8.
						m.takeDamage(arrowX + (arrow.getWidth() / 2f), arrowY
								+ (arrow.getHeight() / 2f), damage);
						map.initSreenShake(1f);
						// Removal is only flagged here; the return ends this arrow's processing
						// for the update.
						consumable.flagForRemoval(this);
						return;
					}
				}
			}
		}

	}

}
