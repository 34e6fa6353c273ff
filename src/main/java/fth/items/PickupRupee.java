package fth.items;

import com.badlogic.gdx.graphics.Texture;

// RUPEE PICKUP //
// Raises the hero's rupees by its value when picked up.
public class PickupRupee extends ConsumableItemPickup
{
	private static Texture texture;

	public PickupRupee(float itemX, float itemY, int value)
	{
		super(itemX, itemY, value);

		if (texture == null)
			texture = new Texture("res/items/pickupRupee.png");

		consumableType = ConsumableType.RUPEE;
		setImages(texture);
	}
}
