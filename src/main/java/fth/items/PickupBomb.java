package fth.items;

import com.badlogic.gdx.graphics.Texture;

// BOMB PICKUP //
// Raises the hero's bombs by its value when picked up.
public class PickupBomb extends ConsumableItemPickup
{
	private static Texture texture;

	public PickupBomb(float itemX, float itemY, int value)
	{
		super(itemX, itemY, value);

		if (texture == null)
			texture = new Texture("res/items/pickupBomb.png");

		consumableType = ConsumableType.BOMB;
		setImages(texture);
	}
}
