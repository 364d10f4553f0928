/*
 * Asks for fine location permission through Dexter when the button is tapped, and
 * PermissionResultHandler receives the result. The static helpers take the activity as an
 * argument, so code that holds only that reference can finish it, move on, or show the
 * permanently-denied dialog. Whenever the activity resumes with the permission already granted, it
 * moves on by itself. It opens ExplanationActivity while the "first_time" flag is missing or true,
 * and MainPage otherwise.
 */
package com.project.fiveminutesdate.Settings;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.karumi.dexter.Dexter;
import com.project.fiveminutesdate.Authentication.ExplanationActivity;
import com.project.fiveminutesdate.MainPage;
import com.project.fiveminutesdate.R;

import app.core.permission.PermissionDialogListener;
import app.core.permission.PermissionDialogOkListener;
import app.core.permission.PermissionResultHandler;

public class RequestPermission extends AppCompatActivity {

    public Button allow_location;
    public SharedPreferences preferences;

    public static void requestLocationPermission(RequestPermission permission) {
        Dexter.withActivity(permission)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionResultHandler(permission))
                .check();
    }

    public static void showPermissionDeniedDialog(RequestPermission permission) {
        AlertDialog.Builder builder = new AlertDialog.Builder(permission);
        builder.setTitle("Permission Denied!")
                .setMessage("Permission to access your location is permanently denied you need to enable it from settings")
                .setNegativeButton("Cancel", new PermissionDialogListener(permission))
                .setPositiveButton("Ok", new PermissionDialogOkListener(permission)).show();
    }

    public static void finishScreen(RequestPermission permission) {
        permission.finish();
    }

    public static void openNextScreen(RequestPermission permission) {
        permission.navigateToNextScreen();
    }

    public final void navigateToNextScreen() {
        // The default of true means a device that never wrote the flag, such as a fresh install,
        // goes to ExplanationActivity.
        boolean isFirstTime = preferences.getBoolean("first_time", true);
        // Either way this screen finishes, so the back button does not return to the permission
        // request.
        Intent intent = isFirstTime ? new Intent(this, ExplanationActivity.class) : new Intent(this, MainPage.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_permission);
        // Must be set before onResume, which can call navigateToNextScreen; onCreate always runs
        // first.
        preferences = getSharedPreferences("first_time", MODE_PRIVATE);

        allow_location = findViewById(R.id.allow_location);

        // Dexter shows the system prompt, and its outcome is handled by PermissionResultHandler,
        // not here.
        allow_location.setOnClickListener(v -> requestLocationPermission(RequestPermission.this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a permission granted earlier, or granted while the user was
        // away from this screen, skips the button entirely.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            navigateToNextScreen();
        }
    }

}
