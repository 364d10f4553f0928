/*
 * Opens a multi-choice language dialog on the settings screen and shares its state with
 * SettingsFragment. The checkedLanguages array supplies the initial check marks, and
 * selectedLanguages holds the chosen indexes in the order they were ticked. Ticking and unticking
 * edit selectedLanguages as they happen. Ok joins the chosen indexes into a comma-separated
 * string, Clear All resets everything, and both pass their result to
 * SettingsFragment.setInterestedLanguage.
 */
package app.featured;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.project.fiveminutesdate.R;

public class LanguagePickerListener implements View.OnClickListener {

    public final SettingsFragment fragment;

    public LanguagePickerListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext(), R.style.DialogTheme);
        String title = fragment.getString(R.string.dialog_title);
        builder.setTitle(title);
        builder.setIcon(R.drawable.language);
        builder.setMultiChoiceItems(fragment.languages, fragment.checkedLanguages, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if(isChecked) {
                    fragment.selectedLanguages.add(which);
                } else {
                    // Boxing which selects remove(Object), which deletes the value itself;
                    // remove(int) would treat which as a position, so with the list [3, 1]
                    // unticking item 3 would fail on index 3.
                    fragment.selectedLanguages.remove(Integer.valueOf(which));
                }
            }
        });
        // With cancelable off, a back press or an outside tap cannot close the dialog, so one of
        // the three buttons must be used.
        builder.setCancelable(false);

        DialogInterface.OnClickListener okClickedListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String languages = "";

                // Names are joined in the order they were ticked, with ", " only between items:
                // indexes [2, 0] give languages[2] + ", " + languages[0], and an empty list gives
                // "".
                for(int i=0; i<fragment.selectedLanguages.size(); i++) {
                    languages = languages + fragment.languages[fragment.selectedLanguages.get(i)];
                    if(i != fragment.selectedLanguages.size()-1)
                        languages = languages + ", ";
                }

                SettingsFragment.setInterestedLanguage(fragment, languages);
            }
        };

        builder.setPositiveButton("Ok", okClickedListener);

        DialogInterface.OnClickListener dismissClickedListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        builder.setNegativeButton("Dismiss", dismissClickedListener);

        DialogInterface.OnClickListener clearClickedListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                for(int i=0; i<fragment.checkedLanguages.length; i++) {
                    fragment.checkedLanguages[i] = false;

                    fragment.selectedLanguages.clear();
                    fragment.interestedLanguagesText.setText("");
                }

                // Passes the empty string, the same value Ok produces when nothing is selected.
                SettingsFragment.setInterestedLanguage(fragment, "");
            }
        };

        builder.setNeutralButton("Clear All", clearClickedListener);
        builder.create().show();

    }
}
