/*
 * Drives the location-permission screen by handing Dexter responses straight to a
 * PermissionResultHandler built on it, then checks where the screen goes. A grant finishes the
 * screen and opens profile setup or the main page, depending on the "first_time" preference. A
 * permanent denial shows a dialog whose positive button opens this app's settings page and whose
 * negative button finishes the screen.
 */
package com.project.fiveminutesdate.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;

import app.core.permission.PermissionResultHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Dexter's answers are given to the screen's own PermissionResultHandler, as Dexter gives them.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPermissionTest {

    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * Builds a new screen on each call, so each grant is checked on an activity with no earlier
     * started intents, and returns the class name of the screen the grant opened.
     */
    private static String grantedOpens() {
        RequestPermission screen = Robolectric.buildActivity(RequestPermission.class).setup().get();
        new PermissionResultHandler(screen).onPermissionGranted(PermissionGrantedResponse.from(LOCATION));
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aGrantedPermissionOpensProfileSetupOnFirstUseElseMainPage() {
        assertEquals("com.project.fiveminutesdate.Authentication.ExplanationActivity", grantedOpens());

        // commit() writes synchronously, so the second grant already sees false and takes the
        // returning-user branch; the first call, made before this was written, got profile setup.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("first_time", Context.MODE_PRIVATE).edit().putBoolean("first_time", false).commit();
        assertEquals("com.project.fiveminutesdate.MainPage", grantedOpens());
    }

    @Test
    public void aPermanentDenialOffersTheAppSettingsOrClosesTheScreen() {
        RequestPermission screen = Robolectric.buildActivity(RequestPermission.class).setup().get();
        PermissionResultHandler handler = new PermissionResultHandler(screen);

        // The second argument, true, marks the denial as permanent.
        handler.onPermissionDenied(PermissionDeniedResponse.from(LOCATION, true));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A dialog button's listener runs through a message on the main looper, so the looper is
        // idled before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.project.fiveminutesdate", settings.getDataString());

        handler.onPermissionDenied(PermissionDeniedResponse.from(LOCATION, true));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
