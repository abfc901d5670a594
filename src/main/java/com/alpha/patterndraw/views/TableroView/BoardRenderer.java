/*
 * Paints the untouched board for a BoardDrawer: every segment of its pattern as an unused edge
 * with an unused-state arrow, then every vertex as a plain bordered ring. Segment paths and stroke
 * width come from the board, and vertex positions go through the board's domain-to-screen mapping.
 */
package com.alpha.patterndraw.views.TableroView;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;

/**
 * Draws the static, untraced board: every vertex + every segment in its
 * "not used" state.
 */
public class BoardRenderer {

    /**
     * Shared scratch point that vertexToScreen fills for each vertex in turn, so drawing allocates
     * no PointF per vertex.
     */
    private static PointF tempPoint = new PointF();

    private static void drawUnusedSegment(Canvas canvas, BoardDrawer board, int index) {
        Path path = board.getPaths().get(index);
        float strokeWidth = board.getBaseStrokeWidth();
        EdgePainter.drawUnusedEdge(board.getResources(), canvas, path, strokeWidth);
        ArrowPainter.drawArrowForEdge(ArrowPainter.ArrowState.NO_USADA, canvas, board, index);
    }

    public static void drawBoard(BoardDrawer board, Canvas canvas) {
        int edges = board.getPattern().getEdgeCount();
        int vertices = board.getPattern().getPointCount();
        int i;
        for (i = 0; i < edges; i++) {
            drawUnusedSegment(canvas, board, i);
        }
        // Vertices are drawn after all segments so each ring covers the segment ends that meet at
        // it.
        for (i = 0; i < vertices; i++) {
            drawVertex(canvas, board, i);
        }
    }

    private static void drawVertex(Canvas canvas, BoardDrawer board, int vertexIndex) {
        Point pointD = board.getPattern().getPoint(vertexIndex);
        board.vertexToScreen(pointD, tempPoint);
        float radius = board.getVertexRadius();
        float border = board.getBorderWidth();
        VertexRenderer.drawVertex(board.getResources(), canvas, tempPoint.x, tempPoint.y, radius, border);
    }
}
