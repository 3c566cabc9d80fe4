/*
 * Startup gate: asks for permission to read external storage, then loads an interstitial ad and
 * opens MainActivity once the ad closes or fails to load. onCreate sets up the ads SDK and the ad
 * object before permissionResult runs, because both the already-granted path and the permission
 * callback call displayInterstitial. A refused or cancelled request ends the activity without
 * opening MainActivity.
 */
package com.VelnoNia.savage.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.VelnoNia.savage.Others.ChooseThemeCustomDialogue;
import com.VelnoNia.savage.myapplication.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class Splash extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSION_REQUEST = 1;

    InterstitialAd interstitial;
    /**
     * Set once the ad has been shown, so a repeated onAdLoaded does not show it a second time.
     */
    boolean adsHasShown = false;
    AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        interstitial = new InterstitialAd(this);
        permissionResult();
    }

    //  Checking need permissions for mobile.
    public void permissionResult() {

        // If the permission is already held the ad flow starts at once; otherwise both rationale
        // branches make the same request and the answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(Splash.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSION_REQUEST);

            } else {

                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSION_REQUEST);

            }

        } else {
            displayInterstitial();
        }
    }

    //  Handle the permission request result.
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The permission is checked once more before the toast and the ad flow start.
                    if (ContextCompat.checkSelfPermission(Splash.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {

                        Toast.makeText(Splash.this, "Permission Granted!", Toast.LENGTH_LONG).show();
                        displayInterstitial();
                    }

                } else {

                    // Permission Denied.
                    Toast.makeText(this, "No Permission Granted!", Toast.LENGTH_LONG).show();
                    finish();
                }
                return;
            }
        }
    }

    //  Show admob interstitial
    private void displayInterstitial() {
        // The ad unit comes from a string resource and is set before loadAd is called.
        interstitial.setAdUnitId(getString(R.string.admob_interstetial_ad));
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitial.loadAd(interstitialRequest);
        // MainActivity starts, and the splash screen closes, only after the ad closes or fails to
        // load. If neither callback fires, the splash screen stays open.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                startActivity(new Intent(Splash.this, MainActivity.class));
                finish();
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                startActivity(new Intent(Splash.this, MainActivity.class));
                finish();
            }

            @Override
            public void onAdLoaded() {
                // A non-cancelable dialog covers the screen, and 700 ms later the ad is shown and
                // the dialog dismissed; the Handler posts to the thread that created it, here the
                // main thread.
                if (interstitial.isLoaded() && !adsHasShown) {
                    alertDialog = new AlertDialog.Builder(Splash.this).create();
                    alertDialog.setMessage("Displaying Add!");
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            interstitial.show();
                            alertDialog.dismiss();
                            adsHasShown = true;
                        }
                    };

                    handler.postDelayed(runnable, 700);
                }
            }

            @Override
            public void onAdClicked() {
            }
        });
    }

    /**
     * Shows the theme picker as a dialog that back press or an outside touch cannot dismiss, under
     * the fragment tag Choose Theme.
     */
    private void showChooseTheme(){
        ChooseThemeCustomDialogue chooseThemeCustomDialogue = new ChooseThemeCustomDialogue();
        chooseThemeCustomDialogue.setCancelable(false);
        chooseThemeCustomDialogue.show(getSupportFragmentManager(), "Choose Theme");
    }

}
