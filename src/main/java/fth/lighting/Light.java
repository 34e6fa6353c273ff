package fth.lighting;

/**
 * A light on a map tile: it reaches radius tiles and shines with a strength of up to
 * LightingModule.MAXIMUM_STRENGTH.
 */
public class Light {

    private int lightX, lightY;
    private final byte radius, strength;

    public Light(int tileX, int tileY, byte radius, byte strength) {
        lightX = tileX;
        lightY = tileY;
        this.radius = radius;
        this.strength = strength;
    }

    public int getLightX() { return lightX; }
    public void setLightX(int tileX) { lightX = tileX; }
    public int getLightY() { return lightY; }
    public void setLightY(int tileY) { lightY = tileY; }
    public byte getRadius() { return radius; }
    public byte getStrength() { return strength; }
}
