/*
 * Runs the app once under Robolectric, with native graphics and a fixed phone-sized screen, then
 * saves a PNG of what is shown. Without the screen property it follows the launch intent. With it,
 * it grants location, signs out, performs the Google login through the login screen's own button
 * and result, opens the named activity with extras built from the server's seeded store, and
 * follows each tap in the tap property. Every step ends with settle(), so the looper and
 * background threads finish before the next step reads the screen.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.project.fiveminutesdate.Authentication.Authentication;
import com.project.fiveminutesdate.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import app.model.ExtendedInfo;
import app.model.LocationRecord;
import server.AppServer;
import server.Store;
import testing.TestServer;

/**
 * The host's part of the start under Robolectric (README: mvn -B test -Dtest=StartApp [-Dscreen=Name]).
 * Without a screen name it launches the launcher activity as a tap on the launcher would; with one it
 * opens that screen behind the installer check, signed in through the login screen and the sign-in
 * stand-in (-Daccount, default ben), with the seeded data the screens read as extras (the user
 * -Duser, default Anna, the signed-in user, their chat, the seeded group and post); -Dtap names views
 * to tap one after the other, following the screens they open. The server replacement runs
 * in-process, reached through the JVM's proxy setting. It saves a picture of the screen to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartApp {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        AppServer server = TestServer.start();
        // Registers Picasso's provider, which gives Picasso its context, before any screen loads
        // images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        String screen = System.getProperty("screen", "");
        Activity activity;
        if (screen.isEmpty()) {
            activity = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        } else {
            // Granted up front, so a screen that needs location does not stop at the permission
            // request.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            FirebaseAuth.getInstance().signOut();
            Activity login = launch(new Intent(app, Authentication.class));
            login.findViewById(R.id.login_with_google).performClick();
            // The login button started the Google sign-in for a result; feeding that intent back
            // with an account id completes the login through the screen's own result handling.
            ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
            shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK,
                    new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, System.getProperty("account", "ben")));
            settle();
            // The property is relative to the app's package: a value of
            // Settings.NoInternetConnection opens
            // com.project.fiveminutesdate.Settings.NoInternetConnection.
            Intent intent = new Intent().setClassName(app, app.getPackageName() + "." + screen);
            putSeedExtras(intent, server.store);
            activity = launch(intent);
            // Empty entries, as from an unset property or a trailing comma, are skipped; each tap
            // acts on the screen that the previous tap opened.
            for (String tap : System.getProperty("tap", "").split(",")) {
                if (!tap.isEmpty()) {
                    activity = tap(activity, tap);
                }
            }
        }
        // The tap list is appended with no separator, and its commas become dashes below: screen
        // Chat with taps a,b gives target/screen-Chata-b.png.
        String name = screen.isEmpty() ? activity.getClass().getSimpleName() : screen + System.getProperty("tap", "");
        save(activity, "target/screen-" + name.replace(',', '-') + ".png");
    }

    private Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> activityClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        settle();
        return activity;
    }

    /** Taps the view with that id name; a screen of the app that the tap opens is followed. */
    private Activity tap(Activity activity, String idName) throws Exception {
        // Earlier started intents are cleared, so the one read after the click belongs to this
        // click.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(app.getResources().getIdentifier(idName, "id", app.getPackageName())).performClick();
        settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only an explicit intent into this app is followed; an intent aimed at another app leaves
        // the current screen as the result.
        boolean ours = next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName());
        return ours ? launch(next) : activity;
    }

    private void putSeedExtras(Intent intent, Store store) {
        String uid = FirebaseAuth.getInstance().getUid();
        Map<String, String> other = store.row("users", "name", System.getProperty("user", "Anna"));
        // Always the first seeded group and the first seeded post.
        Map<String, String> group = store.table("groups").get(0);
        intent.putExtra("user", record(other))
                .putExtra("current_user", record(store.row("users", "uid", uid)))
                .putExtra("group", new ExtendedInfo(group.get("uid"), group.get("name"), group.get("description"),
                        group.get("timestamp"), group.get("group_id"), group.get("picture"), group.get("age_restr"),
                        group.get("gender_restr"), group.get("continent_restr")))
                .putExtra("postId", store.table("posts").get(0).get("post_id"));
        for (Map<String, String> chat : store.table("chats")) {
            // A chat matches when the joined uid1 and uid2 text contains both uids; if several
            // match, the last one found is kept.
            if ((chat.get("uid1") + chat.get("uid2")).contains(uid) && (chat.get("uid1") + chat.get("uid2")).contains(other.get("uid"))) {
                intent.putExtra("chat_id", chat.get("chat_id"));
            }
        }
    }

    private static LocationRecord record(Map<String, String> user) {
        return new LocationRecord(user.get("uid"), user.get("name"), user.get("birthdate"), user.get("picture"),
                user.get("description"), user.get("gender"), user.get("latitude"), user.get("longitude"),
                user.get("last_seen"), user.get("allowed"), user.get("language"), user.get("interested_lang"),
                user.get("mode"), user.get("join_date"), user.get("points"));
    }

    /** Lets the app's background work, the server and the main looper's clock run for 3 s. */
    private static void settle() throws InterruptedException {
        // A hundred rounds of 30 ms advance the looper's clock by 3 s in steps, running delayed
        // messages as they fall due, while the sleeps give the server's and the app's real threads
        // time to answer.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            Thread.sleep(30);
        }
    }

    private static void save(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // At least 1×1, because createBitmap rejects a zero width or height when the window was
        // never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // A dialog has its own window: draw it centred over the screen.
            View dialogView = dialog.getWindow().getDecorView();
            canvas.save();
            // For example, a 1080-wide bitmap and an 880-wide dialog shift the dialog right by
            // 100.
            canvas.translate((bitmap.getWidth() - dialogView.getWidth()) / 2f, (bitmap.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + path);
    }
}
