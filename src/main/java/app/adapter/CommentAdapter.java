/*
 * RecyclerView adapter that binds each Comment, by position, to one inflated comment_adapter row.
 * The UTC timestamp becomes relative time through PrettyTime, and the age comes from ageOf. A tap
 * on the picture rebuilds the commenter as a LocationRecord. The adapter never changes the list
 * itself, so the caller must notify it after edits.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Comment;
import app.model.LocationRecord;
import app.transition.TransitionHelper;

import com.project.fiveminutesdate.R;
import com.project.fiveminutesdate.UserActivity.UserProfil;
import com.squareup.picasso.Picasso;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import org.ocpsoft.prettytime.PrettyTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The comments of a post: the commenter's picture, name and age, the comment and how long ago it
 * was written. The picture opens the commenter's profile.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {
    public final Activity activity;
    public final List<Comment> comments;

    public class CommentHolder extends RecyclerView.ViewHolder {
        public ImageView picture;
        public TextView nameText, ageText, timeText;
        public EmojiconTextView contentText;

        public CommentHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.comment_image);
            nameText = view.findViewById(R.id.comment_name);
            ageText = view.findViewById(R.id.comment_age);
            contentText = view.findViewById(R.id.comment_content);
            timeText = view.findViewById(R.id.comment_time);
        }
    }

    public CommentAdapter(Activity activity, List<Comment> comments) {
        this.activity = activity;
        this.comments = comments;
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CommentHolder(LayoutInflater.from(activity).inflate(R.layout.comment_adapter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int i) {
        final Comment comment = comments.get(i);
        holder.nameText.setText(comment.username);
        // An unreadable birth date shows ", 0" rather than failing, since ageOf catches
        // everything.
        holder.ageText.setText(", " + ageOf(comment.dateOfBirth));
        holder.contentText.setText(comment.content);
        // A null or malformed timestamp is swallowed and leaves timeText as it was, which on a
        // recycled row is the previous comment's time.
        try {
            // Comment times are UTC "yyyy-MM-dd HH:mm:ss"
            SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // PrettyTime measures against the moment of binding, so the text only changes when the
            // row is bound again.
            holder.timeText.setText(new PrettyTime().format(utcFormat.parse(comment.timestamp)));
        } catch (Exception ignored) {
        }
        // pictureUrl must be non-null, since equals is called on it directly. An empty URL skips
        // the load, leaving whatever picture the view already holds.
        if (!comment.pictureUrl.equals("")) {
            Picasso.get().load(comment.pictureUrl).placeholder(R.drawable.com_facebook_profile_picture_blank_square).into(holder.picture);
        }
        // comment is final so the listener can capture it. Each bind replaces the previous
        // listener on the reused view.
        holder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fifteen values are positional and mostly Strings, so their order must follow
                // the LocationRecord constructor. The record travels to UserProfil as the "user"
                // extra.
                LocationRecord commenter = new LocationRecord(comment.uid, comment.username, comment.dateOfBirth, comment.pictureUrl, comment.description, comment.gender, comment.latitude, comment.longitude, comment.lastSeen, comment.keywords, comment.nativeLanguage, comment.interestedLanguage, comment.profileMode, comment.joinDate, comment.points);
                Intent intent = new Intent(activity, UserProfil.class);
                intent.putExtra("user", commenter);
                activity.startActivity(intent);
                TransitionHelper.overrideTransition(activity, "left-to-right");
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    // Whole years since a "y-m-d" birth date; 0 when it can't be read.
    private static int ageOf(String birthDate) {
        try {
            String[] parts = birthDate.split("-");
            Calendar birth = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            // Calendar months start at zero
            birth.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
            int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            // The birth's DAY_OF_YEAR is taken in its own year. Birth year 2000 on day 70, against
            // today in year 2024 on day 5, gives 24 - 1 = 23.
            if (today.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR))
                age--;
            return age;
        } catch (Exception e) {
            // Null input, fewer than three parts or a non-numeric part all end here.
            return 0;
        }
    }
}
