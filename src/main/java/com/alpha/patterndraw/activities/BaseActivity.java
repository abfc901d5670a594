/*
 * Shared base for the app's screens. When a subclass sets its layout by resource id, the banner is
 * loaded into the view with id adView and the toolbar becomes the action bar, so both ids must
 * exist in that layout. Lifecycle hooks keep shared state in step: settings are saved on pause and
 * reapplied on resume, and the banner pauses and resumes with the screen. The sound controller
 * resumes in onStart and pauses in onStop. The options menu is built by MenuUtils and kept for
 * refreshes and for getMenu callers.
 */
package com.alpha.patterndraw.activities;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.alpha.patterndraw.R;
import com.alpha.patterndraw.ads.BannerAds;
import com.alpha.patterndraw.menu.GamePrefs;
import com.alpha.patterndraw.menu.MenuUtils;
import com.alpha.patterndraw.menu.SoundManager;
import com.google.android.gms.ads.AdView;

/**
 * Clase base para actividades de la aplicacion
 *
 * - Toolbar
 * - Menu de Opciones
 * - Panel anuncio banner
 *
 */
@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {

    private Menu mMenu;
    private AdView adView;
    // si es verdadero la orientacion sigue al sensor
    private boolean locked;

    /**
     * When value is false, the screen is held to its current orientation family but may still flip
     * within it. For example, a device in landscape gets SENSOR_LANDSCAPE, so it can turn 180
     * degrees but not to portrait.
     */
    public void setLocked(boolean value) {
        locked = value;
        // obtener orientacion
        Configuration config = getResources().getConfiguration();
        int orientation = config.orientation;
        // Any orientation other than landscape, including an undefined one, maps to sensor
        // portrait.
        int screenOrientationMode = orientation == Configuration.ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // definir los lados con la orientacion
        setRequestedOrientation(locked ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : screenOrientationMode);
    }

    /**
     * Returns null until onCreateOptionsMenu has run with a non-null menu.
     */
    public Menu getMenu() {
        return mMenu;
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // configurar los botones para que afecten al nivel de musica
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A null menu goes straight to the superclass and is not stored, so mMenu keeps its
        // previous value.
        if (menu == null) {
            return super.onCreateOptionsMenu(null);
        }
        // guardar menu para actualizaciones
        mMenu = menu;
        // crear menu de opciones
        return MenuUtils.createOptionsMenu(this, mMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The click sound plays whether or not MenuUtils handled the item.
        boolean result = MenuUtils.handleOptionsItem(this, item);
        // reproducir sonido de click
        SoundManager.clickSound.play();
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // guardar settings
        GamePrefs.saveSettings(this);
        // pausar ad
        if (adView != null) {
            // adView stays null until setContentView(int) runs, so screens that never call it skip
            // ad handling.
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // cargar settings
        GamePrefs.applySettings(this);
        // reanudar ad
        if (adView != null) {
            adView.resume();
        }
        // On the first resume the menu may not exist yet, so the refresh is skipped. On later
        // resumes, item states are synced with the settings applied just above.
        if (mMenu != null) {
            MenuUtils.prepareMenu(this, mMenu);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sound follows visibility: it resumes here and pauses in onStop, not in onResume and
        // onPause.
        SoundManager.getSoundController(this).resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SoundManager.getSoundController(this).pause();
    }

    /**
     * Only the resource-id overload is overridden, so the banner and toolbar are set up only for
     * layouts passed by id.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // poner anuncio
        adView = BannerAds.loadBanner(this, R.id.adView, R.string.test_device_id);
        // toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

}
