/*
 * Binds group chat messages to RecyclerView rows. Messages from the signed-in user use a
 * right-side layout; everyone else's use the default one. Each row shows the text, a relative
 * timestamp, an optional tinted background and the sender's picture. Long press goes to
 * CopyTextListener and picture taps go to ProfileOpenListener. The signed-in user is read once in
 * the constructor and compared with each message's userId.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.project.fiveminutesdate.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.model.GroupMessage;

import de.hdodenhof.circleimageview.CircleImageView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.ocpsoft.prettytime.PrettyTime;

public class GroupMessageAdapter extends RecyclerView.Adapter {

    public FirebaseUser currentUser;
    public Activity activity;
    /**
     * Held by reference, so messages added to this list elsewhere appear only after the caller
     * notifies the adapter.
     */
    public List<GroupMessage> messages;

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        public EmojiconTextView messageText;
        public TextView timestampText;
        public CircleImageView profileImage;
        public LinearLayout messageContainer;
        public View itemView;

        public MessageViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            messageText = (EmojiconTextView) itemView.findViewById(R.id.user_msg);
            timestampText = (TextView) itemView.findViewById(R.id.chat_timestamp);
            profileImage = (CircleImageView) itemView.findViewById(R.id.grp_profile_picture);
            messageContainer = (LinearLayout) itemView.findViewById(R.id.msg_container);
        }
    }

    public GroupMessageAdapter(Activity activity, List<GroupMessage> messages) {
        this.activity = activity;
        this.messages = messages;

        //Initialize Helpers
        this.currentUser = FirebaseAuth.getInstance().getCurrentUser();
    }

    @Override
    public int getItemViewType(int position) {
        GroupMessage message = this.messages.get(position);
        // Returns 1 for the signed-in user's own messages, which onCreateViewHolder maps to
        // group_msg_adapter_right; every other message returns 0.
        if(message.userId.equals(this.currentUser.getUid())) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (viewType == 1)?
                new MessageViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.group_msg_adapter_right, parent, false)) :
                new MessageViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.group_msg_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder viewHolder = (MessageViewHolder) holder;

        // Holders are never reused. This matters because the background tint below is set only in
        // one branch and is never reset, so a reused holder would carry it into another row.
        viewHolder.setIsRecyclable(false);
        final GroupMessage message = this.messages.get(position);
        // Any exception here, such as a malformed timestamp, is printed, and every step after it
        // is skipped for this row.
        try {

            //Message Text
            viewHolder.messageText.setText(message.message);

            //Timestamp
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            simple.setTimeZone(TimeZone.getTimeZone("UTC"));
            String reference_string = simple.format(new Date());
            // Gives the current time in whole seconds, the same way GroupChatAdapter builds its
            // PrettyTime reference.
            Date reference = simpleDateFormat.parse(reference_string);

            //Last Time
            PrettyTime helper = new PrettyTime(reference);
            Date date = simpleDateFormat.parse(message.timestamp);
            String time = helper.format(date);
            viewHolder.timestampText.setText(time);

            //Message Color
            if(!(message.userId.equals(this.currentUser.getUid())) && (message.gender.equals("female"))) {
                viewHolder.messageContainer.setBackgroundColor(Color.parseColor("#9EED0095"));
            }

            //Set Long Click Listener
            viewHolder.itemView.setOnLongClickListener(new CopyTextListener(this, message));


            String picture_url = message.profilePicture;
            final CircleImageView profile_picture = viewHolder.profileImage;
            // Skips the load when the URL is empty or the row's layout has no picture view.
            if(!picture_url.equals("") && profile_picture != null) {

                RequestCreator request = Picasso.get().load(picture_url);
                request.resize(70, 70);
                request.centerCrop();
                request.placeholder(R.drawable.com_facebook_profile_picture_blank_square);
                request.networkPolicy(NetworkPolicy.OFFLINE, new NetworkPolicy[0]);
                // The placeholder shows until the cache-only load completes. The fallback callback
                // receives the adapter, the URL and the view.
                request.into(profile_picture, new ProfileImageFallbackCallback(this, picture_url, profile_picture));
            }

            //Profile Image Click Listener
            viewHolder.profileImage.setOnClickListener(new ProfileOpenListener(this, message));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when messages are inserted above.
        return position;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
