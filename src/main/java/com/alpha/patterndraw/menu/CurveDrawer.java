/*
 * Adds to an android Path either a straight segment between two points or a parabolic arc sampled
 * at a fixed number of steps. drawCurve handles the straight case itself. Otherwise computeCurve
 * fills x and y arrays with a parabola in a local frame centred on the origin, and buildPath
 * scales, rotates and translates those samples so the first one lands on the first point of the
 * direction-normalized pair. buildPath also writes two samples near the middle of the arc into the
 * caller's mid and mid3.
 */
package com.alpha.patterndraw.menu;

import android.graphics.Path;
import android.graphics.PointF;

public class CurveDrawer {

    /**
     * Samples x evenly over trip/2 either side of zero, leaving out the right end, and y as a
     * downward parabola; curvature ±2 doubles the bend and a negative curvature flips y. With trip
     * 10 and steps 4, x is -5, -2.5, 0, 2.5, and curvature 1 gives y = 25 - x²/10, that is 22.5,
     * 24.375, 25, 24.375. Any curvature other than ±1 or ±2 leaves y at 0.
     */
    private static void computeCurve(int curvature, int trip, int steps, float[] x,
                                     float[] y){

        float start = -(float)trip/2;
        float end = -start;

        int signFactor = curvature < 0 ? -1 : 1;

        for (int i = 0; i < steps; i++){

            float xVal = (float)i/(float)steps;

            xVal = (xVal*(end-start))+start;

            float yVal = 0;

            switch (curvature){

                case -1:
                case 1:

                    yVal = (end*end)-((xVal*xVal)/trip);
                    break;
                case -2:
                case 2:

                    yVal = (end*end)-((xVal*xVal*2)/trip);
                    break;
            }

            x[i]=xVal;
            y[i]=yVal*signFactor;
        }
    }

    private static void buildPath(Path dst, PointF mid, PointF mid3,
                                  PointF start, PointF end, float trip, int steps, float[] xSrc,
                                  float[] ySrc){

        float xStart = start.x;
        float xEnd = end.x;
        float yStart = start.y;
        float yEnd = end.y;

        boolean invertido = isReversed(start.x,start.y,end.x,end.y);

        
        if (isReversed(xStart,yStart,xEnd,yEnd)){
            invertido = true;
            xStart = end.x;
            xEnd = start.x;
            yStart = end.y;
            yEnd = start.y;
        }

        // modulo is the squared distance between the points. y2Factor scales the local span trip
        // to the real length, and cos and sen rotate the samples onto the segment; sen is taken as
        // the positive root.
        float modulo = ((xEnd-xStart)*(xEnd-xStart))+((yEnd-yStart)*(yEnd-yStart));

        float cos = (xEnd-xStart)/(float)Math.sqrt(modulo);

        float sen = (float)Math.sqrt(1-(cos*cos));

        float y2Factor = (float)Math.sqrt(modulo)/trip;

        float xRot = 0;
        float yRot = 0;
        float xDisp = 0;
        float yDisp = 0;

        for (int i = 0; i < steps; i++){

            xRot = xSrc[i]*y2Factor;
            yRot = ySrc[i]*y2Factor;

            float x = (xRot*cos)-(yRot*sen);
            float y = (xRot*sen)+(yRot*cos);

            // The first rotated sample sets the offset that pins it to the path's starting point;
            // later samples reuse that same offset.
            if (i == 0){

                xDisp = xStart-x;
                yDisp = yStart-y;

                dst.moveTo(xStart,yStart);
            } else {

                dst.lineTo(x+xDisp,y+yDisp);
            }

            // Samples steps/2 and steps/2+1 are stored as the two midpoints; when the pair was
            // reversed, they go into mid3 and mid the other way round.
            if (i == steps/2){

                if (invertido){
                    mid3.set(x+xDisp,y+yDisp);
                } else {
                    mid.set(x+xDisp,y+yDisp);
                }
            } else if (i == (steps/2)+1){

                if (invertido){
                    mid.set(x+xDisp,y+yDisp);
                } else {
                    mid3.set(x+xDisp,y+yDisp);
                }
            }
        }

        // The samples stop short of the far endpoint, so the path ends with an explicit segment to
        // it.
        dst.lineTo(xEnd,yEnd);
    }

    /**
     * Curvature 0 draws a straight line and sets mid to start and mid3 to end. Any other value
     * allocates sample arrays of size steps on each call.
     */
    public static void drawCurve(PointF start, PointF end, int curvature,
                                 int trip, int steps, PointF mid, PointF mid3, Path path){

        if (curvature == 0) {

            mid.set(start);
            mid3.set(end);

            path.moveTo(start.x,start.y);
            path.lineTo(end.x,end.y);

            return;
        }

        float[] x = new float[steps];
        float[] y = new float[steps];

        computeCurve(curvature,trip,steps,x,y);

        buildPath(path,mid,mid3,start,end,trip,steps,x,y);
    }
    
    /**
     * For a vertical segment, reversed means yStart > yEnd; for a horizontal one, it means xStart
     * > xEnd. For any other direction it means yEnd < yStart, whatever the x order.
     */
    public static boolean isReversed(float xStart, float yStart, float xEnd, float yEnd){
        
        if (xStart == xEnd) // verticales
            return yStart > yEnd;
        else if (yStart == yEnd){ // horizontales
            return xStart > xEnd;
        } else if (xStart < xEnd){ // sentido izq-der. Se comprueba ascenso-descenso
    
            return yEnd < yStart;
        } else {
    
            return yEnd < yStart;
        }
    }
}
