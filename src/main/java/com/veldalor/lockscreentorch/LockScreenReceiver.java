package com.veldalor.lockscreentorch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Opens the lock screen when the screen turns off, unless a call is ringing or in progress.
 */
public class LockScreenReceiver extends BroadcastReceiver {

    private TelephonyManager telephonyManager;
    /**
     * Starts true, so screen-offs before any call-state callback arrives are treated as idle.
     */
    private boolean isPhoneIdle = true;
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    isPhoneIdle = true;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    isPhoneIdle = false;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    isPhoneIdle = false;
                    break;
            }
        }
    };

    public LockScreenReceiver() {}

    /**
     * Drops the call-state listener, so the telephony service does not keep this receiver alive
     * once the service has unregistered it.
     */
    public void stopListening() {
        if(telephonyManager != null)
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Below API 19 the receiver does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_OFF:

                    // The call-state listener is registered once, on the first screen-off this
                    // receiver instance sees, and then kept until the service stops.
                    if(telephonyManager == null)
                    {
                        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                    }

                    if(isPhoneIdle) {
                        // Open the lock screen activity each time the screen is shut-off if the phone is idle.
                        Intent lockScreen = new Intent(context, LockScreenActivity.class);
                        // NEW_TASK is required because the start comes from a non-Activity
                        // context.
                        context.startActivity(lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    }
                    break;

                default:
                    if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

                        if(telephonyManager == null)
                        {
                            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                        }

                        if(isPhoneIdle) {
                            // Open the lock screen activity each time the screen is shut-off if the phone is idle.
                            Intent lockScreen = new Intent(context, LockScreenActivity.class);
                            context.startActivity(lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                        }

                    }
                    break;
            }
        }
    }

}
