package com.alpha.patterndraw.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.alpha.patterndraw.R;
import com.alpha.patterndraw.ads.InterstitialAds;
import com.alpha.patterndraw.game.Game;
import com.alpha.patterndraw.menu.GamePrefs;
import com.alpha.patterndraw.menu.LevelFiles;
import com.alpha.patterndraw.menu.RateDialog;
import com.alpha.patterndraw.menu.SoundManager;
import com.alpha.patterndraw.views.TableroView.TableroView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Clase que muestra el juego y el tablero
 *
 * - Actividad con Ads Activity
 * - Carga y marcado de nivel como resuelto
 *
 */
public class JuegoActivity extends BaseActivity implements Game.GameListener {

    /**
     * Extras keys filled by ElegirNivelActivity.openLevel.
     */
    public static final String keySerie = "JuegoActivity.keySerie";
    public static final String keyNivel = "JuegoActivity.keyNivel";
    public static final String keyArchivo = "JuegoActivity.keyArchivo";

    // serie del nivel y numero de nivel
    private int series;
    private int level;

    private Game controller;

    // anuncio intersticial
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_juego);

        super.onCreate(savedInstanceState);
        // view
        TableroView view = findViewById(R.id.tablero_view);

        // anuncios
        interstitialAd = InterstitialAds.createAd(this, R.string.interstitial_ad_id, R.string.test_device_id, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });

        // settings
        Intent intent = getIntent();
        // Both fall back to -1 when the extra is missing. That value then reaches the title and
        // markSolved.
        series = intent.getIntExtra(keySerie, -1);
        level = intent.getIntExtra(keyNivel, -1);
        // archivo
        String file = intent.getStringExtra(keyArchivo);

        // controller
        controller = new Game(this, file, view, this);
        // savedInstanceState is null on a fresh launch. Restoring happens before play starts; a
        // restored play in progress is kept, anything else starts over.
        controller.restoreState(savedInstanceState);
        if (controller.getState() != Game.GameState.JUGANDO) {
            controller.startPlaying();
        }

        // choose toolbar title
        setTitle(getString(R.string.toolbar_juego) + " " + level);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // guardar estado del controller
        controller.saveState(outState);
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
        // marcar el nivel como resuelto
        boolean done = LevelFiles.markSolved(this, series, level);
        if (!done) {
            Toast.makeText(this, R.string.error_guardar_nivel_resuelto, Toast.LENGTH_LONG).show();
        }

        // crear dialogo de nivel resuelto
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialogo_nivel_resuelto);
        builder.setPositiveButton(R.string.dialogo_nivel_resuelto_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // si no se muestra el dialogo de calificacion entonces mostrar intersticial,
                // o en caso de que el intersticial no se muestre entonces salir
                if (!RateDialog.showIfDue(JuegoActivity.this, getPreferences(MODE_PRIVATE), 10,
                        getString(R.string.enlace_market), getString(R.string.enlace_web),
                        new RateDialog.RateListener() {
                            @Override
                            public void onRated(RateDialog.RateChoice choice) {
                                finish();
                            }
                        })) {
                    // obtener cantidad de niveles resueltos desde el ultimo intersticial
                    int interstitialCount = GamePrefs.getInterstitialCount(JuegoActivity.this);
                    // mostrar intersticial cada tres niveles resueltos, si esta cargado
                    if (interstitialCount >= 2 && JuegoActivity.this.interstitialAd.isLoaded()) {
                        GamePrefs.setInterstitialCount(JuegoActivity.this, 0);
                        // show does not finish the activity. The Runnable given to createAd does.
                        JuegoActivity.this.interstitialAd.show();
                    } else {
                        ++interstitialCount;
                        GamePrefs.setInterstitialCount(JuegoActivity.this, interstitialCount);
                        finish();
                    }
                }
            }
        });
        builder.show();
    }
}
