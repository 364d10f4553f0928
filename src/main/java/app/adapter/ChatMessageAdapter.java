/*
 * Shows the messages of one conversation, using a right-aligned layout for the signed-in user's
 * messages and a left one for everyone else's. getItemViewType picks the side by comparing the
 * message's phone field with the user captured at construction, and onCreateViewHolder inflates
 * the matching layout. Binding fills in either the text or an image placeholder, a relative UTC
 * timestamp and a delivery icon, then attaches the preview and copy listeners.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ChatMessage;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.project.fiveminutesdate.R;

import org.ocpsoft.prettytime.PrettyTime;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ChatMessageAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public List<ChatMessage> messages;
    /**
     * Captured once in the constructor, so a later change of signed-in user is not seen.
     */
    public FirebaseUser currentUser;

    public class MessageHolder extends RecyclerView.ViewHolder {
        public EmojiconTextView messageText;
        public TextView timestamp;
        public LinearLayout container;
        public ImageView status, attachment;
        public View root;

        public MessageHolder(View view) {
            super(view);
            root = view;
            messageText = view.findViewById(R.id.user_msg);
            status = view.findViewById(R.id.chat_status);
            timestamp= view.findViewById(R.id.chat_timestamp);
            attachment= view.findViewById(R.id.chat_attachment);
            container = view.findViewById(R.id.msg_container);
        }
    }

    public ChatMessageAdapter(Activity activity, List<ChatMessage> messages) {
        this.activity = activity;
        this.messages = messages;
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v;
        // getItemViewType returns type 1 for the user's own messages, and these get the right-hand
        // layout.
        if (i == 1) {
            v = LayoutInflater.from(activity).inflate(R.layout.chat_msg_adapter_right, viewGroup, false);
        } else {

            v = LayoutInflater.from(activity).inflate(R.layout.chat_msg_adapter, viewGroup, false);
        }

        return new MessageHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage chat = messages.get(position);
        if (chat.phone.equals(currentUser.getUid())) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MessageHolder holder = (MessageHolder) viewHolder;
        // Holders are never reused, so the white background and attachment visibility set for an
        // image message cannot carry over to a text message.
        holder.setIsRecyclable(false);

        final ChatMessage post = messages.get(i);

        try {
            if(!post.phone.equals(currentUser.getUid())){
                post.address.equals("no");
            }
            // email carries the message text. An empty value marks an image message, whose row
            // opens the preview when clicked.
            if (!post.email.equals("")) {
                holder.messageText.setText(post.email);
            } else {
                holder.container.setBackgroundColor(Color.WHITE);
                holder.messageText.setVisibility(View.GONE);
                holder.attachment.setVisibility(View.VISIBLE);


                holder.root.setOnClickListener(new ImagePreviewClickListener(this, post));

            }
            SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            form.setTimeZone(TimeZone.getTimeZone("UTC"));
            final SimpleDateFormat form2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            form2.setTimeZone(TimeZone.getTimeZone("UTC"));

            // Current time in UTC cut to whole seconds, used as the reference point for the
            // relative time.
            Date timestamp = form.parse(form2.format(new Date()));

            PrettyTime timeHelper = new PrettyTime(timestamp);
            // city holds the send time as UTC "yyyy-MM-dd HH:mm:ss". A parse failure jumps to the
            // catch, which skips the status icon and the long-click setup below.
            Date mTime = form.parse(post.city);
            String time = timeHelper.format(mTime);

            holder.timestamp.setText(time);

            // An address of "yes" shows the received icon. The null check covers layouts that have
            // no status view.
            if (post.address.equals("yes")) {

                if(holder.status != null) {
                    holder.status.setImageResource(R.drawable.received);
                }

            }

            holder.root.setOnLongClickListener(new CopyTextLongClickListener(this, post));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


}
