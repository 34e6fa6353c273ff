package fth.items;

import com.badlogic.gdx.graphics.Texture;

// HEART PICKUP //
// Raises the hero's health by its value when picked up.
public class PickupHeart extends ConsumableItemPickup
{
	private static Texture texture;

	public PickupHeart(float itemX, float itemY, int value)
	{
		super(itemX, itemY, value);

		if (texture == null)
			texture = new Texture("res/items/pickupHeart.png");

		consumableType = ConsumableType.HEART;
		setImages(texture);
	}
}
