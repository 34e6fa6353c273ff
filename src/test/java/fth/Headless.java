package fth;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;

import fth.map.MapModule;
import fth.statemachine.Module.ModuleType;
import fth.statemachine.State;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Starts libGDX's headless backend with a GL stand-in that does nothing but report frame buffers
 * complete, and keys that tests hold down, then loads the State as the start does.
 */
public final class Headless {

    private static final Set<Integer> keysDown = new HashSet<>();
    private static boolean started;

    public static void load() {
        if (!started) {
            new HeadlessApplication(new ApplicationAdapter() { }, new HeadlessApplicationConfiguration());
            Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(),
                    new Class<?>[] { GL20.class }, (proxy, method, args) -> {
                        if (method.getName().equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
                        Class<?> type = method.getReturnType();
                        return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
                    });
            started = true;
        }
        Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] { Input.class },
                (proxy, method, args) -> method.getName().startsWith("isKey") && keysDown.contains((Integer) args[0]));
        keysDown.clear();
        State.load();
    }

    /**
     * Holds these keys down, both pressed and just pressed, and lets go of all others.
     */
    public static void keys(int... keys) {
        keysDown.clear();
        for (int key : keys) {
            keysDown.add(key);
        }
    }

    /**
     * Runs the game until the map has scrolled to the hero's room.
     */
    public static void settleMap() {
        MapModule map = (MapModule) State.getModule(ModuleType.MAP);
        do {
            State.update();
        } while (map.isMapMoving());
    }

    /**
     * Reloads the texture from its file with data that lists each pixmap read out of it from now on.
     */
    public static List<Pixmap> pixmapsReadFrom(Texture texture) {
        List<Pixmap> read = new ArrayList<>();
        texture.load(new FileTextureData(((FileTextureData) texture.getTextureData()).getFileHandle(), null, null, false) {
            @Override
            public Pixmap consumePixmap() {
                Pixmap pixmap = super.consumePixmap();
                read.add(pixmap);
                return pixmap;
            }
        });
        read.clear();
        return read;
    }
}
