/*
 * Copies power connect and disconnect broadcasts into BlockerPrefs as a charging status of true or
 * false.
 */
package com.fenrevo.fancyclockwidgets.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.prefs.BlockerPrefs;

public class ChargingReceiver extends BroadcastReceiver {
    public BlockerPrefs blocker;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        blocker = new BlockerPrefs(context);
        // Other actions leave the status unchanged, and any exception, such as one from a null
        // action, is dropped silently.
        try {
            if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                blocker.setChargingStatus(true);
            } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                blocker.setChargingStatus(false);
            }
        } catch (Exception e) {
        }
    }
}
