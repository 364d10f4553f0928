/*
 * The dialog shares three pieces of activity state. languageSelected sets which boxes start
 * checked, selectedLanguageIndices collects the ticks in the order they are made, and both index
 * into languages. Ok and Clear All write the result back to interestedLanguage and its text view;
 * Dismiss only closes the dialog.
 */
package app.auth;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.project.fiveminutesdate.Authentication.ExplanationActivity;

/**
 * Multi-choice dialog over the language list; Ok joins the checked languages with ", " into the
 * profile's interested languages.
 */
public class InterestsDialogListener implements View.OnClickListener {

    public final ExplanationActivity activity;

    public InterestsDialogListener(ExplanationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Languages you want to practise")
                .setMultiChoiceItems(activity.languages, activity.languageSelected,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                if (isChecked) {
                                    // Indices are appended in tap order, so the final text lists
                                    // languages in the order they were checked, not in list order.
                                    activity.selectedLanguageIndices.add(which);
                                } else {
                                    // Integer.valueOf makes this remove(Object). Calling
                                    // remove(which) with an int would remove by position instead.
                                    activity.selectedLanguageIndices.remove(Integer.valueOf(which));
                                }
                            }
                        })
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The string starts empty, so Ok with nothing checked stores and shows an
                        // empty string.
                        String languages = "";
                        // Names are joined with ", " between them and nothing after the last.
                        // Indices 2 then 0 give languages[2] + ", " + languages[0].
                        for (int j = 0; j < activity.selectedLanguageIndices.size(); j++) {
                            languages += activity.languages[activity.selectedLanguageIndices.get(j)];
                            if (j != activity.selectedLanguageIndices.size() - 1) {
                                languages += ", ";
                            }
                        }
                        activity.interestedLanguage = languages;
                        activity.interestedLanguagesText.setText(languages);
                    }
                })
                .setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Dismiss keeps any boxes ticked in this session in
                        // selectedLanguageIndices, but leaves interestedLanguage unchanged.
                        dialogInterface.dismiss();
                    }
                })
                .setNeutralButton("Clear All", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The saved check states are reset so the next dialog opens with nothing
                        // ticked, then the indices and the stored text are emptied.
                        for (int j = 0; j < activity.languageSelected.length; j++) {
                            activity.languageSelected[j] = false;
                        }
                        activity.selectedLanguageIndices.clear();
                        activity.interestedLanguage = "";
                        activity.interestedLanguagesText.setText("");
                    }
                });
        builder.show();
    }
}
