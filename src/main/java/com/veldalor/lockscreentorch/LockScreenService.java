/*
 * Keeps a LockScreenReceiver registered for screen-off broadcasts while the service lives.
 * onCreate registers it, and onDestroy unregisters it and removes its call-state listener. The
 * static instance field lets other code ask only whether the service is alive.
 */
package com.veldalor.lockscreentorch;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.Toast;

public class LockScreenService extends Service {
    private LockScreenReceiver receiver;
    /**
     * Static handle used only to report whether the service is alive. It is set in onCreate and
     * cleared in onDestroy or by clearInstance.
     */
    private static LockScreenService instance = null;
    public static boolean isInstanceCreated() {
        return instance != null;
    }
    public static void clearInstance(){ instance = null; }

    @Override
    public void onDestroy() {
        instance = null;

        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver.stopListening();
        }
        Toast.makeText(getApplicationContext(), "Stop", Toast.LENGTH_LONG).show();

        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Register a screen off receiver
        receiver = new LockScreenReceiver();
        // ACTION_SCREEN_OFF is delivered only to receivers registered at runtime, not to ones
        // declared in the manifest.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Toast.makeText(getApplicationContext(), "Start", Toast.LENGTH_LONG).show();
        if(intent!= null && intent.getAction() == null && receiver == null)
        {
            receiver = new LockScreenReceiver();
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            registerReceiver(receiver, intentFilter);
        }
        // Service's default returns START_STICKY, so after its process is killed the system
        // recreates the service with a null intent, and onCreate registers the receiver again.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
