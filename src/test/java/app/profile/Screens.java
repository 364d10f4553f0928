/*
 * Static helpers shared by the profile tests; each tap idles the main looper before returning, so
 * what it posts has run by the time the caller asserts.
 */
package app.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * What the profile tests do on a screen: taps (whose effects arrive through the main looper), the
 * answer to the dialog on show, a list's rows, and waiting for background work.
 */
final class Screens {

    private Screens() {
    }

    static void click(View view) {
        view.performClick();
        // Runs the tasks the click posted, such as opening a dialog or writing preferences, before
        // the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the dialog on show.
    static void answer(int button) {
        click(dialog().getButton(button));
    }

    static void confirm() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    // Lays the list out on a phone-sized area and gives its first row.
    static View firstRow(Activity screen, int listId) {
        // Idles first so posted adapter updates are in place; without the measure and layout on a
        // 480 by 800 area the list has no children and getChildAt(0) returns null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(0);
    }

    // Runs the main looper until the background work has done what the condition checks (10 s at most).
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms; on timeout it returns quietly, so the caller must assert the
        // condition itself.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
