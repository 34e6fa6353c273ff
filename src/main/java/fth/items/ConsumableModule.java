package fth.items;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import fth.map.procgen.templates.ProcGenTemplate;
import fth.mob.Mob;
import fth.statemachine.Module;
import fth.statemachine.State;
import fth.utilities.Render;
import fth.utilities.Utilities;

import java.util.ArrayList;

// CONSUMABLE MODULE //
// Handles all functionality for consumable items, such as keys, bombs, and rupees.
public class ConsumableModule extends Module
{
	// Declare and define constant variables
	private final static int RUPEE_BAG_VALUE = 100000;
	/**
	 * Caps are these values times the current bag count, recomputed in update(). For example, 2
	 * bomb bags allow 20 bombs.
	 */
	private final static int BOMB_BAG_VALUE = 10;
	private final static int KEY_BAG_VALUE = 5;
	private final static int ARROW_QUIVER_VALUE = 20;

	// Declare consumable variables
	private int totalArrows, maximumArrows, arrowQuiversCurrent, arrowQuiversTotal;

	private int totalBombs, maximumBombs, bombBagsCurrent, bombBagsTotal;

	private int totalKeys, maximumKeys, keyBagsCurrent, keyBagsTotal;

	private int totalRupees, maximumRupees, rupeeBagsCurrent, rupeeBagsTotal;

	// Get methods
	public int getTotalArrows()
	{
		return totalArrows;
	}

	public int getTotalBombs()
	{
		return totalBombs;
	}

	public int getTotalKeys()
	{
		return totalKeys;
	}

	public int getTotalRupees()
	{
		return totalRupees;
	}

	// Declare and define item arrays
	private ArrayList<ConsumableItemPickup> itemsOnGround;

	/**
	 * Removals are queued here and applied after the update loop. Removing inside a for-each over
	 * itemsOnGround would throw ConcurrentModificationException.
	 */
	private ArrayList<ConsumableItemPickup> itemsOnGroundRemove;

	// Get method
	public ArrayList<ConsumableItemPickup> getItemsOnGround()
	{
		return itemsOnGround;
	}

	// Arrays/variables for things placed in the world
	private ArrayList<Bomb> activeBombs = new ArrayList<Bomb>();

	public ArrayList<Bomb> getActiveBombs()
	{
		return activeBombs;
	}

	private ArrayList<Arrow> activeArrows = new ArrayList<Arrow>();

	public ArrayList<Arrow> getActiveArrows()
	{
		return activeArrows;
	}

	private ArrayList<Door> activeDoors = new ArrayList<Door>();

	public ArrayList<Door> getActiveDoors()
	{
		return activeDoors;
	}

	private ArrayList<Chest> activeChests = new ArrayList<Chest>();

	public ArrayList<Chest> getActiveChests()
	{
		return activeChests;
	}

	/**
	 * Bombs and arrows use the same deferred removal as ground items.
	 */
	private ArrayList<Bomb> bombsToRemove = new ArrayList<Bomb>();
	private ArrayList<Arrow> arrowsToRemove = new ArrayList<Arrow>();

	// Constructor
	public ConsumableModule()
	{
		moduleType = ModuleType.CONSUMABLE;
	}

	@Override
	public void loadState()
	{
		// Grab template
		ProcGenTemplate template = procGen.getProcTemplate();

		// Declare and define consumable variables
		totalArrows = 1000;
		// Maximums stay 0 until the first update() recomputes them. An increase call before then
		// clamps the total to 0. Starting totals above the cap are cut to the cap on the next
		// increase.
		maximumArrows = 0;
		arrowQuiversCurrent = template.getStartingArrowQuivers();
		arrowQuiversTotal = template.getMaximumArrowQuivers();

		totalBombs = 500;
		maximumBombs = 0;
		bombBagsCurrent = template.getStartingBombBags();
		bombBagsTotal = template.getMaximumBombBags();

		totalKeys = 10;
		maximumKeys = 0;
		keyBagsCurrent = template.getStartingKeyBags();
		keyBagsTotal = template.getMaximumKeyBags();

		totalRupees = 0;
		maximumRupees = 0;
		rupeeBagsCurrent = template.getStartingRupeeBags();
		rupeeBagsTotal = template.getMaximumRupeeBags();

		// Initialize item array
		itemsOnGround = new ArrayList<ConsumableItemPickup>();
		itemsOnGroundRemove = new ArrayList<ConsumableItemPickup>();

		// Get door placements from ProcGen
		byte[][] doorSpawnResults = procGen.getDoorSpawnResults();

		// Place doors from results
		for (int x = 0; x < doorSpawnResults.length; x++)
		{
			for (int y = 0; y < doorSpawnResults[x].length; y++)
			{
				// Any positive byte marks a door at that tile index.
				if (doorSpawnResults[x][y] > 0)
					placeDoor(x, y);
			}
		}

		// Get chest placements from ProcGen
		byte[][] chestSpawnResults = procGen.getChestSpawnResults();

		// Place chests from results
		for (int x = 0; x < chestSpawnResults.length; x++)
		{
			for (int y = 0; y < chestSpawnResults[x].length; y++)
			{
				if (chestSpawnResults[x][y] > 0)
					placeChest(x, y);
			}
		}
	}

	// Update
	@Override
	public void update()
	{
		// Update doors
		for (Door d : activeDoors)
		{
			d.update();
		}

		// Update items on the ground with their lifespan and check for removal
		for (ConsumableItemPickup c : itemsOnGround)
		{
			// Items flagged during these updates are removed later in this same tick.
			c.update();
		}

		// Update active bombs
		for (Bomb b : activeBombs)
		{
			b.update();
		}

		// Update active arrows
		for (Arrow a : activeArrows)
		{
			a.update();
		}

		// Remove items flagged for removal
		itemsOnGround.removeAll(itemsOnGroundRemove);
		itemsOnGroundRemove.clear();

		// Remove bombs flagged for removal
		activeBombs.removeAll(bombsToRemove);
		bombsToRemove.clear();

		// Remove arrows flagged for removal
		activeArrows.removeAll(arrowsToRemove);
		arrowsToRemove.clear();

		// Update maximums
		maximumArrows = arrowQuiversCurrent * ARROW_QUIVER_VALUE;
		// Recomputed every tick, so a change in bag counts applies from the next update.
		maximumBombs = bombBagsCurrent * BOMB_BAG_VALUE;
		maximumKeys = keyBagsCurrent * KEY_BAG_VALUE;
		maximumRupees = rupeeBagsCurrent * RUPEE_BAG_VALUE;

		// Attempt consumption of items from hero
		Mob hero = mob.getHero();

		// consumeItem() only flags for removal and never edits this list, so iterating it here is
		// fine. Flagged items stay in the list until the next tick's removal.
		for (ConsumableItemPickup i : itemsOnGround)
		{
			// Consume item if colliding with hero
			if (i.getHitBox().collidesWith(hero.getHitBox()))
				i.consumeItem();
		}
	}

	// Render
	@Override
	public void render()
	{
		// Render doors
		for (Door d : activeDoors)
		{
			d.render();
		}

		// Render chests
		for (Chest c : activeChests)
		{
			c.render();
		}

		// Render active bombs
		for (Bomb b : activeBombs)
		{
			b.render();
		}

		// Render active arrows
		for (Arrow a : activeArrows)
		{
			a.render();
		}

		// Render items
		Render.startBatch();
		for (ConsumableItemPickup c : itemsOnGround)
		{
			c.render();
		}
		// Pickups share one batch; doors open their own batch in render().
		Render.endBatch();

		// Render hitboxes if debug mode is active
		if (State.getDebug())
		{
			Render.startShape(ShapeRenderer.ShapeType.Line);
			// The colour is set after startShape so it applies to all hitboxes drawn below.
			Render.getShapeRenderer().setColor(Color.GREEN);

			// Render the hitbox for each item
			for (ConsumableItemPickup c : itemsOnGround)
			{
				c.renderDebug();
			}

			Render.endShape();
		}
	}

	// Flag arrows, bombs, and items for removal
	public void flagForRemoval(ConsumableItemPickup item)
	{
		itemsOnGroundRemove.add(item);
	}

	public void flagForRemoval(Bomb bomb)
	{
		bombsToRemove.add(bomb);
	}

	public void flagForRemoval(Arrow arrow)
	{
		arrowsToRemove.add(arrow);
	}

	// Methods to modify consumable item counts. Accepted integer is the increment or decrement
	// Cap at the maximum and do nothing if at zero
	public void increaseArrows(int i)
	{
		// Increase arrows
		if (totalArrows < maximumArrows)
			totalArrows += i;

		// Disallow oveflow
		if (totalArrows > maximumArrows)
			totalArrows = maximumArrows;
	}

	/**
	 * This pattern holds for all four counters. An increase adds only while below the cap, then
	 * clamps: cap 20, total 18, +3 gives 20, and at or above the cap nothing is added. A decrease
	 * subtracts only while positive, then clamps at 0: 3 - 5 gives 0.
	 */
	public void decreaseArrows(int i)
	{
		// Disallow negative arrows
		if (totalArrows > 0)
			totalArrows -= i;

		// Cap at zero
		if (totalArrows < 0)
			totalArrows = 0;
	}

	public void increaseBombs(int i)
	{
		// Increase bombs
		if (totalBombs < maximumBombs)
			totalBombs += i;

		// Disallow oveflow
		if (totalBombs > maximumBombs)
			totalBombs = maximumBombs;
	}

	public void decreaseBombs(int i)
	{
		// Disallow negative bombs
		if (totalBombs > 0)
			totalBombs -= i;

		// Cap at zero
		if (totalBombs < 0)
			totalBombs = 0;
	}

	public void increaseKeys(int i)
	{
		// Increase keys
		if (totalKeys < maximumKeys)
			totalKeys += i;

		// Disallow oveflow
		if (totalKeys > maximumKeys)
			totalKeys = maximumKeys;
	}

	public void decreaseKeys(int i)
	{
		// Disallow negative keys
		if (totalKeys > 0)
			totalKeys -= i;

		// Cap at zero
		if (totalKeys < 0)
			totalKeys = 0;
	}

	public void increaseRupees(int i)
	{
		// Increase rupees
		if (totalRupees < maximumRupees)
			totalRupees += i;

		// Disallow oveflow
		if (totalRupees > maximumRupees)
			totalRupees = maximumRupees;
	}

	public void decreaseRupees(int i)
	{
		// Disallow negative rupees
		if (totalRupees > 0)
			totalRupees -= i;

		// Cap at zero
		if (totalRupees < 0)
			totalRupees = 0;
	}

	// Methods to get rupee digits for the HUD dashboard
	// Intended hierachy: red, blue, green rupees
	public int getRedRupeesCount()
	{
		// Grab rupees string
		String rupees = getPaddedRupeeString();

		// Grab red rupees substring and convert
		return Integer.parseInt(rupees.substring(rupees.length() - 6, rupees.length() - 4));
	}

	/**
	 * The total is padded to six digits and split into pairs: red, blue, green. For example, 12345
	 * becomes "012345", giving red 1, blue 23 and green 45. Digits beyond six show in no count.
	 */
	public int getBlueRupeesCount()
	{
		// Grab rupees string
		String rupees = getPaddedRupeeString();

		// Grab blue rupees substring and convert
		return Integer.parseInt(rupees.substring(rupees.length() - 4, rupees.length() - 2));
	}

	public int getGreenRupeesCount()
	{
		// Grab rupees string
		String rupees = getPaddedRupeeString();

		// Grab green rupees substring and convert
		return Integer.parseInt(rupees.substring(rupees.length() - 2, rupees.length()));
	}

	// Convert padded rupees integer to string
	private String getPaddedRupeeString()
	{
		// Convert to string
		String rupees = Integer.toString(totalRupees);

		// Pad with zeros
		while (rupees.length() < 6)
		{
			// Padding to six digits keeps every substring index at or above 0. Totals are never
			// negative because the decrease methods clamp at 0.
			rupees = "0" + rupees;
		}

		return rupees;
	}

	// Drop/fire methods
	public void dropBomb(int tileX, int tileY, boolean isHero)
	{
		// If the hero is dropping this bomb, decrement quantity
		if (isHero)
			decreaseBombs(1);

		// Add bomb to active bombs
		activeBombs.add(new Bomb(tileX, tileY));
	}

	/**
	 * Only hero shots use up stock. The arrow is added whatever the count; at zero the count
	 * simply stays 0.
	 */
	public void fireArrow(float mobX, float mobY, Mob firingMob, Arrow.ArrowDirection direction, boolean isHero)
	{
		// If the hero fired this arrow, decrement quantity
		if (isHero)
			decreaseArrows(1);

		// Add arrow to active arrows
		activeArrows.add(new Arrow(mobX, mobY, firingMob, direction));
	}

	// Methods for random item drops
	// Generate a random item
	public void attemptGenerateRandomDrop(float itemX, float itemY)
	{
		// Generate arrows
		if (Utilities.randomInt(procGen.getProcTemplate().getArrowsDropRate()) == 0)
			itemsOnGround.add(new PickupArrow(itemX, itemY, Utilities.randomInt(3) + 1));

		// Otherwise generate a bomb
		else if (Utilities.randomInt(procGen.getProcTemplate().getBombsDropRate()) == 0)
			itemsOnGround.add(new PickupBomb(itemX, itemY, Utilities.randomInt(3) + 1));

		// Otherwise generate a heart
		else if (Utilities.randomInt(procGen.getProcTemplate().getHeartsDropRate()) == 0)
			itemsOnGround.add(new PickupHeart(itemX, itemY, Utilities.randomInt(3) + 1));

		// Otherwise generate a key
		else if (Utilities.randomInt(procGen.getProcTemplate().getKeysDropRate()) == 0)
			itemsOnGround.add(new PickupKey(itemX, itemY, Utilities.randomInt(3) + 1));

		// Otherwise generate a rupee
		else if (Utilities.randomInt(procGen.getProcTemplate().getRupeesDropRate()) == 0)
		{
			// Each type rolls only if every earlier roll missed, so at most one item drops per
			// call and arrows roll first. The quantity is randomInt(3) + 1.
			itemsOnGround.add(new PickupRupee(itemX, itemY, Utilities.randomInt(3) + 1));
		}
	}

	// Check if bomb exists at a tile
	public Bomb getBombAt(int tileX, int tileY)
	{
		// Check all active bombs for a match
		for (Bomb b : activeBombs)
		{
			// dropBomb does not prevent stacking, so this returns the first match if several bombs
			// share a tile.
			if (b.getTileX() == tileX && b.getTileY() == tileY)
				return b;
		}

		// Return null if not found
		return null;
	}

	// Place a door
	public void placeDoor(int x, int y)
	{
		// No duplicate check; each call adds another door.
		activeDoors.add(new Door(x, y));
	}

	// Method to open a chest at a tile
	public void openChest(int tileX, int tileY)
	{
		// Decrease quantity of keys
		decreaseKeys(1);

		// Check for the chest in active chests
		for (Chest c : activeChests)
		{
			// If a chest was found, open this chest
			if (c.getTileX() == tileX && c.getTileY() == tileY)
				c.open();
		}
	}

	// Place a chest
	public void placeChest(int tileX, int tileY)
	{
		activeChests.add(new Chest(tileX, tileY));
	}

	// Check if chest exists at a tile
	public Chest getChestAt(int tileX, int tileY)
	{
		// Check all chests for a match
		for (Chest c : activeChests)
		{
			// Returns the first matching chest in placement order.
			if (c.getTileX() == tileX && c.getTileY() == tileY)
				return c;
		}

		// Return null if not found
		return null;
	}
}
