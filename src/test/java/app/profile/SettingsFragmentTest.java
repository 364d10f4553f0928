/*
 * Robolectric tests of the settings tab, which is added with commitNow to a plain activity after
 * anna signs in. Taps go through the Screens helpers. The checks cover what the language dialog
 * stores and shows, the effects of a confirmed logout and the screen opened by each button.
 */
package app.profile;

import static app.profile.Screens.click;
import static app.profile.Screens.confirm;
import static app.profile.Screens.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.google.firebase.auth.FirebaseAuth;
import com.project.fiveminutesdate.Application.ApplicationPolicies;
import com.project.fiveminutesdate.Authentication.Authentication;
import com.project.fiveminutesdate.R;
import com.project.fiveminutesdate.UserActivity.MatchesActivity;
import com.project.fiveminutesdate.UserActivity.MyProfile;
import com.project.fiveminutesdate.UserActivity.ProfileLikes;
import com.project.fiveminutesdate.UserActivity.VerificationActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.featured.SettingsFragment;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private AppCompatActivity host;

    @Before
    public void openSettingsTab() {
        TestServer.start();
        TestServer.signIn("anna");
        Robolectric.setupContentProvider(PicassoProvider.class);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingsFragment()).commitNow();
    }

    private AlertDialog clickForDialog(int buttonId) {
        click(host.findViewById(buttonId));
        return dialog();
    }

    @Test
    public void chosenLanguagesAreStoredAndShown() {
        AlertDialog dialog = clickForDialog(R.id.settings_languages);
        // Positions 1 and 8 of the language list are chosen; they are stored joined with ", " in
        // list order and shown as the same text.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getListView().performItemClick(null, 8, 8);
        confirm();

        String stored = host.getSharedPreferences("user", Context.MODE_PRIVATE).getString("interested_language", null);
        assertEquals("Arabic, French", stored);
        assertEquals(stored, ((TextView) host.findViewById(R.id.settings_languages_text)).getText().toString());
    }

    @Test
    public void confirmedLogoutSignsOutAndOpensTheSignIn() {
        // A Facebook token is set first, so the logout must clear it as well as the Firebase user.
        AccessToken.setCurrentAccessToken(new AccessToken("token", "facebook-user"));
        clickForDialog(R.id.settings_logout);
        confirm();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals(Authentication.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The settings host finishes after starting the sign-in screen.
        assertTrue(host.isFinishing());
    }

    @Test
    public void eachWayOpensItsScreen() {
        // Parallel arrays: each click pops its own started activity, and only the last one, for
        // the licences button, is checked for the "policy" extra.
        int[] buttons = {R.id.settings_privacy, R.id.settings_matches, R.id.settings_likes, R.id.settings_verification, R.id.settings_licences};
        Class<?>[] screens = {MyProfile.class, MatchesActivity.class, ProfileLikes.class, VerificationActivity.class, ApplicationPolicies.class};
        Intent started = null;
        for (int i = 0; i < buttons.length; i++) {
            host.findViewById(buttons[i]).performClick();
            started = shadowOf(host).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        assertEquals("Licenses", started.getStringExtra("policy"));
    }
}
