package fth.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

import fth.items.Arrow;
import fth.items.Chest;
import fth.map.procgen.templates.Default;
import fth.mob.Mob;
import fth.statemachine.Module;
import fth.statemachine.State;
import fth.system.SystemSettings;
import fth.system.View;
import fth.utilities.CollisionRectangle;
import fth.utilities.Render;
import fth.utilities.Utilities;

/**
 * The MapModule is in charge of the procedurally generated map in-game.
 * It positions the map screen views and handles drawing of that data
 * as well.
 * <p>
 *     It contains these data structures, among others:
 *     <ul>
 *         <li>mapArray[x][y][z]: For rendering the map. Holds integer values for getting the tiles.</li>
 *         <li>tileSeedArray[x][y][z]: Seeds for tiles with variable appearance (Trees, Walls, etc.).</li>
 *         <li>blockMovementMap[x][y]: Guard map for detecting which tiles block movement. 1 byte per tile.</li>
 *     </ul>
 * </p>
 */
public class MapModule extends Module {

    /**
     * One screen, or room, is 16 by 11 tiles of 16 px each, which is 256 by 176 px.
     */
    public static final int ROOM_WIDTH				=	16;
    public static final int ROOM_HEIGHT				=	11;
    public static final int TILE_SIZE				=	16;

    private int[][][] mapArray;
    private int[][][] tileSeedArray;
    private byte[][] blockMovementMap;
    private CollisionRectangle[][] blockMovementMapRectangles; // Used to store collision boxes with the same arrays as above.
    private byte[][] blockLightMap;
    private byte[][] blockProjectileMap;
    private CollisionRectangle[][] blockProjectileMapRectangles;

    private float mapX;
    private float mapShakeX;
    private float mapY;
    private float mapShakeY;

    // SCREEN VARIABLES
    // ================

    // These refer to the literal (x, y) screen coordinates in the map generation.
    // E.g. [0][1]. This has nothing to do with tile coordinates on the Mobs.
    private int activeScreenX;
    private int activeScreenY;

    /**
     * These hold the pixel origin of the active screen, derived in setActiveScreen and never set
     * directly.
     */
    private int activeScreenCoordsX;
    private int activeScreenCoordsY;

    public int[][][] getMap() {
        return mapArray;
    }

    /**
     * Returns the TileSeedArray.
     * @return TileSeedArray
     */
    public int[][][] getTileSeedArray() {
        return tileSeedArray;
    }

    /**
     * Returns the BlockMovementMap.
     * @return BlockMovementMap
     */
    public byte[][] getBlockMovementMap() {
        // This returns the live array, not a copy. Writes change the isTileBlockMovement results
        // but not the collision rectangles.
        return blockMovementMap;
    }

    /**
     * Returns true if the tile at this location is a block-movement-tile,
     * otherwise false.
     * @param tileX x tile
     * @param tileY y tile
     * @return true/false whether a block-movement tile.
     */
    public boolean isTileBlockMovement(int tileX, int tileY) {
        // There is no bounds check. Coordinates outside the map throw
        // ArrayIndexOutOfBoundsException, so test them with isOutOfBoundsOfUsableMap first.
        if (blockMovementMap[tileX][tileY] > 0)
            return true;
        return false;
    }

    /**
     * Returns the array of CollisionRectangles regarding the BlockMovementMap.
     * This is used for collision optimization when dealing with environment blocks.
     * @return CollisionRectangles, same arrays as BlockMovementMap[x][y] (block bit location = array location)
     */
    public CollisionRectangle[][] getBlockMovementMapRectangles() { return blockMovementMapRectangles; }

    /**
     * Takes a Mob and does a collision test for the wall collision box rectangles
     * with the Mob's movement box.
     * @param mob Mob to test.
     * @return true if the Mob collides with the map.
     */
    public boolean mobCollidesWithMap(Mob mob) {
        // Every cell is scanned on each call, which costs width times height checks. The scan
        // stops at the first hit.
        for (int x = 0; x < blockMovementMapRectangles.length; x++) {
            for (int y = 0; y < blockMovementMapRectangles[x].length; y++) {

                // If there's a collision rectangle in this location, check for a collision.
                if (blockMovementMapRectangles[x][y] != null &&
                        mob.getMovementBox().collidesWith(blockMovementMapRectangles[x][y])) {
                    return true;
                } // end: if
            } // end: inner loop
        } // end: outer loop

        return false;
    } // end: mobCollidesWithMap()

    /**
     * Returns the BlockLightMap array map. 1 byte per tile.
     * @return BlockLightMap.
     */
    public byte[][] getBlockLightMap() {
        return blockLightMap;
    } // end: getBlockLightMap()

    /**
     * Returns true if the tile at this location is a block-light-tile,
     * otherwise false.
     * @param tileX x tile
     * @param tileY y tile
     * @return true/false whether a block-light tile.
     */
    public boolean isTileBlockLight(int tileX, int tileY) {
        if (blockLightMap[tileX][tileY] > 0)
            return true;
        return false;
    } // end: isTileBlockLight()

    /**
     * Returns the BlockProjectileMap map. 1 byte per tile.
     * @return BlockProjectileMap.
     */
    public byte[][] getBlockProjectileMap() {
        return blockProjectileMap;
    } // end: getBlockProjectileMap()

    /**
     * Returns true if the tile at this location is a block-projectile tile,
     * otherwise false.
     * @param tileX x tile
     * @param tileY y tile
     * @return true/false whether a block-projectile tile.
     */
    public boolean isTileBlockProjectile(int tileX, int tileY) {
        if (blockProjectileMap[tileX][tileY] > 0)
            return true;
        return false;
    } // end: isTileBlockProjectile()

    /**
     * Takes an Arrow and does a collision test for the wall collision box rectangles
     * with the arrow's collision box.
     * @param arrow Arrow to test.
     * @return true if the Arrow collides with the map.
     */
    public boolean arrowCollidesWithMap(Arrow arrow) {
        for (int x = 0; x < blockProjectileMapRectangles.length; x++) {
            for (int y = 0; y < blockProjectileMapRectangles[x].length; y++) {

                // If there's a collision rectangle in this location, check for a collision.
                if (blockProjectileMapRectangles[x][y] != null &&
                        arrow.getHitBox().collidesWith(blockProjectileMapRectangles[x][y])) {
                    return true;
                } // end: if
            } // end: inner loop
        } // end: outer loop

        return false;
    } // end: arrowCollidesWithMap()

    /**
     * Return x position of the game map with regard to the render area
     * starting position (offset).
     * @return Map X render position.
     */
    public float getMapX()
    {
        return mapX;
    }

    /**
     * Returns x position of the Rendered Map, offset with shake
     * if useScreenshake is true.
     * @param useScreenshake whether to include the screen shake offset.
     * @return Map X render position.
     */
    public float getMapRenderX(boolean useScreenshake)
    {
        if (useScreenshake) {
            // This is the map position relative to the render window's origin, plus shake only
            // when it is requested.
            return View.getMapRenderWindowX() + mapX + mapShakeX;
        } else {
            return View.getMapRenderWindowX() + mapX;
        }
    }

    /**
     * Return y position of the game map with regard to the render area
     * starting position (offset).
     * @return Map Y render position.
     */
    public float getMapY()
    {
        return mapY;
    }

    /**
     * Returns y position of the Rendered Map, offset with shake
     * if useScreenshake is true.
     * @param useScreenshake whether to include the screen shake offset.
     * @return Map Y render position.
     */
    public float getMapRenderY(boolean useScreenshake)
    {
        if (useScreenshake) {
            return View.getMapRenderWindowY() + mapY + mapShakeY;
        } else {
            return View.getMapRenderWindowY() + mapY;
        }
    }

    public int getActiveScreenX()
    {
        return activeScreenX;
    }

    public int getActiveScreenY()
    {
        return activeScreenY;
    }

    public void setActiveScreen(int x, int y)
    {
        activeScreenX = x;
        activeScreenY = y;

        // This gives the room's pixel origin. Screen (2, 1) is 2*16*16 = 512 and 1*11*16 = 176.
        activeScreenCoordsX = activeScreenX * ROOM_WIDTH * TILE_SIZE;
        activeScreenCoordsY = activeScreenY * ROOM_HEIGHT * TILE_SIZE;
    }

    /**
     * This is true for any frame in which positionMap stepped the map, including the frame that
     * ends in a snap.
     */
    private boolean mapMoving = false;

    public boolean isMapMoving() { return mapMoving; }

    // Screen shake variables.
    private boolean screenShaking;
    private boolean screenShakeFlip;
    private int screenShakeDirection;
    private float screenShakeAmount;

    /**
     * Constructor.
     */
    public MapModule()
    {
        moduleType = ModuleType.MAP;
    }

    /**
     * Load mapArray and tileSeedArray from procgen.
     */
    @Override
    public void loadState() {
        // Only the references are taken here. The derived block maps are rebuilt separately in
        // syncState.
        mapArray = procGen.getMapResults();
        tileSeedArray = procGen.getTileSeedResults();
    }

    /**
     * Reset the data maps after generation.
     */
    @Override
    public void syncState() {
        // The collision and rectangle arrays stay null until this runs, so update and render
        // depend on syncState having followed loadState.
        updateDataMaps(mapArray, tileSeedArray);
    }

    /**
     * Calculates the position of the screen
     * for where the hero is.
     */
    @Override
    public void update()
    {
        Mob hero = mob.getHero();

        // Gets the hero's current screen (x,y) of the map, then
        // sets the map render to that position.
        setActiveScreen(hero.getTileX() / ROOM_WIDTH, hero.getTileY() / ROOM_HEIGHT);

        // Order matters here. The map is moved first, and the collision boxes are then re-placed
        // from the new position, so they line up with this frame's drawing.
        positionMap();
        screenShake();
        updateCollisionBoxPositions();

        // If the player hits the enter key, spawn a NEW map.
        if (Gdx.input.isKeyJustPressed(Input.Keys.ENTER)) {
            procGen.generateNewMap(new Default());
            mapArray = procGen.getMapResults();
            tileSeedArray = procGen.getTileSeedResults();

            // The data maps are rebuilt at once so that collision arrays match the new map before
            // the next render. Chests come from whatever the consumable list holds at this moment.
            updateDataMaps(mapArray, tileSeedArray);
        }
    }

    /**
     * Updates the positions of all the CollisionRectangles for the rendered
     * map -- it has to be rendered to its position on the rendered map as well,
     * or else collisions won't align.
     */
    private void updateCollisionBoxPositions() {

        // Wall Collision Rectangles.
        for (int x = 0; x < blockMovementMapRectangles.length; x++) {

            for (int y = 0; y < blockMovementMapRectangles[x].length; y++) {

                // If there is a collision rectangle in this location, update it.
                if (blockMovementMapRectangles[x][y] != null) {
                    // Collision boxes follow the unshaken map position, so screen shake moves the
                    // drawing but never the collision boundaries.
                    blockMovementMapRectangles[x][y].setPosition(getMapRenderX(false) + x * TILE_SIZE,
                            getMapRenderY(false) + y * TILE_SIZE);
                }
            } // end: inner loop
        } // end: outer loop

        // Projectile Collision Rectangles.
        for (int x = 0; x < blockProjectileMapRectangles.length; x++) {

            for (int y = 0; y < blockProjectileMapRectangles[x].length; y++) {

                // If there is a collision rectangle in this location, update it.
                if (blockProjectileMapRectangles[x][y] != null) {
                    blockProjectileMapRectangles[x][y].setPosition(getMapRenderX(false) + x * TILE_SIZE,
                            getMapRenderY(false) + y * TILE_SIZE);
                } // end: if

            } // end: inner loop
        } // end: outer loop

    } // end: updateCollisonBoxPositions()

    /**
     * Resets and updates the data maps for the given mapArray.
     * Do not modify mapArray at runtime, only the DataMaps.
     */
    public void updateDataMaps(int[][][] mapArray, int[][][] tileSeedArray)
    {
        // Resize and set new arrays.
        blockMovementMap = new byte[mapArray.length][mapArray[0].length];
        blockMovementMapRectangles = new CollisionRectangle[mapArray.length][mapArray[0].length];

        blockLightMap = new byte[mapArray.length][mapArray[0].length];

        blockProjectileMap = new byte[mapArray.length][mapArray[0].length];
        blockProjectileMapRectangles = new CollisionRectangle[mapArray.length][mapArray[0].length];


        for (int x = 0; x < mapArray.length; x++)
        {
            for (int y = 0; y < mapArray[x].length; y++)
            {
                for (int l = 0; l < mapArray[x][y].length; l++)
                {

                    // A tile that blocks on any layer marks the whole cell. A later layer that
                    // also blocks replaces the rectangle with an identical one at the same
                    // position.
                    if (mapArray[x][y][l] != 0) // Skip empty tiles.
                    {
                        if (mapTiles.getTileDataBlockMovement(mapArray[x][y][l], tileSeedArray[x][y][l]))
                        {
                            blockMovementMap[x][y] = 1;

                            // Add a rectangle with the width and height of a tile.
                            blockMovementMapRectangles[x][y] = new CollisionRectangle(TILE_SIZE, TILE_SIZE);
                            blockMovementMapRectangles[x][y].setPosition(getMapRenderX(false) + x * TILE_SIZE,
                                    getMapRenderY(false) + y * TILE_SIZE);

                        } // end: blockMovement

                        if (mapTiles.getTileDataBlockLight(mapArray[x][y][l], tileSeedArray[x][y][l]))
                        {
                            blockLightMap[x][y] = 1;

                        } // end: blockLight

                        if (mapTiles.getTileDataBlockProjectile(mapArray[x][y][l], tileSeedArray[x][y][l]))
                        {
                            blockProjectileMap[x][y] = 1;

                            // Add a rectangle with the width and height of a tile.
                            blockProjectileMapRectangles[x][y] = new CollisionRectangle(TILE_SIZE, TILE_SIZE);
                            blockProjectileMapRectangles[x][y].setPosition(getMapRenderX(false) + x * TILE_SIZE,
                                    getMapRenderY(false) + y * TILE_SIZE);

                        } // end: blockProjectile
                    } // end: if (maparray != 0)
                } // end: z level/layer
            } // end: y
        } // end: x

        // Now go get any Chests and update with CollisionRectangles.
        for (Chest c : this.consumable.getActiveChests())
        {
            blockMovementMap[c.getTileX()][c.getTileY()] = 1;

            // Add a rectangle with the width and height of a tile.
            blockMovementMapRectangles[c.getTileX()][c.getTileY()] = new CollisionRectangle(TILE_SIZE, TILE_SIZE);
            blockMovementMapRectangles[c.getTileX()][c.getTileY()].setPosition(getMapRenderX(false) + c.getTileX() * TILE_SIZE,
                    getMapRenderY(false) + c.getTileY() * TILE_SIZE);
        }
    } // end: updateDataMaps()

    private void positionMap()
    {
        mapMoving = false;
        // =========
        // POSITION.
        // =========

        if (-activeScreenCoordsX < mapX) {
            // The map eases toward the negative of the active screen's pixel origin. Each frame it
            // moves a fifteenth of the remaining distance plus a quarter pixel, so the step never
            // drops below 0.25. For example, 256 px away gives a first step of about 17.3 px.
            mapX -= (Math.abs(-activeScreenCoordsX - mapX) / 15) + .25f;
            mapMoving = true;
        }
        if (-activeScreenCoordsX > mapX) {
            mapX += (Math.abs(-activeScreenCoordsX - mapX) / 15) + .25f;
            mapMoving = true;
        }
        if (-activeScreenCoordsY < mapY) {
            // Vertical easing uses a twentieth of the distance instead of a fifteenth, so vertical
            // scrolls settle more slowly than horizontal ones.
            mapY -= (Math.abs(-activeScreenCoordsY - mapY) / 20) + .25f;
            mapMoving = true;
        }
        if (-activeScreenCoordsY > mapY) {
            mapY += (Math.abs(-activeScreenCoordsY - mapY) / 20) + .25f;
            mapMoving = true;
        }

        // This snap runs after the step, so the last sub-half-pixel gap closes exactly and the
        // comparisons above stop firing on the next frame.
        if (Math.abs(-activeScreenCoordsX - mapX) < .5)
            mapX = -activeScreenCoordsX;
        if (Math.abs(-activeScreenCoordsY - mapY) < .5)
            mapY = -activeScreenCoordsY;
    }

    /**
     * Renders the map within the map render window.
     */
    @Override
    public void render()
    {
        SpriteBatch spriteBatch = Render.getBatch();
        Rectangle scissors = new Rectangle();
        Rectangle clipBounds = new Rectangle(
                View.getMapRenderAreaStartX(),
                View.getMapRenderAreaStartY(),
                View.getMapRenderAreaEndX() - View.getMapRenderAreaStartX(),
                View.getMapRenderAreaEndY() - View.getMapRenderAreaStartY()
        );
        ScissorStack.calculateScissors(View.getCamera(), spriteBatch.getTransformMatrix(), clipBounds, scissors);

        // Drawing happens only when the scissor area is non-empty. The pop below must stay paired
        // with this push.
        if (ScissorStack.pushScissors(scissors))
        {
            spriteBatch.getProjectionMatrix().set(View.getCameraMatrix());
            spriteBatch.begin();

            for (int x = 0; x < mapArray.length; x++)
            {
                for (int y = 0; y < mapArray[x].length; y++)
                {
                    for (int l = 0; l < mapArray[x][y].length; l++)
                    {
                        if (mapArray[x][y][l] != 0)
                        {
                            // Adding the shake offset here is the same as getMapRenderX(true).
                            // Shake affects only what is drawn.
                            float renderX = getMapRenderX(false) + (x * TILE_SIZE) + mapShakeX;
                            float renderY = getMapRenderY(false) + (y * TILE_SIZE) + mapShakeY;

                            // If its far outside the window, don't render it for optimization.
                            if (!outOfBoundsOfMapWindow((int) renderX, (int) renderY)) {
                                spriteBatch.draw(
                                        mapTiles.getTiles(mapArray[x][y][l], tileSeedArray[x][y][l]),
                                        (int) renderX,
                                        (int) renderY
                                );
                            }
                        }
                    }
                }
            }

            spriteBatch.end();
            ScissorStack.popScissors();
        }

        if (State.getDebug()) {
            Render.startShape(ShapeRenderer.ShapeType.Line);
            Render.getShapeRenderer().setColor(Color.GOLD);

            for (int x = 0; x < blockMovementMap.length; x++) {
                for (int y = 0; y < blockMovementMap[x].length; y++) {

                    // If the tile blocks movement.
                    if (blockMovementMap[x][y] > 0) {
                        // This outline is inset by one pixel on each side, 14 px wide, so it stays
                        // visible inside the full-size collision rectangle drawn next.
                        Render.getShapeRenderer().rect(
                                getMapRenderX(false) + (x * TILE_SIZE) + 1,
                                getMapRenderY(false) + (y * TILE_SIZE) + 1,
                                TILE_SIZE - 2,
                                TILE_SIZE - 2
                        );
                    }
                } // end y

            } // end:  x

            // Render the Movement Collision Map Rectangles.
            for (int x = 0; x < blockMovementMapRectangles.length; x++) {
                for (int y = 0; y < blockMovementMapRectangles[x].length; y++) {
                    CollisionRectangle r = blockMovementMapRectangles[x][y];

                    if (r != null) {
                        Render.getShapeRenderer().rect(
                                r.getRectangleX(),
                                r.getRectangleY(),
                                r.getWidth(),
                                r.getHeight()
                        );
                    } // end: if
                } // end: inner loop
            } // end: outer loop

            // Render the Projectile Collision Map Rectangles.
            for (int x = 0; x < blockProjectileMapRectangles.length; x++) {
                for (int y = 0; y < blockProjectileMapRectangles[x].length; y++) {
                    CollisionRectangle r = blockProjectileMapRectangles[x][y];

                    if (r != null) {
                        Render.getShapeRenderer().rect(
                                r.getRectangleX(),
                                r.getRectangleY(),
                                r.getWidth(),
                                r.getHeight()
                        );
                    } // end: if
                } // end: inner loop
            } // end: outer loop

            Render.endShape();
        }
    }

    /**
     * Used by MapWriter to render the map with a different camera.
     * @param camera OrthographicCamera to render with rather than
     *               using the default viewport render.
     */
    public void renderMapWriter(OrthographicCamera camera) {
        SpriteBatch spriteBatch = Render.getBatch();
        // The batch's projection is left set to this camera afterwards. render resets it before
        // its own drawing.
        spriteBatch.getProjectionMatrix().set(camera.combined);
        spriteBatch.begin();

        for (int x = 0; x < mapArray.length; x++) {

            for (int y = 0; y < mapArray[x].length; y++) {
                for (int l = 0; l < mapArray[x][y].length; l++) {

                    if (mapArray[x][y][l] != 0) {

                        // Tiles are placed from the world origin with no offset, culling or
                        // scissor, so the whole map is drawn.
                        float renderX = (x * TILE_SIZE);
                        float renderY = (y * TILE_SIZE);

                        spriteBatch.draw(mapTiles.getTiles(mapArray[x][y][l],
                                tileSeedArray[x][y][l]),
                                renderX, renderY);

                    }
                }

            }
        }

        spriteBatch.end();
    }

    /**
     * Is the tile outside of the bounds of the map.
     * @param tileX x tile
     * @param tileY y tile
     * @return false if within bounds, otherwise true.
     */
    public boolean isOutOfBoundsOfUsableMap(int tileX, int tileY)
    {
        // The height bound uses column 0, which relies on every column having the same height.
        if (tileX >= 0 && tileY >= 0 &&
                tileX <= mapArray.length - 1 && tileY <= mapArray[0].length - 1)
        {
            return false;
        }

        return true;
    }

    /**
     * Is the position outside of the map render window, plus a one-tile buffer.
     * RenderWindowX and Y are the upper left corner.
     * @param x x position
     * @param y y position
     * @return false if within bounds, otherwise true.
     */
    public boolean outOfBoundsOfMapWindow(int x, int y)
    {
        // Use tile buffer as part of window to keep accurate window offsetted.
        int windowWidth = (ROOM_WIDTH * TILE_SIZE);
        int windowHeight = (ROOM_HEIGHT * TILE_SIZE);

        int buffer = TILE_SIZE;


        // The map begins outside the left side.
        if (x < View.getMapRenderWindowX() - buffer)
        {
            return true;
        }

        // The map begin outside the top side.
        if (y < View.getMapRenderWindowY() - buffer)
        {
            return true;
        }

        // The map ends outside the right side.
        if (x > (View.getMapRenderWindowX() + windowWidth + buffer))
        {
            return true;
        }

        // The map ends outside the bottom side.
        if (y > (View.getMapRenderWindowY() + windowHeight + buffer))
        {
            return true;
        }

        return false;
    }

    public void screenShake()
    {
        if (screenShaking) {
            // Each frame's amount gets its own random jitter. This means the push and the pull
            // back in the next frame rarely cancel exactly, and a residual offset is left to be
            // bled off below.
            float amount = screenShakeAmount + ((Utilities.randomFloat() - Utilities.randomFloat()) * 2);

            // Shaking alternates between two frames. On the flip frame the map is pushed one way
            // in a fresh random direction. On the next frame it is pulled back along the same
            // direction and the amount decays. Only directions 0 to 3 move anything.
            if (screenShakeFlip) {

                screenShakeDirection = Utilities.randomInt(4);

                if (screenShakeDirection == 0)
                    mapShakeY -= amount;
                else if (screenShakeDirection == 1)
                    mapShakeY += amount;
                else if (screenShakeDirection == 2)
                    mapShakeX -= amount;
                else if (screenShakeDirection == 3)
                    mapShakeX += amount;
            } else {
                if (screenShakeDirection == 0)
                    mapShakeY += amount;
                else if (screenShakeDirection == 1)
                    mapShakeY -= amount;
                else if (screenShakeDirection == 2)
                    mapShakeX += amount;
                else if (screenShakeDirection == 3)
                    mapShakeX -= amount;

                // The amount decays only on return frames, so it falls 0.5 every two frames. A
                // shake started at 10 lasts about 40 frames.
                screenShakeAmount -= 0.5f;
            }

            screenShakeFlip = !screenShakeFlip;
        }

        // This also runs when no shake is active. Any leftover offset is walked back toward zero
        // by 0.5 per frame and snapped to zero once it is under half a pixel.
        if (screenShakeAmount <= 0) {
            screenShakeAmount = 0;
            screenShaking = false;

            if (mapShakeX > 0) mapShakeX -= 0.5;
            if (mapShakeX < 0) mapShakeX += 0.5;
            if (mapShakeY > 0) mapShakeY -= 0.5;
            if (mapShakeY < 0) mapShakeY += 0.5;

            if (Math.abs(mapShakeX) < 0.5) mapShakeX = 0;
            if (Math.abs(mapShakeY) < 0.5) mapShakeY = 0;
        }

    }

    public void initSreenShake(float amount)
    {
        if (!SystemSettings.getScreenshakeEnabled())
        {
            return;
        }

        screenShaking = true;

        // The amount is added only while below 10 and then clamped. For example, 8 plus 5 gives
        // 10. When the setting is off, nothing starts, but a shake already running still decays
        // normally.
        if (screenShakeAmount < 10)
            screenShakeAmount += amount;

        if (screenShakeAmount > 10)
            screenShakeAmount = 10;
    }
}
