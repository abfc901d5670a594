/*
 * Holds one process-wide SoundController and the handles of the game's four effects, all created
 * lazily on the first getSoundController call. The handle fields stay null until then, and a
 * handle can also be null if its load fails.
 */
package com.alpha.patterndraw.menu;

import android.content.Context;

import com.alpha.patterndraw.R;
import com.alpha.patterndraw.sound.SoundController;
import com.alpha.patterndraw.sound.SoundPoolWrapper;

public class SoundManager {

    public static SoundPoolWrapper.SoundHandle errorSound;
    public static SoundPoolWrapper.SoundHandle clickSound;
    public static SoundPoolWrapper.SoundHandle levelCompleteSound;
    public static SoundPoolWrapper.SoundHandle goodSound;
    
    private static SoundController soundController;

    public static SoundController getSoundController(Context ctx){

        if (soundController == null) {
            
            initSounds(ctx);
        }
        
        return soundController;
    }
    
    private static void initSounds(Context ctx) {
        
        // Ten is the maximum number of streams playing at once.
        soundController = new SoundController(10);
        
        goodSound = soundController.load(ctx, R.raw.bien);
        errorSound = soundController.load(ctx, R.raw.error);
        levelCompleteSound = soundController.load(ctx, R.raw.nivel_completado);
        clickSound = soundController.load(ctx,R.raw.click);
    }
}
