/*
 * Tests the lock screen activity's torch, strobe, speed levels and unlock key against a shadow
 * camera manager with cameras "0" and "1". Setup follows the real path: it creates the service,
 * broadcasts screen-off and takes the started intent. It then builds whichever activity that
 * intent names, with the same intent. The strobe flips the torch from a timer thread, so tests
 * poll the first camera's torch in real time instead of stepping the looper. Teardown clicks the
 * key, so each test ends unlocked with any strobe stopped.
 */
package com.veldalor.lockscreentorch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowToast;

/** The lock screen's torch, strobe, strobe speeds and unlock key. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

    /**
     * Speed-level views in order. Level n is shown by the first n of them having the insprog
     * background and the rest none.
     */
    private static final int[] LEVELS = {R.id.flash1, R.id.flash2, R.id.flash3, R.id.flash4, R.id.flash5};

    /**
     * Kept so a second lock activity can be built from the same screen-off intent.
     */
    private Intent intent;
    /**
     * Kept so a test can pause, stop and destroy the activity without the key.
     */
    private ActivityController<? extends Activity> controller;
    private Activity lock;
    private ShadowCameraManager camera;

    /** Opens the lock screen as a screen-off does, on a phone with a back and a front camera. */
    @Before
    public void screenOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service must exist so its screen-off receiver is registered to start the lock
        // activity.
        Robolectric.buildService(LockScreenService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        intent = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        lock = controller.get();
        CameraManager manager = (CameraManager) lock.getSystemService(Context.CAMERA_SERVICE);
        camera = shadowOf(manager);
        // Both torches start off, so getTorchMode reads false until a click changes it.
        for (String id : new String[] {"0", "1"}) {
            camera.addCamera(id, ShadowCameraCharacteristics.newCameraCharacteristics());
            manager.setTorchMode(id, false);
        }
    }

    @After
    public void unlock() {
        click(R.id.iv_key);
    }

    private void click(int id) {
        lock.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) lock.findViewById(id)).getText().toString();
    }

    private int background(int id) {
        Drawable drawable = lock.findViewById(id).getBackground();
        // Yields the drawable's source resource id, or 0 when the view has no background. Callers
        // compare this against R.drawable ids or 0.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    private void assertLevelsLit(int count) {
        for (int i = 0; i < LEVELS.length; i++) {
            // With count 2, flash1 and flash2 must show insprog and flash3 to flash5 must show 0.
            assertEquals("level " + (i + 1), i < count ? R.drawable.insprog : 0, background(LEVELS[i]));
        }
    }

    /** Polls the first camera's torch, which the strobe flips from its timer thread. */
    private boolean torchBecomes(boolean on, long millis) throws InterruptedException {
        // Checks every 5 ms until the deadline. It returns on the first matching read, so false
        // means the torch never reached that state within millis.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(5)) {
            if (camera.getTorchMode("0") == on) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void torchAndPowerButtonsToggleTheFirstCamerasTorch() {
        click(R.id.torch1);
        assertTrue(camera.getTorchMode("0"));
        // Only the first camera's torch is switched; the second stays off.
        assertFalse(camera.getTorchMode("1"));
        assertEquals("ON", text(R.id.torchtext));
        assertEquals(R.drawable.torchbg, background(R.id.torchbg));
        assertEquals(R.drawable.poweron, background(R.id.torch2));

        click(R.id.torch2);
        assertFalse(camera.getTorchMode("0"));
        assertEquals("OFF", text(R.id.torchtext));
        assertEquals(0, background(R.id.torchbg));
        assertEquals(R.drawable.poweroff, background(R.id.torch2));
    }

    @Test
    public void flashingButtonStartsAndStopsTheStrobe() throws Exception {
        click(R.id.flashing);
        assertEquals("ON", text(R.id.flashing));
        assertEquals(R.drawable.flashinbg, background(R.id.flashbg));
        assertLevelsLit(1);
        // The strobe turns the torch on within 500 ms of starting, at level 1.
        assertTrue(torchBecomes(true, 500));
        // At 2000 ms the light stays on through three of the shortest intervals.
        assertFalse(torchBecomes(false, 375));

        click(R.id.flashing);
        assertEquals("OFF", text(R.id.flashing));
        assertEquals(0, background(R.id.flashbg));
        assertLevelsLit(0);
        // Stopping turns the torch off at once rather than on a later timer tick.
        assertFalse(camera.getTorchMode("0"));
    }

    @Test
    public void speedButtonsLightTheirLevelsOnlyWhileTheStrobeRuns() throws Exception {
        View third = lock.findViewById(R.id.flash3);
        Drawable before = third.getBackground();
        third.performClick();
        assertEquals("FLASHING OFF", ShadowToast.getTextOfLatestToast());
        // Same object, not just an equal drawable, so a level click without a running strobe
        // changes nothing but the toast.
        assertSame(before, third.getBackground());
        assertFalse(camera.getTorchMode("0"));

        click(R.id.flashing);
        // Clicking levels 1 to 5 in turn lights a growing prefix each time.
        for (int level = 1; level <= LEVELS.length; level++) {
            click(LEVELS[level - 1]);
            assertLevelsLit(level);
        }
        // At 125 ms the light flips within a few intervals.
        assertTrue(torchBecomes(false, 400));
        // The torch must go off and then back on, proving the timer still flips it.
        assertTrue(torchBecomes(true, 400));

        // Stopping leaves no timer to flip the light on again.
        click(R.id.flashing);
        assertFalse(torchBecomes(true, 400));
    }

    @Test
    public void keyUnlocksAndBackDoesNot() throws Exception {
        assertTrue(LockScreenActivity.isLocked);
        // Back does not finish the activity while it is locked.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());

        click(R.id.flashing);
        click(R.id.flash5);
        assertTrue(torchBecomes(true, 400));

        click(R.id.iv_key);
        assertFalse(LockScreenActivity.isLocked);
        assertTrue(lock.isFinishing());
        // Unlocking also stops the strobe, so the torch stays off afterwards.
        assertFalse(torchBecomes(true, 400));
    }

    @Test
    public void leavingWithoutTheKeyStopsTheStrobeAndTheTorch() throws Exception {
        click(R.id.flashing);
        click(R.id.flash5);
        assertTrue(torchBecomes(true, 400));
        // Ending the lifecycle without the key must still stop the strobe's timer.
        controller.pause().stop().destroy();
        assertFalse(torchBecomes(true, 400));

        // A fresh lock activity tests the steady torch alone, apart from the strobe.
        controller = Robolectric.buildActivity(lock.getClass(), intent).setup();
        lock = controller.get();
        click(R.id.torch1);
        controller.pause().stop().destroy();
        // Destroying the activity switches off a torch left on with torch1.
        assertFalse(camera.getTorchMode("0"));
    }
}
