/*
 * Shows the launcher screen, with a banner ad, an interstitial ad and one button that toggles
 * LockScreenService. The toggle state lives in DatabaseHelper's status row, where "0" means
 * stopped and "1" means running. ServiceStart starts or stops the service, stores the opposite
 * value and relabels the button. On first launch the row is created with "0" and ServiceStart runs
 * at once, so the service starts without a tap. The window also draws behind transparent system
 * bars.
 */
package com.veldalor.lockscreentorch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class LaunchActivity extends Activity {
    private DatabaseHelper db;
    private Button btn_start;
    /**
     * This one explicit intent is used by both startService and stopService, so both calls target
     * the same service component.
     */
    private Intent intent;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");


        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build());

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
        // Loading is asynchronous, so the ad is shown here only if it has already loaded; each
        // button tap checks again.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

        transparentStatusAndNavigation();

        db = new DatabaseHelper(this);
        btn_start = findViewById(R.id.btn_start);
        intent = new Intent();
        intent.setClass(LaunchActivity.this, LockScreenService.class);

        // On first run there is no row yet, so "0" is inserted and ServiceStart toggles once,
        // which starts the service and stores "1". Later launches skip this and leave the stored
        // state as it is.
        if (db.getSettingsCount() < 1) {
            db.insertSettings("0");
            ServiceStart();
        }

        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceStart();

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

            }
        });

    }

    @SuppressLint("SetTextI18n")
    private void ServiceStart(){
        // The toggle follows the stored value: "0" starts the service, saves "1" and shows ON with
        // the icon at the start. Any other value stops the service, saves "0" and shows OFF with
        // the icon at the end.
        if (db.getSettings().getStatus().equals("0")) {
            startService(intent);
            db.updateSettings("1");
            Log.e("SERVICE", " START  " + LockScreenService.isInstanceCreated());
            Drawable icon = getResources().getDrawable(R.drawable.flashing);
            btn_start.setText("ON");
            // The relative variant places the icon at the start or end according to layout
            // direction, while older versions use left or right.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                btn_start.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
            }else {
                btn_start.setCompoundDrawablesWithIntrinsicBounds(icon, null,null,null);
            }

        } else {
            stopService(intent);
            db.updateSettings("0");
            Log.e("SERVICE", " STOP  " + LockScreenService.isInstanceCreated());
            Drawable icon = getResources().getDrawable(R.drawable.flashing);
            btn_start.setText("OFF");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                btn_start.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,icon, null);
            } else {
                btn_start.setCompoundDrawablesWithIntrinsicBounds(null,null, icon, null);
            }
        }
    }

    /**
     * KitKat has no bar-colour API, so the translucent flags are set there. From Lollipop the
     * flags are cleared and the bar colours are set transparent, because setStatusBarColor has no
     * effect while translucent status is on. The layout flags make content extend under both bars
     * from KitKat onward.
     */
    private void transparentStatusAndNavigation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(false);

            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    private void setWindowFlag(final boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        } else {
            // Both translucent bits are cleared together, and all other window flags are left
            // untouched.
            winParams.flags &= ~(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        win.setAttributes(winParams);
    }
}
