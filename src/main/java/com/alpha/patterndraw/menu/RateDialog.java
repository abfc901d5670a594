/*
 * Asks the user to rate the app and opens a store page. buildIfDue counts calls in shared
 * preferences and, after timesUseDelay of them, returns a non-cancelable dialog builder with three
 * buttons; showIfDue also shows it. The positive button opens the store, the negative one stops
 * further prompts, and the neutral one lets asking resume after another round of calls. Each
 * button reports its choice to the optional listener.
 */
package com.alpha.patterndraw.menu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

public class RateDialog {
    
    /**
     * The button the user pressed.
     */
    public enum RateChoice {
        
        POSITIVO, NEGATIVO, NEUTRAL
    }
    
    public interface RateListener {
        
        void onRated(RateChoice result);
    }
    
    /**
     * Tries the store URI first and opens the web address only when no activity handles it. Only
     * the store path clears the ask-again flag, so a web fallback leaves prompts enabled.
     */
    public static void openStore(Context ctx, SharedPreferences pref, String storeUri,
                                 String webAdr) {
        Intent launch = new Intent(Intent.ACTION_VIEW);
        
        try {
            launch.setData(Uri.parse(storeUri));
            
            ctx.startActivity(launch);
            
            pref.edit().putBoolean("com.alcamasoft.utiles.pedirPuntuacion.sePuedePregunar", false).apply();
            
            return;
        } catch (ActivityNotFoundException e) {
            // fall back to the web address
        }
        
        launch.setData(Uri.parse(webAdr));
        
        ctx.startActivity(launch);
    }
    
    @Deprecated
    public static boolean showIfDue(final AppCompatActivity activity,
                                    final SharedPreferences pref, int timesUseDelay,
                                    final String storeUri, final String webAdr, final RateListener listener) {
        
        AlertDialog.Builder builder = buildIfDue(activity,pref,timesUseDelay,storeUri,webAdr,listener);

        if (builder != null){

            builder.show();
        }

        return builder != null;

    }
    
    @Deprecated
    private static void setupButtons(AlertDialog.Builder builder,
                                     DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener,
                                     DialogInterface.OnClickListener neutralListener) {
        
        CharSequence title = "Rate the game";
        CharSequence message = "If you like this game, please help us to continue developing free games";
        CharSequence positive = "OK";
        CharSequence negative = "Don't show again";
        CharSequence neutral = "Remind me later";
        
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positive, positiveListener);
        builder.setNegativeButton(negative, negativeListener);
        builder.setNeutralButton(neutral, neutralListener);
        
    }

    @Deprecated
    public static AlertDialog.Builder buildIfDue(final AppCompatActivity activity,
                                    final SharedPreferences pref, int timesUseDelay,
                                    final String storeUri, final String webAdr, final RateListener listener) {

        boolean puedePreguntar = pref.getBoolean("com.alcamasoft.utiles.pedirPuntuacion.sePuedePregunar", true);

        if (!puedePreguntar){

            return null;
        }
        
        // Each call counts as one use, and the counter is saved with null returned until it
        // reaches timesUseDelay. With a delay of 3, the first two calls store 1 and 2, and the
        // third builds the dialog and resets the counter to 0. A delay of 1 or less builds it on
        // every call.
        int value = pref.getInt("com.alcamasoft.utiles.pedirPuntuacion.vecesPreguntado", 0);
        
        value++;
        
        if (value < timesUseDelay) {
            
            pref.edit().putInt("com.alcamasoft.utiles.pedirPuntuacion.vecesPreguntado", value).apply();
            
            return null;
        }
        
        pref.edit().putInt("com.alcamasoft.utiles.pedirPuntuacion.vecesPreguntado", 0).apply();
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        
        // Not cancelable, so the dialog closes only through one of its three buttons.
        builder.setCancelable(false);
        
        // Listeners are passed in positive, negative, neutral order.
        setupButtons(builder, new DialogInterface.OnClickListener() {
            
            public void onClick(DialogInterface dialog,
                                int which) {
                
                openStore(activity, pref, storeUri, webAdr);
                
                if (listener != null) {
                    
                    listener.onRated(RateDialog.RateChoice.POSITIVO);
                }
            }
        }, new DialogInterface.OnClickListener() {
            
            public void onClick(DialogInterface dialog,
                                int which) {
                
                pref.edit().putBoolean("com.alcamasoft.utiles.pedirPuntuacion.sePuedePregunar", false).apply();
                
                if (listener != null) {
                    
                    listener.onRated(RateDialog.RateChoice.NEGATIVO);
                }
            }
        }, new DialogInterface.OnClickListener() {
            
            public void onClick(DialogInterface dialog,
                                int which) {
                
                // Remind me later changes no preferences. The counter was already reset, so the
                // next prompt comes after another timesUseDelay calls.
                if (listener != null) {
                    
                    listener.onRated(RateDialog.RateChoice.NEUTRAL);
                }
            }
        });

        return builder;
    }
}
