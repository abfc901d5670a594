/*
 * Drives the real app inside Robolectric for the tests. resetSounds and sounds reach private
 * static and instance fields by reflection. The touch helpers build MotionEvents and dispatch them
 * to a view. The board helpers turn vertex indices into screen points through the board's own
 * drawer. stroke builds on drag, which builds on at and touch, so every gesture is a down, then
 * moves, then an optional up at exact vertex positions. Tests call showBoard on a TableroView
 * before touching it, so its surface callbacks have run.
 */
package com.alpha.patterndraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.alpha.patterndraw.menu.SoundManager;
import com.alpha.patterndraw.sound.SoundPoolWrapper;
import com.alpha.patterndraw.views.TableroView.TableroView;

import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the user's and Android's part for the tests: touches, the board's surface, the sounds.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Forgets SoundManager's controller, as a new process would, so each test starts its own. */
    public static void resetSounds() throws Exception {
        Field field = SoundManager.class.getDeclaredField("soundController");
        field.setAccessible(true);
        // The target argument is null because the field is static, and Field.set ignores the
        // object for static fields.
        field.set(null, null);
    }

    /** The SoundPool that SoundManager's sounds play on, or null once it is released. */
    public static ShadowSoundPool sounds(Context context) throws Exception {
        Field field = SoundPoolWrapper.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        // getPool gives the wrapper, and the reflective read takes its private SoundPool, whose
        // shadow records which resources were played.
        SoundPool pool = (SoundPool) field.get(SoundManager.getSoundController(context).getPool());
        return pool == null ? null : shadowOf(pool);
    }

    public static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0. The event is recycled after dispatch,
        // which hands it back to MotionEvent's pool, so it must not be used afterwards.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** Android's part for a board: its surface is created and one frame is drawn. */
    public static void showBoard(TableroView view) {
        // The callback list is copied first, so a callback that registers or removes callbacks
        // inside surfaceCreated cannot disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(view.getHolder());
        }
        drawFrame(view);
    }

    public static Bitmap drawFrame(View view) {
        // The bitmap takes the view's current laid-out size, and createBitmap throws for a view
        // whose width or height is still zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Where a vertex of the board is on the screen. */
    public static PointF at(TableroView view, int vertex) {
        // The point comes from the same drawer that paints the board, so a touch lands exactly
        // where the vertex is drawn.
        return view.getDrawer().vertexToScreen(view.getJuego().getBoard().getPoint(vertex), new PointF());
    }

    /** A finger down on the first vertex, moved through the others, not lifted. */
    public static void drag(TableroView view, int... vertices) {
        for (int i = 0; i < vertices.length; i++) {
            PointF point = at(view, vertices[i]);
            // Only the first vertex gets ACTION_DOWN and every later one is a MOVE, so the finger
            // never lifts between vertices.
            touch(view, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, point.x, point.y);
        }
    }

    /** One stroke through the vertices, lifted at the end. */
    public static void stroke(TableroView view, int... vertices) {
        drag(view, vertices);
        // The lift is sent at the last vertex, where the finger already is. An empty vertices
        // array makes this index -1 and throws.
        PointF last = at(view, vertices[vertices.length - 1]);
        touch(view, MotionEvent.ACTION_UP, last.x, last.y);
    }
}
