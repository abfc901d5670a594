/*
 * Tests the saved-progress files and the timing of the rate dialog. LevelFiles is expected to keep
 * one byte per level of a series, 0 for unsolved and 1 for solved, in a file such as
 * resueltos/serie_002 for series 2. It should report a failed write as false. The dialog test
 * drives RateDialog.buildIfDue against an activity's preferences and records the choices its
 * listener receives.
 */
package com.alpha.patterndraw.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.alpha.patterndraw.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SavedStateTest {

    @Test
    public void solvedLevelsStartAllUnsolvedAndAShortFileGrows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Loading a series that has no file yields all false, and it writes a file holding that
        // many zero bytes.
        assertArrayEquals(new boolean[3], LevelFiles.loadSolved(context, 2, 3));
        File file = new File(context.getFilesDir(), "resueltos/serie_002");
        assertArrayEquals(new byte[3], Files.readAllBytes(file.toPath()));
        // Levels count from 1, so marking level 5 grows the three-byte file to five bytes and sets
        // index 4.
        assertTrue(LevelFiles.markSolved(context, 2, 5));
        assertArrayEquals(new byte[]{0, 0, 0, 0, 1}, Files.readAllBytes(file.toPath()));
        assertArrayEquals(new boolean[]{false, false, false, false, true, false}, LevelFiles.loadSolved(context, 2, 6));
    }

    @Test
    public void aSaveOnAFullDiskIsReportedAsFailed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "resueltos/serie_003");
        // The parent folder must exist before the link is made, and mkdirs returns true only
        // because the folder was absent.
        assertTrue(file.getParentFile().mkdirs());
        // On Linux, writes to /dev/full fail with no space left, so any save through this link
        // fails.
        Files.createSymbolicLink(file.toPath(), Paths.get("/dev/full"));
        assertFalse(LevelFiles.markSolved(context, 3, 1));
    }

    @Test
    public void rateDialogComesEveryNthTimeUntilTurnedOff() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
        final List<RateDialog.RateChoice> choices = new ArrayList<>();
        RateDialog.RateListener listener = new RateDialog.RateListener() {
            @Override
            public void onRated(RateDialog.RateChoice result) {
                choices.add(result);
            }
        };
        for (int round = 0; round < 2; round++) {
            // With a period of 3, the first two calls return null and the third returns a builder.
            // The count lives in prefs, so after remind-later the second round repeats the same
            // cycle.
            assertNull(RateDialog.buildIfDue(activity, prefs, 3, "market://x", "https://x", listener));
            assertNull(RateDialog.buildIfDue(activity, prefs, 3, "market://x", "https://x", listener));
            AlertDialog dialog = RateDialog.buildIfDue(activity, prefs, 3, "market://x", "https://x", listener).show();
            // remind me later keeps asking; don't show again stops it
            dialog.getButton(round == 0 ? AlertDialog.BUTTON_NEUTRAL : AlertDialog.BUTTON_NEGATIVE).performClick();
            // The button click reaches the listener through a message on the main looper, so the
            // looper must be idled before checking choices.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, choices.size());
        assertEquals(RateDialog.RateChoice.NEUTRAL, choices.get(0));
        assertEquals(RateDialog.RateChoice.NEGATIVO, choices.get(1));
        // Four calls, which is more than one period, show that don't-show-again stops the dialog
        // for good.
        for (int call = 0; call < 4; call++) {
            assertNull(RateDialog.buildIfDue(activity, prefs, 3, "market://x", "https://x", listener));
        }
    }
}
