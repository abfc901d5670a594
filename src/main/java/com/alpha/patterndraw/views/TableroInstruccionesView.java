/*
 * Board view for instructions that ignores the user's touches and draws a hand image at the play's
 * finger position over the board. touchAt forwards to the base hit test only while the game is in
 * JUGANDO, so only direct touchAt calls move the play.
 */
package com.alpha.patterndraw.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alpha.patterndraw.R;
import com.alpha.patterndraw.game.Game;
import com.alpha.patterndraw.views.TableroView.TableroView;

public class TableroInstruccionesView extends TableroView {
    private Bitmap imagenMano;
    private Matrix mano_matrix;
    private Paint paint;

    public TableroInstruccionesView(Context context) {
        super(context);
    }

    public TableroInstruccionesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TableroInstruccionesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TableroInstruccionesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init() {
        super.init();
        paint = new Paint();
        imagenMano = BitmapFactory.decodeResource(getResources(), R.drawable.mano);
        mano_matrix = new Matrix();
    }

    @Override
    public void touchAt(float x, float y) {
        if(getJuego() == null)
            return;
        if(getJuego().getState() != Game.GameState.JUGANDO) {
            return;
        }
        super.touchAt(x, y);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touch events unconsumed, so the user cannot change the play.
        return false;
    }

    @Override
    protected void onDraw(Canvas c) {
        Game juego = getJuego();
        if(juego == null)
            return;
        if(juego.getState() == Game.GameState.INICIANDO)
            return;
        super.onDraw(c);
        // postScale and postTranslate accumulate, so the matrix is cleared every frame before the
        // current scale and finger offset are added.
        mano_matrix.reset();
        // The hand image is scaled down to at most a quarter of the view width
        float ancho = getWidth()/4f;
        // E.g. an 800 px wide view with a 400 px image scales it by 0.5; an image narrower than
        // 200 px keeps its size.
        if (ancho < imagenMano.getWidth())
            mano_matrix.postScale(ancho / imagenMano.getWidth(), ancho / imagenMano.getWidth());
        // Locks the same Play object as the base view; a start index of -1 means no play is in
        // progress, so no hand is drawn.
        synchronized (juego.getPlay()) {
            if(juego.getPlay().getStartIndex() == -1)
                return;
            PointF finger = juego.getPlay().getFinger();
            mano_matrix.postTranslate(finger.x, finger.y);
            c.drawBitmap(imagenMano, mano_matrix, paint);
        }
    }
}
