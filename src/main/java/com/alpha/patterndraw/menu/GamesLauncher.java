/*
 * Sends the player to store pages from menu actions. rate hands RateDialog.openStore the
 * activity's private preferences together with both store links. openMoreGames starts a plain view
 * intent on the more-games link.
 */
package com.alpha.patterndraw.menu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alpha.patterndraw.R;

/**
 * Opens the store: this game's page to rate it, or the maker's page of games.
 */
public class GamesLauncher {

    /**
     * Tries the store app first and opens the web page when no activity handles it.
     */
    public static void rate(Activity activity) {
        RateDialog.openStore(activity, activity.getPreferences(Activity.MODE_PRIVATE),
                activity.getString(R.string.enlace_market), activity.getString(R.string.enlace_web));
    }

    /**
     * The intent opens the resource's URI in whatever activity handles it, with no store-first
     * attempt.
     */
    public static void openMoreGames(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.enlace_mas_juegos))));
    }
}
