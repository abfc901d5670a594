/*
 * Draws a Play's progress over the board: the segments chosen so far, a guide line from the
 * trace's current end vertex to the finger, and highlights for the start, visited and wrongly
 * touched vertices. The PointF and Path fields are scratch objects reused on every call instead of
 * being allocated per frame.
 */
package com.alpha.patterndraw.views.TableroView;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;

import com.alpha.patterndraw.game.Play;

/**
 * Draws the player's active trace on the board.
 */
class TraceRenderer {

    private BoardDrawer board;
    private PointF startPoint;
    private PointF vertexPoint;
    private Path linePath;

    TraceRenderer(BoardDrawer board) {
        this.board = board;
        this.startPoint = new PointF();
        this.vertexPoint = new PointF();
        this.linePath = new Path();
    }

    /**
     * Un segmento ya usado, con su flecha encima.
     */
    private void drawUsedSegment(Canvas canvas, int segment) {
        Path path = board.getPaths().get(segment);
        EdgePainter.drawUsedEdge(board.getResources(), canvas, path, board.getBaseStrokeWidth());
        ArrowPainter.drawArrowForEdge(ArrowPainter.ArrowState.USADA, canvas, board, segment);
    }

    /**
     * Dibuja el segmento "en curso": el que une el último punto usado con la
     * posición del dedo.
     */
    private void drawPendingLine(Canvas canvas, Play play) {
        PointF finger = play.getFinger();
        // A coordinate of -1 means no finger position is recorded, so no guide line is drawn.
        if (finger.x == -1 || finger.y == -1) return;

        // The line starts at the trace's end vertex, mapped to screen coordinates through the
        // reused startPoint.
        int startVertex = play.getEndIndex();
        Point startPointDomain = board.getPattern().getPoint(startVertex);
        PointF start = board.vertexToScreen(startPointDomain, startPoint);

        linePath.reset();
        linePath.moveTo(start.x, start.y);
        linePath.lineTo(finger.x, finger.y);

        float strokeWidth = board.getBaseStrokeWidth();
        // The guide's stroke style shows whether the attempt is still correct; it switches to the
        // bad-edge style once it is not.
        if (play.isCorrect()) {
            EdgePainter.drawFingerEdge(board.getResources(), canvas, linePath, strokeWidth);
        } else {
            EdgePainter.drawBadEdge(board.getResources(), canvas, linePath, strokeWidth);
        }
    }

    void drawTrace(Canvas canvas, Play play) {
        // A start index of -1 means no vertex has been touched yet, so nothing at all is drawn.
        if (play.getStartIndex() == -1) return;
        // Drawing moves
        int moves = play.getSelectedCount();
        for (int i = 0; i < moves; i++) {
            drawUsedSegment(canvas, play.getSelected(i));
        }
        // Mientras falte trazar algún segmento de la figura se dibuja la
        // guía hasta el dedo.
        if (play.getSelectedCount() < board.getPattern().getEdgeCount()) {
            drawPendingLine(canvas, play);
        }
        // Drawing used vertices
        int i;
        // error stays -1 while the play is correct, and since no vertex index is -1, no vertex
        // then gets the incorrect style.
        int error = -1;
        if (!play.isCorrect()) {
            error = play.getLastTouch();
        }
        int vertices = board.getPattern().getPointCount();
        for (i = 0; i < vertices; i++) {
            Point pointDomain = board.getPattern().getPoint(i);
            PointF point = board.vertexToScreen(pointDomain, vertexPoint);
            float radius = board.getVertexRadius();
            float border = board.getBorderWidth();
            // The order of checks sets priority: the wrongly touched vertex overrides start and
            // visited styling, so if the last touch is the start vertex it is drawn as incorrect.
            // Vertices matching none of the cases are left untouched here.
            if (i == error) {
                VertexRenderer.drawIncorrectVertex(board.getResources(), canvas, point.x, point.y, radius);
            } else if (i == play.getStartIndex()) {
                VertexRenderer.drawInitialVertex(board.getResources(), canvas, point.x, point.y, radius, border);
            } else if (play.containsIndex(i)) {
                VertexRenderer.drawUsedVertex(board.getResources(), canvas, point.x, point.y, radius, border);
            }
        }
    }
}
