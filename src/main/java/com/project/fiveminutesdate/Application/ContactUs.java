/*
 * Contact form that checks the name, email, subject and message the user types, then hands them to
 * an external mail app through a send intent shown in a chooser. onCreate wires up the four
 * fields. When started with a "msg" extra, it fills and locks the subject and fills the name from
 * the "user" preferences. The post button's handler validates in a fixed order and stops at the
 * first problem, so at most one field is flagged per tap. The app sends nothing itself; delivery
 * depends on the mail app the user picks.
 */
package com.project.fiveminutesdate.Application;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.project.fiveminutesdate.R;

import java.util.regex.Pattern;

public class ContactUs extends AppCompatActivity {
    public SharedPreferences prefs;
    public FirebaseAuth auth;


    public final static boolean isValidEmail(String target) {
        return Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$").matcher(target).matches();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        // Keeps the soft keyboard closed when the screen opens, even though a field is given focus
        // just below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        final EditText txtname = findViewById(R.id.your_name);
        final EditText txtemail = findViewById(R.id.your_email);
        final EditText txtsubject = findViewById(R.id.your_subject);
        final EditText txtmsg = findViewById(R.id.your_message);
        // The "user" preference file is also read by the messaging service for its vibrate
        // setting; on this screen only its username value is shown.
        prefs = getSharedPreferences("user", MODE_PRIVATE);
        auth = FirebaseAuth.getInstance();

        txtname.requestFocus();
        // A "msg" extra marks a prefilled request. Its text becomes the subject, and the subject
        // field is disabled so it cannot be edited. The stored username fills the name field, or
        // leaves it empty if none was saved. Focus then moves to the email field, since name and
        // subject are already set.
        if (getIntent().hasExtra("msg")) {
            String msg = getIntent().getStringExtra("msg");
            txtsubject.setText(msg);
            String user_name = prefs.getString("username", "");
            String gender = prefs.getString("gender", "");
            String db = prefs.getString("date_of_birth", "");
            String profil_mode = prefs.getString("profil_mode", "public");
            String profil_picture = prefs.getString("profil_picture", "");
            String last_seen = prefs.getString("last_seen", "");
            String latitude = prefs.getString("latitude", "0");
            String longitude = prefs.getString("longitude", "0");
            String allowed = prefs.getString("allowed", "yes");
            String description = prefs.getString("description", "");
            String native_language = prefs.getString("native_language", "English");
            String interested_language = prefs.getString("interested_language", "");
            String join_date = prefs.getString("join_date", "");
            String user_points = prefs.getString("points", "8");

            String my_user_id = auth.getUid();
            txtname.setText(user_name);
            txtsubject.setEnabled(false);
            txtemail.requestFocus();
        }
        // Validation runs in the order name, email, subject, message, and returns at the first
        // failure. Unlike the other three checks, the email check marks the field with an error
        // but does not move focus to it.
        findViewById(R.id.post_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s_name = txtname.getText().toString();
                String s_email = txtemail.getText().toString();
                String s_subject = txtsubject.getText().toString();
                String s_message = txtmsg.getText().toString();
                if (TextUtils.isEmpty(s_name)) {
                    txtname.setError("Name Required!");
                    txtname.requestFocus();
                    return;
                }
                if (!isValidEmail(s_email)) {
                    txtemail.setError("Invalid Email");
                    return;
                }
                if (TextUtils.isEmpty(s_subject)) {
                    txtsubject.setError("Subject missing");
                    txtsubject.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(s_message)) {
                    txtmsg.setError("Message missing");
                    txtmsg.requestFocus();
                    return;
                }
                final String adminEmail[] = {"admin" + "@" + "203.0.113.10"};
                // The body is built as labelled lines. For example, name "Ann", email E and
                // message "Hi" give "name:Ann", "Email ID:E", "Message:" and "Hi" on four separate
                // lines.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, adminEmail);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, s_subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, "name:" + s_name + "\nEmail ID:" + s_email + "\nMessage:" + "\n" + s_message);
                // createChooser asks the user to pick a mail app on each send, under the title
                // "Send mail...", instead of going to a remembered default.
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            }
        });
    }

    /**
     * This override and the two after it only forward to the superclass and add no behaviour.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
