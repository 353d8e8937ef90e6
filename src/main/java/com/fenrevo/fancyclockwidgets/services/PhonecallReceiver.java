/*
 * Works out call events from phone-state and outgoing-call broadcasts and turns them into callback
 * methods for subclasses to override. Each PHONE_STATE broadcast is mapped to an idle, off-hook or
 * ringing state. Only a change from the stored lastState fires a callback. That previous state
 * tells the cases apart: ringing then idle is a missed call, off-hook after ringing is an answered
 * incoming call, and off-hook from idle is an outgoing call. Static fields keep the previous
 * state, start time, number and direction between receiver instances.
 */
package com.fenrevo.fancyclockwidgets.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

public class PhonecallReceiver extends BroadcastReceiver {

    //The receiver will be recreated whenever android feels like it.  We need a static variable to remember data between instantiations

    public static int lastState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Set when a call rings or goes off-hook, and passed as the start time to the later end or
     * missed callback.
     */
    public static Date callStart;
    /**
     * Filled by NEW_OUTGOING_CALL for dialed calls, or by the ringing state for incoming ones. It
     * is reported to all later callbacks of that call.
     */
    public static String phoneNumber;
    /**
     * Decides at idle which end callback applies: onIncomingCallEnded or onOutgoingCallEnded.
     */
    public static boolean incomingCall;

    /**
     * Empty defaults, so a subclass overrides only the events it needs.
     */
    public void onIncomingCallReceived(Context ctx, String number, Date start){}
    public void onOutgoingCallStarted(Context ctx, String number, Date start){}
    public void onIncomingCallEnded(Context ctx, String number, Date start, Date end){}
    public void onOutgoingCallEnded(Context ctx, String number, Date start, Date end){}
    public void onMissedCall(Context ctx, String number, Date start){}
    public void onIncomingCallAnswered(Context ctx, String number, Date start){}

    //Derived classes should override these to respond to specific events of interest

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only records the dialed number. lastState stays unchanged, so the following off-hook
        // broadcast still counts as an outgoing start.
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")){
            //We just very about to send the outgoing call
            //can get the number that is being dialing here

            phoneNumber = intent.getExtras().getString("android.intent.extra.PHONE_NUMBER");

        }
        else{
            String stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
            String number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // An unrecognized state string leaves state at 0, the same value as CALL_STATE_IDLE,
            // so it is treated as idle. The code assumes the EXTRA_STATE extra is present.
            int state = 0;

            if(stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)){
                state = TelephonyManager.CALL_STATE_IDLE;
            }
            else if(stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
                //We have two choices here
                //For an incoming call when you pick up this call
                //For a dialled call the otherside answered the call
                state = TelephonyManager.CALL_STATE_OFFHOOK;
            }
            else if(stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)){
                //We can get the number of the incoming call here
                state = TelephonyManager.CALL_STATE_RINGING;
            }

            // Repeated broadcasts for the same state, such as a second RINGING broadcast, fire no
            // callback.
            if(lastState != state){
                //State change hass ocurred
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        //Incoming call, not yet answered
                        incomingCall = true;
                        callStart = new Date();
                        phoneNumber = number;
                        onIncomingCallReceived(context, number, callStart);
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        // Example: idle, then off-hook gives onOutgoingCallStarted. Ringing, then
                        // off-hook gives onIncomingCallAnswered and resets callStart to the answer
                        // time.
                        if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                            //Must be an outgoing call
                            incomingCall = false;
                            callStart = new Date();
                            onOutgoingCallStarted(context, phoneNumber, callStart);
                        }
                        else{
                            //Must be a an incoming call that we have answered
                            incomingCall = true;
                            callStart = new Date();
                            onIncomingCallAnswered(context, phoneNumber, callStart);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        // Ringing straight to idle means the call was never picked up, so
                        // onMissedCall fires and no end callback follows.
                        if(lastState == TelephonyManager.CALL_STATE_RINGING){
                            //General ringing while not being answered
                            onMissedCall(context, phoneNumber, callStart);
                        }
                        else {
                            // Off-hook to idle uses the stored direction. For example, ringing,
                            // off-hook, idle ends with onIncomingCallEnded.
                            if (!incomingCall) {
                                //Ending an outgoing call that has been picked up
                                onOutgoingCallEnded(context, phoneNumber, callStart, new Date());
                            }
                            else {
                                //Ending an incoming Call tha has been picked up
                                onIncomingCallEnded(context, phoneNumber, callStart, new Date());
                            }
                        }
                        break;
                }
                // Updated only after the callbacks run, so each callback above still sees the
                // previous state in lastState.
                lastState = state;
            }
        }
    }
}
