/*
 * Wraps one SoundPoolWrapper and records each loaded resource with its Context, so all sounds can
 * be reloaded after the pool is released. pause and resume keep a count: the pool is released when
 * the count drops to zero. When resume is called at zero, the pool is rebuilt and every sound is
 * reloaded into the same handles.
 */
package com.alpha.patterndraw.sound;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

public class SoundController {
    
    private class LoadedSound {
        
        private SoundPoolWrapper.SoundHandle handle;
        private Context context;
        private int resId;
        
        private LoadedSound(SoundPoolWrapper.SoundHandle handle, Context context, int resId){
            this.handle = handle;
            this.context = context;
            this.resId = resId;
        }
    }
    
    
    
    private List<LoadedSound> loaded;
    
    private SoundPoolWrapper soundPool;
    
    private int pauseCount;
    
    public SoundController(int maxStreams) {
        
        if (soundPool != null){
            soundPool.release();
        }
        
        soundPool = new SoundPoolWrapper(maxStreams);
        loaded = new LinkedList<>();
        pauseCount = 0;
    }
    
    private void reloadAll(){
        
        for (LoadedSound l : loaded) {
            // Reloading into the existing handles replaces their sound ids, so handles given out
            // earlier keep working with the new pool.
            l.handle.load(l.context, l.resId);
        }
    }
    
    public SoundPoolWrapper.SoundHandle load(Context ctx, int resId){
        
        SoundPoolWrapper.SoundHandle handle;
        
        handle = soundPool.load(ctx, resId);
        
        loaded.add(new LoadedSound(handle, ctx, resId));
        
        return handle;
    }
    
    public SoundPoolWrapper getPool(){
        return soundPool;
    }
    
    /**
     * The count never goes below zero, so a pause with no matching resume still releases the pool.
     */
    public void pause() {

        pauseCount--;
        
        if (pauseCount <= 0){
            pauseCount = 0;
        }
        
        if (pauseCount == 0){
            soundPool.release();
        }
    }

    public void resume() {
        
        if (pauseCount == 0){
            soundPool.reinit();
            reloadAll();
        }
        
        pauseCount++;
    }

}
