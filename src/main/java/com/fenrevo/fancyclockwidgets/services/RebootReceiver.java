/*
 * Starts OverlayService on any broadcast it receives, but only if BlockerPrefs reports always-on
 * as enabled.
 */
package com.fenrevo.fancyclockwidgets.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.prefs.BlockerPrefs;

public class RebootReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // Errors from reading preferences or starting the service are printed and swallowed, so
        // the broadcast never crashes the app.
        try {
            BlockerPrefs blocker = new BlockerPrefs(context);
            if (blocker.isAlwaysOnEnabled()) {
                Intent pushIntent = new Intent(context, OverlayService.class);
                context.startService(pushIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
