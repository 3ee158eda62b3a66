package com.pelvolin.status;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Entry screen. It opens HomeActivity only once write access to external storage is granted, and
 * asks again each time the user refuses, until the user chooses not to be asked again.
 */
public class SplashScreen extends AppCompatActivity {

    private static final String TAG = "SplashScreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestStoragePermission();
    }

    private void startHomeActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        // Finishing means Back from HomeActivity does not return to this screen.
        finish();
    }

    private boolean hasStoragePermission() {

        return (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {

            // Request code 1 matches the one passed in requestStoragePermission. An empty result,
            // as when the request is interrupted, counts as a refusal and asks again, unless the
            // user chose not to be asked again.
            case 1: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startHomeActivity();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    requestStoragePermission();
                }
                return;
            }

        }
    }

    private void requestStoragePermission() {

        // API 22 also takes this branch. There the permission is granted at install, so the check
        // passes and HomeActivity opens without a prompt.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

            if (!hasStoragePermission()) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

            } else {
                startHomeActivity();
            }
        } else {
            // Older releases grant the permission at install time
            startHomeActivity();
        }
    }
}
