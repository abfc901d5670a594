/*
 * Colours and the hexagon path are loaded on the first draw and kept in static fields shared by
 * every caller, so the hexagon size is fixed by the width of the first canvas drawn.
 * paintBackground wraps a bitmap in a new Canvas, draws the background into it and returns that
 * canvas so the board can be drawn on top.
 */
package com.alpha.patterndraw.views.TableroView;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.res.ResourcesCompat;

import com.alpha.patterndraw.R;
import com.alpha.patterndraw.menu.HexagonPath;

/**
 * Flat colour tiled with HexagonPath shapes in staggered rows.
 */
public class BoardBackground {
    private static int backgroundColor = -1;
    private static int hexagonColor = -1;
    private static HexagonPath hexagon;

    static Canvas paintBackground(Resources resources, Bitmap bitmap, Paint paint) {
        Canvas backgroundCanvas = new Canvas(bitmap);
        drawBackground(resources, backgroundCanvas, paint);
        return backgroundCanvas;
    }

    private static void initialize(Resources resources, float hexagonSize) {
        if(backgroundColor == -1) {
            backgroundColor = ResourcesCompat.getColor(resources, R.color.colorFondoTablero, null);
        }
        if(hexagonColor == -1) {
            hexagonColor = ResourcesCompat.getColor(resources, R.color.colorHexagonoFondo, null);
        }
        if(hexagon == null)
            hexagon = new HexagonPath(hexagonSize);
    }

    public static void drawBackground(Resources resources, Canvas canvas, Paint paint) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // A seventh of the width: a 700 px canvas gives hexagons of size 100.
        float hexagonSize = width / 7f;

        initialize(resources, hexagonSize);

        canvas.drawColor(backgroundColor);
        paint.setColor(hexagonColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1f);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // Integer spacing from the hexagon's size, its own width and small gaps; if getWidth
        // returned 100 with size 100, cellWidth would be (int) 203.5 = 203.
        int cellWidth = (int) (hexagonSize + (3f + (hexagon.getWidth() + 0.5f)));
        int cellHeight = (int) (1f + (0.5f + (hexagon.getHeight() / 2f)));

        // Starting a third of a cell above and left of the origin lets partial hexagons cover the
        // top and left edges; cellWidth 203 gives a start of -67.
        int startX = -cellWidth / 3;
        int startY = startX;
        int y = startY;
        int x = startX;
        // Every other row is shifted by half a cell
        boolean shiftNextRow = true;
        // Rows continue one cell past the bottom so the last partial row is drawn.
        while (y <= height + cellHeight) {
            canvas.save();
            canvas.translate(x, y);
            int column = x;
            while (column <= width) {
                canvas.drawPath(hexagon, paint);
                column = column + cellWidth;
                canvas.translate(cellWidth, 0f);
            }
            if (shiftNextRow) {
                x = startX - cellWidth / 2;
                shiftNextRow = false;
            } else {
                x = startX;
                shiftNextRow = true;
            }
            y = y + cellHeight;
            canvas.restore();
        }
    }
}
