/*
 * Traces a closed hexagonal outline once in the constructor and stores its bounding width and
 * height. Callers can then size or place the path without measuring it. The getters only return
 * what the constructor computed.
 */
package com.alpha.patterndraw.menu;

import android.graphics.Path;

/**
 * Closed six-sided outline from the origin pointing along +x. Each edge is tamCuerpo long, with
 * slanted edges at 1.05 rad. For tamCuerpo 10: x≈4.98, y≈-8.67, xTip≈19.95, width≈20.95,
 * height≈18.35.
 */
public class HexagonPath extends Path {

    private float width;
    private float height;

    public HexagonPath(float tamCuerpo){

        moveTo(0,0);

        // y is negative for a positive tamCuerpo, so the first edges go up in screen coordinates
        // and the later -y points mirror them below the x axis.
        float y = -tamCuerpo*(float)Math.sin(1.05);

        float x = (float)Math.cos(1.05)*tamCuerpo;

        lineTo(x,y);

        float xBody = x+tamCuerpo;

        lineTo(xBody,y);

        float xTip = tamCuerpo*(float)Math.cos(1.05)+xBody;

        lineTo(xTip,0);
        lineTo(xBody,-y);
        lineTo(x,-y);
        lineTo(0,0);

        width = xTip - 0 + 1;
        height = 1 + (-y - y);
    }

    public float getWidth(){

        return  width;
    }

    public float getHeight(){

        return height;
    }
}
