/*
 * Displays a one-to-one chat as a RecyclerView of EntityLink items. getItemViewType compares each
 * item's sourceId with the signed-in Firebase uid, and onCreateViewHolder uses that type to pick a
 * right-aligned or a left-aligned bubble layout. onBindViewHolder fills either bubble through the
 * same MessageHolder, choosing the avatar from userGender or otherGender by the same uid test. The
 * messages list is held by reference, so getItemCount and binding always reflect its current
 * contents.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.project.fiveminutesdate.R;

import app.model.EntityLink;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public List<EntityLink> messages;
    public FirebaseAuth auth;
    public FirebaseUser currentUser;
    public String otherGender,userGender;

    public MessageAdapter(Activity activity, List<EntityLink> messages, String otherGender,String userGender) {
        this.activity = activity;
        this.messages = messages;
        this.otherGender = otherGender;
        this.userGender = userGender;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so an item's id shifts whenever entries before it are
        // inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
         // Re-reads the signed-in user on every call and stores it in currentUser.
         currentUser = FirebaseAuth.getInstance().getCurrentUser();
        EntityLink message = messages.get(position);
        if(message.sourceId.equals(currentUser.getUid())){
            //message sent by user
            return 1;
        }
        //message sent by the other user
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MessageHolder viewHolder = (MessageHolder)holder;
        EntityLink message = messages.get(position);
        auth = FirebaseAuth.getInstance();

        try{
            // The bubble text comes from targetId; sourceId is used only to decide whose avatar to
            // show.
            viewHolder.messageText.setText(message.targetId);
            // Any gender string other than exactly "male", including an empty one, gets the female
            // drawable. An exception here is only printed, so the holder keeps whatever a previous
            // binding left in it.
            if(message.sourceId.equals(auth.getUid())){
                //message sent by user
                viewHolder.avatar.setImageResource(userGender.equals("male")?R.drawable.anonymous_male:R.drawable.anonymous_female);
            }else {
                //message sent by the other user
                viewHolder.avatar.setImageResource(otherGender.equals("male")?R.drawable.anonymous_male:R.drawable.anonymous_female);
            }
        }catch (Exception e){e.printStackTrace();}


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 (sender is the signed-in uid) gets the right-aligned layout; every other value
        // falls through to the left one.
        if(viewType==1){
            //user right bubble
            return new MessageHolder(LayoutInflater.from(activity).inflate(R.layout.fived_msg_adapter_right, parent, false));
        }
        //other user left bubble
        return new MessageHolder(LayoutInflater.from(activity).inflate(R.layout.fived_msg_adapter, parent, false));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Both layouts must contain fived_user_msg and fived_chat_image, because this one holder class
     * serves both view types.
     */
    public class MessageHolder extends RecyclerView.ViewHolder{
        public View itemView;
        public TextView messageText;
        public CircleImageView avatar;
        public MessageHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            messageText = itemView.findViewById(R.id.fived_user_msg);
            avatar = itemView.findViewById(R.id.fived_chat_image);

        }
    }
}
