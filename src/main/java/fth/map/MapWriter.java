/*
 * Draws the whole map into an off-screen frame buffer the size of the map in pixels, reads the
 * pixels back and saves them as a PNG. The buffer and the pixel copy are freed once the file is
 * written.
 */
package fth.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import java.util.zip.Deflater;

/**
 * Writes the whole map to map.png in the working folder.
 */
public class MapWriter {

    public static void writeMap(MapModule map) {
        // The size in pixels is the size in tiles times TILE_SIZE on each axis.
        int width = map.getMap().length * MapModule.TILE_SIZE;
        int height = map.getMap()[0].length * MapModule.TILE_SIZE;

        OrthographicCamera camera = new OrthographicCamera();
        // A y-down camera, so the map is drawn the same way up as in the game.
        camera.setToOrtho(true, width, height);
        FrameBuffer buffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);

        buffer.begin();
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        map.renderMapWriter(camera);
        // The pixels are read while the buffer is still bound, before end() switches back to the
        // screen.
        Pixmap pixmap = Pixmap.createFromFrameBuffer(0, 0, width, height);
        buffer.end();

        // The frame buffer's rows run bottom up.
        PixmapIO.writePNG(Gdx.files.local("map.png"), pixmap, Deflater.DEFAULT_COMPRESSION, true);
        // Both hold native memory, which is freed only by dispose.
        pixmap.dispose();
        buffer.dispose();
    }
}
