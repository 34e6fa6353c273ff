package fth.items;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import fth.map.MapModule;
import fth.map.procgen.ProcGenModule;
import fth.mob.Mob;
import fth.mob.MobModule;
import fth.statemachine.Module;
import fth.statemachine.State;
import fth.utilities.OrderedPair;
import fth.utilities.Render;

import java.util.ArrayList;

// DOOR PLACEMENT //
// Allows the main hero to walk across doors.
public class Door
{
	private MapModule map = (MapModule) State.getModule(Module.ModuleType.MAP);
	private MobModule mob = (MobModule) State.getModule(Module.ModuleType.MOB);
	private ProcGenModule procGen = (ProcGenModule) State.getModule(Module.ModuleType.PROC_GEN);

	// Declare position determiners
	private float doorX, doorY;

	// Declare tiles
	private int tileX, tileY;

	// Declare opened boolean
	private boolean isOpen;

	// Declare sprites
	private Sprite door;

	// Shared by every door
	private static Texture texture;

	// Get methods
	public float getDoorX()
	{
		return doorX;
	}

	public float getDoorY()
	{
		return doorY;
	}

	public int getTileX()
	{
		return tileX;
	}

	public int getTileY()
	{
		return tileY;
	}

	public boolean isOpen()
	{
		return isOpen;
	}

	// Constructor
	public Door(int tileX, int tileY)
	{
		// Determine position
		doorX = tileX * MapModule.TILE_SIZE;
		// For example, tile (3, 4) gives pixel position (48, 63); the door is raised 1 pixel.
		doorY = tileY * MapModule.TILE_SIZE - 1;

		// Set tiles
		this.tileX = tileX;
		this.tileY = tileY;

		// Define image
		if (texture == null)
			texture = new Texture("res/items/door.png");
		door = new Sprite(texture);
		// Flipped once here and never again, so every render draws the flipped image.
		door.flip(false, true);
	}

	// Update
	public void update()
	{
		// Get hero
		Mob hero = mob.getHero();

		// If currently open, close it once the hero has moved away
		if (isOpen)
		{
			// Grab tiles around this door
			ArrayList<OrderedPair> coordinates = procGen.getPathFinder().getCoordinatesInRange(tileX, tileY, 2, true, true);

			// Close doors if the hero is far away
			boolean foundHero = false;

			// The door opens only when the hero stands on its exact tile. It stays open while the
			// hero is within range 2, so it does not close while the hero is still next to it.
			for (OrderedPair o : coordinates)
			{
				// If the hero is found, say so and break
				if (hero.getTileX() == o.getX() && hero.getTileY() == o.getY())
				{
					foundHero = true;
					break;
				}
			}

			// If the hero was not found, close the door
			if (!foundHero)
				isOpen = false;
		}

		// Otherwise check for hero. Open the door if the hero crosses it
		else
		{
			// If hero is here, open the door
			if (hero.getTileX() == tileX && hero.getTileY() == tileY)
				isOpen = true;
		}
	}

	// Render
	public void render()
	{
		// Only render if closed
		if (!isOpen)
		{
			// Open doors are not drawn at all.
			Render.startBatch();
			door.setX(map.getMapRenderX(true) + doorX);
			door.setY(map.getMapRenderY(true) + doorY);
			door.draw(Render.getBatch());
			Render.endBatch();
		}
	}
}
