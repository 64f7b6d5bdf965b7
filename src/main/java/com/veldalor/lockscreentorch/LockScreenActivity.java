/*
 * Shows a full-screen panel over the keyguard with a steady torch, a strobe with five speeds and a
 * key that closes the panel. Handlers set in onCreate drive two toggles: Torch switches the steady
 * light, and FlashStart starts or stops a java.util.Timer whose FlashTask flips the light on each
 * tick. The five speed buttons replace that timer with one of a new period. All light changes end
 * in turnFlashlightOn/Off, which use CameraManager torch mode from Android M and a lazily opened
 * legacy Camera below it. The activity's monitor keeps timer ticks apart from stop and unlock.
 */
package com.veldalor.lockscreentorch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class LockScreenActivity extends Activity {

    private int wallpaper = 0;
    private ImageButton powerbtn;
    private ImageView iv_locker,torch_bg,flash_bg;
    /**
     * Public and static. It is true from onCreate until the key is tapped, and the code here only
     * writes it.
     */
    public static boolean isLocked = false;
    private TextView torch_txt;
    private Button btn_flash;
    private Context context;
    private CameraManager camManager;
    /**
     * Used only below Android M. It is opened lazily by turnFlashlightOn/Off and kept open between
     * strobe ticks. Strobe stop, unlock and onDestroy release it.
     */
    private Camera mCamera;
    private Camera.Parameters parameters;
    /**
     * Non-null exactly while a strobe runs. Torch, the speed buttons and FlashTask all test it to
     * tell whether strobing is active.
     */
    private Timer timer1 = null;
    /**
     * Milliseconds between ticks. Each tick inverts the light, so one full on/off cycle lasts
     * twice this: at 2000 the light is on for 2 s and off for 2 s.
     */
    private int interval = 2000;
    /**
     * True means the steady light is off, so the next Torch call turns it on.
     */
    Boolean torch = true;
    /**
     * True means the strobe is stopped. Speed buttons act only while it is false.
     */
    Boolean flash = true;
    /**
     * Phase of the strobe: true after a tick has turned the light on, so the next tick turns it
     * off.
     */
    boolean flashing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // These flags let the window appear above the keyguard, and dismiss the keyguard when it
        // is not a secure one.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_lock_screen);
        transparentStatusAndNavigation();
        isLocked = true;

        ImageView iv_key = findViewById(R.id.iv_key);
        ImageButton torch1 = findViewById(R.id.torch1);
        ImageButton flash1 = findViewById(R.id.flash1);
        ImageButton flash2 = findViewById(R.id.flash2);
        ImageButton flash3 = findViewById(R.id.flash3);
        ImageButton flash4 = findViewById(R.id.flash4);
        ImageButton flash5 = findViewById(R.id.flash5);
        powerbtn=findViewById(R.id.torch2);
        btn_flash = findViewById(R.id.flashing);
        torch_bg = findViewById(R.id.torchbg);
        flash_bg = findViewById(R.id.flashbg);
        torch_txt = findViewById(R.id.torchtext);

        // A single Drawable instance marks the selected speed levels on several buttons at once.
        final Drawable img = getResources().getDrawable(R.drawable.insprog);

        btn_flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FlashStart runs first, so the flash test below reads the new state. False means
                // the strobe has just started at 2000 ms, which is level 1, so only the first
                // speed button is highlighted.
                FlashStart();
                if(flash == false)
                {

                    // View.setBackground exists from API 16. Older builds use
                    // setBackgroundResource, where 0 clears the background.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        flash1.setBackground(img);
                    else
                        flash1.setBackgroundResource(R.drawable.torchbg);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        flash2.setBackground(null);
                    else
                        flash2.setBackgroundResource(0);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        flash3.setBackground(null);
                    else
                        flash3.setBackgroundResource(0);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        flash4.setBackground(null);
                    else
                        flash4.setBackgroundResource(0);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        flash5.setBackground(null);
                    else
                        flash5.setBackgroundResource(0);

                }
                else {

                    // The strobe has just stopped, so no speed level stays highlighted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        flash1.setBackground(null);
                    else
                        flash1.setBackgroundResource(0);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        flash2.setBackground(null);
                    else
                        flash2.setBackgroundResource(0);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        flash3.setBackground(null);
                    else
                        flash3.setBackgroundResource(0);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        flash4.setBackground(null);
                    else
                        flash4.setBackgroundResource(0);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        flash5.setBackground(null);
                    else
                        flash5.setBackgroundResource(0);


                }

            }
        });

        // Unlock order matters. The light is switched off while mCamera is still held, because on
        // pre-M devices turnFlashlightOff reopens the camera if mCamera is null. Releasing first
        // would leave a freshly opened camera behind. The lock keeps a strobe tick from running
        // between these steps.
        iv_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before taking the lock, so the static flag already says unlocked while a
                // running tick finishes.
                isLocked = false;

                synchronized (LockScreenActivity.this) {
                    // Resetting the phase makes the next strobe's first tick turn the light on
                    // rather than off.
                    if(flashing)
                        flashing=false;
                    turnFlashlightOff();
                    flash = true;
                    torch = true;
                    if(timer1 != null)
                    {
                        timer1.cancel();
                        timer1.purge();
                        timer1=null;
                    }

                    if(mCamera != null)
                    {
                        mCamera.stopPreview();
                        mCamera.release();
                        mCamera = null;
                    }
                }

                // finish leads to onDestroy. Both flags now say off, so onDestroy's toggles are
                // skipped.
                finish();
            }
        });

       // torch1 and powerbtn share one handler path, so either one toggles the same torch state.
       torch1.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Torch();
           }
       });

        powerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Torch();
            }
        });

        flash1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Speed buttons act only while the strobe runs. Otherwise they show a toast and
                // change nothing.
                if(flash == false)
                {
                    // A cancelled java.util.Timer refuses new tasks, so a fresh Timer is created.
                    // With a delay of 0 the first tick runs at once and flips the current phase.
                    if(timer1 != null)
                    {
                        timer1.cancel();
                        timer1.purge();
                        timer1 = null;
                        timer1 = new Timer();
                        // Level 1: 2000 ms per phase.
                        interval = 2000;
                        FlashTask flashTask = new FlashTask();
                        timer1.scheduleAtFixedRate(flashTask, 0, interval);
                    }


                        // Speed buttons form a level bar. Level n highlights buttons 1 through n
                        // and clears the rest, so level 1 lights only flash1.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            flash1.setBackground(img);
                        else
                            flash1.setBackgroundResource(R.drawable.torchbg);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            flash2.setBackground(null);
                        else
                            flash2.setBackgroundResource(0);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            flash3.setBackground(null);
                        else
                            flash3.setBackgroundResource(0);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            flash4.setBackground(null);
                        else
                            flash4.setBackgroundResource(0);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            flash5.setBackground(null);
                        else
                            flash5.setBackgroundResource(0);

                }
                else
                {
                    Toast.makeText(LockScreenActivity.this, "FLASHING OFF", Toast.LENGTH_SHORT).show();
                }

            }
        });

        flash2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(flash == false)
                {
                    if(timer1 != null)
                    {
                        timer1.cancel();
                        timer1.purge();
                        timer1 = null;
                        timer1 = new Timer();
                        // Level 2: the light is on for 1 s and off for 1 s.
                        interval = 1000;
                        FlashTask flashTask = new FlashTask();
                        timer1.scheduleAtFixedRate(flashTask, 0, interval);
                    }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            flash1.setBackground(img);
                        else
                            flash1.setBackgroundResource(R.drawable.torchbg);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            flash2.setBackground(img);
                        else
                            flash2.setBackgroundResource(R.drawable.torchbg);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            flash3.setBackground(null);
                        else
                            flash3.setBackgroundResource(0);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            flash4.setBackground(null);
                        else
                            flash4.setBackgroundResource(0);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            flash5.setBackground(null);
                        else
                            flash5.setBackgroundResource(0);

                }
                else
                {
                    Toast.makeText(LockScreenActivity.this, "FLASHING OFF", Toast.LENGTH_SHORT).show();
                }

            }
        });

        flash3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(flash == false)
                {
                    if(timer1 != null)
                    {
                        timer1.cancel();
                        timer1.purge();
                        timer1 = null;
                        timer1 = new Timer();
                        // Level 3: 500 ms per phase, one full cycle per second.
                        interval = 500;
                        FlashTask flashTask = new FlashTask();
                        timer1.scheduleAtFixedRate(flashTask, 0, interval);
                    }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            flash1.setBackground(img);
                        else
                            flash1.setBackgroundResource(R.drawable.torchbg);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            flash2.setBackground(img);
                        else
                            flash2.setBackgroundResource(R.drawable.torchbg);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            flash3.setBackground(img);
                        else
                            flash3.setBackgroundResource(R.drawable.torchbg);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            flash4.setBackground(null);
                        else
                            flash4.setBackgroundResource(0);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            flash5.setBackground(null);
                        else
                            flash5.setBackgroundResource(0);
                }
                else
                {
                    Toast.makeText(LockScreenActivity.this, "FLASHING OFF", Toast.LENGTH_SHORT).show();
                }

            }
        });

        flash4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(flash == false)
                {
                    if(timer1 != null)
                    {
                        timer1.cancel();
                        timer1.purge();
                        timer1 = null;
                        timer1 = new Timer();
                        // Level 4: 250 ms per phase, two full cycles per second.
                        interval = 250;
                        FlashTask flashTask = new FlashTask();
                        timer1.scheduleAtFixedRate(flashTask, 0, interval);
                    }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            flash1.setBackground(img);
                        else
                            flash1.setBackgroundResource(R.drawable.torchbg);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            flash2.setBackground(img);
                        else
                            flash2.setBackgroundResource(R.drawable.torchbg);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            flash3.setBackground(img);
                        else
                            flash3.setBackgroundResource(R.drawable.torchbg);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            flash4.setBackground(img);
                        else
                            flash4.setBackgroundResource(R.drawable.torchbg);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            flash5.setBackground(null);
                        else
                            flash5.setBackgroundResource(0);
                }
                else
                {
                    Toast.makeText(LockScreenActivity.this, "FLASHING OFF", Toast.LENGTH_SHORT).show();
                }

            }
        });

        flash5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(flash == false)
                {
                    if(timer1 != null)
                    {
                        timer1.cancel();
                        timer1.purge();
                        timer1 = null;
                        timer1 = new Timer();
                        // Level 5: 125 ms per phase, four full on/off cycles per second.
                        interval = 125;
                        FlashTask flashTask = new FlashTask();
                        timer1.scheduleAtFixedRate(flashTask, 0, interval);
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        flash1.setBackground(img);
                    else
                        flash1.setBackgroundResource(R.drawable.torchbg);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        flash2.setBackground(img);
                    else
                        flash2.setBackgroundResource(R.drawable.torchbg);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        flash3.setBackground(img);
                    else
                        flash3.setBackgroundResource(R.drawable.torchbg);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        flash4.setBackground(img);
                    else
                        flash4.setBackgroundResource(R.drawable.torchbg);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        flash5.setBackground(img);
                    else
                        flash5.setBackgroundResource(R.drawable.torchbg);
                }
                else
                {
                    Toast.makeText(LockScreenActivity.this, "FLASHING OFF", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Toggles the steady torch. A running strobe is stopped first, as its button does, so it
     * cannot flip the light against the torch state.
     */
    private void Torch() {
        if(timer1 != null)
        {
            btn_flash.performClick();
        }
        // Torch true means the light is off now, so this branch switches it on.
        if(torch)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                torch_bg.setBackground(getResources().getDrawable(R.drawable.torchbg));
                powerbtn.setBackground(getResources().getDrawable(R.drawable.poweron));
            }
            else
            {
                torch_bg.setBackgroundResource(R.drawable.torchbg);
                powerbtn.setBackgroundResource(R.drawable.poweron);
            }

            torch=false;
            torch_txt.setText("ON");
            turnFlashlightOn();
        }
        else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                torch_bg.setBackground(null);
                powerbtn.setBackground(getResources().getDrawable(R.drawable.poweroff));
            }
            else
            {
                torch_bg.setBackgroundResource(0);
                powerbtn.setBackgroundResource(R.drawable.poweroff);
            }

            torch_txt.setText("OFF");
            torch=true;
            turnFlashlightOff();
        }

        // Logs the flipped flag: true here means the light was just turned off.
        Log.e("LOCKED","  -- " + torch);
    }

    /**
     * Toggles the strobe and updates the button text, icon side and background to match. It holds
     * the lock FlashTask takes, so no tick runs while the strobe stops.
     */
    private synchronized void FlashStart() {
        // Only the start branch uses this background.
        Drawable inprog = getResources().getDrawable(R.drawable.flashinbg);
        if(flash)
        {
            Log.e("FLASH"," START  " + LockScreenService.isInstanceCreated());

            Drawable icon = getResources().getDrawable(R.drawable.flashing);
            btn_flash.setText("ON");
            // From API 17 the relative call places the icon on the start side, which follows
            // right-to-left layouts. The icon sits at the start while strobing and at the end when
            // stopped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                btn_flash.setCompoundDrawablesRelativeWithIntrinsicBounds(icon,null,null,null);
            else
                btn_flash.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                flash_bg.setBackground(inprog);
            }
            else
            {
                flash_bg.setBackgroundResource(R.drawable.flashinbg);
            }
            flash=false;

            // The guard keeps a second start from stacking another timer on top of a running one.
            if(timer1 == null)
            {
                timer1 = new Timer();
                interval = 2000;
                FlashTask flashTask = new FlashTask();
                // A delay of 0 makes the first tick fire immediately instead of one interval
                // later.
                timer1.scheduleAtFixedRate(flashTask, 0, interval);
            }
        }
        else
        {
            Log.e("FLASH"," STOP  " + LockScreenService.isInstanceCreated());

            Drawable icon = getResources().getDrawable(R.drawable.flashing);
            btn_flash.setText("OFF");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                btn_flash.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,icon,null);
            else
                btn_flash.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                flash_bg.setBackground(null);
            }
            else
            {
                flash_bg.setBackgroundResource(0);
            }
            flash=true;
            // The light goes off before the timer is cancelled. Because this method holds the
            // monitor, no tick can turn it back on in between.
            turnFlashlightOff();
            if(timer1 != null)
            {
                timer1.cancel();
                timer1.purge();
                timer1 = null;
            }
            // On Android M and later mCamera stays null, so only older devices reach this release.
            if(mCamera != null)
            {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }

        }
    }


    /**
     * On Android M and later, torch mode is set by camera id without opening a camera. Below M,
     * the legacy Camera is opened once and reused, so fast strobe ticks do not reopen it each
     * time.
     */
    private void turnFlashlightOn() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            try {
                camManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);      //Acquire reference to camera service
                if (camManager != null) {
                    // Uses the first id in the list. An empty list throws
                    // ArrayIndexOutOfBoundsException, which the catch below does not handle.
                    String cameraId = camManager.getCameraIdList()[0];  //Get the first camera id
                    camManager.setTorchMode(cameraId, true);  //Turn ON

                }
            } catch (CameraAccessException e) {
                Log.e("TAG", e.toString());

            }
        }
        else
        {
            // Parameters are read only when the camera is opened. Later calls reuse that object
            // and change only the flash mode.
            if(mCamera == null)
            {
                mCamera = Camera.open();
                parameters = mCamera.getParameters();
            }

            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(parameters);
            // Preview is started after the torch mode is applied, and turnFlashlightOff stops it
            // again.
            mCamera.startPreview();
        }

    }

    /**
     * Mirrors turnFlashlightOn. Below M it leaves the legacy camera open, so releasing it is left
     * to the callers that stop the strobe or leave the screen.
     */
    private void turnFlashlightOff() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {

                camManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);      //Acquire reference to camera service
                if (camManager != null) {
                    String cameraId = camManager.getCameraIdList()[0];  //Get the first camera id
                    camManager.setTorchMode(cameraId, false);  //Turn OFF

                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
        else
        {
            if(mCamera == null)
            {
                mCamera = Camera.open();
                parameters = mCamera.getParameters();
            }
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
            // Only the preview stops here, and the camera stays held in mCamera.
            mCamera.stopPreview();
        }

    }

    /**
     * Lets the layout extend under transparent status and navigation bars, using the mechanism
     * each Android level offers.
     */
    private void transparentStatusAndNavigation() {
        //make full transparent statusBar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The layout flags let content draw behind both bars, and LAYOUT_STABLE keeps the
            // insets from changing when the bars change.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set, so the
            // translucent flags are cleared before the colors become transparent.
            setWindowFlag(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Sets or clears only the given bits and keeps every other window flag. For example, clearing
     * the two translucent flags leaves SHOW_WHEN_LOCKED and DISMISS_KEYGUARD in place.
     */
    private void setWindowFlag(int bits, boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * These three overrides only call the superclass. A running strobe or torch keeps going while
     * the activity is paused or stopped, because cleanup happens only on unlock and in onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * With an empty body, Back never finishes the activity, so the key's handler is the only path
     * here that calls finish.
     */
    @Override
    public void onBackPressed() {
        // Back is disabled on the lock screen
    }

    /**
     * Leaving without the key stops the strobe and the torch and releases the camera, as unlock
     * does. After unlock both flags already say off, so nothing is reopened here.
     */
    @Override
    public void onDestroy() {
        // With flash false, FlashStart takes its stop branch. That clears timer1, so the Torch
        // call below will not click the strobe button.
        if(flash == false)
            FlashStart();
        // With torch false, Torch takes its off branch, and the light goes off through
        // turnFlashlightOff.
        if(torch == false)
            Torch();
        // Below M, Torch's turnFlashlightOff reopens the camera after FlashStart released it, so
        // it is released again here.
        if(mCamera != null)
        {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        super.onDestroy();
    }

    /**
     * Runs on the Timer's own background thread, not the UI thread. Each tick inverts the light,
     * so the light is on for one interval and off for the next. It runs under the activity's lock
     * and does nothing once a stop or unlock has cleared timer1.
     */
    class FlashTask extends TimerTask {

        @Override
        public void run() {
            // This is the same monitor that FlashStart and the unlock handler hold.
            synchronized (LockScreenActivity.this) {
                // A tick may be waiting on the monitor while a stop runs. Once the stop clears
                // timer1, that tick returns here instead of turning the light back on.
                if(timer1 == null)
                    return;

                // Inverts the phase, so consecutive ticks alternate between on and off.
                if(flashing)
                {
                    flashing=false;

                    turnFlashlightOff();
                }
                else
                {
                    flashing = true;
                    turnFlashlightOn();
                }
            }
        }
    }


}
