/*
 * First of two tutorial pages. It loads instructions board 0 into a Game on the shared board view,
 * sets the step text and the exit and next labels, and appends "  1/2" to the title. Exit and back
 * return to the main menu with CLEAR_TOP, and next opens the second page.
 */
package com.alpha.patterndraw.activities;

import android.content.Intent;
import android.os.Bundle;

import com.alpha.patterndraw.R;
import com.alpha.patterndraw.game.Game;
import com.alpha.patterndraw.menu.LevelFiles;
import com.alpha.patterndraw.menu.PathAnimator;

public class Instrucciones_0_Activity extends InstruccionesBaseActivity {

    /**
     * Sequence handed unchanged to PathAnimator for this page's hint: nine entries, all between 0
     * and 4.
     */
    private static final int[] hintSequence = new int[]{4, 2, 3, 4, 1, 0, 2, 1, 3};

    @Override
    public void onLeftPressed() {
        super.onLeftPressed();
        // ir a la actividad mas reciente del menu
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP closes the activities above an existing MainActivity in the task, so the
        // tutorial pages leave the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onRightPressed() {
        super.onRightPressed();
        // ir a la siguiente actividad
        Intent intent = new Intent(this, Instrucciones_1_Activity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The superclass first stops the hint, ends the game and finishes this screen, then the
        // main menu is brought forward.
        super.onBackPressed();
        // ir a la actividad mas reciente del menu
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // view y controller
        super.onCreate(savedInstanceState);

        // getTitle already holds the instructions title set in the base onCreate, so the page
        // counter is appended to it.
        setTitle(getTitle() + "  1/2");

        String path = LevelFiles.getInstructionsPath(0);
        // The controller is assigned here, after the base onCreate and before onResume calls
        // startPlaying on it.
        controller = new Game(this, path, board, this);

        textView.setText(R.string.instrucciones_0);
        leftButton.setText(R.string.instrucciones_boton_salir);
        rightButton.setText(R.string.instrucciones_boton_siguiente);

        hintAnimator = new PathAnimator(board, hintSequence);
    }
}
