package com.alpha.patterndraw.menu;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Menu;
import android.view.MenuItem;

import com.alpha.patterndraw.R;
import com.alpha.patterndraw.activities.BaseActivity;

/**
 * Clase con utilidades relacionadas con los menús de la aplicación
 */

public class MenuUtils
{
	/**
	 * Infla y prepara el menú pasado como parámetro para ser utilizado por el activity facilitado
	 * @param actividad activity para el que se crea el menú
	 * @param menu menú a inflar y preparar
	 * @return true si se ha completado el proceso
	 */
	public static boolean createOptionsMenu(final BaseActivity actividad, final Menu menu)
	{
		// Inflates first so the sound and rotation items exist when prepareMenu looks them up.
		actividad.getMenuInflater().inflate(R.menu.menu, menu);
		prepareMenu(actividad, menu);
		return true;
	}

	/**
	 * Prepara el menú (muestra correctamente el estado rotación/sonido, cambiando el aspecto del icono correspondiente)
	 * @param actividad actividad cuyo menú se está preparando
	 * @param menu menú de opciones a preparar
	 */
	public static void prepareMenu(final BaseActivity actividad, final Menu menu)
	{
		// The icons are set from the stored mute flag and the activity's lock state, so the menu
		// matches state changed elsewhere.
		final MenuItem sound = menu.findItem(R.id.menu_item_sonido);
		setSoundItemState(sound, SoundManager.getSoundController(actividad).getPool().isMuted());

		final MenuItem rotation = menu.findItem(R.id.menu_item_rotaron);
		setRotationItemState(rotation, actividad.isLocked());
	}

	/**
	 * Maneja el botón del menú pulsado por el usuario
	 * @param actividad activity en la que el usuario ha pulsado una opción del menú
	 * @param item opción del menú pulsada
	 * @return true si la opción del menú se ha manejado satisfactoriamente
	 */
	public static boolean handleOptionsItem(final BaseActivity actividad, final MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.menu_item_sonido:
				// The item is checked while sound is on, so passing isChecked() as the mute flag
				// toggles it. setSoundItemState also flips the checked state.
				setSoundItemState(item, item.isChecked());
				// Must run after the previous line, because the muted flag is read from the check
				// state it has just flipped.
				SoundManager.getSoundController(actividad).getPool().setMuted(!item.isChecked());
				return true;
			case R.id.menu_item_rotaron:
				// Toggle: a checked item means rotation is currently pinned.
				final boolean pinned = !item.isChecked();
				setRotationItemState(item, pinned);
				actividad.setLocked(pinned);
				return true;
			case R.id.menu_item_mas_juegos:
				GamesLauncher.openMoreGames(actividad);
				return true;
			// Any id not matched above is handled as share.
			default:
				ShareHelper.share(actividad, R.string.enlace_web, R.string.compartir_titulo_chooser);
				return true;
		}
	}

	/**
	 * Pone el estado sonido/mute correctamente y cambia el icono
	 * @param sound item relacionado con el sonido
	 * @param mute si se debe poner el icono de mute o no
	 */
	private static void setSoundItemState(final MenuItem sound, final boolean mute)
	{
		if (mute)
		{
			sound.setIcon(android.R.drawable.ic_lock_silent_mode);
			sound.getIcon().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
			// 122 of 255 is roughly half opacity, dimming the muted icon.
			sound.getIcon().setAlpha(122);

		}
		else
		{
			sound.setIcon(android.R.drawable.ic_lock_silent_mode_off);
			sound.getIcon().setAlpha(0xFF);
		}
		// Checked means sound on, the inverse of the mute flag.
		sound.setChecked(!mute);
	}

	/**
	 * Pone el estado rotación/pinned correctamente y cambia el icono
	 * @param rotation item relacionado con la rotación de pantalla
	 * @param pinned estado de la rotación de pantalla
	 */
	private static void setRotationItemState(final MenuItem rotation, final boolean pinned)
	{
		if (pinned)
		{
			rotation.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
			rotation.getIcon().setAlpha(0xFF);
		}
		else
		{
			rotation.getIcon().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
			rotation.getIcon().setAlpha(122);
		}
		// Checked means pinned, and handleOptionsItem relies on this to toggle.
		rotation.setChecked(pinned);
	}
}
