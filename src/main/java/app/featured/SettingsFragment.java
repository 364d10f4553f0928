/*
 * Builds the settings tab from the private "user" preferences and wires each row to its action.
 * onCreateView fills the avatar, name and language text from those preferences, creates the
 * language flags that LanguagePickerListener is given through the fragment, and attaches the
 * navigation listeners. setInterestedLanguage writes a new choice back to the same preferences and
 * text view, so it needs a fragment whose view has been made. Logout runs only after the dialog's
 * yes button reaches logout through LogoutConfirmListener.
 */
package app.featured;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.project.fiveminutesdate.Application.ApplicationPolicies;
import com.project.fiveminutesdate.Authentication.Authentication;
import com.project.fiveminutesdate.R;
import com.project.fiveminutesdate.UserActivity.MatchesActivity;
import com.project.fiveminutesdate.UserActivity.MyProfile;
import com.project.fiveminutesdate.UserActivity.ProfileLikes;
import com.project.fiveminutesdate.UserActivity.VerificationActivity;
import com.project.fiveminutesdate.UserActivity.VerifyProfiles;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings tab of MainPage: one's avatar and name, the languages one wants to practise, and the
 * ways to the privacy settings, matches, likes, verification, the moderators' verification list,
 * the licences and the logout.
 */
public class SettingsFragment extends Fragment {

    /**
     * Set in onCreateView and written again by setInterestedLanguage, so both must see the same
     * "user" file.
     */
    public SharedPreferences prefs;
    public String[] languages;
    public boolean[] checkedLanguages;
    /**
     * Recreated empty by onCreateView, so a selection from an earlier view does not carry over to
     * a new one.
     */
    public List<Integer> selectedLanguages;
    /**
     * Kept as a field because setInterestedLanguage updates it after the view has been built.
     */
    public TextView interestedLanguagesText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // Read before any view is filled, since the avatar, name and languages all come from it.
        prefs = requireContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        CircleImageView avatar = view.findViewById(R.id.settings_avatar);
        TextView usernameText = view.findViewById(R.id.settings_username);
        interestedLanguagesText = view.findViewById(R.id.settings_languages_text);

        String picture = prefs.getString("profil_picture", "");
        // An empty stored picture means none was saved, so the blank portrait is set with no
        // network load.
        if (!picture.equals("")) {
            // The blank square shows while Picasso loads; ProfileImageCallback receives the
            // fragment, the URL and the view to handle the outcome.
            Picasso.get().load(picture).placeholder(R.drawable.com_facebook_profile_picture_blank_square)
                    .into(avatar, new ProfileImageCallback(this, picture, avatar));
        } else {
            avatar.setImageResource(R.drawable.com_facebook_profile_picture_blank_portrait);
        }
        usernameText.setText(prefs.getString("username", ""));
        // Shows the last saved choice as stored, or nothing when the key was never written.
        interestedLanguagesText.setText(prefs.getString("interested_language", ""));

        // One flag per entry of the languages array, all unticked when the tab opens.
        languages = getResources().getStringArray(R.array.languages);
        checkedLanguages = new boolean[languages.length];
        selectedLanguages = new ArrayList<>();
        view.findViewById(R.id.settings_languages).setOnClickListener(new LanguagePickerListener(this));

        // Each of these rows opens its screen with a plain intent and no extras.
        openOnClick(view, R.id.settings_privacy, MyProfile.class);
        openOnClick(view, R.id.settings_matches, MatchesActivity.class);
        openOnClick(view, R.id.settings_likes, ProfileLikes.class);
        openOnClick(view, R.id.settings_verification, VerificationActivity.class);
        openOnClick(view, R.id.settings_verify_profiles, VerifyProfiles.class);

        // Only the moderators' accounts (the same two ids that get UserProfil's ban button) see the
        // verification list.
        String uid = FirebaseAuth.getInstance().getUid();
        // Calling equals on the literals means a null uid, as with no signed-in user, just fails
        // both tests instead of throwing.
        if ("ADMIN_UID_PLACEHOLDER_1".equals(uid) || "ADMIN_UID_PLACEHOLDER_2".equals(uid)) {
            view.findViewById(R.id.settings_verify_profiles).setVisibility(View.VISIBLE);
        }

        // Unlike the rows above, this one needs an extra, so it cannot go through openOnClick.
        view.findViewById(R.id.settings_licences).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ApplicationPolicies.class);
                intent.putExtra("policy", "Licenses");
                startActivity(intent);
            }
        });

        view.findViewById(R.id.settings_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until the user confirms: the no button has no listener and only
                // closes the dialog, while yes calls logout.
                new AlertDialog.Builder(requireContext())
                        .setTitle(R.string.logout)
                        .setMessage(R.string.confirm_logout)
                        .setPositiveButton(R.string.yes, new LogoutConfirmListener(SettingsFragment.this))
                        .setNegativeButton(R.string.no, null)
                        .show();
            }
        });

        return view;
    }

    // A tap on the view opens the given screen.
    public final void openOnClick(View view, int id, final Class<?> screen) {
        // The id must exist in the given view; a missing one makes findViewById return null and
        // this call throw.
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), screen));
            }
        });
    }

    // Signs out of Firebase and Facebook and goes back to the sign-in screen.
    public void logout() {
        // Both sign-outs finish before the sign-in screen starts, so it opens with no Firebase or
        // Facebook session.
        FirebaseAuth.getInstance().signOut();
        LoginManager.getInstance().logOut();
        startActivity(new Intent(getActivity(), Authentication.class));
        // Finishing the host activity keeps the back button from returning to this signed-in
        // screen.
        requireActivity().finish();
    }

    // Stores the chosen languages ("A, B, C", or "" once cleared) and shows them.
    public static void setInterestedLanguage(SettingsFragment fragment, String languages) {
        // apply writes in the background; the text view is updated at once, without waiting for
        // the write.
        fragment.prefs.edit().putString("interested_language", languages).apply();
        // Both prefs and this view are set in onCreateView, so calling this before the view exists
        // fails.
        fragment.interestedLanguagesText.setText(languages);
    }
}
