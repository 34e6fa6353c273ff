package fth.utilities;

import com.badlogic.gdx.math.MathUtils;

import java.util.Random;

public class Utilities {

    private static final Random random = new Random();

    /**
     * @return a random int from 0 up to, not including, n.
     */
    public static int randomInt(int n) {
        return random.nextInt(n);
    }

    /**
     * @return a random int from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    /**
     * @return a random float from 0 up to, not including, 1.
     */
    public static float randomFloat() {
        return random.nextFloat();
    }

    /**
     * The angle from point 1 towards point 2, from 0 up to 360 degrees. Y grows downwards, so 90
     * points down.
     */
    public static float calculateAngleInDegrees(float x1, float y1, float x2, float y2) {
        float angle = MathUtils.atan2(y2 - y1, x2 - x1) * MathUtils.radiansToDegrees;
        return angle < 0 ? angle + 360 : angle;
    }
}
