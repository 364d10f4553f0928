/*
 * Shows a screen with two choices when there is no connection: close itself and return to the
 * activity below it, or restart SplashScreen in a cleared task with an EXIT extra. SplashScreen
 * reads that extra after its installer check and finishes at once, which closes the app.
 */
package com.project.fiveminutesdate.Settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.project.fiveminutesdate.R;
import com.project.fiveminutesdate.SplashScreen.SplashScreen;

public class NoInternetConnection extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet_connection);
        Button try_again = findViewById(R.id.try_again_internet);
        Button leave_the_app = findViewById(R.id.leave_the_app);

        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this screen closes, so the user is back on whatever launched it; nothing is
                // retried here.
                finish();
            }
        });

        leave_the_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), SplashScreen.class);
                // CLEAR_TASK with NEW_TASK removes every other activity in the task, so once
                // SplashScreen finishes on EXIT no screen is left.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("EXIT", true);
                startActivity(i);
                finish();

            }
        });
    }
}
