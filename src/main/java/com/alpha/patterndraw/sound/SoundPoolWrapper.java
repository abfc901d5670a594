/*
 * Wraps an Android SoundPool with a mute switch, a master volume, and a way to release and rebuild
 * the pool. load creates a SoundHandle bound to this wrapper. A handle keeps its sound id and
 * default play settings, and reads the wrapper's current pool, mute state and volume on each play.
 * After release the pool is null, so loads fail and plays return 0 until reinit builds a new pool.
 */
package com.alpha.patterndraw.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

public class SoundPoolWrapper {
    
    public static class SoundHandle {
        
        /**
         * Back reference read at play time, so mute and volume changes on the wrapper affect every
         * handle.
         */
        private SoundPoolWrapper owner;
        private int soundId;
        private float volume;
        private int priority;
        private int loop;
        private float rate;
        
        private SoundHandle(SoundPoolWrapper owner){
            
            this.owner = owner;
            
            volume = 1f;
            priority = 1;
            loop = 0;
            rate = 1f;
        }
        
        // play default 
        public int play(){
            
            return play(volume, volume, priority, loop, rate);
        }
        
        /**
         * Returns the stream id from SoundPool.play, or 0 when there is no owner, the wrapper is
         * muted or the pool is released; SoundPool also returns 0 on failure. The given volumes
         * are scaled by the master volume, so 0.8 with a master of 0.5 plays at 0.4.
         */
        public int play(float leftVolume, float rightVolume, int priority, int loop, float rate){
            
            if (owner == null){
                return 0;
            } else if (owner.muted) {
                return 0;
            } else if (owner.soundPool == null){
                return 0;
            }
            
            leftVolume *= owner.volume;
            rightVolume *= owner.volume;
            
            return owner.soundPool.play(soundId, leftVolume, rightVolume, priority, loop, rate);
        }
        
        protected int load(Context c, int resid){
            
            if (owner == null){
                return -1;
            } else if (owner.soundPool == null){
                return -1;
            }            
            
            // Stores the id from the current pool, replacing any id from an earlier pool.
            soundId = owner.soundPool.load(c, resid, 1);
            
            return soundId;
        }
    }
    
    private SoundPool soundPool;
    private boolean muted;
    private float volume;
    
    private int maxStreams;
    private int streamType;
    private int usage;
    private int contentType;
    
    public SoundPoolWrapper(int maxStreams) {
        this(maxStreams, AudioManager.STREAM_MUSIC, AudioAttributes.USAGE_GAME, AudioAttributes.CONTENT_TYPE_SONIFICATION);
    }
    public SoundPoolWrapper(int maxStreams, int streamType, int usage, int contentType) {
        
        initPool(maxStreams, streamType, usage, contentType);
        
        muted = false;
        volume = 1f;
        
        this.maxStreams = maxStreams;
        this.streamType = streamType;
        this.usage = usage;
        this.contentType = contentType;        
    }
    
    /**
     * Below Lollipop, uses the stream-type constructor. From Lollipop on, the stream type is
     * unused, and usage and content type go into AudioAttributes instead.
     */
    private void initPool(int maxStreams, int streamType, int usage, int contentType) {
        
        // uso depreciado para < 21
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            
            soundPool = new SoundPool(maxStreams, streamType, 0);
            
            return;
        }
        
        AudioAttributes.Builder aBuilder = new AudioAttributes.Builder();
        
        aBuilder.setUsage(usage);
        aBuilder.setContentType(contentType);
        
        AudioAttributes attrs = aBuilder.build();
        
        SoundPool.Builder sBuilder = new SoundPool.Builder();
        
        sBuilder.setMaxStreams(maxStreams);
        sBuilder.setAudioAttributes(attrs);
        
        soundPool = sBuilder.build();
    }
    
    public SoundHandle load(Context ctx, int resId) {
        
        if (soundPool == null){
            return null;
        }
        
        SoundHandle handle = new SoundHandle(this);
        
        // A handle whose load reports -1 is dropped and null is returned; given the check above,
        // that happens only without a current pool.
        if (handle.load(ctx,resId) == -1){
            return null;
        }
        
        return handle;
    }
    
    public void release(){
        
        if (soundPool != null) {
            
            soundPool.release();
            
            soundPool = null;
        }
    }
    
    // set 1 to default
    public void setVolume(float v){
        
        volume = v;
    }
    
    /**
     * Muting auto-pauses all active streams, and unmuting resumes them only if the previous state
     * was muted. The flag is stored even while the pool is released, so it still blocks plays
     * after reinit.
     */
    public void setMuted(boolean mute){
        
        boolean lastMuted = muted;
        
        muted = mute;
        
        if (soundPool == null){
            return;
        } else if (muted) {
            soundPool.autoPause();
        } else if (lastMuted){
            soundPool.autoResume();
        }
    }
    
    public boolean isMuted(){
        
        return muted;
    }
    
    /**
     * Releases the current pool, if any, and builds a new one with the original parameters. Sound
     * ids from the old pool are not valid in it, so sounds must be loaded again, as
     * SoundController.reloadAll does.
     */
    public void reinit(){
        
        release();
        initPool(maxStreams, streamType, usage, contentType);
    }
}
