/*
 * Replays a scripted sequence of board points on a background thread, as if a finger traced
 * between them. run walks consecutive pairs in points, asks the Game for the screen position of
 * each point, and feeds 100 interpolated touches per segment to the board, posting a redraw after
 * each. A -1 entry ends a stroke: the thread waits, resets the play and moves on to the next pair.
 */
package com.alpha.patterndraw.menu;

import android.graphics.PointF;

import com.alpha.patterndraw.game.Game;
import com.alpha.patterndraw.views.TableroInstruccionesView;

public class PathAnimator implements Runnable {
    
    private TableroInstruccionesView board;
    private int[] points;
    private PointF start;
    private PointF end;
    private int duration;
    /**
     * Both fields are volatile because start, stop and the animation thread read and write them
     * from different threads.
     */
    private volatile boolean running;
    private volatile Thread thread;
    
    public PathAnimator(TableroInstruccionesView tab, int[] points) {
        
        this.board = tab;
        this.points = points;
        
        this.start = new PointF();
        this.end = new PointF();
    }
    
    public void stop(){
        
        running = false;
    }
    
    /**
     * Every call starts a new thread, and an earlier one stops after its current segment. dur is
     * both the time per segment and the pause at each -1 marker, in ms.
     */
    public void start(int dur) {
        
        duration = dur;
        
        running = false;
        
        thread = new Thread(this);
        thread.start();
    }
    
    @Override
    public void run() {
        running = true;
        
        // Ends early when stop() clears running, a later start replaces this thread, or the board
        // is no longer animating.
        for (int i = 0; i < (points.length - 1) && running && thread == Thread.currentThread(); i++) {
            
            if (!board.isReady()){
                return;
            }
            
            int start = points[i];
            int end = points[i + 1];
            
            // A pair that starts with -1 is skipped without delay, so the point after a marker
            // begins a fresh stroke.
            if (start == -1){
                
                continue;
            } else if (end == -1){
                
                try {
                    Thread.sleep(duration);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                board.getJuego().resetPlay();
                board.postInvalidate();
                
                continue;
            }
            
            Game game = board.getJuego();

            game.drawMove(start, this.start);
            game.drawMove(end, this.end);            
            
            int partitions = 100;
            // Each of the 100 sub-steps aims at duration/100 ms minus the time this step's touch
            // and redraw took, so 500 ms gives 5 ms per step. Integer division gives 0 for
            // durations under 100, and the steps then run without sleeping.
            int sleep = duration / partitions;
            
            long timeInicio = System.currentTimeMillis();
            
            for (int j = 0; j < partitions; j++) {
                
                // ratio runs from 0 to 0.99, so the segment's exact end point is not touched
                // within this loop.
                float ratio = ((float) j) / ((float) partitions);
                
                float x = this.start.x + ratio * (this.end.x - this.start.x);
                float y = this.start.y + ratio * (this.end.y - this.start.y);
                
                board.touchAt(x, y);

                board.postInvalidate();
                
                long timePos = System.currentTimeMillis();
                
                long dTime = timePos - timeInicio;
                
                long realSleep = sleep - dTime;
                
                if (realSleep > 0) {
                    
                    try {
                        Thread.sleep(realSleep);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                
                timeInicio = System.currentTimeMillis();
            }
        }
    }
}
