/*
 * Runs the launch screen and first compares the installing package with two store installers; on a
 * mismatch it only offers a dialog to reinstall from the store or leave. With a valid installer it
 * finishes at once on an EXIT extra. A signed-in user with a notification category that lacks
 * RINGING goes straight to MainPage. In every other case it animates the logo, and onStart then
 * starts CurrentUserTask for a signed-in user or SplashDelayTask otherwise. handleLoginResponse
 * turns a user lookup response into a ban, MainPage or ExplanationActivity, and storeChatHistory
 * replaces the CHATHISTORY table with a server list. installerValid, set only in onCreate, decides
 * whether onStart does anything.
 */
package com.project.fiveminutesdate.SplashScreen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.project.fiveminutesdate.Authentication.Authentication;
import com.project.fiveminutesdate.Authentication.ExplanationActivity;
import com.project.fiveminutesdate.MainPage;
import com.project.fiveminutesdate.R;

import app.core.DatabaseHelper;
import app.model.ChatHistoryEntry;
import app.core.task.ChatHistoryTask;
import app.core.task.CurrentUserTask;
import app.core.task.SplashDelayTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"unused", "deprecation", "ResultOfMethodCallIgnored"})
public class SplashScreen extends AppCompatActivity {
    public Animation top_animation, bottom_animation;
    public ImageView animated_image;
    public TextView animated_text;
    public FirebaseAuth auth;
    public ProgressBar progressBar;
    public SharedPreferences userPrefs;
    // Stays false on an unknown installer, so onStart starts no task and the dialog is the only
    // way forward.
    public boolean installerValid = false;

    public static void storeChatHistory(SplashScreen screen, String jsonStr) {

        DatabaseHelper databaseHelper = new DatabaseHelper(screen);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // The table is emptied before parsing, so a failed parse or a success value other than 1
        // leaves it empty rather than holding old rows.
        String deleteHistory = "DELETE FROM CHATHISTORY";
        db.execSQL(deleteHistory);

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int success = jsonObject.getInt("success");

            if (success == 1) {
                JSONArray array = jsonObject.getJSONArray("users");

                for (int i = 0; i < array.length(); i++) {

                    JSONObject object = array.getJSONObject(i);
                    String own = object.getString("uid");
                    String s_uid = object.getString("uid_sender");
                    String seen = object.getString("seen");
                    String message_content = object.getString("message_content");
                    String chat_id = object.getString("chat_id");
                    String dob = object.getString("birthdate");
                    String sender_name = object.getString("name");
                    String sender_pic = object.getString("picture");
                    // The latitude, longitude and description fields are stored into status_old,
                    // status_new and limit, and they fill those positions of ChatHistoryEntry.
                    String status_old = object.getString("latitude");
                    String status_new = object.getString("longitude");
                    String sender_time = object.getString("timestamp");
                    String limit = object.getString("description");
                    String last_seen = object.getString("last_seen");
                    String spoken_lang = object.getString("language");
                    String interested_lang = object.getString("interested_lang");
                    String member_since = object.getString("join_date");
                    String count_unread = object.getString("count_unread");

                    // The literal arguments are the same for every row; only the fields read above
                    // differ between entries.
                    databaseHelper.insertChatHistory(new ChatHistoryEntry(chat_id, sender_name, sender_pic,
                            own, sender_time, message_content, dob, limit, "female", status_old, status_new,
                            last_seen, "yes", spoken_lang, interested_lang, "public",
                            member_since, "8", s_uid, seen, count_unread));
                }
            }
        } catch (Exception e) {
            // A missing key or bad entry stops the loop there: earlier rows stay inserted and
            // later ones are skipped.
            e.printStackTrace();
        }
        // Also reached after a parse failure, because the catch swallows the exception.
        databaseHelper.close();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splashscreen);

        //Block all installer other than Play Store

        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        // Returns null when no installer package is recorded, for example after an adb install.
        final String installer = getPackageManager().getInstallerPackageName(getPackageName());
        // Null counts as invalid; "com.android.vending" passes, while any other installer name
        // fails.
        boolean valid = installer != null && validInstallers.contains(installer);

        if (!valid) {
            //alert user only
            AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
            builder.setTitle("Welcome to Fived")
                    .setMessage("You should install Fived from GOOGLE PLAY.\n\nTo Protect our users we do not allow outside installs.")
                    .setPositiveButton("Reinstall", (dialog, which) -> {
                        try {
                            // The market scheme needs a store app to handle it; without one,
                            // ActivityNotFoundException falls back to the web address below.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                        // The screen closes after either link, so the app does not continue past
                        // an invalid install.
                        finish();
                    }).setNegativeButton("Leave!", (dialog, which) -> finish()).show();
        } else {
            installerValid = true;

            progressBar = findViewById(R.id.load_auth);

            // Set by NoInternetConnection's leave button; finishing inside onCreate skips onStart,
            // so no task is started.
            if (getIntent().hasExtra("EXIT")) {
                finish();
                return;
            }

            auth = FirebaseAuth.getInstance();

            try {
                // A notification category without RINGING, with a signed-in user, skips the splash
                // and forwards the category to MainPage. RINGING categories fall through to the
                // normal flow.
                if (getIntent().hasExtra("category")) {
                    String intentAction = getIntent().getStringExtra("category");
                    if (intentAction != null) {
                        if (!intentAction.contains("RINGING") && auth.getCurrentUser() != null) {
                            // Finishing here also skips onStart, so neither CurrentUserTask nor
                            // SplashDelayTask runs on this path.
                            progressBar.setProgress(100);
                            Intent intent = new Intent(SplashScreen.this, MainPage.class);
                            intent.putExtra("category", intentAction);
                            startActivity(intent);
                            finish();
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Not reached on the early returns above, which is fine because those paths finish
            // before anything reads it.
            userPrefs = getSharedPreferences("user", MODE_PRIVATE);

            top_animation = AnimationUtils.loadAnimation(this, R.anim.top_animation);
            bottom_animation = AnimationUtils.loadAnimation(this, R.anim.bott_animation);

            animated_image = findViewById(R.id.imageanim);
            animated_text = findViewById(R.id.textanim);

            animated_image.setAnimation(top_animation);
            animated_text.setAnimation(bottom_animation);

            // Set to 35 here; handleLoginResponse raises it to 95 and the notification shortcut
            // sets it to 100.
            progressBar.setProgress(35);

        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onStart() {
        super.onStart();
        if (installerValid) {
            //install is valid from play store continue normally

            new AsyncTask() {

                @Override
                public void onPostExecute(Object o) {
                    // getUid is null when no user is signed in, and that case takes the
                    // unauthenticated delay path.
                    if (auth.getUid() != null) {
                        //User is signed in
                        try {
                            // Only failures thrown while creating or starting the task are caught
                            // here; errors inside the task are not caught here.
                            new CurrentUserTask(SplashScreen.this).execute();
                        } catch (Exception e) {
                            Toast.makeText(SplashScreen.this, "Please try again later, an Error occurred", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //User is not logged in
                        new SplashDelayTask(SplashScreen.this).execute();
                    }
                }

                @Override
                public Object doInBackground(Object[] objects) {
                    return null;
                }
            }.execute();
        }
    }

    // The sign-out calls run only when a user is signed in. The "no" flag, the toast and the move to
    // Authentication happen either way.
    public void signOutBannedUser() {
        if (auth.getCurrentUser() != null) {
            FirebaseAuth.getInstance().signOut();
            LoginManager.getInstance().logOut();
        }
        // Written to the "user" preferences with apply, so the "no" value stays stored after this
        // screen closes.
        userPrefs.edit().putString("allowed", "no").apply();
        // Called from CurrentUserTask's worker thread, which has no Looper for a toast.
        runOnUiThread(() -> Toast.makeText(SplashScreen.this, "You are banned from Fived.", Toast.LENGTH_SHORT).show());
        // Authentication opens and this screen finishes even if no user was signed in to begin
        // with.
        startActivity(new Intent(SplashScreen.this, Authentication.class));
        finish();
    }

    // When success is 1, each user entry is handled: an allowed value of "no" in any letter case
    // signs the user out. Otherwise the entry's verified and points are stored and MainPage opens.
    // Any other success value goes to ExplanationActivity. A parse failure is rethrown, so that
    // CurrentUserTask reports the error.
    public static void handleLoginResponse(SplashScreen screen, String response) {
        try {
            // Progress moves from the 35 set in onCreate to 95 once a response arrives.
            screen.progressBar.setProgress(95);
            JSONObject jsonObject = new JSONObject(response);
            int success = jsonObject.getInt("success");
            if (success == 1) {
                JSONArray array = jsonObject.getJSONArray("users");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String allowed = object.getString("allowed");
                    String points = object.getString("points");
                    String verified = object.getString("verified");

                    // Compared after lowering case, so "NO" and "No" also count as banned, while
                    // "yes" or any other text continues.
                    if (allowed.toLowerCase().equals("no")) {
                        screen.signOutBannedUser();
                    } else {
                        // A JSON null read through getString comes back as the text "null", which
                        // is stored as "n" instead.
                        if (verified.equals("null")) {
                            verified = "n";
                        }

                        // The chat history task is started before MainPage opens and runs
                        // separately from this screen's finish.
                        new ChatHistoryTask(screen).execute();

                        screen.userPrefs.edit().putString("verified", verified).apply();
                        // Two separate edits, each applied; both values land in the same "user"
                        // preferences file that signOutBannedUser writes.
                        screen.userPrefs.edit().putString("points", points).apply();
                        screen.startActivity(new Intent(screen, MainPage.class));
                        screen.finish();
                    }
                }
            } else {
                screen.startActivity(new Intent(screen, ExplanationActivity.class));
                screen.finish();
            }
        } catch (Exception e) {
            // Wrapped in an unchecked exception because this method declares no checked
            // exceptions.
            throw new IllegalStateException(e);
        }
    }

}
