/*
 * Restarts LockScreenService after the device finishes booting, but only when the stored settings
 * status is "1", the value LaunchActivity writes when the user switches the service on. It reads
 * that status through DatabaseHelper on every broadcast it receives, and does nothing on versions
 * below KitKat.
 */
package com.veldalor.lockscreentorch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DatabaseHelper db = new DatabaseHelper(context);
        Tokhirgoo tokhirgoo = db.getSettings();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Only the boot-completed action reaches startService here; any other action passes
            // through without starting anything.
            switch(intent.getAction()) {
                case Intent.ACTION_BOOT_COMPLETED:
                    if (tokhirgoo.getStatus().equals("1")) {
                        Intent intentStart = new Intent(context, LockScreenService.class);
                        context.startService(intentStart);
                    }
                    break;
                default:
                    if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){

                        if (tokhirgoo.getStatus().equals("1")) {
                            Intent pushIntent = new Intent(context,LockScreenService.class);
                            context.startService(pushIntent);
                        }
                    }
            }
        }
    }

}
