/*
 * Opens a multi-choice dialog of countries on the profile screen and saves the ticked ones as the
 * user's blocked countries. The dialog shares state with MyProfile: checkedCountries gives the
 * ticks shown, and selectedCountries records the ticked indexes in tick order. Ok joins those
 * names into one comma-separated string for MyProfile.saveBlockedCountries. Clear All empties both
 * and saves an empty string; Dismiss saves nothing.
 */
package app.profile;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.project.fiveminutesdate.R;
import com.project.fiveminutesdate.UserActivity.MyProfile;

public class BlockedCountriesClickListener implements View.OnClickListener {

    public final MyProfile profile;

    public BlockedCountriesClickListener(MyProfile profile){
        this.profile = profile;
    }
    @Override
    public void onClick(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(profile, R.style.DialogTheme);
        String blockCountries = profile.getString(R.string.dialog_title);
        builder.setTitle(blockCountries)
                .setIcon(R.drawable.language)
                .setMultiChoiceItems(profile.countries, profile.checkedCountries,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                if (isChecked) {
                                    // Indexes are appended in the order they are ticked, so the
                                    // saved string follows tick order, not list order.
                                    profile.selectedCountries.add(which);
                                } else {
                                    // Integer.valueOf makes this remove the element equal to
                                    // which; remove(int) would instead drop the element at that
                                    // position.
                                    profile.selectedCountries.remove(Integer.valueOf(which));
                                }
                            }
                        })
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String blockedCountries = "";
                        for (int j = 0; j < profile.selectedCountries.size(); j++) {
                            // Example: selectedCountries [3, 0] gives countries[3] + ", " +
                            // countries[0]; an empty list gives "", which saves no country.
                            blockedCountries += profile.countries[profile.selectedCountries.get(j)];
                            if (j != profile.selectedCountries.size() - 1) {
                                blockedCountries += ", ";
                            }
                        }
                        MyProfile.saveBlockedCountries(profile, blockedCountries);
                    }
                })
                .setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setNeutralButton("Clear All", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Every box is unticked in the shared checkedCountries array, so the next
                        // dialog opens blank.
                        for (int j = 0; j < profile.checkedCountries.length; j++) {
                            profile.checkedCountries[j] = false;
                            profile.selectedCountries.clear();
                            profile.blockedCountriesText.setText("");
                        }
                        MyProfile.saveBlockedCountries(profile, "");
                    }
                });
        builder.show();
    }
}
