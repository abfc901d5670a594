/*
 * Draws a two-tone chevron at the middle of a straight board edge, pointing from the edge's first
 * control point toward its second. drawArrowForEdge chooses the colour pair from the ArrowState
 * and passes the drawer's stroke width, arrow size and border to drawArrowShape. That method
 * strokes each arm wide in the outer colour and then narrower in the inner colour. Colours are
 * read from resources once and kept in static fields, and a single static Paint is reused by every
 * call.
 */
package com.alpha.patterndraw.views.TableroView;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.v4.content.res.ResourcesCompat;

import com.alpha.patterndraw.R;
import com.alpha.patterndraw.game.Board;
import com.alpha.patterndraw.game.Move;

class ArrowPainter {
    /**
     * -1 marks a colour not yet loaded; a resource colour equal to -1 (opaque white) would simply
     * be fetched again on each call.
     */
    private static int unusedOuterColor = -1;
    private static int unusedInnerColor = -1;
    private static int usedOuterColor = -1;
    private static int usedInnerColor = -1;
    private static Paint paint;

    static void drawArrowForEdge(ArrowState state, Canvas painter, BoardDrawer drawer, int index) {
        Board pattern = drawer.getPattern();
        Move edge = pattern.getEdge(index);
        // Only straight edges get an arrow; for any other edge nothing is drawn.
        if (edge.straight) {
            // Control points are read from the drawer's list at the edge's own index, so the
            // drawer's paths must have been built for the current pattern.
            PointF[] controlPoints = drawer.getControlPoints().get(index);
            float bold = drawer.getStrokeWidth();
            float size = drawer.getArrowSize();
            float border = drawer.getArrowBorderWidth();
            switch (state) {
                case NO_USADA:
                    drawUnusedArrow(drawer.getResources(), painter, controlPoints[0],
                            controlPoints[1], bold, size, border);
                    break;
                case USADA:
                    drawUsedArrow(drawer.getResources(), painter, controlPoints[0],
                            controlPoints[1], bold, size, border);
                    break;
            }
        }
    }

    private static void drawUnusedArrow(Resources resources, Canvas painter, PointF controlPoint,
                                        PointF endPoint, float strokeWidth, float size, float border) {
        drawArrowShape(painter, controlPoint, endPoint, strokeWidth, size, border,
                getUnusedOuterColor(resources), getUnusedInnerColor(resources));
    }

    private static void drawArrowShape(Canvas painter, PointF controlPoint, PointF endPoint, float bold, float size, float border, int outerColor, int innerColor) {
        Paint paint = getPaint();

        // Chevron drawn at the midpoint of the segment, rotated to point along it
        float angle = 90+ (float) Math.toDegrees(Math.atan2(endPoint.y-controlPoint.y,endPoint.x
                -controlPoint.x));

        // 0.79 rad is close to 45 degrees, so each arm reaches about 0.70 of size in both
        // directions: size 10 gives anchura 7.04 and altura 7.10.
        float anchura = size * (float) Math.cos(0.79f);
        float altura = size * (float) Math.sin(0.79f);

        // Saved so the translate and rotate steps do not remain on the caller's canvas after
        // restore.
        painter.save();

        float midX = controlPoint.x + (endPoint.x - controlPoint.x)/2;
        float midY = controlPoint.y + (endPoint.y - controlPoint.y)/2;
        painter.translate(midX, midY);
        // The apex sits at the origin with both arms opening toward +y, so the shape points up;
        // adding 90 degrees to the segment's angle turns it to point from the first point toward
        // the second.
        painter.rotate(angle);
        // Shifts up by half the chevron's height so the shape is centred on the midpoint rather
        // than hanging below it.
        painter.translate(0, -(altura/2));

        paint.setStrokeWidth(bold);
        paint.setColor(outerColor);

        painter.drawLine(0, 0, -anchura, altura, paint);
        painter.drawLine(0, 0, anchura, altura, paint);

        // Narrower by one border on each side, leaving an outer-colour rim: bold 6 with border 1
        // gives an inner width of 4.
        paint.setStrokeWidth(bold - (border * 2));
        paint.setColor(innerColor);
        painter.drawLine(0, 0, -anchura, altura, paint);

        painter.drawLine(0, 0, anchura, altura, paint);
        painter.restore();
    }

    private static int getUnusedInnerColor(Resources resources) {
        if(unusedInnerColor == -1)
            unusedInnerColor = ResourcesCompat.getColor(resources,
                    R.color.colorFlechaNoUsadaInt, null);
        return unusedInnerColor;
    }

    private static int getUnusedOuterColor(Resources resources) {
        if(unusedOuterColor == -1)
            unusedOuterColor = ResourcesCompat.getColor(resources,
                    R.color.colorFlechaNoUsadaExt, null);
        return unusedOuterColor;
    }

    private static void drawUsedArrow(Resources resources, Canvas painter, PointF controlPoint,
                                      PointF endPoint, float strokeWidth, float size, float border) {
        drawArrowShape(painter, controlPoint, endPoint, strokeWidth, size, border,
                getUsedOuterColor(resources), getUsedInnerColor(resources));
    }

    private static int getUsedInnerColor(Resources resources) {
        if(usedInnerColor == -1)
            usedInnerColor = ResourcesCompat.getColor(resources, R.color.colorFlechaUsadaInt, null);
        return usedInnerColor;
    }

    private static int getUsedOuterColor(Resources resources) {
        if(usedOuterColor == -1) {
            usedOuterColor = ResourcesCompat.getColor(resources, R.color.colorFlechaUsadaExt, null);
        }
        return usedOuterColor;
    }

    private static Paint getPaint() {
        if(paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        return paint;
    }

    /**
     * NO_USADA selects the unused colour pair and USADA the used pair.
     */
    enum ArrowState {
        NO_USADA, USADA
    }
}
