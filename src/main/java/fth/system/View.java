package fth.system;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;

/**
 * The 256x224 view: a 48-pixel HUD band on top and the map window of one room below it.
 * The camera has y growing downwards, so sprites are flipped for it.
 */
public class View {

    public static final int VIEW_WIDTH = 256;
    public static final int VIEW_HEIGHT = 224;
    public static final int SCALE = 3;
    public static final int HUD_HEIGHT = 48;

    private static final OrthographicCamera camera = new OrthographicCamera();

    static {
        camera.setToOrtho(true, VIEW_WIDTH, VIEW_HEIGHT);
    }

    public static OrthographicCamera getCamera() {
        return camera;
    }

    public static Matrix4 getCameraMatrix() {
        return camera.combined;
    }

    public static int getMapRenderWindowX() {
        return 0;
    }

    public static int getMapRenderWindowY() {
        return HUD_HEIGHT;
    }

    public static int getMapRenderAreaStartX() {
        return getMapRenderWindowX();
    }

    public static int getMapRenderAreaStartY() {
        return getMapRenderWindowY();
    }

    public static int getMapRenderAreaEndX() {
        return VIEW_WIDTH;
    }

    public static int getMapRenderAreaEndY() {
        return VIEW_HEIGHT;
    }
}
