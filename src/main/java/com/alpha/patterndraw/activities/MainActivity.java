package com.alpha.patterndraw.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.alpha.patterndraw.R;
import com.alpha.patterndraw.menu.GamesLauncher;
import com.alpha.patterndraw.menu.ShareHelper;
import com.alpha.patterndraw.menu.SoundManager;
import com.google.android.gms.ads.MobileAds;

/**
 * Clase que muestra el menu principal, permite elegir a la pantalla de tutorial, seleccion de
 * niveles, opciones dentro del juego (sonido y rotacion) y compartir
 *
 */
public class MainActivity extends BaseActivity {

    /**
     * Seleccionar una opcion del menu
     *
     * @param action Key del menu
     */
    public void selectOption(final int action) {
        // Option codes 0 to 4. Any other value is ignored.
        switch (action) {
            case 0:
                openLevels();
                break;
            case 1:
                openInstructions();
                break;
            case 2:
                showOptionsDialog();
                break;
            case 3:
                shareApp();
                break;
            case 4:
                rateApp();
                break;
        }
    }

    public void openInstructions() {
        // reproducir sonido de click
        SoundManager.clickSound.play();
        // abrir actividad de tutorial
        Intent intent = new Intent(this, Instrucciones_0_Activity.class);
        startActivity(intent);
    }

    public void openLevels() {
        // reproducir sonido de click
        SoundManager.clickSound.play();
        // abrir actividad de elegir nivel
        Intent intent = new Intent(this, ElegirNivelActivity.class);
        startActivity(intent);
    }

    public void showOptionsDialog() {
        // reproducir sonido de click
        SoundManager.clickSound.play();
        // construir el dialogo de configuracion
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(R.string.menu_boton_main_opciones);
        // A null listener just closes the dialog.
        builder.setPositiveButton(R.string.menu_boton_main_ok, null);
        // sonido
        String sonido_key = getString(R.string.menu_item_sonido);
        // Checked states start from the current mute and rotation lock values.
        boolean sonido_activado = !SoundManager.getSoundController(this).getPool().isMuted();
        // pantalla
        String rotar_key = getString(R.string.menu_item_rotar);
        boolean pantalla_fijada = isLocked();
        // crear menu
        CharSequence[] sequence = new CharSequence[]{sonido_key, rotar_key};
        // Flags must stay in the same order as the labels in sequence.
        boolean[] options = new boolean[]{sonido_activado, pantalla_fijada};
        builder.setMultiChoiceItems(sequence, options, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position, boolean value) {
                // indicar que ocurrio el click al menu
                switch (position) {
                    case 0:
                        // sonido
                        onOptionsItemSelected(getMenu().findItem(R.id.menu_item_sonido));
                        break;
                    case 1:
                        // rotar pantalla
                        onOptionsItemSelected(getMenu().findItem(R.id.menu_item_rotaron));
                        break;
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // view
        setContentView(R.layout.activity_main);
        // Initializes the ads SDK before BaseActivity loads banners in later screens.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        // volumen
        SoundManager.getSoundController(this).getPool().setVolume(0.5f);
        // toolbar
        setTitle(R.string.app_name);
    }

    public void rateApp() {
        // reproducir sonido de click
        SoundManager.clickSound.play();
        // calificar la aplicacion
        GamesLauncher.rate(this);
    }

    public void shareApp() {
        // reproducir sonido de click
        SoundManager.clickSound.play();
        // compartir juego (crear un dialogo para elegir app)
        ShareHelper.share(this, R.string.enlace_web, R.string.compartir_titulo_chooser);
    }
}
