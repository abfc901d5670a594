/*
 * Paints pattern vertices in four looks: a plain bordered ring, visited and start rings laid over
 * a soft radial halo, and an incorrect vertex shown as a larger halo only. One anti-aliased Paint,
 * one Matrix and three gradients are created lazily in static fields and shared by every call.
 * Gradient colors are read from the Resources passed in on first creation only.
 */
package com.alpha.patterndraw.views.TableroView;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.support.v4.content.res.ResourcesCompat;

import com.alpha.patterndraw.R;

/**
 * Dibuja un punto de la figura.
 */
public class VertexRenderer {

    /**
     * Shared by halo and ring drawing; the halo code sets a shader and clears it again before the
     * ring code sets plain colors.
     */
    private static Paint paint;
    private static Matrix matrix;

    private enum VertexState {
        USADO,
        INICIAL,
        INCORRECTO
    }

    private static Paint getPaint() {
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        return paint;
    }

    private static RadialGradient usedGradient;
    private static RadialGradient initialGradient;
    private static RadialGradient incorrectGradient;

    /**
     * Each state's gradient is built once in unit space, centered at the origin with radius 1, and
     * later placed by the local matrix. INCORRECTO leaves the switch to reach the three-stop
     * version below, and USADO falls through to default.
     */
    private static RadialGradient getGradient(VertexState state, Resources resources) {
        switch (state) {
            case INICIAL:
                if (initialGradient == null) {
                    // Shadow color at the center fading to white at the unit radius; beyond that,
                    // CLAMP keeps it white.
                    initialGradient = new RadialGradient(0f,
                            0f,
                            1f,
                            ResourcesCompat.getColor(
                                    resources,
                                    R.color.colorSombraVerticeInicial,
                                    null
                            ),
                            Color.WHITE,
                            Shader.TileMode.CLAMP
                    );
                }
                return initialGradient;
            case INCORRECTO:
                break;
            default:
                if (usedGradient == null) {
                    usedGradient = new RadialGradient(0f,
                            0f,
                            1f,
                            ResourcesCompat.getColor(
                                    resources,
                                    R.color.colorSombraVerticeUsado,
                                    null
                            ),
                            Color.WHITE,
                            Shader.TileMode.CLAMP
                    );
                }
                return usedGradient;
        }
        if (incorrectGradient == null) {
            int[] colors = new int[]{
                    ResourcesCompat.getColor(resources,
                            R.color.colorVerticeIncorrecto,
                            null
                    ),
                    ResourcesCompat.getColor(resources,
                            R.color.colorSombraVerticeIncorrecto,
                            null
                    ),
                    Color.WHITE
            };
            // Stops along the unit radius: solid incorrect color out to 0.5, shadow color at 0.75,
            // white at the edge.
            float[] positions = new float[]{0.5f, 0.75f, 1f};
            incorrectGradient = new RadialGradient(0f,
                    0f,
                    1,
                    colors,
                    positions,
                    Shader.TileMode.CLAMP);
        }
        return incorrectGradient;
    }

    private static void drawGradientCircle(Resources resources,
                                           Canvas canvas,
                                           float centerX,
                                           float centerY,
                                           float radius,
                                           VertexState state) {
        RadialGradient gradient = getGradient(state, resources);
        if (gradient == null) return;
        // Scaling by twice the radius makes the unit gradient end exactly at the drawn circle,
        // whose radius is also size. For example, radius 10 gives a scale of 20, so the gradient
        // reaches white 20 units from the center, right at the circle's edge.
        float size = radius * 2;
        Matrix m = getMatrix();
        // The reset is needed because the shared matrix still holds the previous vertex's
        // transform. Scaling comes before translating so the center offset itself is not scaled.
        m.reset();
        m.postScale(size, size);
        m.postTranslate(centerX, centerY);
        gradient.setLocalMatrix(m);
        Paint paint = getPaint();
        paint.setShader(gradient);
        canvas.drawCircle(centerX, centerY, size, paint);
        // Clearing the shader makes later setColor calls on the shared paint, such as those in
        // drawRingVertex, paint solid colors instead of this gradient.
        paint.setShader(null);
    }

    private static void drawRingVertex(Canvas canvas,
                                       float centerX,
                                       float centerY,
                                       float radius,
                                       float borderWidth,
                                       int interiorColor,
                                       int borderColor) {
        // Draws an outer disc in the border color, then a disc smaller by borderWidth in the
        // interior color, which leaves a ring of that width. For example, radius 10 and border 2
        // give an 8-unit interior inside a 2-unit border.
        Paint p = getPaint();
        p.setColor(borderColor);
        canvas.drawCircle(centerX, centerY, radius, p);
        p.setColor(interiorColor);
        canvas.drawCircle(centerX, centerY, (radius - borderWidth), p);
    }

    public static void drawVertex(Resources resources,
                                  Canvas canvas,
                                  float centerX,
                                  float centerY,
                                  float radius,
                                  float borderWidth) {
        // These colors are looked up on every call, unlike the cached gradients.
        int interiorColor = ResourcesCompat.getColor(
                resources,
                R.color.colorVerticeInterior,
                null
        );
        int borderColor = ResourcesCompat.getColor(
                resources,
                R.color.colorVerticeBorde,
                null
        );
        drawRingVertex(canvas,
                centerX,
                centerY,
                radius,
                borderWidth,
                interiorColor,
                borderColor);
    }

    static void drawIncorrectVertex(Resources resources, Canvas canvas, float centerX, float centerY, float radius) {
        // The radius is multiplied by 2.5 before drawGradientCircle doubles it again, so a vertex
        // radius of 10 gives a halo radius of 50, with the solid incorrect color covering the
        // inner 25. No ring is drawn on top.
        drawGradientCircle(resources, canvas, centerX, centerY, radius * 2.5F, VertexState.INCORRECTO);
    }

    private static Matrix getMatrix() {
        if (matrix == null) {
            matrix = new Matrix();
        }
        return matrix;
    }

    static void drawUsedVertex(Resources resources,
                               Canvas canvas,
                               float centerX,
                               float centerY,
                               float radius,
                               float borderWidth
    ) {
        int interiorColor = ResourcesCompat.getColor(resources,
                R.color.colorVerticeUsadoInterior,
                null
        );
        int borderColor = ResourcesCompat.getColor(resources,
                R.color.colorVerticeUsadoBorde,
                null
        );
        // The halo is drawn first and the ring over its middle; the reverse order would let the
        // halo cover the ring. The halo's radius is twice the ring's.
        drawGradientCircle(resources, canvas, centerX, centerY, radius, VertexState.USADO);
        drawRingVertex(canvas, centerX, centerY, radius, borderWidth, interiorColor, borderColor);
    }

    static void drawInitialVertex(Resources resources,
                                  Canvas canvas,
                                  float centerX,
                                  float centerY,
                                  float radius,
                                  float borderWidth) {
        int interiorColor = ResourcesCompat.getColor(resources,
                R.color.colorVerticeInicialInterior,
                null
        );
        int borderColor = ResourcesCompat.getColor(resources,
                R.color.colorVerticeInicialBorde,
                null
        );
        // Uses the same layering as a visited vertex, with the start-vertex colors and gradient.
        drawGradientCircle(resources, canvas, centerX, centerY, radius, VertexState.INICIAL);
        drawRingVertex(canvas, centerX, centerY, radius, borderWidth, interiorColor, borderColor);
    }
}
