/*
 * Keeps one shared SpriteBatch and ShapeRenderer in static fields; init has to run before any
 * start call, since both stay null until then. Each start has to be matched by its end before the
 * same kind starts again, because libGDX throws IllegalStateException on a second begin.
 */
package fth.utilities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import fth.system.View;

/**
 * The game's one SpriteBatch and one ShapeRenderer, both drawn through the View's camera.
 */
public class Render {

    private static SpriteBatch batch;
    private static ShapeRenderer shapeRenderer;

    public static void init() {
        batch = new SpriteBatch();
        shapeRenderer = new ShapeRenderer();
    }

    public static SpriteBatch getBatch() {
        return batch;
    }

    public static ShapeRenderer getShapeRenderer() {
        return shapeRenderer;
    }

    public static void startBatch() {
        // The projection is set on every start, so camera changes made since the last frame take
        // effect.
        batch.setProjectionMatrix(View.getCameraMatrix());
        batch.begin();
    }

    public static void endBatch() {
        batch.end();
    }

    public static void startShape(ShapeRenderer.ShapeType type) {
        // Turns on standard alpha blending, so shapes drawn with alpha below 1 mix with what is
        // already drawn.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        shapeRenderer.setProjectionMatrix(View.getCameraMatrix());
        shapeRenderer.begin(type);
    }

    public static void endShape() {
        shapeRenderer.end();
    }
}
