package org.angmarch.views;

import android.view.View;

/**
 * Replaces nice-spinner's OnSpinnerItemSelectedListener: told when the user picks an entry.
 */
public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
