/*
 * Holds the puzzle geometry: integer points and the edges between them, each edge stored as a Move
 * that names its ends by point index. BoardLoader fills a board through the package-private
 * addPoint and addEdge. center shifts every point in place so the drawing sits in the middle of a
 * grid of the given size. getSide groups edges that join the same two points and caches an offset
 * for each edge, which Play uses to tell such edges apart. Because the cache is built once, all
 * edges must be added before the first getSide call.
 */
package com.alpha.patterndraw.game;

import android.graphics.Point;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class Board {
    /**
     * Linked lists, so getPoint and getEdge walk the list and take time linear in the index.
     */
    private List<Point> points;
    private List<Move> edges;
    private int [] sides;

    public Board() {
        points = new LinkedList<Point>();
        edges = new LinkedList<Move>();
    }

    public int getPointCount() {
        return points.size();
    }

    /**
     * An index out of range returns null instead of throwing.
     */
    public Point getPoint(int i) {
        if(i < 0 || i >= points.size())
            return null;
        return points.get(i);
    }

    /**
     * A point equal to an existing one is ignored, so the point count can be smaller than the
     * number of calls, and later points then take lower indices.
     */
    void addPoint(int x, int y) {
        Point newPoint = new Point(x, y);
        if(points.contains(newPoint))
            return;
        points.add(newPoint);
    }

    /**
     * Indexes are checked against the points present at call time, so points must be added first;
     * an invalid edge is dropped without notice.
     */
    void addEdge(int from, int to, boolean straight) {
        if(from < 0 || to < 0 || from >= points.size() || to >= points.size())
            return;
        edges.add(new Move(from, to, straight));
    }

    public int getEdgeCount() {
        return edges.size();
    }

    public Move getEdge(int index) {
        if(index < 0 || index >= edges.size())
            return null;
        return edges.get(index);
    }

    /**
     * Example: with x values from 2 to 6 and width 11, the span is 5, dx=(11-5)/2=3, and each x
     * moves by 3-2=1 to become 3..7, which leaves three columns free on each side. A second call
     * moves nothing. An empty board leaves the minimum and maximum at 0 and has no points to move.
     */
    public void center(int width, int height) {
        int xMin = 0, xMax = 0;
        int yMin = 0, yMax = 0;
        boolean first = true;
        for(Point p : points)
            if(first) {
                first = false;
                xMax = xMin = p.x;
                yMax = yMin = p.y;
            }
            else {
                if( p.x < xMin)
                    xMin = p.x;
                if( p.x > xMax)
                    xMax = p.x;
                if( p.y < yMin)
                    yMin = p.y;
                if( p.y > yMax)
                    yMax = p.y;
            }
        int dx = ((width -(xMax-xMin+1)))/2;
        int dy = ((height -(yMax-yMin+1)))/2;
        for(Point p : points) {
            p.x += dx-xMin;
            p.y += dy-yMin;
        }
    }

    /**
     * The first call groups edges in a pairwise scan that takes quadratic time; later calls return
     * the cached array.
     */
    private int [] computeSides() {
        if(sides != null)
            return sides;
        sides = new int[edges.size()];
        Arrays.fill(sides, 0);
        boolean [] visited = new boolean[edges.size()];
        Arrays.fill(visited, false);
        LinkedList<List<Integer>> groups = new LinkedList<List<Integer>>();
        int i = 0;
        for(Move edge : edges) {
            if(!visited[i]) {
                LinkedList<Integer> group = new LinkedList<Integer>();
                group.add(i);
                visited[i] = true;
                groups.add(group);
                int j = 0;
                for(Move other : edges) {
                    // Direction is ignored, so edges a→b and b→a fall in the same group.
                    if(edge != other && !visited[j] &&
                            (edge.from == other.from && edge.to == other.to ||
                            edge.from == other.to && edge.to == other.from)) {
                        group.add(j);
                        visited[j] = true;
                    }
                    ++j;
                }
            }
            ++i;
        }
        // Edges joining the same two points get alternating sides -1, 1, -2, 2, ...;
        // in a group of odd size the first edge gets 0.
        for(List<Integer> group : groups) {
            int nElems = group.size();
            int value = -1;
            ListIterator<Integer> it = group.listIterator();
            // In an odd group the iterator skips past the first edge here, so a group of three
            // gets 0, -1, 1. The value changes sign at each step and grows only after a positive
            // value has been used.
            if(nElems % 2 == 1) {
                sides[it.next()] = 0;
            }
            while(it.hasNext()) {
                sides[it.next()] = value;
                if(value > 0)
                    value++;
                value*=-1;
            }
        }
        return sides;
    }

    /**
     *
     * @param index Must be a valid value: a value in [0..getEdgeCount()-1]
     * @return 0 for an edge without other edges joining the same two points, or for the first edge
     *          of an odd-sized group of such edges; otherwise -1, 1, -2, 2, ... The sign and value
     *          give the relative position among the edges joining the same two points.
     */
    public int getSide(int index) {
        // An index outside the range given below throws ArrayIndexOutOfBoundsException.
        return computeSides()[index];
    }
}
