/*
 * At loadState each tile id's sheet is cut into tiles, its first row is kept as flipped regions,
 * and getTiles picks one of them by seed. Only WALL blocks movement, light and projectiles, and
 * the blocking checks ignore the seed.
 */
package fth.map;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import fth.image.SpriteSheet;
import fth.statemachine.Module;

/**
 * The map's tiles: a picture for each tile id, with variants chosen by seed where its sheet has
 * several, and whether the tile blocks movement, light and projectiles.
 */
public class MapTilesModule extends Module {

    public static final int EMPTY = 0;
    public static final int FLOOR = 1;
    public static final int WALL = 2;

    /**
     * Indexed by tile id. EMPTY has no file, so the loading loop starts at id 1 and loads no
     * picture for it.
     */
    private static final String[] TILE_FILES = { null, "res/tiles/floor.png", "res/tiles/wall.png" };

    private TextureRegion[][] tiles;

    public MapTilesModule() {
        moduleType = ModuleType.MAP_TILES;
    }

    @Override
    public void loadState() {
        tiles = new TextureRegion[TILE_FILES.length][];
        for (int id = 1; id < TILE_FILES.length; id++) {
            SpriteSheet sheet = new SpriteSheet(new Texture(TILE_FILES[id]), MapModule.TILE_SIZE, MapModule.TILE_SIZE);
            tiles[id] = new TextureRegion[sheet.getHorizontalCount()];
            for (int x = 0; x < tiles[id].length; x++) {
                // Copying the sheet's region first means the flip below changes only this copy.
                tiles[id][x] = new TextureRegion(sheet.getSprite(x, 0));
                // Flipped vertically to match a camera whose y grows downwards.
                tiles[id][x].flip(false, true);
            }
        }
    }

    public TextureRegion getTiles(int id, int seed) {
        // The seed is taken modulo the number of variants: with three variants, seed 10 gives 10 %
        // 3 = 1, the second picture.
        return tiles[id][seed % tiles[id].length];
    }

    public boolean getTileDataBlockMovement(int id, int seed) {
        return id == WALL;
    }

    public boolean getTileDataBlockLight(int id, int seed) {
        return id == WALL;
    }

    public boolean getTileDataBlockProjectile(int id, int seed) {
        return id == WALL;
    }
}
