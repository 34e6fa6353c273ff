/*
 * Each frame it first fills a black rectangle across the view's width at the HUD's height, then
 * writes text over it. The hero comes from the mob module and the counts from the consumable
 * module. The font is made at the first render, not in the constructor.
 */
package fth.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import fth.mob.Mob;
import fth.statemachine.Module;
import fth.system.View;
import fth.utilities.Render;

/**
 * Draws the band above the map window: the hero's health, the red, blue and green rupees, and the
 * bombs, arrows and keys.
 */
public class HUDModule extends Module {

    private BitmapFont font;

    public HUDModule() {
        moduleType = ModuleType.HUD;
    }

    @Override
    public void render() {
        // A BitmapFont loads a texture, which needs the GL context, so it is made here rather than
        // in the constructor.
        if (font == null) {
            // libGDX's built-in font, flipped for the camera's y growing downwards.
            font = new BitmapFont(true);
            font.getData().setScale(0.5f);
            // This lets the half-scale text sit at fractional positions instead of being snapped
            // to whole pixels.
            font.setUseIntegerPositions(false);
        }

        // The shape batch is ended before the sprite batch starts, so the two are never open
        // together.
        Render.startShape(ShapeRenderer.ShapeType.Filled);
        Render.getShapeRenderer().setColor(Color.BLACK);
        Render.getShapeRenderer().rect(0, 0, View.VIEW_WIDTH, View.HUD_HEIGHT);
        Render.endShape();

        // Positions are from the top left, since y grows downwards: the first row of text is at y
        // 6 and the second at y 26.
        Mob hero = mob.getHero();
        Render.startBatch();
        font.setColor(Color.WHITE);
        font.draw(Render.getBatch(), "LIFE " + hero.getHealth() + "/" + hero.getHealthMax(), 8, 6);
        font.draw(Render.getBatch(), "RUPEES", 128, 6);
        font.setColor(Color.RED);
        // A font keeps its colour between draws, so each count sets its own colour and white is
        // restored afterwards; "%02d" pads to two digits, so 7 prints as "07".
        font.draw(Render.getBatch(), String.format("%02d", consumable.getRedRupeesCount()), 184, 6);
        font.setColor(Color.ROYAL);
        font.draw(Render.getBatch(), String.format("%02d", consumable.getBlueRupeesCount()), 208, 6);
        font.setColor(Color.GREEN);
        font.draw(Render.getBatch(), String.format("%02d", consumable.getGreenRupeesCount()), 232, 6);
        font.setColor(Color.WHITE);
        font.draw(Render.getBatch(), "BOMBS " + consumable.getTotalBombs() + "   ARROWS "
                + consumable.getTotalArrows() + "   KEYS " + consumable.getTotalKeys(), 8, 26);
        Render.endBatch();
    }
}
