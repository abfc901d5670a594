/*
 * Tests how Play turns touches and finger moves into selected edges on a two-point board. The fake
 * Drawer maps board point (x, y) to screen (100x, 100y), so the points sit at (0,0) and (200,0) on
 * screen. Each test builds the board, resets Play, then reads back the selection and isCorrect.
 */
package com.alpha.patterndraw.game;

import android.graphics.Point;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /** Board point (x, y) is at (100x, 100y) on the screen, in cells of 100 px. */
    private final Play.Drawer drawer = new Play.Drawer() {
        @Override
        public PointF toScreen(Point boardPos, PointF screenPos) {
            screenPos.set(boardPos.x * 100, boardPos.y * 100);
            return screenPos;
        }

        @Override
        public float getCellSize() {
            return 100;
        }
    };

    /** Points (0,0) and (2,0), joined by the given edges. */
    private Play play(boolean straight, int... ends) {
        Board board = new Board();
        board.addPoint(0, 0);
        board.addPoint(2, 0);
        for (int i = 0; i < ends.length; i += 2) {
            board.addEdge(ends[i], ends[i + 1], straight);
        }
        Play play = new Play(board, drawer);
        play.reset();
        return play;
    }

    /** A stroke from 0 to 1, the finger landing on 0 and passing through (x, y), as TableroView reports it. */
    private int strokeThrough(Play play, float x, float y) {
        play.reset();
        play.touch(0);
        play.moveFinger(0, 0);
        play.moveFinger(x, y);
        play.moveFinger(x, y);
        play.touch(1);
        // Gives the index of the single selected edge, or -1 when the stroke selected none or more
        // than one.
        return play.getSelectedCount() == 1 ? play.getSelected(0) : -1;
    }

    @Test
    public void anArrowEdgeGoesOnlyFromItsStart() {
        // There is one edge, from point 1 to point 0. A stroke from 0 to 1 is expected to be
        // rejected, leaving nothing selected and the end still at point 0.
        Play play = play(true, 1, 0);
        play.touch(0);
        play.touch(1);
        assertFalse(play.isCorrect());
        assertEquals(0, play.getSelectedCount());
        assertEquals(0, play.getEndIndex());
        play.reset();
        play.touch(1);
        play.touch(0);
        assertTrue(play.isCorrect());
        assertEquals(1, play.getSelectedCount());
    }

    @Test
    public void theFingersSidePicksOneOfTwoEdges() {
        // The two curved edges get sides -1 and 1, so passing 2.5 cells above or below the
        // midpoint (100, 0) picks one of them.
        Play play = play(false, 0, 1, 1, 0);
        // side -1 (edge 0) is the one drawn above the line, on negative y
        assertEquals(0, strokeThrough(play, 100, -250));
        assertEquals(1, strokeThrough(play, 100, 250));
    }

    @Test
    public void theFingersDirectionOrSidePicksOneOfThreeEdges() {
        // Three edges between the same points get sides 0, -1 and 1, in the order they were added.
        Play play = play(false, 0, 1, 1, 0, 0, 1);
        // along the line: the straight edge, side 0
        assertEquals(0, strokeThrough(play, 50, 0));
        assertEquals(1, strokeThrough(play, 100, -250));
        assertEquals(2, strokeThrough(play, 100, 250));
    }
}
