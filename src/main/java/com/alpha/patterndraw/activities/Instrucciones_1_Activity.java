/*
 * Second tutorial page. It loads instructions board 1, sets the step text and the previous and
 * exit labels, and appends "  2/2" to the title. Previous and back open the first page, and exit
 * returns to the main menu with CLEAR_TOP.
 */
package com.alpha.patterndraw.activities;

import android.content.Intent;
import android.os.Bundle;

import com.alpha.patterndraw.R;
import com.alpha.patterndraw.game.Game;
import com.alpha.patterndraw.menu.LevelFiles;
import com.alpha.patterndraw.menu.PathAnimator;

/**
 * Actividad 1 de instrucciones
 *
 */
public class Instrucciones_1_Activity extends InstruccionesBaseActivity {

    /**
     * Hint sequence for this page, passed unchanged to PathAnimator: five entries, one of them -1.
     */
    private static final int[] hintSequence = new int[]{0, 1, -1, 1, 0};

    @Override
    public void onLeftPressed() {
        super.onLeftPressed();
        // ir a la actividad anterior
        Intent intent = new Intent(this, Instrucciones_0_Activity.class);
        // Unlike onBackPressed, no CLEAR_TOP flag is set here.
        startActivity(intent);
    }

    @Override
    public void onRightPressed() {
        super.onRightPressed();
        // ir menu principal
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // ir a la actividad anterior
        Intent intent = new Intent(this, Instrucciones_0_Activity.class);
        // CLEAR_TOP closes any activities above an existing first page, so going back does not
        // stack another copy on top of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // view y controller
        super.onCreate(savedInstanceState);

        setTitle(getTitle() + "  2/2");

        // Index 1 selects the second instructions board, matching the "  2/2" counter.
        String path = LevelFiles.getInstructionsPath(1);
        controller = new Game(this, path, board, this);

        textView.setText(R.string.instrucciones_1);
        leftButton.setText(R.string.instrucciones_boton_anterior);
        rightButton.setText(R.string.instrucciones_boton_salir);

        hintAnimator = new PathAnimator(board, hintSequence);
    }
}
