/*
 * Tests SoundController's counted pool lifetime and SoundPoolWrapper's mute. It reads the
 * wrapper's private SoundPool by reflection and checks playbacks through Robolectric's SoundPool
 * shadow.
 */
package com.alpha.patterndraw.sound;

import android.content.Context;
import android.media.SoundPool;

import com.alpha.patterndraw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static SoundPool pool(SoundPoolWrapper wrapper) throws Exception {
        // This reads the private field by name, so renaming soundPool breaks these tests.
        Field field = SoundPoolWrapper.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return (SoundPool) field.get(wrapper);
    }

    @Test
    public void controllerKeepsThePoolUntilTheLastPauseAndReloadsOnResume() throws Exception {
        SoundController controller = new SoundController(2);
        SoundPoolWrapper.SoundHandle click = controller.load(context, R.raw.click);
        controller.resume();
        SoundPool first = pool(controller.getPool());
        // Two resumes and then one pause keep the same pool. Only the pause that matches the first
        // resume releases it.
        controller.resume();
        controller.pause();
        assertEquals(first, pool(controller.getPool()));
        controller.pause();
        assertNull(pool(controller.getPool()));
        // While the pool is released, play is expected to return 0.
        assertEquals(0, click.play());
        // an extra pause leaves the count at zero, so one resume brings the sounds back
        controller.pause();
        controller.resume();
        SoundPool second = pool(controller.getPool());
        assertNotNull(second);
        // The handle loaded before the release still plays in the new pool, so resume must reload
        // the sounds already loaded.
        click.play();
        assertTrue(shadowOf(second).wasResourcePlayed(R.raw.click));
    }

    @Test
    public void aMutedPoolPlaysNothing() throws Exception {
        SoundPoolWrapper wrapper = new SoundPoolWrapper(2);
        SoundPoolWrapper.SoundHandle good = wrapper.load(context, R.raw.bien);
        wrapper.setMuted(true);
        // While muted, play returns 0 and the pool records no playback. Unmuting lets the next
        // play through.
        assertEquals(0, good.play());
        assertEquals(0, shadowOf(pool(wrapper)).getResourcePlaybacks(R.raw.bien).size());
        wrapper.setMuted(false);
        good.play();
        assertEquals(1, shadowOf(pool(wrapper)).getResourcePlaybacks(R.raw.bien).size());
    }
}
