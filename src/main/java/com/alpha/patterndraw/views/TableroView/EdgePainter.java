/*
 * Strokes an edge path in one of four styles: unused and used edges get a wide outer stroke under
 * a narrower inner one, while bad and finger edges get a single stroke. Used, bad and finger edges
 * add a glow through a shadow layer. Each colour is read from resources on first use and cached in
 * a static field. Every method mutates one shared static Paint, so calls must not overlap on
 * different threads, and each shadow that is set is cleared before returning.
 */
package com.alpha.patterndraw.views.TableroView;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.res.ResourcesCompat;

import com.alpha.patterndraw.R;

public class EdgePainter {
    /**
     * -1 marks a colour not yet loaded; a resource colour of exactly -1 (opaque white) is reloaded
     * on each use.
     */
    private static int fingerColor = -1;
    private static int fingerShadowColor = -1;
    private static int badColor = -1;
    private static int badShadowColor = -1;
    private static int usedOuterColor = -1;
    private static int usedInnerColor = -1;
    private static int unusedOuterColor = -1;
    private static int unusedInnerColor = -1;
    private static int usedShadowColor = -1;

    private static Paint paint;

    private static int getUnusedOuterColor(Resources recursos) {
        if(unusedOuterColor == -1) {
            unusedOuterColor = ResourcesCompat.getColor(recursos, R.color.colorAristaNoUsadaExterior, null);
        }
        return unusedOuterColor;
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
     * Relies on the shared Paint carrying no shadow layer, which the other methods ensure by
     * clearing theirs.
     */
    public static void drawUnusedEdge(Resources recursos, Canvas painter, Path path, float bold) {
        Paint paint = getPaint();

        paint.setColor(getUnusedOuterColor(recursos));
        paint.setStrokeWidth(bold);
        painter.drawPath(path, paint);

        paint.setColor(getUnusedInnerColor(recursos));
        // Inner width is 75% of the outer, leaving an outer-colour rim of an eighth of bold per
        // side: bold 8 gives inner 6 and a 1 px rim.
        paint.setStrokeWidth(bold * 0.75f);
        painter.drawPath(path, paint);
    }

    private static int getUnusedInnerColor(Resources recursos) {
        if(unusedInnerColor == -1) {
            unusedInnerColor = ResourcesCompat.getColor(recursos, R.color.colorAristaNoUsadaInterior, null);
        }
        return unusedInnerColor;
    }

    static void drawUsedEdge(Resources recursos, Canvas painter, Path path, float bold) {
        Paint paint = getPaint();

        paint.setColor(getUsedOuterColor(recursos));
        paint.setStrokeWidth(bold);
        // Glow radius is 1.25 times the stroke width with no offset, e.g. 10 px for bold 8; only
        // the outer stroke gets it.
        paint.setShadowLayer(bold * 1.25f, 0f, 0f, getUsedShadowColor(recursos));
        painter.drawPath(path, paint);
        // Cleared before the inner stroke because the shared Paint would otherwise carry the glow
        // into every later draw.
        paint.clearShadowLayer();

        paint.setColor(getUsedInnerColor(recursos));
        paint.setStrokeWidth(bold * 0.75f);
        painter.drawPath(path, paint);
    }

    private static int getUsedOuterColor(Resources recursos) {
        if(usedOuterColor == -1) {
            usedOuterColor = ResourcesCompat.getColor(recursos, R.color.colorAristaUsadaExterior, null);
        }
        return usedOuterColor;
    }

    /**
     * A single stroke in the bad-edge colour with the same glow radius as used edges.
     */
    static void drawBadEdge(Resources recursos, Canvas painter, Path path, float bold) {
        Paint paint = getPaint();
        paint.setColor(getBadColor(recursos));
        paint.setStrokeWidth(bold);
        paint.setShadowLayer(bold * 1.25f, 0f, 0f, getBadShadowColor(recursos));
        painter.drawPath(path, paint);
        paint.clearShadowLayer();
    }

    private static int getUsedInnerColor(Resources recursos) {
        if(usedInnerColor == -1) {
            usedInnerColor = ResourcesCompat.getColor(recursos, R.color.colorAristaUsadaInterior, null);
        }
        return usedInnerColor;
    }

    /**
     * Same shape as drawBadEdge, using the finger colours.
     */
    static void drawFingerEdge(Resources recursos, Canvas painter, Path path, float bold) {
        Paint paint = getPaint();

        paint.setColor(getFingerColor(recursos));
        paint.setStrokeWidth(bold);
        paint.setShadowLayer(bold * 1.25f, 0f, 0f, getFingerShadowColor(recursos));
        painter.drawPath(path, paint);
        paint.clearShadowLayer();
    }

    private static int getUsedShadowColor(Resources recursos) {
        if(usedShadowColor == -1) {
            usedShadowColor = ResourcesCompat.getColor(recursos, R.color.colorAristaUsadaSombra, null);
        }
        return usedShadowColor;
    }

    private static int getBadColor(Resources recursos) {
        if(badColor == -1) {
            badColor = ResourcesCompat.getColor(recursos, R.color.colorAristaMal, null);
        }
        return badColor;
    }

    private static int getBadShadowColor(Resources recursos) {
        if(badShadowColor == -1) {
            badShadowColor = ResourcesCompat.getColor(recursos, R.color.colorAristaMalSombra, null);
        }
        return badShadowColor;
    }

    private static int getFingerColor(Resources recursos) {
        if(fingerColor == -1) {
            fingerColor = ResourcesCompat.getColor(recursos, R.color.colorAristaDedo, null);
        }
        return fingerColor;
    }

    private static int getFingerShadowColor(Resources recursos) {
        if(fingerShadowColor == -1) {
            fingerShadowColor = ResourcesCompat.getColor(recursos, R.color.colorAristaDedoSombra, null);
        }
        return fingerShadowColor;
    }
}
