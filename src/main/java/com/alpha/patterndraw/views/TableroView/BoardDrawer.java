/*
 * Lays out a board pattern inside the view, builds one path and a pair of control points per edge,
 * and keeps the rendered board in a bitmap drawn on each frame. setSize and setPattern mark the
 * state dirty; the next draw or drawCursor then calls rebuildBitmap, which runs recompute and
 * repaints background and board into a new RGB_565 bitmap. recompute runs layout before buildPaths
 * because paths use the screen positions layout defines. If no bitmap can be made, each draw
 * paints background and board straight onto the canvas.
 */
package com.alpha.patterndraw.views.TableroView;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;

import com.alpha.patterndraw.R;
import com.alpha.patterndraw.game.Board;
import com.alpha.patterndraw.game.Move;
import com.alpha.patterndraw.game.Play;
import com.alpha.patterndraw.menu.CurveDrawer;

import java.util.ArrayList;
import java.util.List;

public class BoardDrawer {
    private int columns;
    private int rows;
    private int margin;
    private int viewHeight;
    private int viewWidth;
    private int gridWidth;
    private int gridHeight;
    private int offsetX;
    private int offsetY;
    private float scaleX;
    private float scaleY;
    private float vertexRadius;
    protected Resources resources;
    private Board pattern;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Bitmap bitmap;
    /**
     * Reusable outputs for vertexToScreen inside buildPaths, so no PointF is allocated per edge;
     * their values hold only until the next edge overwrites them.
     */
    private PointF scratchStart = new PointF();
    private PointF scratchEnd = new PointF();
    private List<Path> paths = new ArrayList<>();
    private List<PointF[]> controlPoints = new ArrayList<>();
    /**
     * True until the first rebuild after construction, setSize or setPattern.
     */
    private boolean dirty = true;
    private TraceRenderer cursorRenderer;

    public BoardDrawer(Resources res) {
        resources = res;
        cursorRenderer = new TraceRenderer(this);
    }

    private void buildPaths() {
        paths.clear();
        controlPoints.clear();
        int edgeCount = pattern.getEdgeCount();
        for (int i = 0; i < edgeCount; i++) {
            Move arista = pattern.getEdge(i);
            int side = pattern.getSide(i);
            PointF pfrom = vertexToScreen(pattern.getPoint(arista.from), scratchStart);
            PointF pto = vertexToScreen(pattern.getPoint(arista.to), scratchEnd);
            // Curve resolution is twice the straight-line pixel distance: endpoints 150 px apart
            // give 300.
            int resolution = 2 * (int) Math.hypot(pto.x - pfrom.x, pto.y - pfrom.y);
            Path path = new Path();
            PointF[] controlPoints = new PointF[] { new PointF(), new PointF() };
            // CurveDrawer fills the path and both control points; the control points are stored at
            // the edge's index, where ArrowPainter reads them.
            CurveDrawer.drawCurve(pfrom, pto, side, 100, resolution, controlPoints[0],
                    controlPoints[1], path);
            paths.add(path);
            this.controlPoints.add(controlPoints);
        }
    }

    private void layout() {
        // Without a pattern or with a zero size nothing is recomputed and the earlier layout
        // values stay.
        if (pattern == null || viewWidth == 0 || viewHeight == 0)
            return;

        // Margin is 10% of the width on each side, e.g. 50 px on a 500 px view.
        margin = Math.round(0.1f * viewWidth);
        computeGridExtent();
        computeCellSize();
        vertexRadius = resources.getDimension(R.dimen.radio_vertice);

        offsetX = (viewWidth - gridWidth)/2;
        offsetY = (viewHeight - gridHeight)/2;

        // Scale chosen so that the outermost cell centre sits one vertex radius from the grid edge
        if(columns == 1) {
            scaleX = 1;
        } else {
            float gridHalf = gridWidth * 0.5f;
            float halfCell = gridHalf / columns;
            float normM = halfCell - gridWidth/2f;
            // E.g. gridWidth 400, 4 columns, radius 10: halfCell 50, normM -150, scaleX
            // (10-200)/-150 = 1.267; the first centre, 150 left of the middle, moves to 190 left,
            // i.e. 10 px from the edge.
            scaleX = (getVertexRadius() - gridWidth/2f) / normM;
        }
        if(rows == 1) {
            scaleY = 1;
        } else {
            float gridHalf = gridHeight * 0.5f;
            float halfCell = gridHalf / rows;
            float normM = halfCell - gridHeight/2f;
            scaleY = (getVertexRadius() - gridHeight/2f) / normM;
        }
        pattern.center(columns, rows);
    }

    private void computeGridExtent() {
        int pointCount = pattern.getPointCount();
        // -1 means no value yet, so the first point sets all four bounds.
        int minX = -1;
        int maxX = -1;
        int maxY = -1;
        int minY = -1;
        for (int i = 0; i < pointCount; i++) {
            Point point = pattern.getPoint(i);
            if (minX == -1 || point.x < minX)
                minX = point.x;
            if (maxX == -1 || point.x > maxX)
                maxX = point.x;
            if (minY == -1 || point.y < minY)
                minY = point.y;
            if (maxY == -1 || point.y > maxY)
                maxY = point.y;
        }
        // Counts are inclusive: x values from 2 to 5 give 4 columns; with no points both bounds
        // stay -1 and the count is 1.
        columns = (maxX - minX) + 1;
        rows = (maxY - minY)+1;
    }

    private void computeCellSize() {
        // Example on a 500x800 view with margin 50 (400x700 available): 3 columns by 4 rows tries
        // width 525, which is too wide, so height becomes 533 and the grid is 400x533; 4 by 4
        // takes the else branch and gives 400x400.
        float precell_width = viewWidth - 2*margin;
        float precell_height = viewHeight - 2*margin;
        // Fit the grid's aspect ratio inside the available area
        if(viewWidth < viewHeight){
            if(columns < rows){
                float fitted_width = columns * precell_height / rows;
                if(fitted_width > precell_width)
                    precell_height = rows * precell_width / columns;
                else
                    precell_width = fitted_width;
            } else {
                precell_height = rows * precell_width / columns;
            }
        } else{
            if(rows < columns){
                float fitted_height = rows * precell_width / columns;
                if(fitted_height > precell_height)
                    precell_width = columns * precell_height / rows;
                else
                    precell_height = fitted_height;
            } else{
                precell_width = columns * precell_height / rows;
            }
        }
        gridWidth = Math.round(precell_width);
        gridHeight = Math.round(precell_height);
    }

    public float getVertexRadius() {
        return vertexRadius;
    }

    /**
     * One grid cell in pixels.
     */
    public float getCellSize() {
        return (float) gridWidth / columns;
    }

    /**
     * Takes the centre of the point's cell, scales it about the grid centre by scaleX and scaleY,
     * then adds the offset that centres the grid in the view. The result is written into res and
     * res is returned, so a caller keeping it must not pass a shared scratch point.
     */
    public PointF vertexToScreen(Point point, PointF res) {
        float pre_posx = 0.5f + point.x;
        float pre_posy = 0.5f + point.y;

        float x = pre_posx * gridWidth / columns;
        float y = pre_posy * gridHeight / rows;
        x -= gridWidth/2f;
        y -= gridHeight/2f;
        x *= scaleX;
        y *= scaleY;
        x += gridWidth/2f;
        y += gridHeight/2f;
        x += offsetX;
        y += offsetY;

        res.x = x;
        res.y = y;
        return res;
    }

    protected void setSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        dirty = true;
    }

    /**
     * If allocation fails the bitmap stays null and draw paints directly instead; dirty is cleared
     * either way, so allocation is not retried until the next size or pattern change.
     */
    protected void rebuildBitmap(Resources resources) {
        recompute();
        try {
            bitmap = Bitmap
                    .createBitmap(viewWidth, viewHeight, Bitmap.Config.RGB_565);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            bitmap = null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            bitmap = null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = null;
        }
        if (bitmap != null) {
            BoardRenderer.drawBoard(this,
                    BoardBackground.paintBackground(resources, bitmap, paint));
        }
        dirty = false;
    }

    /**
     * Also paints directly when the bitmap has been recycled, for example after release.
     */
    void draw(Canvas canvas) {
        if (dirty) {
            rebuildBitmap(resources);
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0f, 0f, paint);
        } else {
            BoardBackground.drawBackground(resources, canvas, paint);
            BoardRenderer.drawBoard(this, canvas);
        }
    }

    /**
     * Rebuilds first so the trace is drawn against the current layout.
     */
    void drawCursor(Canvas canvas, Play play) {
        if (dirty) {
            rebuildBitmap(resources);
        }
        cursorRenderer.drawTrace(canvas, play);
    }

    public void setPattern(Board board) {
        pattern = board;
        dirty = true;
    }

    public float getBorderWidth() {
        return resources.getDimension(R.dimen.grosor_borde_vertice_juego);
    }

    public int getViewWidth() {
        return viewWidth;
    }

    protected int getViewHeight() {
        return viewHeight;
    }

    void release() {
        if(bitmap != null)
            bitmap.recycle();
    }

    protected void recompute() {
        layout();
        buildPaths();
    }

    /**
     * Widths derive from the vertex radius r: the base is about two thirds of r, the edge stroke
     * three quarters of that and the arrow twice the stroke, so r 10 gives 6.66, 5.0 and 9.99.
     */
    float getBaseStrokeWidth() {
        return 0.333f * (2f * getVertexRadius());
    }

    float getStrokeWidth() {
        return 0.75f * getBaseStrokeWidth();
    }

    float getArrowSize() {
        return 2f * getStrokeWidth();
    }

    float getArrowBorderWidth() {
        return getBorderWidth();
    }

    Board getPattern() {
        return pattern;
    }

    List<Path> getPaths() {
        return paths;
    }

    List<PointF[]> getControlPoints() {
        return controlPoints;
    }

    Resources getResources() {
        return resources;
    }
}
