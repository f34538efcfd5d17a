/*
 * Holds mutable state for one play session, reached through GdxGame.getRuntime(), and reset clears
 * the navigation and puzzle flags. checkDoors follows the door-order puzzle by comparing each
 * dirFrom with a six-step direction sequence, and it sets doorsDone once all six steps match in a
 * row.
 */
package com.dravorio.game;

public class Runtime {
    // sequence of entry directions that opens the doors: 1, 1, 0, 1, 0, 0
    private static final int[] DIR_FROM_SEQ = {RoomStage.RIGHT, RoomStage.RIGHT, RoomStage.LEFT, RoomStage.RIGHT, RoomStage.LEFT, RoomStage.LEFT};

    public boolean portalOff;
    public int dirFrom;
    public boolean noHeroSpawnAnimation;

    public boolean secretFound;
    public boolean secretWayBack;

    public boolean doorsDone;
    /**
     * Number of sequence steps matched so far. It stays between 0 and 5, so it always indexes
     * DIR_FROM_SEQ.
     */
    private int doorsCount = 0;

    public boolean haveKeyCode;

    public void reset() {
        portalOff = false;
        dirFrom = 0;
        noHeroSpawnAnimation = false;
        secretFound = false;
        secretWayBack = false;
        doorsDone = false;
        doorsCount = 0;
    }

    public void checkDoors() {
        if (dirFrom == DIR_FROM_SEQ[doorsCount]) {
            // The sixth match sets doorsDone and leaves the count at 5.
            if (doorsCount + 1 == DIR_FROM_SEQ.length) {
                doorsDone = true;
            } else {
                doorsCount += 1;
            }
        } else {
            // A mismatch restarts the matching, and a direction equal to the first step counts as
            // step one, so RIGHT, RIGHT, RIGHT gives counts 1, 2, then 1.
            doorsCount = 0;
            if (dirFrom == DIR_FROM_SEQ[doorsCount]) {
                doorsCount = 1;
            }
        }
    }
}
