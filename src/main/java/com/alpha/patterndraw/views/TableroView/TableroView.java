/*
 * SurfaceView that shows a Game's board and turns touches into vertex hits. surfaceCreated builds
 * a BoardDrawer for the game's board and sets ready, so setJuego must be called before the surface
 * exists; surfaceChanged only flags a resize that the next onDraw applies. Touches from the
 * pointer that began a gesture reach touchAt while the game is in JUGANDO, and lifting that
 * pointer resets the play. Drawing and touch handling both lock the game's Play.
 */
package com.alpha.patterndraw.views.TableroView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alpha.patterndraw.game.Board;
import com.alpha.patterndraw.game.Game;

public class TableroView extends SurfaceView implements SurfaceHolder.Callback {
    private BoardDrawer drawer;
    private PointF scratchPoint;
    private Game juego;
    /**
     * Id of the pointer being followed, or -1 when none.
     */
    private int activePointerId;
    private boolean ready;
    private boolean resizePending;

    public TableroView(Context context) {
        super(context);
        init();
    }

    public TableroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TableroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TableroView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs inside the superclass constructor of any subclass, before that subclass's field
     * initializers.
     */
    protected void init() {
        scratchPoint = new PointF();
        ready = false;
        getHolder().addCallback(this);
        // Needed because a SurfaceView otherwise skips onDraw.
        setWillNotDraw(false);
    }

    protected void touchAt(float x, float y) {
        Board board = juego.getBoard();
        int pointCount = board.getPointCount();
        // A vertex is hit when the touch falls inside a square of twice its radius
        boolean used = false;
        for (int i = 0; i < pointCount && !used; i++) {
            Point point = board.getPoint(i);
            drawer.vertexToScreen(point, scratchPoint);
            // Radius 10 at (100,100) accepts x and y from 90 to 110; the loop stops at the first
            // vertex hit.
            float radio_touch = drawer.getVertexRadius() * 2;
            float alto_touch = drawer.getVertexRadius() * 2;
            if (x <= (scratchPoint.x + radio_touch/2) && x >= (scratchPoint.x - radio_touch/2)) {
                if (y <= (scratchPoint.y + alto_touch/2) && y >= (scratchPoint.y - alto_touch/2)) {
                    juego.onTouch(i);
                    used = true;
                }
            }
        }
        // A touch away from every vertex cancels the current play.
        if(!used)
            juego.cancelPlay();
        // The finger moves on every touch, hit or not, under the same lock onDraw uses.
        synchronized (juego.getPlay()) {
            juego.getPlay().moveFinger(x, y);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public BoardDrawer getDrawer() {
        return drawer;
    }

    public Game getJuego() {
        return juego;
    }

    @Override
    protected void onDraw(Canvas c) {
        if(juego == null)
            return;
        if(juego.getState() == Game.GameState.INICIANDO)
            return;
        if(drawer == null)
            return;
        // The size is applied on the first draw after the surface is created or changed; setSize
        // marks the drawer dirty so the bitmap is rebuilt.
        if(resizePending) {
            drawer.setSize(getWidth(), getHeight());
            resizePending = false;
        }
        drawer.draw(c);
        // The trace is drawn under the same lock touchAt holds while it moves the finger.
        synchronized (juego.getPlay()) {
            drawer.drawCursor(c, juego.getPlay());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(juego == null)
            return false;
        if(juego.getState() != Game.GameState.JUGANDO)
            return false;
        if (!ready) {
            return false;
        }
        int action = event.getAction();
        int pointerIndex = event.getActionIndex();
        int id = event.getPointerId(pointerIndex);

        // Only the pointer that started the gesture is followed
        if (action == MotionEvent.ACTION_DOWN) {
            activePointerId = id;
        }
        // Events from other pointers are consumed but ignored; each ACTION_DOWN starts following a
        // new pointer.
        if (id == activePointerId) {
            if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ||
                    action == MotionEvent.ACTION_POINTER_UP) {
                activePointerId = -1;
                if(juego == null)
                    return true;
                juego.resetPlay();
            } else {
                touchAt(event.getX(pointerIndex), event.getY(pointerIndex));
            }
            invalidate();
        }
        // Returning true keeps the gesture's later events coming to this view.
        return true;
    }

    public void setJuego(Game juego) {
        this.juego = juego;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        resizePending = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new drawer is made on each surface creation; its size is applied later through
        // resizePending.
        drawer = new BoardDrawer(getResources());
        drawer.setPattern(juego.getBoard());
        activePointerId = -1;
        resizePending = true;
        ready = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Recycles the board bitmap and stops touch handling until the surface is created again.
        if(drawer != null)
            drawer.release();
        ready = false;
    }
}
