package fth.items;

import com.badlogic.gdx.graphics.Texture;

// KEY PICKUP //
// Raises the hero's keys by its value when picked up.
public class PickupKey extends ConsumableItemPickup
{
	private static Texture texture;

	public PickupKey(float itemX, float itemY, int value)
	{
		super(itemX, itemY, value);

		if (texture == null)
			texture = new Texture("res/items/pickupKey.png");

		consumableType = ConsumableType.KEY;
		setImages(texture);
	}
}
