/*
 * Tests the main menu: the five round buttons in BotonesMainLayout, the toolbar's options menu,
 * the options dialog and the sound pool's life span. Taps are sent at button centres computed the
 * same way the layout places them. Started intents are read from the activity's shadow, where a
 * null intent means nothing was opened. The settings tests check that the sound and rotation
 * choices outlive a destroyed activity and reach other screens. Every test starts with cleared
 * sound state and a newly set-up activity.
 */
package com.alpha.patterndraw.activities;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alpha.patterndraw.R;
import com.alpha.patterndraw.layouts.BotonesMainLayout;
import com.alpha.patterndraw.menu.SoundManager;
import com.alpha.patterndraw.sound.SoundPoolWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import static com.alpha.patterndraw.AppDriver.resetSounds;
import static com.alpha.patterndraw.AppDriver.sounds;
import static com.alpha.patterndraw.AppDriver.tap;
import static com.alpha.patterndraw.AppDriver.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private BotonesMainLayout buttons;

    @Before
    public void start() throws Exception {
        resetSounds();
        // setup runs the activity through create, start, resume and visible, so the button area
        // has a size before any taps.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The button area is taken as the second child of the toolbar's parent.
        buttons = (BotonesMainLayout) ((ViewGroup) activity.findViewById(R.id.toolbar).getParent()).getChildAt(1);
    }

    /** A button's centre, where BotonesMainLayout.onLayout puts it. */
    private float[] centre(int id) {
        int w = buttons.getWidth();
        int h = buttons.getHeight();
        // Index 0 is the centre button, and 1 to 4 sit at the one-sixth points toward each corner.
        // For a 600 × 900 area, button 1 is at (100, 150) and button 4 is at (500, 750).
        float[][] centres = {{w / 2, h / 2}, {w / 6, h / 6}, {w * 5 / 6, h / 6}, {w / 6, h * 5 / 6}, {w * 5 / 6, h * 5 / 6}};
        return centres[id];
    }

    private Intent tapButton(int id) {
        tap(buttons, centre(id)[0], centre(id)[1]);
        // Returns null when the tap started nothing, which the tests use for the options button
        // and for misses.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String link(int res) {
        return activity.getString(res);
    }

    @Test
    public void startShowsToolbarMenuAndButtons() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("PatternDraw", toolbar.getTitle().toString());
        assertEquals("PatternDraw", activity.getSupportActionBar().getTitle().toString());
        Menu menu = activity.getMenu();
        assertEquals(4, menu.size());
        // Sound starts checked because the pool starts unmuted, and rotation is a checkable item.
        assertTrue(menu.findItem(R.id.menu_item_sonido).isChecked());
        assertTrue(menu.findItem(R.id.menu_item_rotaron).isCheckable());
        assertEquals(link(R.string.mas_juegos), menu.findItem(R.id.menu_item_mas_juegos).getTitle().toString());
        assertTrue(buttons.getWidth() > 0 && buttons.getHeight() > 0);
    }

    @Test
    public void eachButtonOpensItsScreenWithAClick() throws Exception {
        ShadowSoundPool pool = sounds(activity);
        pool.clearPlayed();
        assertEquals(ElegirNivelActivity.class.getName(), tapButton(0).getComponent().getClassName());
        assertEquals(Instrucciones_0_Activity.class.getName(), tapButton(1).getComponent().getClassName());
        // Button 2 opens the options dialog in place instead of starting an activity, so no intent
        // is recorded.
        assertNull(tapButton(2));
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(options.isShowing());
        options.dismiss();
        // Button 3 shares the web link through a chooser, and the real send intent sits in the
        // chooser's EXTRA_INTENT.
        Intent chooser = tapButton(3);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", shared.getType());
        assertEquals(link(R.string.enlace_web), shared.getStringExtra(Intent.EXTRA_TEXT));
        // Button 4 rates the game. With activity checks off, the store URI is recorded as started.
        Intent store = tapButton(4);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(link(R.string.enlace_market)), store.getData());
        // There are five clicks, one for each button tap, including the options button.
        assertEquals(5, pool.getResourcePlaybacks(R.raw.click).size());
    }

    @Test
    public void rateOpensTheWebPageWhenNoStoreAppAnswers() {
        Application application = RuntimeEnvironment.getApplication();
        // With activity checks on, starting an intent that nothing resolves fails. The store
        // attempt is refused, and only the browser registered below answers the web link.
        shadowOf(application).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(link(R.string.enlace_web)));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(web, browser);
        assertEquals(web.getData(), tapButton(4).getData());
    }

    @Test
    public void buttonsAnswerOnlyTapsInsideThem() throws Exception {
        // The test takes the button radius to be one tenth of the screen width.
        float radius = activity.getResources().getDisplayMetrics().widthPixels * 0.1f;
        float x = centre(0)[0];
        float y = centre(0)[1];
        // just outside the circle: a connector, no button
        tap(buttons, x + radius * 1.1f, y);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // a move within the touch slop is still a tap, the down position counts
        int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
        touch(buttons, MotionEvent.ACTION_DOWN, x + radius * 0.9f, y);
        touch(buttons, MotionEvent.ACTION_MOVE, x + radius * 0.9f + slop / 2f, y);
        // The lift lands outside the circle at 1.5 radius, yet the level list still opens.
        touch(buttons, MotionEvent.ACTION_UP, x + radius * 1.5f, y);
        assertEquals(ElegirNivelActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // a drag past the slop is no tap, even back on the button
        touch(buttons, MotionEvent.ACTION_DOWN, x, y);
        // Moving twice the slop cancels the tap, and moving back onto the centre does not restore
        // it.
        touch(buttons, MotionEvent.ACTION_MOVE, x + slop * 2, y);
        touch(buttons, MotionEvent.ACTION_MOVE, x, y);
        touch(buttons, MotionEvent.ACTION_UP, x, y);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // held past the long-press timeout
        touch(buttons, MotionEvent.ACTION_DOWN, x, y);
        // The test sleeps in real time past the timeout, plus 100 ms of margin, so the lift comes
        // after a long press.
        Thread.sleep(ViewConfiguration.getLongPressTimeout() + 100);
        touch(buttons, MotionEvent.ACTION_UP, x, y);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void optionsDialogStartsFromTheStateAndTogglesIt() {
        // Option 2 opens the options dialog, whose two items start from the current sound and
        // rotation state.
        activity.selectOption(2);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        SoundPoolWrapper pool = SoundManager.getSoundController(activity).getPool();
        assertTrue(list.isItemChecked(0));
        assertTrue(list.isItemChecked(1));
        // A click on item 0 takes effect at once: it mutes the pool and unchecks the sound item in
        // the toolbar.
        list.performItemClick(null, 0, 0);
        assertTrue(pool.isMuted());
        assertFalse(activity.getMenu().findItem(R.id.menu_item_sonido).isChecked());
        list.performItemClick(null, 1, 1);
        // Clearing rotation gives isLocked false with SENSOR_PORTRAIT. Checking it again gives
        // isLocked true with SENSOR.
        assertFalse(activity.isLocked());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        list.performItemClick(null, 1, 1);
        assertTrue(activity.isLocked());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
    }

    @Test
    public void toolbarMenuTogglesOpensAndShares() throws Exception {
        Menu menu = activity.getMenu();
        SoundPoolWrapper pool = SoundManager.getSoundController(activity).getPool();
        ShadowSoundPool played = sounds(activity);
        played.clearPlayed();
        menu.performIdentifierAction(R.id.menu_item_sonido, 0);
        assertTrue(pool.isMuted());
        assertFalse(menu.findItem(R.id.menu_item_sonido).isChecked());
        // Muting plays no click at all.
        assertEquals(0, played.getResourcePlaybacks(R.raw.click).size());
        menu.performIdentifierAction(R.id.menu_item_sonido, 0);
        assertFalse(pool.isMuted());
        assertTrue(menu.findItem(R.id.menu_item_sonido).isChecked());
        menu.performIdentifierAction(R.id.menu_item_rotaron, 0);
        assertFalse(activity.isLocked());
        assertFalse(menu.findItem(R.id.menu_item_rotaron).isChecked());
        menu.performIdentifierAction(R.id.menu_item_mas_juegos, 0);
        assertEquals(Uri.parse(link(R.string.enlace_mas_juegos)), shadowOf(activity).getNextStartedActivity().getData());
        // An identifier of 0 is handled as share and starts a chooser.
        menu.performIdentifierAction(0, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // The four clicks come from unmuting, rotation, more games and share. The mute itself
        // plays none.
        assertEquals(4, played.getResourcePlaybacks(R.raw.click).size());
    }

    @Test
    public void settingsAreKeptAcrossScreensAndARestart() {
        Menu menu = activity.getMenu();
        menu.performIdentifierAction(R.id.menu_item_sonido, 0);
        menu.performIdentifierAction(R.id.menu_item_rotaron, 0);
        // The first activity is fully destroyed while SoundManager keeps its controller, so the
        // pool fetched next is the one the new activity will use.
        controller.pause().stop().destroy();
        SoundPoolWrapper pool = SoundManager.getSoundController(activity).getPool();
        // The pool is unmuted by hand first, so the check below proves the new activity reapplies
        // the saved mute instead of just inheriting the pool's state.
        pool.setMuted(false);

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pool.isMuted());
        assertFalse(again.isLocked());
        assertFalse(again.getMenu().findItem(R.id.menu_item_sonido).isChecked());
        assertFalse(again.getMenu().findItem(R.id.menu_item_rotaron).isChecked());
        // The rotation setting also reaches other screens, shown here by the level list.
        assertFalse(Robolectric.setupActivity(ElegirNivelActivity.class).isLocked());
    }

    @Test
    public void soundsLoadAndLiveWhileAScreenIsStarted() throws Exception {
        ShadowSoundPool pool = sounds(activity);
        // Each shared sound plays on the one pool and is checked by its resource id.
        SoundManager.goodSound.play();
        SoundManager.errorSound.play();
        SoundManager.levelCompleteSound.play();
        SoundManager.clickSound.play();
        for (int sound : new int[]{R.raw.bien, R.raw.error, R.raw.nivel_completado, R.raw.click}) {
            assertTrue(pool.wasResourcePlayed(sound));
        }
        // the next screen starts before this one stops, so the pool is kept
        ActivityController<ElegirNivelActivity> next = Robolectric.buildActivity(ElegirNivelActivity.class).setup();
        controller.pause().stop();
        assertSame(pool, sounds(activity));
        next.pause().stop();
        // Once no screen is started, the pool is released and sounds returns null.
        assertNull(sounds(activity));
        next.restart();
        // Restarting a screen loads a pool again.
        assertTrue(sounds(activity) != null);
    }
}
