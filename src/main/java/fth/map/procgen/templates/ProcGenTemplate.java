/*
 * Subclasses set the protected fields in their constructors, and the getters only read them, so
 * any field a subclass leaves unset stays 0. ProcGenModule reads the size, slimes and chests when
 * it generates a map.
 */
package fth.map.procgen.templates;

/**
 * What a generated map holds: its size in rooms, its slimes and chests, the hero's starting and
 * maximum bags, and the drop rates, each "1 in N".
 */
public abstract class ProcGenTemplate {

    /**
     * ProcGenModule multiplies these by the room size to get the map's size in tiles, so four
     * screens wide gives 4 × ROOM_WIDTH tiles, and it picks the start room among them.
     */
    protected int screensWide, screensHigh;
    /**
     * slimesPerRoom slimes go in every room except the start room, and chests is the number of
     * chests on the whole map.
     */
    protected int slimesPerRoom, chests;

    protected int startingArrowQuivers, maximumArrowQuivers;
    protected int startingBombBags, maximumBombBags;
    protected int startingKeyBags, maximumKeyBags;
    protected int startingRupeeBags, maximumRupeeBags;

    protected int arrowsDropRate, bombsDropRate, heartsDropRate, keysDropRate, rupeesDropRate;

    public int getScreensWide() { return screensWide; }
    public int getScreensHigh() { return screensHigh; }
    public int getSlimesPerRoom() { return slimesPerRoom; }
    public int getChests() { return chests; }

    public int getStartingArrowQuivers() { return startingArrowQuivers; }
    public int getMaximumArrowQuivers() { return maximumArrowQuivers; }
    public int getStartingBombBags() { return startingBombBags; }
    public int getMaximumBombBags() { return maximumBombBags; }
    public int getStartingKeyBags() { return startingKeyBags; }
    public int getMaximumKeyBags() { return maximumKeyBags; }
    public int getStartingRupeeBags() { return startingRupeeBags; }
    public int getMaximumRupeeBags() { return maximumRupeeBags; }

    public int getArrowsDropRate() { return arrowsDropRate; }
    public int getBombsDropRate() { return bombsDropRate; }
    public int getHeartsDropRate() { return heartsDropRate; }
    public int getKeysDropRate() { return keysDropRate; }
    public int getRupeesDropRate() { return rupeesDropRate; }
}
