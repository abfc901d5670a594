/*
 * Tests the two instruction pages. Each page shows a board that plays a solution by itself when
 * its animation button is pressed, and the user's own touches are ignored. watchHint presses that
 * button and then polls the page's controller in real time until the game reaches
 * PARTIDA_TERMINADA, for up to a minute. That polling makes these tests slow. A navigation test
 * checks where each page's buttons and back press lead, and with which intent flags.
 */
package com.alpha.patterndraw.activities;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alpha.patterndraw.R;
import com.alpha.patterndraw.game.Game;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

import static com.alpha.patterndraw.AppDriver.at;
import static com.alpha.patterndraw.AppDriver.drawFrame;
import static com.alpha.patterndraw.AppDriver.resetSounds;
import static com.alpha.patterndraw.AppDriver.showBoard;
import static com.alpha.patterndraw.AppDriver.sounds;
import static com.alpha.patterndraw.AppDriver.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialTest {

    @Before
    public void start() throws Exception {
        resetSounds();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Page 1, opened from the main menu's Instructions button. */
    private static Instrucciones_0_Activity openPage1() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.selectOption(1);
        // Page 1 is built from the intent that the Instructions option started.
        Instrucciones_0_Activity page = Robolectric.buildActivity(Instrucciones_0_Activity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        // The pages expose board, controller and their buttons as fields, which the tests read
        // directly.
        showBoard(page.board);
        return page;
    }

    private static Instrucciones_1_Activity openPage2(Instrucciones_0_Activity page1) {
        page1.findViewById(R.id.instrucciones_boton_derecha).performClick();
        Instrucciones_1_Activity page = Robolectric.buildActivity(Instrucciones_1_Activity.class,
                shadowOf(page1).getNextStartedActivity()).setup().get();
        idle();
        showBoard(page.board);
        return page;
    }

    /** The watch button, then a wait for the hint to finish the game. */
    private static void watchHint(InstruccionesBaseActivity page) throws Exception {
        page.animationButton.performClick();
        // The button is disabled while the hint runs, so it cannot be pressed twice.
        assertFalse(page.animationButton.isEnabled());
        // The one-minute cap keeps a stuck animation from hanging the run, and the state assertion
        // below then fails.
        long end = System.currentTimeMillis() + 60000;
        while (page.controller.getState() != Game.GameState.PARTIDA_TERMINADA && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        // One more short sleep and an idle let work posted at the end of the hint, such as
        // re-enabling the button, take effect.
        Thread.sleep(100);
        idle();
        assertEquals(Game.GameState.PARTIDA_TERMINADA, page.controller.getState());
        assertTrue(page.animationButton.isEnabled());
    }

    private static void assertOpens(Class<?> screen, int flags, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(flags, intent.getFlags());
    }

    @Test
    public void page1HintDrawsEveryEdgeWithTheHand() throws Exception {
        Instrucciones_0_Activity page = openPage1();
        assertTrue(page.getTitle().toString().endsWith("1/2"));
        assertEquals(page.getString(R.string.instrucciones_0), ((TextView) page.findViewById(R.id.instrucciones_texto)).getText().toString());
        assertEquals(page.getString(R.string.instrucciones_boton_siguiente), page.rightButton.getText().toString());
        // the user's own touches are ignored
        PointF vertex = at(page.board, 4);
        touch(page.board, MotionEvent.ACTION_DOWN, vertex.x, vertex.y);
        // The touch on vertex 4 starts nothing: no start vertex is set.
        assertEquals(-1, page.controller.getPlay().getStartIndex());
        ShadowSoundPool pool = sounds(page);
        pool.clearPlayed();
        watchHint(page);
        assertEquals(8, page.controller.getPlay().getSelectedCount());
        // Page 1's hint selects 8 edges and plays the good sound 9 times, one more than the edge
        // count.
        assertEquals(9, pool.getResourcePlaybacks(R.raw.bien).size());
        assertTrue(pool.wasResourcePlayed(R.raw.nivel_completado));
        // the hand's top corner is on the finger
        PointF finger = page.controller.getPlay().getFinger();
        // The pixel 10 px to the right of and below the finger must have the hand's fill colour.
        assertEquals(0xFFFFCC80, drawFrame(page.board).getPixel((int) finger.x + 10, (int) finger.y + 10));
    }

    @Test
    public void page2HintFailsAgainstTheArrowThenSolves() throws Exception {
        Instrucciones_1_Activity page = openPage2(openPage1());
        assertTrue(page.getTitle().toString().endsWith("2/2"));
        ShadowSoundPool pool = sounds(page);
        pool.clearPlayed();
        watchHint(page);
        // Page 2's hint makes one refused move, then finishes the level with a single selected
        // edge.
        assertEquals(1, pool.getResourcePlaybacks(R.raw.error).size());
        assertEquals(1, page.controller.getPlay().getSelectedCount());
        assertTrue(pool.wasResourcePlayed(R.raw.nivel_completado));
    }

    @Test
    public void pagesLeadToEachOtherAndBack() {
        Instrucciones_0_Activity page1 = openPage1();
        page1.leftButton.performClick();
        // Page 1's left button and its back press both return to the main menu with CLEAR_TOP.
        assertOpens(MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(page1).getNextStartedActivity());
        page1.onBackPressed();
        assertTrue(page1.isFinishing());
        assertOpens(MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(page1).getNextStartedActivity());

        Instrucciones_1_Activity page2 = openPage2(openPage1());
        page2.leftButton.performClick();
        // Page 2's left button opens page 1 with no flags, while its back press reaches page 1
        // with CLEAR_TOP.
        assertOpens(Instrucciones_0_Activity.class, 0, shadowOf(page2).getNextStartedActivity());
        page2.rightButton.performClick();
        assertOpens(MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(page2).getNextStartedActivity());
        page2.onBackPressed();
        assertTrue(page2.isFinishing());
        assertOpens(Instrucciones_0_Activity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(page2).getNextStartedActivity());
    }
}
