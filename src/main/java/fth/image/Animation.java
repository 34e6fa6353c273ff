package fth.image;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

import fth.utilities.Render;
import fth.utilities.Utilities;

import java.util.ArrayList;

/**
 * It's an animation.
 */
public class Animation {

	/**
	 * Animation mode options:
	 * <p>
	 * MANUAL_NO_LOOPING - Animation won't loop back to the beginning automatically. You need to
	 * manually advance to next frame every time from the outside using nextFrame method.
	 * <p>
	 * NO_LOOPING - Animation doesn't loop to the beginning.
	 * <p>
	 * LOOPING - Animation loops back to the beginning once it reaches it's end.
	 * <p>
	 * MANUAL_RANDOM - Animation picks a random frame on each advance. You need to manually advance
	 * to next frame every time from the outside using nextFrame method.
	 * <p>
	 * RANDOM - Animation picks a random frame on each update.
	 * <p>
	 * START_RANDOM_FRAME - The animation starts at random frame.
	 * <p>
	 * PING_PONG - Animation plays to the end, and then starts playing backwards until it gets to
	 * the beginning again. Then repeats.
	 * <p>
	 * MANUAL - You need to manually advance to next frame every time from the outside using
	 * nextFrame method. - If you call nextFrame again after animation is finished, animation will
	 * loop.
	 */
	public enum AnimationMode {
		MANUAL_NO_LOOPING,
		NO_LOOPING,
		LOOPING,
		MANUAL_RANDOM,
		RANDOM,
		START_RANDOM_FRAME,
		PING_PONG,
		MANUAL
	};

	/**
	 * PING_PONG mode replaces this with a longer array, so its length can differ from the array
	 * passed to the constructor.
	 */
	private Sprite[] frames;
	private Sprite currentFrame;
	private int currentFrameNumber;
	private int speed;
	private int speedTick;
	private boolean stopped;
	private AnimationMode mode = AnimationMode.NO_LOOPING;
	private int width;
	private int height;

	/** @return - Frame width. */
	public int getWidth() {
		return width;
	}

	/** @return - Frame height. */
	public int getHeight() {
		return height;
	}

	/**
	 * Setup an Animation from a set of frames.
	 * 
	 * @param newFrames - Sprite array of frames.
	 */
	public Animation(Sprite[] newFrames) {
		frames = newFrames;
		// The array must hold at least one frame; an empty one throws here. getWidth and getHeight
		// report the first frame's size, whatever size the other frames are.
		currentFrame = frames[0];
		width = (int) currentFrame.getWidth();
		height = (int) currentFrame.getHeight();
	}

	/**
	 * Render animation.
	 * 
	 * @param x - x position to render.
	 * @param y - y position to render.
	 */
	public void render(float x, float y) {
		render(x, y, null);
	}

	/**
	 * Render animation with a tint.
	 * 
	 * @param x - x position to render.
	 * @param y - y position to render.
	 * @param tint - Color to tint with.
	 */
	public void render(float x, float y, Color tint) {
		Render.startBatch();
		currentFrame.setX(x);
		currentFrame.setY(y);
		// The tint is put back to white after drawing, so a later untinted render of the same
		// sprite does not keep the old colour.
		if (tint != null) {
			currentFrame.setColor(tint);
		}
		currentFrame.draw(Render.getBatch());
		if (tint != null) {
			currentFrame.setColor(Color.WHITE);
		}
		Render.endBatch();
	}

	/**
	 * Updates animation tick. Does nothing with mode MANUAL, MANUAL_RANDOM or MANUAL_NO_LOOPING.
	 * This method uses speed value that was set with setSpeed method.
	 */
	public void update() {
		update(0);
	}

	/**
	 * Updates animation tick. Does nothing with mode MANUAL, MANUAL_RANDOM or MANUAL_NO_LOOPING.
	 * This method allows you to temporarily adjust speed value.
	 * 
	 * @param speedAdjust - Amount to adjust speed by.
	 */
	public void update(int speedAdjust) {

		// Manual modes and a stopped animation leave speedTick untouched and only change frame
		// through direct nextFrame calls.
		if (!stopped && mode != AnimationMode.MANUAL && mode != AnimationMode.MANUAL_RANDOM
				&& mode != AnimationMode.MANUAL_NO_LOOPING) {
			// The frame advances once speedTick exceeds speed + speedAdjust, then the counter
			// restarts at zero, so each frame lasts that value plus one updates. Speed 3 advances
			// on every 4th call, and speed 0 advances on every call.
			speedTick++;
			if (speedTick > speed + speedAdjust) {
				nextFrame();
				speedTick = 0;
			}
		}

	}

	/** Progress to next frame depending on mode. */
	public void nextFrame() {

		if (!stopped) {

			// START_RANDOM_FRAME loops like LOOPING from the frame that setMode picks.
			switch (mode) {

				// -------------------------------------------
				// ------------------ LOOPING ----------------
				// -------------------------------------------

				case LOOPING:
				case START_RANDOM_FRAME:
				case PING_PONG:
				case MANUAL:
					// PING_PONG wraps like LOOPING because setMode has already appended the
					// backward frames to the array.
					if (currentFrameNumber == frames.length - 1) {
						currentFrame = frames[0];
						currentFrameNumber = 0;
					} else {
						currentFrame = frames[++currentFrameNumber];
					}
					break;

				// -------------------------------------------
				// ------------- NO LOOPING -----------------
				// -------------------------------------------

				case MANUAL_NO_LOOPING:
				case NO_LOOPING:
					if (currentFrameNumber == frames.length - 1) {
						// The last frame stays shown, and update and nextFrame do nothing until
						// restart clears this flag.
						stopped = true;
					} else {
						currentFrame = frames[++currentFrameNumber];
					}
					break;

				// -------------------------------------------
				// ------------ RANDOM FRAMES --------------
				// -------------------------------------------

				case MANUAL_RANDOM:
				case RANDOM:
					// currentFrameNumber is not changed, so getCurrentFrameNumber keeps its
					// earlier value in random modes.
					currentFrame = frames[Utilities.randomInt(frames.length)];
					break;

			}

		}

	}

	/**
	 * Sets animation speed. Higher number will slow down playback.
	 * 
	 * @param newSpeed - Speed to set.
	 */
	public void setSpeed(int newSpeed) {
		speed = newSpeed;
	}

	/**
	 * Sets animation mode. See AnimationMode enum.
	 * 
	 * @param newMode - Mode to set.
	 */
	public void setMode(AnimationMode newMode) {

		mode = newMode;
		// -----------------------
		// If the animation mode is set to PING_PONG, copy all frames and append them in reverse
		// order to the end.
		// -----------------------
		if (mode == AnimationMode.PING_PONG) {

			// Each PING_PONG call rebuilds from the current array, leaving out the last and first
			// frames from the reversed part: 3 frames A B C become A B C B, then A B C B C B.
			// Positions share the same Sprite objects rather than copies, and currentFrameNumber is
			// not reset.
			ArrayList<Sprite> reversedFramesArray = new ArrayList<Sprite>();
			for (int i = 0; i < frames.length; i++) {
				reversedFramesArray.add(frames[i]);
			}
			for (int i = frames.length - 2; i > 0; i--) {
				reversedFramesArray.add(frames[i]);
			}
			frames = new Sprite[reversedFramesArray.size()];
			for (int i = 0; i < reversedFramesArray.size(); i++) {
				frames[i] = reversedFramesArray.get(i);
			}

		}
		if (mode == AnimationMode.START_RANDOM_FRAME) {
			// The next frames follow on from this one.
			currentFrameNumber = Utilities.randomInt(frames.length);
			currentFrame = frames[currentFrameNumber];
		}

	}

	/**
	 * Gets the current frame sprite.
	 * 
	 * @return - Current frame sprite.
	 */
	public Sprite getCurrentFrame() {
		return currentFrame;
	}

	/**
	 * Sets the current frame.
	 * 
	 * @param frameIndex - Frame index to switch to. 0 is first frame.
	 */
	public void setFrame(int frameIndex) {
		// frameIndex must be from 0 to getFrameCount() - 1. currentFrameNumber and stopped are
		// left as they were, so the next advance continues from the old number.
		currentFrame = frames[frameIndex];
	}

	/**
	 * Gets the current frame number.
	 * 
	 * @return - Current frame number.
	 */
	public int getCurrentFrameNumber() {
		return currentFrameNumber;
	}

	/** Restarts the animation. */
	public void restart() {
		currentFrameNumber = 0;
		currentFrame = frames[currentFrameNumber];
		// Clearing stopped lets a finished NO_LOOPING animation play again.
		stopped = false;
	}

	/**
	 * Gets total frame count.
	 * 
	 * @return - Frame count.
	 */
	public int getFrameCount() {
		return frames.length;
	}

	/**
	 * Gets animation speed value.
	 * 
	 * @return - Animation speed value.
	 */
	public int getSpeed() {
		return speed;
	}

	/**
	 * Gets stopped flag. Animation stops when it reaches it's end and looping is not enabled.
	 * 
	 * @return - Stopped flag.
	 */
	public boolean isStopped() {
		return stopped;
	}

	/**
	 * Gets animation mode. See AnimationMode enum.
	 * 
	 * @return - Animation mode.
	 */
	public AnimationMode getMode() {
		return mode;
	}

}
