/*
 * Tests the level list and the game screen the way a user reaches them. Each test opens the list
 * from the main menu, taps a level, strokes across board vertices with AppDriver, and answers
 * dialogs. openList must run first, because openLevel and the solve tests use the list controller
 * it stores. openLevel stops the list after the game starts, as Android does when one screen
 * covers another. Sounds are checked on the shadowed SoundPool, progress on the solved file under
 * files/resueltos, and counters through GamePrefs and the game activity's preferences.
 */
package com.alpha.patterndraw.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.alpha.patterndraw.R;
import com.alpha.patterndraw.menu.GamePrefs;
import com.alpha.patterndraw.views.TableroView.TableroView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.alpha.patterndraw.AppDriver.at;
import static com.alpha.patterndraw.AppDriver.drag;
import static com.alpha.patterndraw.AppDriver.drawFrame;
import static com.alpha.patterndraw.AppDriver.resetSounds;
import static com.alpha.patterndraw.AppDriver.showBoard;
import static com.alpha.patterndraw.AppDriver.sounds;
import static com.alpha.patterndraw.AppDriver.stroke;
import static com.alpha.patterndraw.AppDriver.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    /**
     * These are the frame colours that list items are compared against. frameColour reads them
     * from each item's GradientDrawable fill.
     */
    private static final int UNSOLVED = 0xFF78909C;
    private static final int SOLVED = 0xFF66BB6A;
    /**
     * This preference key counts how often the rate prompt has come up. The tenth-OK test seeds it
     * to 9.
     */
    private static final String RATE_COUNT = "com.alcamasoft.utiles.pedirPuntuacion.vecesPreguntado";

    /**
     * openList sets this field, and openLevel and the solve tests reuse it to stop and restart the
     * list. It stays null until openList runs.
     */
    private ActivityController<ElegirNivelActivity> list;

    @Before
    public void start() throws Exception {
        // SoundManager's controller is cleared before every test, so sound assertions only see the
        // pool this test creates.
        resetSounds();
    }

    private static void idle() {
        // Runs the work queued on the main thread, such as posted clicks and dialogs, before the
        // next step or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The level list, opened from the main menu's Play button. */
    private ElegirNivelActivity openList() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Option 0 is the Play button. The intent it starts is then used to build the list
        // activity, as Android would.
        main.selectOption(0);
        list = Robolectric.buildActivity(ElegirNivelActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        idle();
        return list.get();
    }

    private static View item(ElegirNivelActivity activity, int level) {
        RecyclerView recycler = activity.findViewById(R.id.elegir_nivel_recycler_view);
        // Adapter positions are zero-based, so level n sits at position n-1. The holder is null,
        // and this line throws, for an item the RecyclerView has not laid out.
        return recycler.findViewHolderForAdapterPosition(level - 1).itemView;
    }

    private static int frameColour(View item) {
        // getColor returns the fill's ColorStateList, and its default colour is the one compared.
        return ((GradientDrawable) item.getBackground()).getColor().getDefaultColor();
    }

    /** A tap on the level's item; the list stops as the game starts, and the board is shown. */
    private ActivityController<JuegoActivity> openLevel(int level) {
        item(list.get(), level).performClick();
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        ActivityController<JuegoActivity> game = Robolectric.buildActivity(JuegoActivity.class, intent).setup();
        // The list is paused and stopped only after the game is set up, matching the order in
        // which Android covers one screen with another. Later solve tests restart it from this
        // stopped state.
        list.pause().stop();
        idle();
        // Fires the board's surface callbacks and draws a frame, so the stroke helpers can touch
        // at vertex positions afterwards.
        showBoard(board(game.get()));
        return game;
    }

    private static TableroView board(JuegoActivity game) {
        return game.findViewById(R.id.tablero_view);
    }

    /** Level 1, the triangle, drawn in one stroke; then the "level solved" dialog's OK. */
    private static void solveAndConfirm(JuegoActivity game) {
        // Vertices 0, 1, 2 and back to 0 cover the triangle's three edges, which completes level
        // 1.
        stroke(board(game), 0, 1, 2, 0);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static byte[] solvedFile(Context context) throws Exception {
        // The file holds one byte per level of series 1. After solving level 1 it reads
        // {1,0,0,0,0,0}.
        return Files.readAllBytes(new File(context.getFilesDir(), "resueltos/serie_001").toPath());
    }

    @Test
    public void listShowsEveryLevelUnsolvedWithItsPreview() {
        ElegirNivelActivity activity = openList();
        RecyclerView recycler = activity.findViewById(R.id.elegir_nivel_recycler_view);
        // Series 1 has six levels, laid out in two columns under the default qualifiers.
        assertEquals(6, recycler.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // Each preview bitmap is rendered at the ancho_minimo_preview dimension, so its width must
        // equal this pixel size.
        int size = activity.getResources().getDimensionPixelSize(R.dimen.ancho_minimo_preview);
        for (int level = 1; level <= 6; level++) {
            View item = item(activity, level);
            assertEquals(String.valueOf(level), ((TextView) item.findViewById(R.id.nivel_textview_nivel)).getText().toString());
            BitmapDrawable preview = (BitmapDrawable) ((android.widget.ImageView) item.findViewById(R.id.nivel_preview)).getDrawable();
            assertEquals(size, preview.getBitmap().getWidth());
            assertEquals(UNSOLVED, frameColour(item));
        }
        // The list screen carries the same four-item toolbar menu as the main menu.
        assertEquals(4, activity.getMenu().size());
    }

    @Test
    public void columnsFollowTheScreenWidth() {
        // a column is 148 px wide: 400 / 148 = 2.7 gives 2 whole columns
        RuntimeEnvironment.setQualifiers("w400dp");
        // The qualifier is set before openList, so both activities are created with the 400dp
        // width.
        RecyclerView recycler = openList().findViewById(R.id.elegir_nivel_recycler_view);
        assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    }

    @Test
    public void aTapOpensThatLevelsGame() throws Exception {
        openList();
        ShadowSoundPool pool = sounds(list.get());
        // Playbacks from opening the list are cleared, so the click checked below is the tap's
        // own.
        pool.clearPlayed();
        item(list.get(), 3).performClick();
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        // The intent carries series 1 and level 3, plus an asset path built from both numbers.
        assertEquals(1, intent.getIntExtra(JuegoActivity.keySerie, -1));
        assertEquals(3, intent.getIntExtra(JuegoActivity.keyNivel, -1));
        assertEquals("niveles/serie_001/nivel_3", intent.getStringExtra(JuegoActivity.keyArchivo));
        assertTrue(pool.wasResourcePlayed(R.raw.click));
        JuegoActivity game = Robolectric.buildActivity(JuegoActivity.class, intent).setup().get();
        assertTrue(game.getTitle().toString().endsWith(" 3"));
        // The game screen loads level 3's board, which has five edges, from the file named in the
        // intent.
        assertEquals(5, board(game).getJuego().getBoard().getEdgeCount());
    }

    @Test
    public void movesAreAddedRefusedAndResetByTheFinger() throws Exception {
        openList();
        TableroView view = board(openLevel(3).get());
        ShadowSoundPool pool = sounds(view.getContext());
        // Clearing here drops the click and any other sounds played while the list and game were
        // opening.
        pool.clearPlayed();
        drag(view, 0, 1);
        assertEquals(1, view.getJuego().getPlay().getSelectedCount());
        assertEquals(2, pool.getResourcePlaybacks(R.raw.bien).size());
        // back to 0: the only edge between them is used
        touch(view, MotionEvent.ACTION_MOVE, at(view, 0).x, at(view, 0).y);
        assertFalse(view.getJuego().getPlay().isCorrect());
        assertTrue(pool.wasResourcePlayed(R.raw.error));
        // A frame is drawn while the move is refused, so the drawing code runs in that state too.
        drawFrame(view);
        // lifting the finger starts the attempt over
        touch(view, MotionEvent.ACTION_UP, at(view, 0).x, at(view, 0).y);
        assertEquals(0, view.getJuego().getPlay().getSelectedCount());
        // A start index of -1 means no vertex is chosen, so the next touch begins a new attempt.
        assertEquals(-1, view.getJuego().getPlay().getStartIndex());
        // the arrow from 1 to 2 can't be drawn from 2
        stroke(view, 2, 1);
        // The count is 2 because the refused move back to vertex 0 already played the error sound
        // once.
        assertEquals(2, pool.getResourcePlaybacks(R.raw.error).size());
        // The stroke from 2 ended with a lift and emptied the play, so 0, 1, 2 follows the arrow
        // and selects two edges.
        drag(view, 0, 1, 2);
        assertEquals(2, view.getJuego().getPlay().getSelectedCount());
        drawFrame(view);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBoardFitsItsViewAndShowsUnusedArrows() {
        openList();
        TableroView view = board(openLevel(3).get());
        // the outer vertices sit one radius inside the 10% margin
        float radius = view.getDrawer().getVertexRadius();
        // Vertex 0 sits a margin of one tenth of the width in from the left, plus one vertex
        // radius. The 0.5 px tolerance absorbs rounding.
        assertEquals(0.1f * view.getWidth() + radius, at(view, 0).x, 0.5f);
        // an unused arrow's inside is yellow, a used one's white
        Bitmap frame = drawFrame(view);
        int yellowPixels = 0;
        for (int x = 0; x < frame.getWidth(); x++) {
            for (int y = 0; y < frame.getHeight(); y++) {
                int pixel = frame.getPixel(x, y);
                // A pixel counts as yellow when red and green are above 200 and blue is below 150.
                // Any such pixel shows that an unused arrow was painted.
                yellowPixels += Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) < 150 ? 1 : 0;
            }
        }
        assertTrue(yellowPixels > 0);
        // a new surface size lays the board out again
        view.layout(0, 0, 200, 200);
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 200, 200);
        }
        drawFrame(view);
        // One tenth of 200 is 20, so vertex 0 must now sit at 20 plus the radius.
        assertEquals(20 + radius, at(view, 0).x, 0.5f);
    }

    @Test
    public void aPlayInProgressOutlivesARotation() {
        openList();
        ActivityController<JuegoActivity> game = openLevel(3);
        drag(board(game.get()), 0, 1);
        // recreate destroys and recreates the activity as a rotation would, while the same
        // controller is kept.
        game.recreate();
        idle();
        TableroView view = board(game.get());
        // The recreated activity has a new TableroView, so its surface has to be shown again
        // before any touches.
        showBoard(view);
        assertEquals(1, view.getJuego().getPlay().getSelectedCount());
        // the stroke goes on from where it was
        drag(view, 1, 2);
        assertEquals(2, view.getJuego().getPlay().getSelectedCount());
    }

    @Test
    public void solvingALevelMarksItAndTheListShowsIt() throws Exception {
        openList();
        JuegoActivity game = openLevel(1).get();
        ShadowSoundPool pool = sounds(game);
        stroke(board(game), 0, 1, 2, 0);
        idle();
        assertTrue(pool.wasResourcePlayed(R.raw.nivel_completado));
        // The save is written as soon as the level is solved, before the dialog's OK is pressed.
        assertArrayEquals(new byte[]{1, 0, 0, 0, 0, 0}, solvedFile(game));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Pressing OK on the solved dialog finishes the game screen.
        assertTrue(game.isFinishing());
        // Restarting and resuming the list brings it back after the game, so the frame colours
        // reflect the new save and only level 1 changes.
        list.restart().resume();
        idle();
        assertEquals(SOLVED, frameColour(item(list.get(), 1)));
        assertEquals(UNSOLVED, frameColour(item(list.get(), 2)));
    }

    @Test
    public void everyThirdSolvedLevelShowsTheInterstitial() {
        openList();
        for (int solved = 1; solved <= 3; solved++) {
            JuegoActivity game = openLevel(1).get();
            solveAndConfirm(game);
            assertTrue(game.isFinishing());
            // The interstitial counter goes 1, 2, then 0 on the third solve, which is when the
            // interstitial is due.
            assertEquals(solved % 3, GamePrefs.getInterstitialCount(game));
            // The list is restarted each round because openLevel stops it again.
            list.restart().resume();
            idle();
        }
    }

    @Test
    public void theTenthOkOffersToRateAndTheStoreStopsIt() {
        openList();
        JuegoActivity game = openLevel(1).get();
        // Seeding the count at 9 makes this OK the tenth. The game then shows the rate dialog
        // instead of finishing.
        game.getPreferences(Context.MODE_PRIVATE).edit().putInt(RATE_COUNT, 9).apply();
        solveAndConfirm(game);
        assertFalse(game.isFinishing());
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Robolectric does not check whether an activity resolves by default, so the store URI is
        // recorded as started and the web fallback is not used.
        assertEquals(Uri.parse(game.getString(R.string.enlace_market)), shadowOf(game).getNextStartedActivity().getData());
        assertTrue(game.isFinishing());
        // This second preference turns false once the store has been opened, so the rating prompt
        // is not offered again.
        assertFalse(game.getPreferences(Context.MODE_PRIVATE).getBoolean("com.alcamasoft.utiles.pedirPuntuacion.sePuedePregunar", true));
    }

    @Test
    public void aFailedSaveShowsTheErrorToast() {
        Context context = RuntimeEnvironment.getApplication();
        // A directory is created where the solved file would be written, so the write fails and
        // the error toast is shown.
        assertTrue(new File(context.getFilesDir(), "resueltos/serie_001").mkdirs());
        // The game is started directly with the extras the list would send, so no list controller
        // is needed.
        Intent intent = new Intent(context, JuegoActivity.class)
                .putExtra(JuegoActivity.keySerie, 1)
                .putExtra(JuegoActivity.keyNivel, 1)
                .putExtra(JuegoActivity.keyArchivo, "niveles/serie_001/nivel_1");
        JuegoActivity game = Robolectric.buildActivity(JuegoActivity.class, intent).setup().get();
        idle();
        showBoard(board(game));
        stroke(board(game), 0, 1, 2, 0);
        assertEquals(game.getString(R.string.error_guardar_nivel_resuelto), ShadowToast.getTextOfLatestToast());
        // The solved dialog still appears even though the save failed.
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
