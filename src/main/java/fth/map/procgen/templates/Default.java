/*
 * Fixed values: four by four rooms, two slimes in every room but the start room, four chests, one
 * of each bag at the start up to three, and rupees dropping most often.
 */
package fth.map.procgen.templates;

/**
 * The default map: four by four rooms.
 */
public class Default extends ProcGenTemplate {

    public Default() {
        screensWide = 4;
        screensHigh = 4;
        slimesPerRoom = 2;
        chests = 4;

        startingArrowQuivers = 1;
        maximumArrowQuivers = 3;
        startingBombBags = 1;
        maximumBombBags = 3;
        startingKeyBags = 1;
        maximumKeyBags = 3;
        startingRupeeBags = 1;
        maximumRupeeBags = 3;

        arrowsDropRate = 4;
        bombsDropRate = 4;
        heartsDropRate = 3;
        keysDropRate = 4;
        rupeesDropRate = 2;
    }
}
