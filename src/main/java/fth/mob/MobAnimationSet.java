package fth.mob;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import fth.image.Animation;
import fth.image.SpriteSheet;

import java.util.EnumMap;
import java.util.HashMap;

/**
 * A mob's animations, one for each position, cut from res/mobs/&lt;name&gt;.png. The sheet has a
 * row of 16x16 frames for each direction (north, south, east, west): column 0 faces that way,
 * columns 1 and 2 walk, column 3 attacks.
 */
public class MobAnimationSet {

    public enum MobPosition {
        FACE_NORTH, FACE_SOUTH, FACE_EAST, FACE_WEST,
        WALK_NORTH, WALK_SOUTH, WALK_EAST, WALK_WEST,
        ATTACK_NORTH, ATTACK_SOUTH, ATTACK_EAST, ATTACK_WEST
    }

    private static final int FRAME_SIZE = 16;
    private static final int WALK_SPEED = 8;
    private static final int ATTACK_SPEED = 15;

    /**
     * Sheets are loaded once for each name and shared by every mob of that name.
     */
    private static final HashMap<String, SpriteSheet> sheets = new HashMap<>();

    private final EnumMap<MobPosition, Animation> animations = new EnumMap<>(MobPosition.class);
    private MobPosition position = MobPosition.FACE_SOUTH;
    private MobPosition after;

    public MobAnimationSet(String name) {
        SpriteSheet sheet = sheets.computeIfAbsent(name,
                n -> new SpriteSheet(new Texture("res/mobs/" + n + ".png"), FRAME_SIZE, FRAME_SIZE));

        for (int direction = 0; direction < 4; direction++) {
            Animation face = new Animation(new Sprite[] { frame(sheet, 0, direction) });
            Animation walk = new Animation(new Sprite[] { frame(sheet, 1, direction), frame(sheet, 2, direction) });
            walk.setMode(Animation.AnimationMode.LOOPING);
            walk.setSpeed(WALK_SPEED);
            Animation attack = new Animation(new Sprite[] { frame(sheet, 3, direction) });
            attack.setSpeed(ATTACK_SPEED);

            animations.put(MobPosition.values()[direction], face);
            animations.put(MobPosition.values()[4 + direction], walk);
            animations.put(MobPosition.values()[8 + direction], attack);
        }
    }

    private static Sprite frame(SpriteSheet sheet, int x, int y) {
        Sprite sprite = new Sprite(sheet.getSprite(x, y));
        sprite.flip(false, true);
        return sprite;
    }

    /**
     * Advances the current animation. Once a position played with setPosition(p, after) is over,
     * the after position is shown.
     */
    public void update() {
        getCurrentAnimation().update();
        if (after != null && getCurrentAnimation().isStopped()) {
            position = after;
            after = null;
        }
    }

    public MobPosition getPosition() {
        return position;
    }

    /**
     * Switches to the position without restarting its animation.
     */
    public void setPosition(MobPosition p) {
        position = p;
        after = null;
    }

    /**
     * Plays the position once from its start, then shows the after position.
     */
    public void setPosition(MobPosition p, MobPosition after) {
        position = p;
        this.after = after;
        getCurrentAnimation().restart();
    }

    public Animation getCurrentAnimation() {
        return animations.get(position);
    }

    public void render(float x, float y) {
        getCurrentAnimation().render(x, y);
    }

    public void render(float x, float y, Color tint) {
        getCurrentAnimation().render(x, y, tint);
    }

    public int getWidth() {
        return getCurrentAnimation().getWidth();
    }

    public int getHeight() {
        return getCurrentAnimation().getHeight();
    }
}
