package fth.utilities;

import com.badlogic.gdx.math.MathUtils;

/**
 * Table-based sine and cosine, in radians.
 */
public class FastMath {

    public static float cos(float radians) {
        return MathUtils.cos(radians);
    }

    public static float sin(float radians) {
        return MathUtils.sin(radians);
    }
}
