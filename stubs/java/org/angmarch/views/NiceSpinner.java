package org.angmarch.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Replaces nice-spinner's NiceSpinner: a text view showing the selected one of the entries given
 * by android:entries in the layout (the first at start). A tap lists the entries; picking one
 * selects it and tells the listener.
 */
public class NiceSpinner extends AppCompatTextView {

    /**
     * The entries are set once, from the layout, because there is no attachDataSource, which
     * nice-spinner uses to supply entries in code.
     */
    private final CharSequence[] entries;
    private OnSpinnerItemSelectedListener onSpinnerItemSelectedListener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] layoutEntries = attributes.getTextArray(0);
        attributes.recycle();
        entries = layoutEntries != null ? layoutEntries : new CharSequence[0];
        if (entries.length > 0) {
            setText(entries[0]);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showEntries();
            }
        });
    }

    /**
     * Selects without telling the listener, which hears only the user's picks. An index outside
     * the entries throws IllegalArgumentException.
     */
    public void setSelectedIndex(int position) {
        if (position < 0 || position >= entries.length) {
            throw new IllegalArgumentException("Position " + position + " is outside the " + entries.length + " entries");
        }
        setText(entries[position]);
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        onSpinnerItemSelectedListener = listener;
    }

    private void showEntries() {
        new AlertDialog.Builder(getContext())
                .setItems(entries, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setSelectedIndex(which);
                        if (onSpinnerItemSelectedListener != null) {
                            // The spinner stands in for the view and the position stands in for
                            // the id, where nice-spinner passes the tapped row and its id.
                            onSpinnerItemSelectedListener.onItemSelected(NiceSpinner.this, NiceSpinner.this, which, which);
                        }
                    }
                })
                .show();
    }
}
