/*
 * Shows a searchable list of conversation summaries, one row per ChatHistoryEntry, with avatar,
 * name, relative time, last-message preview, seen icon and unread badge. The constructor keeps the
 * caller's list as items and a snapshot copy as allItems. The filter searches allItems and
 * rewrites items in place, then refreshes the list. Each row binding builds a LocationRecord from
 * its entry and hands it, with the entry, to the click and long-click listeners. As a
 * StringCallback, the adapter shows a toast when a result string mentions deletion.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.core.DatabaseHelper;
import app.core.StringCallback;
import app.model.ChatHistoryEntry;
import app.model.LocationRecord;

import com.google.firebase.auth.FirebaseAuth;
import com.project.fiveminutesdate.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.ocpsoft.prettytime.PrettyTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ChatHistoryAdapter extends RecyclerView.Adapter implements StringCallback, Filterable {
    public Activity activity;
    /**
     * The rows are bound from this list. It is the same list object the caller passed in, so
     * filtering changes the caller's list as well.
     */
    public List<ChatHistoryEntry> items;
    public FirebaseAuth auth;
    /**
     * Copy of items taken once in the constructor. Entries added to items later are not searched,
     * and each filter pass refills items from this copy.
     */
    public List<ChatHistoryEntry> allItems;
    public DatabaseHelper chatHelper;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every view type inflates the same row layout, so the per-position types from
        // getItemViewType only keep holders apart in the recycled pool.
        View v = LayoutInflater.from(activity).inflate(R.layout.chat_history_adapter, viewGroup, false);

        return new ChatHistoryHolder(v);

    }

    public class ChatHistoryHolder extends RecyclerView.ViewHolder {
        public TextView fullName, lastMessage, timestamp, markBadge;
        public ImageView avatar, seenIcon;
        public ImageButton moreButton;
        public View root;

        public ChatHistoryHolder(View view) {
            super(view);
            root = view;
            lastMessage = view.findViewById(R.id.chat_history_lastmsg);
            timestamp = view.findViewById(R.id.chat_history_timestamp);
            fullName = view.findViewById(R.id.chat_history_fullname);
            avatar = view.findViewById(R.id.chat_history_image);
            moreButton = (ImageButton) view.findViewById(R.id.button_more);
            markBadge = (TextView) view.findViewById(R.id.mark);
            seenIcon = view.findViewById(R.id.seen_history);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ChatHistoryHolder holder = (ChatHistoryHolder) viewHolder;
        // The code indexes items, not allItems, so positions refer to the currently filtered list.
        final ChatHistoryEntry item = items.get(i);

        // Copies the entry's fields into a LocationRecord so the click listeners receive the entry
        // in that form.
        final LocationRecord record = new LocationRecord(item.location, item.description, item.category, item.subtitle,
                item.country, item.imageUrl, item.address, item.city, item.website, item.state,
                item.zipCode, item.latitude, item.phone, item.longitude, item.notes);


        // subtitle holds the avatar URL. An empty string skips the load entirely and leaves the
        // avatar view as it was.
        String url = item.subtitle;
        if (!url.equals("")) {
            RequestCreator request = Picasso.get().load(url);
            request.resize(80, 80);
            request.centerCrop();
            request.placeholder(R.drawable.com_facebook_profile_picture_blank_square);
            // OFFLINE makes Picasso serve the image only from its cache. The callback receives the
            // URL and the view so it can react to the outcome.
            request.networkPolicy(NetworkPolicy.OFFLINE);
            request.into(holder.avatar, new ChatImageCallback(this, url, holder.avatar));
        }
        try {
            SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            form.setTimeZone(TimeZone.getTimeZone("UTC"));
            final SimpleDateFormat form2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            form2.setTimeZone(TimeZone.getTimeZone("UTC"));

            // Formatting the current time in UTC and parsing it back with the same pattern gives
            // the current instant cut to whole seconds, which is the PrettyTime reference.
            Date timestamp = form.parse(form2.format(new Date()));

            PrettyTime timeHelper = new PrettyTime(timestamp);
            // startDate must be a UTC "yyyy-MM-dd HH:mm:ss" string. If it fails to parse, the
            // catch below leaves the timestamp text untouched. For example, a startDate 300
            // seconds before now renders as a phrase like "5 minutes ago".
            Date mTime = form.parse(item.startDate);
            String time = timeHelper.format(mTime);

            holder.timestamp.setText(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.fullName.setText(item.description);

        // A status holding the signed-in user's id selects the second branch, which shows the seen
        // icon. Any other value hides the icon.
        if (!item.status.equals(auth.getUid())) {
            holder.seenIcon.setVisibility(View.GONE);
            // endDate holds the preview text. An empty value means a photo, so the name followed
            // by the received-photo string is shown instead.
            if (!item.endDate.equals("")) {
                holder.lastMessage.setText(item.endDate);
                // An owner value of "no" makes name, preview and time bold. Any other value sets
                // them to normal, which also resets a recycled row.
                if (!item.owner.equals("no")) {
                    holder.lastMessage.setTypeface(null, Typeface.NORMAL);
                    holder.fullName.setTypeface(null, Typeface.NORMAL);
                    holder.timestamp.setTypeface(null, Typeface.NORMAL);
                } else {
                    holder.lastMessage.setTypeface(null, Typeface.BOLD);
                    holder.fullName.setTypeface(null, Typeface.BOLD);
                    holder.timestamp.setTypeface(null, Typeface.BOLD);
                }
            } else {
                holder.lastMessage.setText(item.description + " " + activity.getString(R.string.received_photo));
                if (!item.owner.equals("no")) {
                    holder.lastMessage.setTypeface(null, Typeface.NORMAL);
                    holder.fullName.setTypeface(null, Typeface.NORMAL);
                    holder.timestamp.setTypeface(null, Typeface.NORMAL);
                } else {
                    holder.lastMessage.setTypeface(null, Typeface.BOLD);
                    holder.fullName.setTypeface(null, Typeface.BOLD);
                    holder.timestamp.setTypeface(null, Typeface.BOLD);
                }
            }
        } else {
            // In this branch the texts are always normal. The icon shows sent when owner is "no"
            // and received otherwise.
            if (!item.endDate.equals("")) {
                holder.lastMessage.setText(item.endDate);
                holder.lastMessage.setTypeface(null, Typeface.NORMAL);
                holder.fullName.setTypeface(null, Typeface.NORMAL);
                holder.timestamp.setTypeface(null, Typeface.NORMAL);

                holder.seenIcon.setVisibility(View.VISIBLE);
                if (item.owner.equals("no")) {
                    holder.seenIcon.setImageResource(R.drawable.sent);
                } else {
                    holder.seenIcon.setImageResource(R.drawable.received);
                }
            } else {
                holder.lastMessage.setTypeface(null, Typeface.NORMAL);
                holder.fullName.setTypeface(null, Typeface.NORMAL);
                holder.timestamp.setTypeface(null, Typeface.NORMAL);
                holder.lastMessage.setText(activity.getString(R.string.you_sent_photo));
            }
        }
        // Listeners are attached again on every bind so a reused row acts on its current entry.
        // The long-click listener also receives the position.
        holder.root.setOnClickListener(new OpenChatClickListener(this, record, item));
        holder.root.setOnLongClickListener(new ChatLongClickListener(this, item, i, record));
        try {
            // createdAt holds the unread count as text. "3" shows a badge reading 3, while "0" or
            // a negative number hides it. A non-numeric value throws, which leaves the badge as it
            // was.
            Integer badge = Integer.parseInt(item.createdAt);
            if (badge > 0) {
                holder.markBadge.setText(badge + "");
                holder.markBadge.setVisibility(View.VISIBLE);
            } else {

                holder.markBadge.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever filtering changes the list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the position itself, which gives every row its own view type.
        return position;
    }

    public ChatHistoryAdapter(Activity activity, List<ChatHistoryEntry> items) {
        this.activity = activity;
        this.items = items;
        this.allItems = new ArrayList<ChatHistoryEntry>(items);
        auth = FirebaseAuth.getInstance();

        chatHelper = new DatabaseHelper(activity);

    }

    /**
     * Any result containing "deleted", such as "row deleted", shows the conversation-deleted
     * toast. Every other string is ignored.
     */
    @Override
    public void onResult(String result) {
        if (result.contains("deleted")) {
            //give visual feedback

            Toast.makeText(activity, activity.getString(R.string.convo_deleted), Toast.LENGTH_SHORT).show();
        }
    }

    public Filter filter = new Filter() {

        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            String filterPattern;
            List<ChatHistoryEntry> filteredList = new ArrayList<>();

            // A null or empty query restores every entry from allItems.
            if (charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(allItems);
            } else {
                // Matching is a case-insensitive substring test on description after the query is
                // trimmed. For example, " ann" matches "Joanne".
                filterPattern = charSequence.toString().toLowerCase().trim();

                for (ChatHistoryEntry item : allItems) {
                    if (item.description.toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }

                }
            }
            Toast.makeText(activity, charSequence.toString() + " " + allItems.size(), Toast.LENGTH_SHORT).show();
            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {

            // Clears and refills items instead of replacing the reference, because
            // onBindViewHolder and getItemCount read this same list.
            items.clear();
            items.addAll((List) filterResults.values);
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        return filter;
    }

}
