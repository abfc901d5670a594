/*
 * Shared tutorial screen. It sets the instructions layout, looks up the board, text and three
 * buttons, and wires the buttons to overridable handlers. Subclasses must assign controller and
 * hintAnimator in their own onCreate, because onPause, onResume, back and both buttons use them
 * directly. Each onResume calls startPlaying and enables the animation button. Pressing that
 * button runs the hint and disables the button until onGameFinished re-enables it through the
 * UI-thread handler. Leaving by either button, by back or by pausing stops the animation and ends
 * the game. Game events are mapped to the good, error and level-complete sounds.
 */
package com.alpha.patterndraw.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.alpha.patterndraw.R;
import com.alpha.patterndraw.game.Game;
import com.alpha.patterndraw.menu.PathAnimator;
import com.alpha.patterndraw.menu.SoundManager;
import com.alpha.patterndraw.views.TableroInstruccionesView;

/**
 * Clase base para las pantallas de tutorial
 * Cada tutorial tiene una animacion de pista
 *
 */
public class InstruccionesBaseActivity extends BaseActivity implements Game.GameListener {

    protected Game controller;
    protected TableroInstruccionesView board;
    protected AppCompatButton animationButton, leftButton, rightButton;
    protected AppCompatTextView textView;
    // animador para la pista
    protected PathAnimator hintAnimator;
    // handler del thread de UI
    protected Handler handler;

    /**
     * Each listener only forwards to a public method, so subclasses change navigation by
     * overriding onLeftPressed or onRightPressed rather than rewiring the views.
     */
    private void setupButtons() {
        // boton ver animacion
        findViewById(R.id.instrucciones_boton_ver_animacion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playAnimation();
            }
        });
        // boton izquierda
        findViewById(R.id.instrucciones_boton_izquierda).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLeftPressed();
            }
        });
        // boton derecha
        findViewById(R.id.instrucciones_boton_derecha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightPressed();
            }
        });
    }

    public void playAnimation() {
        // Disabling the button keeps the hint from being restarted while it runs. It is re-enabled
        // by onGameFinished or by the next onResume.
        hintAnimator.start(2000);
        animationButton.setEnabled(false);
    }

    /**
     * Subclasses call this first, so the sound, the animation stop and the game end all happen
     * before they start another screen.
     */
    public void onLeftPressed() {
        SoundManager.clickSound.play();
        hintAnimator.stop();
        controller.endGame();
    }

    public void onRightPressed() {
        SoundManager.clickSound.play();
        hintAnimator.stop();
        controller.endGame();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hintAnimator.stop();
        controller.endGame();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must hold the ids looked up below, plus the adView and toolbar ids used by
        // BaseActivity.
        setContentView(R.layout.activity_instrucciones);

        // view
        super.onCreate(savedInstanceState);

        // titulo
        setTitle(R.string.toolbar_instrucciones);

        board = findViewById(R.id.instrucciones_tablero);
        animationButton = findViewById(R.id.instrucciones_boton_ver_animacion);
        leftButton = findViewById(R.id.instrucciones_boton_izquierda);
        rightButton = findViewById(R.id.instrucciones_boton_derecha);
        textView = findViewById(R.id.instrucciones_texto);

        // Created in onCreate on the UI thread, this handler is bound to that thread's looper, so
        // whatever it posts runs there.
        handler = new Handler();

        // configurar botones
        setupButtons();
    }

    /**
     * The animation is stopped and the game ended before the superclass saves settings and pauses
     * the banner.
     */
    @Override
    protected void onPause() {
        // detener animacion
        hintAnimator.stop();
        // terminar partido
        controller.endGame();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // startPlaying is called on every resume, including a return after a pause that ended the
        // game.
        super.onResume();
        // comenzar partido
        controller.startPlaying();
        animationButton.setEnabled(true);
    }


    @Override
    public void onMoveAdded() {
        SoundManager.goodSound.play();
    }

    @Override
    public void onMoveStarted() {
        SoundManager.errorSound.play();
    }

    @Override
    public void onGameFinished() {
        SoundManager.levelCompleteSound.play();
        // The button update is posted through the handler so it runs on the UI thread, whatever
        // thread reports the finish.
        handler.post(new Runnable() {
            @Override
            public void run() {
                animationButton.setEnabled(true);
            }
        });
    }
}
