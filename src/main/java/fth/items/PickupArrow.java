package fth.items;

import com.badlogic.gdx.graphics.Texture;

// ARROW PICKUP //
// Raises the hero's arrows by its value when picked up.
public class PickupArrow extends ConsumableItemPickup
{
	private static Texture texture;

	public PickupArrow(float itemX, float itemY, int value)
	{
		super(itemX, itemY, value);

		if (texture == null)
			texture = new Texture("res/items/pickupArrow.png");

		consumableType = ConsumableType.ARROW;
		setImages(texture);
	}
}
