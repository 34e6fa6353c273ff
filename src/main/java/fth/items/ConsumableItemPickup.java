package fth.items;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import fth.lighting.Light;
import fth.map.MapModule;
import fth.mob.MobModule;
import fth.particles.ParticleModule;
import fth.statemachine.Module;
import fth.statemachine.State;
import fth.utilities.CollisionRectangle;
import fth.utilities.Render;
import fth.utilities.Utilities;

// CONSUMABLE ITEM PICKUP PARENT CLASS //
// Basic class containing methods common to all types of Consumable Item Pickups
public class ConsumableItemPickup
{
	// Define Consumable Pick-Up Types
	public enum ConsumableType
	{
		/**
		 * consumeItem() switches on this type, so each new constant needs its own case there.
		 * Without one, pickup has no effect, but the item is still destroyed.
		 */
		ARROW, BOMB, HEART, KEY, RUPEE
	}

	// Define modules
	protected ConsumableModule consumable = (ConsumableModule) State.getModule(Module.ModuleType.CONSUMABLE);
	/**
	 * These modules are fetched when the object is built, so State must already hold them before
	 * any pickup is created.
	 */
	protected MapModule map = (MapModule) State.getModule(Module.ModuleType.MAP);
	protected MobModule mob = (MobModule) State.getModule(Module.ModuleType.MOB);
	protected ParticleModule particle = (ParticleModule) State.getModule(Module.ModuleType.PARTICLE);

	// Define images
	protected Sprite sprite, shadow;

	/**
	 * The hitbox is 11x11 pixels. From the first update() on, it is centred on itemX/itemY.
	 */
	protected CollisionRectangle hitBox;

	// Define arrays for pixel color data
	Color[][] particleColors;

	// Define time left on the ground
	private static final int ITEM_LIFESPAN = 2000;

	// Declare position and dimension variables
	protected float itemX, itemY;
	/**
	 * Tile coordinates are fixed at construction and never follow later changes to itemX/itemY.
	 */
	public int tileX, tileY;

	// Declare item value variable
	protected int value;

	// Define bounce variables
	private float bounceSpeed = 0, bounce = 0;

	// Declare item type
	protected ConsumableType consumableType;

	// Declare light
	private Light light;

	// Get methods
	public CollisionRectangle getHitBox()
	{
		return hitBox;
	}

	public int getTileX()
	{
		return tileX;
	}

	public int getTileY()
	{
		return tileY;
	}

	public int getValue()
	{
		return value;
	}

	public ConsumableType getConsumableType()
	{
		return consumableType;
	}

	public Light getLight()
	{
		return light;
	}

	// Declare item lifespan
	private int itemLifespanTick;

	// Declare removal flag
	private boolean isDestroyed;

	// Declare flash effect variables
	protected float flashAlpha = 1f;

	/**
	 * After tick 1800, alpha swings between about 0.5 and 1, falling 0.05 and rising 0.025 per
	 * tick. Once destroyed it drops 0.2 per tick, so from 1 it reaches 0 and is flagged for
	 * removal after about five ticks.
	 */
	protected boolean flashUp;

	// Constructor
	public ConsumableItemPickup(float itemX, float itemY, int value)
	{
		// Define logic
		this.itemX = itemX;
		this.itemY = itemY;
		// Tiles are 16 pixels, so itemX 40 gives tileX 2. The cast truncates toward zero, so -15
		// to 15 all map to tile 0.
		tileX = (int) (itemX / MapModule.TILE_SIZE);
		tileY = (int) (itemY / MapModule.TILE_SIZE);

		this.value = value;

		// Define light
		light = new Light(tileX, tileY, (byte) 2, (byte) 6);

		// Define hitbox
		hitBox = new CollisionRectangle(11, 11);
		// This offset position only lasts until the first update() moves the hitbox to the centred
		// position.
		hitBox.setPosition(map.getMapRenderX(false) + itemX + 3, map.getMapRenderY(false) + itemY);

		// Define bounce start point, up to 9 pixels above the ground
		bounce = -Utilities.randomInt(10);
	}

	// Shared by every item's shadow
	private static Texture shadowTexture;

	// Set the item's image and its shadow, then read its pixel colours
	protected void setImages(Texture texture)
	{
		if (shadowTexture == null)
			shadowTexture = new Texture("res/items/shadow.png");

		sprite = new Sprite(texture);
		sprite.flip(false, true);
		shadow = new Sprite(shadowTexture);
		shadow.flip(false, true);

		generatePixelColorMap();
	}

	// Obtain pixel color data
	public void generatePixelColorMap()
	{
		// Prepare texture for pixel read
		sprite.getTexture().getTextureData().prepare();

		// Flip sprite vertically
		sprite.flip(false, true);

		// Read pixels
		Pixmap pixmap = sprite.getTexture().getTextureData().consumePixmap();
		// Indexed [x][y] in region pixels. render() and destroyItem() read it without a null
		// check, so this must run after sprite is set and before either is called.
		particleColors = new Color[sprite.getRegionWidth()][sprite.getRegionHeight()];

		// Read each pixel from the image
		for (int x = 0; x < sprite.getRegionWidth(); x++)
		{
			for (int y = 0; y < sprite.getRegionHeight(); y++)
			{
				// Region offsets are added because the pixmap covers the whole texture, not just
				// the sprite's region.
				particleColors[x][y] = new Color(pixmap.getPixel(sprite.getRegionX() + x, sprite.getRegionY() + y));
			}
		}

		// Dispose pixmap to avoid memory leaks
		if (sprite.getTexture().getTextureData().disposePixmap())
			pixmap.dispose();

		// Flip sprite vertically
		sprite.flip(false, true);
	}

	// Update
	public void update()
	{
		// Update hitbox position
		hitBox.setPosition(map.getMapRenderX(false) + itemX - hitBox.getWidth() / 2, map.getMapRenderY(false) + itemY - hitBox.getHeight() / 2);

		// Tick lifespan
		itemLifespanTick++;

		// If the item has existed for too long, destroy it once
		if (itemLifespanTick > ITEM_LIFESPAN && !isDestroyed)
			destroyItem();

		// Update flash effect if destroyed or close to being destroyed
		updateLifespanEffects();

		// Update bound
		updateBound();
	}

	// Update flash effect if destroyed or close to being destroyed
	private void updateLifespanEffects()
	{
		// Update alpha for flash and check for removal
		if (isDestroyed)
		{
			// Decrement alpha
			flashAlpha -= 0.2f;

			// Flag for removal when alpha is zero
			if (flashAlpha <= 0)
				consumable.flagForRemoval(this);
		}

		// Do a flash effect if the item is about to be destroyed
		else if (itemLifespanTick > ITEM_LIFESPAN - 200)
		{
			// If flashing upward
			if (flashUp)
			{
				// Increase alpha until it returns to 1
				if (flashAlpha < 1)
					flashAlpha += 0.025f;

				// Otherwise start flashing down
				else
					flashUp = false;
			}

			// Otherwise if flashing down
			else
			{
				// Decrease alpha until it reaches 0.5
				if (flashAlpha > 0.5)
					flashAlpha -= 0.05f;

				// Otherwise start flashing up
				else
					flashUp = true;
			}
		}
	}

	// Update bounce value
	private void updateBound()
	{
		// Update the bounce
		bounceSpeed += 0.015f;
		// Speed grows 0.015 per tick and resets to -0.25 whenever bounce reaches 0. Each hop lasts
		// about 34 ticks and peaks near -2.2 pixels at tick 17. The random start above the ground
		// falls to 0 first.
		bounce += bounceSpeed;

		// Reset
		if (bounce >= 0)
			bounceSpeed = -0.25f;
	}

	// Render
	public void render()
	{
		// Render shadow
		shadow.setColor(new Color(1, 1, 1, flashAlpha));
		// The shadow uses the sprite's size and ignores bounce, so it stays put while the item
		// hops.
		shadow.setX(map.getMapRenderX(true) + itemX - sprite.getWidth() / 2);
		shadow.setY(map.getMapRenderY(true) + itemY - sprite.getHeight() / 2);
		shadow.draw(Render.getBatch());

		// Render item
		sprite.setColor(new Color(1, 1, 1, flashAlpha));
		sprite.setX(map.getMapRenderX(true) + itemX - sprite.getWidth() / 2);
		sprite.setY(map.getMapRenderY(true) + itemY - sprite.getHeight() / 2 + bounce);
		sprite.draw(Render.getBatch());

		// Do particles for pixels
		for (int x = 0; x < sprite.getRegionWidth(); x++)
		{
			// Chances are per opaque pixel per frame: magic smoke 1 in 500 (1 in 100 after tick
			// 1500), smoke 1 in 2000 (1 in 1000). With 100 opaque pixels, that is about 0.2 magic
			// smoke particles a frame early on.
			for (int y = 0; y < sprite.getRegionHeight(); y++)
			{
				// Make sure this pixel is with the item
				if (particleColors[x][y].a > 0)
				{
					// Generate magic smoke occasionally
					if (Utilities.randomInt(itemLifespanTick > 1500 ? 100 : 500) == 0)
						particle.newParticle(itemX - sprite.getWidth() / 2 + x, itemY - sprite.getHeight() / 2 + bounce + y, ParticleModule.ParticleType.MAGIC_SMOKE, particleColors[x][y]);

					// Generate smoke occasionally
					if (Utilities.randomInt(itemLifespanTick > 1500 ? 1000 : 2000) == 0)
						particle.newParticle(itemX - sprite.getWidth() / 2 + x, itemY - sprite.getHeight() / 2 + bounce + y, ParticleModule.ParticleType.SMOKE, particleColors[x][y]);
				}
			}
		}
	}

	// Render debug
	public void renderDebug()
	{
		// Render hitbox
		Render.getShapeRenderer().rect(hitBox.getRectangleX(), hitBox.getRectangleY(), hitBox.getWidth(), hitBox.getHeight());
	}

	// Activate and destroy item
	public void consumeItem()
	{
		// Make sure item is not destroyed
		if (isDestroyed)
			return;

		// Do effect for picking up item
		switch (consumableType)
		{
			// The isDestroyed guard above means an item overlapping the hero over several ticks
			// pays out only once.
			case ARROW:
				consumable.increaseArrows(value);
				// TODO Play sound
				break;

			case BOMB:
				consumable.increaseBombs(value);
				// TODO Play sound
				break;

			case HEART:
				// Hearts go straight to the hero's health rather than to a counter in
				// ConsumableModule.
				mob.getHero().increaseHealth(value);
				// TODO Play sound
				break;

			case KEY:
				consumable.increaseKeys(value);
				// TODO Play sound
				break;

			case RUPEE:
				consumable.increaseRupees(value);
				// TODO Play sound
				break;
		}

		// Destroy item
		destroyItem();
	}

	// Destroy without activation
	public void destroyItem()
	{
		// Generate particles for each pixel
		for (int x = 0; x < sprite.getRegionWidth(); x++)
		{
			// This loop does not check isDestroyed, so every call emits another burst. update()
			// calls it once, on the first tick past the lifespan.
			for (int y = 0; y < sprite.getRegionHeight(); y++)
			{
				// Make sure this pixel is with the item
				if (particleColors[x][y].a > 0)
				{
					// Generate a loose pixel particle at each pixel of the item
					particle.newParticle(itemX - sprite.getWidth() / 2 + x, itemY - sprite.getHeight() / 2 + bounce + y, ParticleModule.ParticleType.DISCOMBOBULATION, particleColors[x][y]);
				}
			}
		}

		// TODO Play/grab sound effect

		// Flag for removal
		isDestroyed = true;
	}
}
