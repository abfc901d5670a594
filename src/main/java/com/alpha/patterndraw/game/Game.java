/*
 * Connects a board loaded from an asset, a Play that records the player's path, and a TableroView.
 * The view reports touched point indices to onTouch, which passes them to Play while holding a
 * lock on the play object and then tells the GameListener what happened. As a Play.Drawer, Game
 * hands coordinate conversion to the view's drawer. The state moves from INICIANDO to JUGANDO
 * through startPlaying, and to PARTIDA_TERMINADA once every edge is selected or endGame is called.
 * saveState and restoreState keep the state and the play in a Bundle.
 */
package com.alpha.patterndraw.game;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;

import com.alpha.patterndraw.views.TableroView.TableroView;

public class Game implements Play.Drawer {

    private GameState state;
    private Board board;
    private final Play play;
    private int lastIndex;
    private GameListener listener;
    private TableroView view;

    public Game(Context context, String boardResourceName, TableroView view, GameListener listener) {
        this.listener = listener;
        board = BoardLoader.loadBoard(context, boardResourceName);
        play = new Play(board, this);
        this.view = view;
        this.view.setJuego(this);
        state = GameState.INICIANDO;
    }

    @Override
    public float getCellSize() {
        return view.getDrawer().getCellSize();
    }

    @Override
    public PointF toScreen(Point board, PointF screen) {
        return view.getDrawer().vertexToScreen(board, screen);
    }

    public Play getPlay() {
        return play;
    }

    /**
     * The count and end index are read before the touch so the result can be compared. A new edge,
     * or an accepted touch at a different point (such as the first touch that sets the start),
     * reports onMoveAdded. A rejected touch reports onMoveStarted only when its index differs from
     * the last rejected one, which lastIndex remembers.
     */
    public void onTouch(int index) {
        synchronized (play) {
            int count = play.getSelectedCount();
            int end = play.getEndIndex();
            play.touch(index);
            // The game is finished when the selected count equals the edge count. The state then
            // stays finished, so every later onTouch calls onGameFinished again.
            if(play.getSelectedCount() == board.getEdgeCount()) {
                state = GameState.PARTIDA_TERMINADA;
            }
            if(play.getSelectedCount() > count) {
                if(listener != null)
                    listener.onMoveAdded();
                lastIndex =-1;
            }
            else if(play.isCorrect() && index != end) {
                if(listener != null)
                    listener.onMoveAdded();
                lastIndex =-1;
            }
            else if(!play.isCorrect()) {
                if(index != lastIndex && listener != null)
                    listener.onMoveStarted();
                lastIndex = index;
            }
            if(state == GameState.PARTIDA_TERMINADA && listener != null)
                listener.onGameFinished();
        }
    }

    /**
     * Writes the screen position of the point into the supplied screen object.
     */
    public void drawMove(int index, PointF screen) {
        Point point = board.getPoint(index);
        view.getDrawer().vertexToScreen(point, screen);
    }

    public void saveState(Bundle outState) {
        if(outState == null)
            return;
        outState.putInt("com.alcamasoft.onetouchdraw.Juego.estado", state.ordinal());
        play.saveState(outState);
    }

    public Board getBoard() {
        return board;
    }

    public void restoreState(Bundle savedInstanceState) {
        if(savedInstanceState == null)
            return;
        // The state is saved as an ordinal, so reordering GameState's constants would change what
        // saved values mean. A missing key gives INICIANDO.
        state = GameState.values()[savedInstanceState.getInt(
                "com.alcamasoft.onetouchdraw.Juego.estado", GameState.INICIANDO.ordinal())];
        if(state == GameState.PARTIDA_TERMINADA)
            endGame();
        play.restoreState(savedInstanceState);
    }

    public GameState getState() {
        return state;
    }

    /**
     * touch(-1) marks the play as correct without moving it, and resetting lastIndex lets the next
     * rejected touch report again.
     */
    public void cancelPlay() {
        synchronized (play) {
            play.touch(-1);
            lastIndex = -1;
        }
    }

    /**
     * Ignored unless the state is JUGANDO.
     */
    public void resetPlay() {
        if(state != GameState.JUGANDO)
            return;
        synchronized (play) {
            play.reset();
        }
    }

    public void startPlaying() {
        play.reset();
        state = GameState.JUGANDO;
    }
    public void endGame() {
        state = GameState.PARTIDA_TERMINADA;
    }



    public static enum GameState {
        INICIANDO, JUGANDO, PARTIDA_TERMINADA
    }

    public interface GameListener {
        public void onMoveAdded();
        public void onMoveStarted();
        public void onGameFinished();
    }
}
