/*
 * Puts the string behind linkRes into an ACTION_SEND plain-text intent and starts it through a
 * chooser titled by titleRes.
 */
package com.alpha.patterndraw.menu;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a link as plain text through the system's app chooser.
 */
public class ShareHelper {

    public static void share(Activity activity, int linkRes, int titleRes) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(linkRes));
        activity.startActivity(Intent.createChooser(intent, activity.getString(titleRes)));
    }
}
