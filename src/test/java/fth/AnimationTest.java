/*
 * Checks two Animation modes over three blank sprites: ping-pong turns back at each end, and a
 * random start advances from whichever frame it picked.
 */
package fth;

import com.badlogic.gdx.graphics.g2d.Sprite;

import fth.image.Animation;
import fth.image.Animation.AnimationMode;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class AnimationTest {

    private final Sprite[] frames = { new Sprite(), new Sprite(), new Sprite() };

    @Test
    void pingPongPlaysBackToTheFirstFrameAndARandomStartPlaysOnFromItsFrame() {
        Animation pingPong = new Animation(frames);
        pingPong.setMode(AnimationMode.PING_PONG);
        // From frame 0, ping-pong runs 1, 2, then back down through 1 to 0, and up again to 1.
        for (int frame : new int[] { 1, 2, 1, 0, 1 }) {
            pingPong.nextFrame();
            assertSame(frames[frame], pingPong.getCurrentFrame());
        }

        Animation randomStart = new Animation(frames);
        randomStart.setMode(AnimationMode.START_RANDOM_FRAME);
        int start = java.util.Arrays.asList(frames).indexOf(randomStart.getCurrentFrame());
        randomStart.update();
        // One update has to move to the next frame with wraparound: a start at frame 2 expects
        // frame 0.
        assertSame(frames[(start + 1) % frames.length], randomStart.getCurrentFrame());
    }
}
