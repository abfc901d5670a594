/*
 * Records the path the player draws: a start point, the current end point, the edges selected in
 * order and the finger position. touch handles each point the finger reaches. The first touch sets
 * the start, a touch on the end point changes nothing, and any other touch looks for unselected
 * edges from the end point to the touched point. One candidate is taken directly. When there are
 * several, the finger's earlier position decides between them: by alignment for a side-0 edge, or
 * by which side of the line it lies on. The Drawer supplies the cell size and the board-to-screen
 * mapping. correct tells whether the last touch was accepted.
 */
package com.alpha.patterndraw.game;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;

import com.alpha.patterndraw.menu.CurveDrawer;

import java.util.ArrayList;

public class Play {
    private Board board;
    private int startIndex;
    private int endIndex;
    /**
     * Edge indexes into the board, in the order they were drawn.
     */
    private ArrayList<Integer> selected;
    /**
     * Reused on each touch; side-0 edges are put at the front so they are tried first.
     */
    private ArrayList<Integer> candidates;
    private PointF finger;
    /**
     * Lags behind finger. It takes finger's previous value only on the first move or when the new
     * position is more than two cells away. Example: with a cell size of 40 and previousFinger at
     * (100,100), a move to (150,150) is 70.7 away, so it keeps its value.
     */
    private PointF previousFinger;
    private boolean correct;
    private int lastTouch;
    private Drawer listener;
    private PointF startScreen;
    private PointF endScreen;

    Play(Board board, Drawer listener) {
        this.board = board;
        this.listener = listener;
        startIndex =-1;
        endIndex =-1;
        selected = new ArrayList<Integer>();
        candidates = new ArrayList<Integer>();
        finger = new PointF(-1,-1);
        previousFinger = new PointF(-1,-1);
        correct = false;
        lastTouch =-1;
        startScreen = new PointF();
        endScreen = new PointF();
    }

    /**
     * previousFinger and candidates are left as they are.
     */
    void reset() {
        startIndex =-1;
        endIndex =-1;
        selected.clear();
        finger.set(-1,-1);
        correct = false;
        lastTouch =-1;
    }

    public void moveFinger(float x, float y) {
        if(previousFinger.equals(-1,-1)
                || Math.hypot(x-previousFinger.x, y-previousFinger.y) >
                2*listener.getCellSize())
            previousFinger.set(finger);
        finger.set(x, y);
    }

    /**
     * lastTouch is recorded even when the touch is rejected; index -1 accepts without changing the
     * path.
     */
    void touch(int index) {
        lastTouch = index;
        if(index == -1) {
            correct = true;
            return;
        }
        correct = false;
        if(startIndex ==-1) {
            startIndex = index;
            endIndex = index;
            correct = true;
            return;
        }
        if(endIndex == index) {
            correct = true;
            return;
        }
        int count = board.getEdgeCount();
        candidates.clear();
        for(int i = 0; i < count && !correct; ++i)
            if(!selected.contains(i)) {
                Move edge = board.getEdge(i);
                // A straight edge matches only when drawn from its from end; any other edge
                // matches in either direction.
                boolean isCandidate = edge.from == endIndex && edge.to == index ||
                        edge.to == endIndex && edge.from == index && !edge.straight;
                if(isCandidate) {
                    if(board.getSide(i) == 0)
                        candidates.add(0, i);
                    else
                        candidates.add(candidates.size(), i);
                }
            }
        selectCandidates(index);
    }

    private void selectCandidates(int index) {
        // A single candidate is taken without checking the finger. With no candidates correct
        // stays false and endIndex is unchanged.
        if(candidates.size() == 1) {
            selected.add(candidates.get(0));
            endIndex = index;
            correct = true;
        }
        else if(candidates.size() > 1) {
            int nCandidates = candidates.size();
            boolean candidateFound = false;
            // The first candidate that passes its test is taken; if none passes, the touch is
            // rejected.
            for(int j = 0; j<nCandidates && !candidateFound; ++j) {
                Move edge = board.getEdge(candidates.get(j));
                int side = board.getSide(candidates.get(j));
                if(side == 0)
                    candidateFound = isAligned(index, edge);
                else
                    candidateFound = isOnSide(edge, side);
                if(candidateFound) {
                    selected.add(candidates.get(j));
                    endIndex = index;
                    correct = true;
                }
            }
        }
    }

    /**
     * Checks the absolute cosine between the edge's screen direction and the vector from
     * previousFinger to the touched end, which must be at least 0.9. Example: for an edge from
     * (0,0) to (100,0) reaching (100,0), with the finger earlier at (50,10),
     * 5000/(100*50.99)=0.98, so it is aligned. When the finger was exactly on that end, 0/0 gives
     * NaN and the check is false.
     */
    private boolean isAligned(int index, Move edge) {
        Point startBoardPos = board.getPoint(edge.from);
        Point endBoardPos = board.getPoint(edge.to);
        listener.toScreen(startBoardPos, startScreen);
        listener.toScreen(endBoardPos, endScreen);
        final float dirX = endScreen.x -startScreen.x;
        final float dirY = endScreen.y -startScreen.y;
        PointF refPoint = edge.from == index?startScreen:endScreen;
        final float tX = refPoint.x - previousFinger.x;
        final float tY = refPoint.y - previousFinger.y;
        float dot = Math.abs(dirX *tX + dirY *tY);
        float mX = (float) Math.sqrt(dirX * dirX + dirY * dirY);
        float mT = (float) Math.sqrt(tX*tX+tY*tY);
        return dot/(mX*mT) >= 0.9f;
    }

    private boolean isOnSide(Move edge, int side) {
        Point startBoardPos = board.getPoint(edge.from);
        Point endBoardPos = board.getPoint(edge.to);
        // When CurveDrawer.isReversed is true for these coordinates, the ends are swapped so the
        // sign test below uses that order.
        if(CurveDrawer.isReversed(startBoardPos.x, startBoardPos.y, endBoardPos.x, endBoardPos.y)) {
            Point tmp = startBoardPos;
            startBoardPos = endBoardPos;
            endBoardPos = tmp;
        }
        listener.toScreen(startBoardPos, startScreen);
        listener.toScreen(endBoardPos, endScreen);
        final float x1 = startScreen.x, y1 = startScreen.y;
        final float x2 = endScreen.x, y2 = endScreen.y;
        // Some algebra gives the following:
        float v = (y1-y2)*x1+y1*(x2-x1)+(y2-y1)*previousFinger.x+(x1-x2)*previousFinger.y;
        // v at or above zero matches negative sides; a negative v matches positive sides.
        return v >= 0 && side < 0 || v < 0 && side > 0;
    }

    void saveState(Bundle outState) {
        if(outState == null)
            return;
        // lastTouch and previousFinger are not saved.
        outState.putInt("com.alcamasoft.onetouchdraw.Jugada.inicio", startIndex);
        outState.putInt("com.alcamasoft.onetouchdraw.Jugada.final", endIndex);
        outState.putBoolean("com.alcamasoft.onetouchdraw.Jugada.correcto", correct);
        outState.putFloat("com.alcamasoft.onetouchdraw.Jugada.dedoX", finger.x);
        outState.putFloat("com.alcamasoft.onetouchdraw.Jugada.dedoY", finger.y);
        outState.putIntegerArrayList("com.alcamasoft.onetouchdraw.Jugada.lista", selected);
    }

    /**
     * Returns -1 for any index when the list is empty; otherwise an index out of range throws.
     */
    public int getSelected(int index) {
        if(selected.isEmpty())
            return -1;
        else
            return selected.get(index);
    }

    public PointF getFinger() {
        return finger;
    }

    void restoreState(Bundle savedInstanceState) {
        if(savedInstanceState == null)
            return;
        startIndex = savedInstanceState.getInt("com.alcamasoft.onetouchdraw.Jugada.inicio", -1);
        endIndex = savedInstanceState.getInt("com.alcamasoft.onetouchdraw.Jugada.final", -1);
        correct = savedInstanceState.getBoolean("com.alcamasoft.onetouchdraw.Jugada.correcto", false);
        finger.set(savedInstanceState.getFloat("com.alcamasoft.onetouchdraw.Jugada.dedoX", -1),
                savedInstanceState.getFloat("com.alcamasoft.onetouchdraw.Jugada.dedoY", -1));
        ArrayList<Integer> list = savedInstanceState.getIntegerArrayList("com.alcamasoft.onetouchdraw.Jugada.lista");
        // Without a saved list the current selection is kept; otherwise the restored list takes
        // its place.
        if(list != null) {
            selected.clear();
            selected = list;
        }
    }

    public boolean isCorrect() {
        return correct;
    }

    /**
     * True when index is the start point or either end of any selected edge.
     */
    public boolean containsIndex(int index) {
        if(startIndex == index)
            return true;
        for(int i : selected) {
            Move edge = board.getEdge(i);
            if(edge.from == index || edge.to == index)
                return true;
        }
        return false;
    }

    public interface Drawer {
        public PointF toScreen(Point boardPos, PointF screenPos);
        public float getCellSize();
    }

    public int getLastTouch() {
        return lastTouch;
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }
}
