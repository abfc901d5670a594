/*
 * Renders the board into a square bitmap with a transparent background instead of the hexagon
 * tiling, reusing BoardDrawer's layout and paths. setBitmap stores a bitmap and calls
 * rebuildBitmap, which tries an ARGB_4444 bitmap first and an ARGB_8888 one only if that fails.
 * Each attempt recycles the held bitmap, allocates a new one at the view size, clears it and draws
 * the board through BoardRenderer.
 */
package com.alpha.patterndraw.views;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import com.alpha.patterndraw.views.TableroView.BoardDrawer;
import com.alpha.patterndraw.views.TableroView.BoardRenderer;

public class BitmapBoardDrawer extends BoardDrawer {
    public BitmapBoardDrawer(Resources resources, int size) {
        super(resources);
        setSize(size, size);
        canvas = new Canvas();
    }

    private Canvas canvas;
    /**
     * Set once a rebuild has run recompute, so the 8888 retry reuses that layout instead of
     * computing it again; cleared at the start of each rebuild.
     */
    private boolean allocated;

    /**
     * The given bitmap is recycled during the rebuild, so use the returned one, which is itself
     * recycled when both configurations fail.
     */
    public Bitmap setBitmap(Bitmap bmp) {
        this.bitmap = bmp;
        rebuildBitmap(resources);
        return this.bitmap;
    }

    @Override
    protected void rebuildBitmap(Resources resources) {
        allocated = false;
        // Falls back to a full-quality bitmap if the low-quality one cannot be drawn
        if (!createBackgroundBitmap(Bitmap.Config.ARGB_4444)) {
            createBackgroundBitmap(Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    public float getVertexRadius() {
        // Five percent of the width, e.g. 10 px on a 200 px board, in place of the dimension
        // resource the base class reads.
        return 0.05f * getViewWidth();
    }

    @Override
    public float getBorderWidth() {
        // Ten percent of the vertex radius with a floor of 1: a 200 px board gives 1 and a 400 px
        // board gives 2.
        float result = getVertexRadius() * 0.1f;
        if (result <= 1f)
            return 1f;
        return result;
    }

    private boolean createBackgroundBitmap(Bitmap.Config configuracion) {
        if (bitmap != null) {
            bitmap.recycle();
        }

        try {
            bitmap = Bitmap.createBitmap(getViewWidth(), getViewHeight(), configuracion);
            if (bitmap == null || bitmap.isRecycled()) {
                return false;
            }

            if (!allocated) {
                recompute();
                allocated = true;
            }

            try {
                canvas.setBitmap(bitmap);
                canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
                BoardRenderer.drawBoard(this, canvas);
            } catch (Error e) {
                e.printStackTrace();
                bitmap.recycle();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                bitmap.recycle();
                return false;
            }
        } catch (Error e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
