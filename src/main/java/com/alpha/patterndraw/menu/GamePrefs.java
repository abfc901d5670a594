/*
 * Reads and writes a few stored settings: an interstitial counter, the sound switch and the
 * rotation lock. applySettings pushes stored values into the shared sound pool and the activity,
 * and saveSettings reads them back from there, so the two make a round trip through the same keys.
 */
package com.alpha.patterndraw.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import com.alpha.patterndraw.activities.BaseActivity;
import com.alpha.patterndraw.sound.SoundController;

/**
 * All settings share one preferences file opened with MODE_PRIVATE. Keys mix "preferences" and
 * "preferencias" prefixes; renaming any key loses stored values.
 */
public class GamePrefs {
    
    public static int getInterstitialCount(AppCompatActivity ctx){
        
        SharedPreferences prefs = ctx.getSharedPreferences("OneTouchDraw.preferences", Context.MODE_PRIVATE);
        
        return prefs.getInt("OneTouchDraw.preferencias.interstitial_ad", 0);
    }
    
    public static void setInterstitialCount (AppCompatActivity ctx, int times){
        
        ctx.getSharedPreferences("OneTouchDraw.preferences", Context.MODE_PRIVATE)
            .edit().putInt("OneTouchDraw.preferencias.interstitial_ad",times)
            .apply();
    }

    public static void applySettings(BaseActivity ctx){

        SharedPreferences prefs = ctx.getSharedPreferences("OneTouchDraw.preferences", Context.MODE_PRIVATE);
        
        // The stored flag means sound on, so it is inverted to give the pool's muted state. With
        // nothing stored, sound is on and setLocked receives true.
        boolean muted = !prefs.getBoolean("OneTouchDraw.preferences.sonido", true);
        
        SoundController sc = SoundManager.getSoundController(ctx);
        
        sc.getPool().setMuted(muted);

        ctx.setLocked(prefs.getBoolean("OneTouchDraw.preferencias.rotar", true));

    }
    
    public static void saveSettings(BaseActivity ctx) {
        
        SharedPreferences prefs = ctx.getSharedPreferences("OneTouchDraw.preferences", Context.MODE_PRIVATE);
        
        boolean muted = SoundManager.getSoundController(ctx).getPool().isMuted();

        // apply() writes to disk asynchronously, but later reads of the same preferences see the
        // new values at once.
        prefs.edit()
                .putBoolean("OneTouchDraw.preferences.sonido", !muted)
                .putBoolean("OneTouchDraw.preferencias.rotar", ctx.isLocked())
                .apply();
    }
}
