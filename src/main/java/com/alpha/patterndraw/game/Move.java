/*
 * An edge between two board point indices; Play lets a straight edge be traced only from from to
 * to.
 */
package com.alpha.patterndraw.game;

public class Move {
    public int from;
    public int to;
    public boolean straight;

    Move(int from, int to, boolean straight) {
        this.from = from;
        this.to = to;
        this.straight = straight;
    }
}
