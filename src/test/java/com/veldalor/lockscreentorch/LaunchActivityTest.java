package com.veldalor.lockscreentorch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launch screen switches LockScreenService on and off. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the activity that the manifest names as the launcher, as the phone's launcher does. */
    private Activity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The service was started (on) or stopped, and the status, text and icon side follow. */
    private void assertSwitched(Button button, boolean on) {
        Intent service = on ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService();
        assertEquals(LockScreenService.class.getName(), service.getComponent().getClassName());
        assertEquals(on ? "1" : "0", new DatabaseHelper(app).getSettings().getStatus());
        assertEquals(on ? "ON" : "OFF", button.getText().toString());
        Drawable[] icons = button.getCompoundDrawablesRelative();
        assertEquals(on, icons[0] != null);
        assertEquals(!on, icons[2] != null);
    }

    @Test
    public void firstLaunchSwitchesTheServiceOn() throws Exception {
        Activity activity = launch();

        assertSwitched(activity.findViewById(R.id.btn_start), true);
        assertEquals(1, new DatabaseHelper(app).getSettingsCount());

        // A later launch finds the stored row and leaves the service as it is.
        launch();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(1, new DatabaseHelper(app).getSettingsCount());
        assertEquals("1", new DatabaseHelper(app).getSettings().getStatus());
    }

    @Test
    public void buttonSwitchesTheServiceOffAndOnAgain() throws Exception {
        Button button = launch().findViewById(R.id.btn_start);
        shadowOf(app).getNextStartedService();

        button.performClick();
        assertSwitched(button, false);

        button.performClick();
        assertSwitched(button, true);
    }
}
