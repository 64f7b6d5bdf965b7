/*
 * Robolectric tests for the lock screen's background parts. The service keeps a screen-off
 * receiver registered from create until destroy. A screen-off broadcast then starts the lock
 * activity in a new task, unless a call is ringing or off-hook. A boot broadcast starts the
 * service only when the stored setting is "1". Results are read from the shadow application's
 * queues of started activities and services.
 */
package com.veldalor.lockscreentorch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** The service, the screen-off receiver it registers, and the boot receiver. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Sending only queues the broadcast. Idling the main looper delivers it, so receivers have
        // run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int screenOffReceivers() {
        // Counts receivers for screen-off, including the one the service registers at runtime.
        return shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).size();
    }

    @Test
    public void serviceHoldsTheScreenOffReceiverWhileItLives() {
        ServiceController<LockScreenService> service =
                Robolectric.buildService(LockScreenService.class, new Intent(app, LockScreenService.class)).create();
        assertEquals(1, screenOffReceivers());
        assertTrue(LockScreenService.isInstanceCreated());

        service.startCommand(0, 1);
        assertEquals("Start", ShadowToast.getTextOfLatestToast());
        assertEquals(1, screenOffReceivers());

        service.destroy();
        // Destroy unregisters the receiver, so a stopped service leaves none behind.
        assertEquals(0, screenOffReceivers());
        assertEquals("Stop", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenOffOpensTheLockScreenUnlessACallRingsOrIsInProgress() {
        Robolectric.buildService(LockScreenService.class).create();

        broadcast(Intent.ACTION_SCREEN_OFF);
        // Each call removes the oldest recorded start, so later calls see only newer starts, and
        // null means none.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        // An activity started from a non-activity context needs this flag.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        for (int state : new int[] {TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK}) {
            shadowOf(telephony).setCallState(state);
            broadcast(Intent.ACTION_SCREEN_OFF);
            assertNull(shadowOf(app).getNextStartedActivity());
        }

        // Back at idle, screen-off starts the lock screen again, so the block follows the current
        // call state.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(LockScreenActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bootRestartsTheServiceOnlyWhenItWasSwitchedOn() {
        DatabaseHelper db = new DatabaseHelper(app);
        db.insertSettings("1");
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(LockScreenService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        db.updateSettings("0");
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
