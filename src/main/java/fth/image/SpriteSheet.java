package fth.image;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A texture cut into sprites of one size.
 */
public class SpriteSheet {

    private final TextureRegion[][] sprites;

    public SpriteSheet(Texture texture, int spriteWidth, int spriteHeight) {
        sprites = new TextureRegion(texture).split(spriteWidth, spriteHeight);
    }

    /**
     * @param x column
     * @param y row
     */
    public TextureRegion getSprite(int x, int y) {
        return sprites[y][x];
    }

    public int getHorizontalCount() {
        return sprites[0].length;
    }
}
