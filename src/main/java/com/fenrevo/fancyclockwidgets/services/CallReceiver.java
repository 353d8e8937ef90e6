/*
 * Turns phone call transitions into an in-call flag in BlockerPrefs. PhonecallReceiver works out
 * which call event happened, and each override here builds a BlockerPrefs from the broadcast
 * context. Starting or ringing calls set the flag true, and ended or missed calls set it false.
 */
package com.fenrevo.fancyclockwidgets.services;

import android.content.Context;

import app.prefs.BlockerPrefs;

import java.util.Date;

public class CallReceiver extends PhonecallReceiver {

    public BlockerPrefs blocker;

    @Override
    public void onIncomingCallReceived(Context ctx, String number, Date start) {
        blocker=new BlockerPrefs(ctx);
        blocker.setInCall(true);
    }

    /**
     * Left empty because the flag was already set true when this call started ringing.
     */
    @Override
    public void onIncomingCallAnswered(Context ctx, String number, Date start) {
    }

    @Override
    public void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {
        blocker=new BlockerPrefs(ctx);
        blocker.setInCall(false);
    }

    @Override
    public void onOutgoingCallStarted(Context ctx, String number, Date start) {
        blocker=new BlockerPrefs(ctx);
        blocker.setInCall(true);
    }

    @Override
    public void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {
        blocker=new BlockerPrefs(ctx);
        blocker.setInCall(false);
    }

    @Override
    public void onMissedCall(Context ctx, String number, Date start) {
        blocker=new BlockerPrefs(ctx);
        blocker.setInCall(false);
    }

}
