/*
 * Tests SplashScreen's storage-permission prompt, which uses request code 1. answer sends a result
 * back through Activity's dispatchRequestPermissionsResult with the extras the system uses, so the
 * screen's result handler runs as it would for a real answer. A grant must start HomeActivity and
 * finish the screen. A refusal while the rationale flag is set must prompt again, and a refusal
 * without it, the don't-ask-again case, must not.
 */
package com.pelvolin.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /** Delivers the user's answer to the permission prompt as the system does. */
    static void answer(SplashScreen splash, int result) {
        // The names and results arrays are parallel, with one entry per permission.
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        // Request code 1 matches the code the screen asks with, as the first test checks, so the
        // result reaches the screen's handler.
        ReflectionHelpers.callInstanceMethod(android.app.Activity.class, splash, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, 1),
                ReflectionHelpers.ClassParameter.from(Intent.class, data));
    }

    @Test
    public void grantedPermissionOpensHomeAndFinishes() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);

        // Granted in the shadow application first, because answering with PERMISSION_GRANTED does
        // not change the permission state by itself.
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer(splash, PackageManager.PERMISSION_GRANTED);

        Intent next = shadow.getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedPermissionAsksAgain() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);

        // With the rationale flag set, the refusal counts as a plain no and the screen asks again.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        answer(splash, PackageManager.PERMISSION_DENIED);

        int prompts = 0;
        // Robolectric records each permission prompt as a started intent with
        // ACTION_REQUEST_PERMISSIONS, so draining the queue counts them: the first request plus
        // the repeat make 2.
        for (Intent started; (started = shadow.getNextStartedActivity()) != null; ) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
            prompts++;
        }
        assertEquals(2, prompts);
        assertFalse(splash.isFinishing());
    }

    @Test
    public void refusalWithDontAskAgainStopsAsking() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The rationale flag is left unset, which is how a refusal with don't ask again appears,
        // so only the first prompt is counted.
        answer(splash, PackageManager.PERMISSION_DENIED);

        int prompts = 0;
        while (shadowOf(splash).getNextStartedActivity() != null) {
            prompts++;
        }
        assertEquals(1, prompts);
    }
}
