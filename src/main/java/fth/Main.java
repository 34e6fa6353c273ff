/*
 * Starts a desktop libGDX application in a fixed-size window capped at 60 frames a second with no
 * audio. Once the GL context exists, it loads the settings, sets up rendering and loads the State;
 * each frame then updates the State, clears the screen to black and draws the State.
 */
package fth;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;

import fth.statemachine.State;
import fth.system.SystemSettings;
import fth.system.View;
import fth.utilities.Render;

import java.io.File;

/**
 * Opens the game's window and runs the State once a frame.
 */
public class Main extends ApplicationAdapter {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("fth");
        // The window is the view's size multiplied by its scale, and turning off resizing keeps it
        // there.
        config.setWindowedMode(View.VIEW_WIDTH * View.SCALE, View.VIEW_HEIGHT * View.SCALE);
        config.setResizable(false);
        config.setForegroundFPS(60);
        config.disableAudio(true);
        new Lwjgl3Application(new Main(), config);
    }

    @Override
    public void create() {
        // The file is looked up relative to the working folder.
        SystemSettings.load(new File("settings.properties"));
        Render.init();
        State.load();
    }

    @Override
    public void render() {
        // The update runs before the clear and the draw, so each frame shows the State as this
        // frame's update left it.
        State.update();
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        State.render();
    }
}
