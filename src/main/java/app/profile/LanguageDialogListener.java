package app.profile;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.project.fiveminutesdate.R;
import com.project.fiveminutesdate.UserActivity.MyProfile;

public class LanguageDialogListener implements View.OnClickListener {

    public final MyProfile profile;

    public LanguageDialogListener(MyProfile profile){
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
                                    profile.selectedAges.add(which);
                                } else {
                                    profile.selectedAges.remove(Integer.valueOf(which));
                                }
                            }
                        })
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String blockedCountries = "";
                        for (int j = 0; j < profile.selectedAges.size(); j++) {
                            blockedCountries += profile.countries[profile.selectedAges.get(j)];
                            if (j != profile.selectedAges.size() - 1) {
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
                        for (int j = 0; j < profile.checkedCountries.length; j++) {
                            profile.checkedCountries[j] = false;
                            profile.selectedAges.clear();
                            profile.blockedCountriesText.setText("");
                        }
                        MyProfile.saveBlockedCountries(profile, "");
                    }
                });
        builder.show();
    }
}
