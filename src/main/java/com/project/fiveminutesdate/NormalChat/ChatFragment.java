/*
 * Shows the local chat list. onCreateView sets up the list and a search field whose every change
 * goes to the adapter's filter. refresh rebuilds the adapter from the CHATHISTORY table; it runs
 * on each onResume and can also be called from outside. Because it makes a new adapter each time,
 * it reapplies the search text at the end.
 */
package com.project.fiveminutesdate.NormalChat;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.fiveminutesdate.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ChatHistoryAdapter;
import app.core.DatabaseHelper;
import app.model.ChatHistoryEntry;

/**
 * The chats tab: the conversations of the local chat history (filled at start from the server and
 * by incoming pushes), searchable by name. MainPage calls refresh() after a push.
 */
public class ChatFragment extends Fragment {

    public RecyclerView chatList;
    public EditText searchInput;
    public ChatHistoryAdapter chatAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_list, container, false);
        chatList = view.findViewById(R.id.chat_history_list);
        chatList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        searchInput = view.findViewById(R.id.search_chat);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // chatAdapter is set by refresh, which onResume runs before the field can take
                // input.
                chatAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A conversation opened from here may have changed the history.
        refresh();
    }

    /**
     * Reads the chat history again, newest message first, keeping the search text applied. Does
     * nothing while the tab has no view.
     */
    public void refresh() {
        // Without a view, chatList and searchInput are unset or belong to a destroyed view, so a
        // call from outside at such a time is ignored.
        if (getView() == null) {
            return;
        }
        List<ChatHistoryEntry> chats = new ArrayList<>();
        // Columns are read by position, 0 to 20, into the 21-argument ChatHistoryEntry, so the
        // table's column order must match the constructor's parameter order. DatabaseHelperTest
        // builds an entry with the same 21 values.
        Cursor cursor = new DatabaseHelper(getActivity()).getReadableDatabase().rawQuery("SELECT * FROM CHATHISTORY ORDER BY TIMESTAMP DESC", null);
        while (cursor.moveToNext()) {
            chats.add(new ChatHistoryEntry(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
                    cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13),
                    cursor.getString(14), cursor.getString(15), cursor.getString(16), cursor.getString(17), cursor.getString(18),
                    cursor.getString(19), cursor.getString(20)));
        }
        cursor.close();
        chatAdapter = new ChatHistoryAdapter(getActivity(), chats);
        chatList.setAdapter(chatAdapter);
        // Needed because the new adapter starts unfiltered; an empty search skips filtering and
        // shows all chats.
        if (searchInput.length() > 0) {
            chatAdapter.getFilter().filter(searchInput.getText());
        }
    }
}
