/*
 * Renders a mixed list in which Post items become post cards and every other item is treated as a
 * native ad drawn by a TemplateView. For a post it fills in the name, an age computed from a
 * year-month-day string, the gender icon, badge flags, a country reverse-geocoded from two
 * coordinate strings, the relative posted time, and the like and comment counts. It also wires
 * taps to the comments, profile, image and likes screens. Likes are checked against a local
 * post_likes table in likesDb and sent through PostLikeTask. The menu opens report, delete or
 * confirm dialogs depending on the signed-in uid and the post's warranty flag.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.core.DatabaseHelper;
import app.core.StringCallback;
import app.model.LocationRecord;
import app.model.Post;
import app.transition.TransitionHelper;

import com.android.volley.toolbox.Volley;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.auth.FirebaseAuth;
import com.project.fiveminutesdate.PublicPosts.CommentsActivity;
import com.project.fiveminutesdate.PublicPosts.PostLikes;
import com.project.fiveminutesdate.R;
import com.project.fiveminutesdate.UserActivity.ShowUserImage;
import com.project.fiveminutesdate.UserActivity.UserProfil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import org.ocpsoft.prettytime.PrettyTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StringCallback {
    public Activity activity;
    public FirebaseAuth auth;
    /**
     * Holds whichever ad was bound last; every ad row bind overwrites it.
     */
    public UnifiedNativeAd nativeAd;
    /**
     * Mixed list of Post objects and ad objects; PostLikeTask later reads and changes the Post at
     * a stored index here.
     */
    public List<Object> items;
    /**
     * Local record of liked post ids: the like button queries it before sending, and PostLikeTask
     * writes to it after the server answers.
     */
    public DatabaseHelper likesDb;

    public class AdViewHolder extends RecyclerView.ViewHolder {
        public CardView cardHolder;
        public TemplateView template;

        public AdViewHolder(View view) {
            super(view);
            this.cardHolder = view.findViewById(R.id.native_ad_holder);
            this.template = view.findViewById(R.id.my_template);
        }
    }

    public class PostViewHolder extends RecyclerView.ViewHolder {
        public TextView ageText;
        public ImageView postImage;
        public TextView commentsCount;
        public TextView confirmation;
        public EmojiconTextView contentText;
        public TextView countryText;
        public ImageView genderImage;
        public TextView likesCount;
        public ImageButton likeButton;
        public ImageButton menuButton;
        public TextView nameText;
        public ImageView postedImage;
        public ImageButton profileButton;
        public TextView timelineText;
        public View v;
        public ImageView verifiedImage;

        public PostViewHolder(View view) {
            super(view);
            this.v = view;
            this.postImage = view.findViewById(R.id.post_image);
            this.countryText = view.findViewById(R.id.post_country);
            this.commentsCount = view.findViewById(R.id.commentsCount);
            this.confirmation = view.findViewById(R.id.confirmation);
            this.likesCount = view.findViewById(R.id.likescount);
            this.nameText = view.findViewById(R.id.post_name);
            this.ageText = view.findViewById(R.id.post_age);
            this.contentText = view.findViewById(R.id.post_content);
            this.timelineText = view.findViewById(R.id.timeline);
            this.postedImage = view.findViewById(R.id.posted_image);
            this.genderImage = view.findViewById(R.id.post_gender);
            this.menuButton = view.findViewById(R.id.buttonsheet);
            this.likeButton = view.findViewById(R.id.post_like);
            this.profileButton = view.findViewById(R.id.post_profil);
            this.verifiedImage = view.findViewById(R.id.verified);
        }
    }

    public PostAdapter(Activity context, List<Object> itemList) {
        this.activity = context;
        this.items = itemList;
        this.likesDb = new DatabaseHelper(this.activity);
        // If getting the auth instance fails, the error is only logged and auth stays null until
        // onBindViewHolder assigns it.
        try {
            this.auth = FirebaseAuth.getInstance();
            Volley.newRequestQueue(this.activity);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 1, which getItemViewType gives to anything that is not a Post, gets the ad layout;
        // every other type gets the post card.
        if (i != 1) {
            return new PostViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.user_post_adapter, viewGroup, false));
        }
        return new AdViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.ad_unified_template_med, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
        int ageYears;
        // A non-recyclable holder is never reused, so views turned visible below (verified badge,
        // confirmation text, posted image) never carry over to another post.
        holder.setIsRecyclable(false);
        if (getItemViewType(i) != 0) {
            try {
                // A non-Post item is cast to UnifiedNativeAd; any other type throws
                // ClassCastException, which the catch logs, leaving the ad row unfilled.
                this.nativeAd = (UnifiedNativeAd) this.items.get(i);
                if (this.nativeAd != null) {
                    NativeTemplateStyle style = new NativeTemplateStyle.Builder()
                            .withMainBackgroundColor(new ColorDrawable(Color.parseColor("#FFFFFF"))).build();
                    AdViewHolder adViewHolder = (AdViewHolder) holder;
                    TemplateView templateView = adViewHolder.template;
                    templateView.setStyles(style);
                    templateView.setNativeAd(this.nativeAd);
                }
            }catch (Exception exc) {
                exc.printStackTrace();
            }
        } else {
            final Post post = (Post) this.items.get(i);
            // Builds the profile object that the author-image tap passes to UserProfil, taking its
            // values from the post's fields.
            final LocationRecord locationRecord = new LocationRecord(post.brand, post.color, post.model, post.material, post.price, post.size, post.season, post.gender, post.origin, post.condition, post.quantity, post.discount, post.weight, post.rating, post.reviewCount);
            PostViewHolder postViewHolder = (PostViewHolder) holder;
            // Reassigned on every bind, which also covers a null left behind by the constructor.
            this.auth = FirebaseAuth.getInstance();
            loadImage(post.material, postViewHolder.postImage);
            String empty = "";
            postViewHolder.nameText.setText(post.color);
            StringBuilder sb = new StringBuilder();
            sb.append(empty);
            String birthDate = post.model;
            try {
                // post.model is read as year-month-day; a missing part, non-numeric text or null
                // makes the catch set the age to 0.
                String[] split = birthDate.split("-");
                int year = Integer.parseInt(split[0]);
                int month = Integer.parseInt(split[1]);
                int day = Integer.parseInt(split[2]);
                Calendar birthCalendar = Calendar.getInstance();
                Calendar now = Calendar.getInstance();
                birthCalendar.set(year, month - 1, day);
                // The age is the year difference, reduced by one when today's day-of-year comes
                // before the birthday's day-of-year. For example, a year gap of 34 with the
                // birthday still ahead gives 33.
                ageYears = now.get(Calendar.YEAR) - birthCalendar.get(Calendar.YEAR);
                // Moves the birthday into the current year so its day-of-year can be compared with
                // today's.
                birthCalendar.set(Calendar.YEAR, now.get(Calendar.YEAR));
                if (now.get(Calendar.DAY_OF_YEAR) < birthCalendar.get(Calendar.DAY_OF_YEAR)) {
                    ageYears--;
                }
            }catch (Exception ignored) {
                ageYears = 0;
            }
            sb.append(ageYears);
            sb.append(", ");
            // Yields text such as "33, " for the age view.
            String ageLabel = sb.toString();
            postViewHolder.ageText.setText(ageLabel);
            String postGender = post.size;
            String verified = post.notes;
            // Only an exact "y" shows the verified badge; other values leave the view as the
            // layout defines it.
            if (verified.equals("y")) {
                postViewHolder.verifiedImage.setVisibility(View.VISIBLE);
            }
            String confirmed = post.warranty;
            // An exact "n" in warranty shows the confirmation notice; the menu below reads the
            // same field and treats "y" as a confirmed post.
            if (confirmed.equals("n")) {
                postViewHolder.confirmation.setVisibility(View.VISIBLE);
            }
            // Any value other than exactly "female" gets the male icon, including an empty string.
            if (postGender.equals("female")) {
                postViewHolder.genderImage.setImageResource(R.drawable.female);
            } else {
                postViewHolder.genderImage.setImageResource(R.drawable.male);
            }
            try {
                String latitude = post.season;
                String longitude = post.gender;
                Geocoder geocoder = new Geocoder(this.activity, Locale.getDefault());
                // post.season and post.gender are parsed as latitude and longitude. A parse error,
                // a geocoder failure or an empty result list (get(0) throws) all end with empty
                // country text.
                List<Address> fromLocation = geocoder.getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 1);
                postViewHolder.countryText.setText(((Address) fromLocation.get(0)).getCountryName());
            }catch (Exception ignored) {
                postViewHolder.countryText.setText(empty);
            }
            ImageButton profileButton = postViewHolder.profileButton;
            // The profile button opens the comments screen with the whole post, as the comment
            // count does, but this one also applies a slide transition.
            profileButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PostAdapter.this.activity, CommentsActivity.class);
                    intent.putExtra("post", post);
                    PostAdapter.this.activity.startActivity(intent);
                    TransitionHelper.overrideTransition(PostAdapter.this.activity, "right-to-left");
                }
            });
            TextView commentsText = postViewHolder.commentsCount;
            commentsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PostAdapter.this.activity, CommentsActivity.class);
                    intent.putExtra("post", post);
                    PostAdapter.this.activity.startActivity(intent);
                }
            });
            ImageView profileImage = postViewHolder.postImage;
            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the author image opens the profile screen with the LocationRecord
                    // built above.
                    Intent intent = new Intent(PostAdapter.this.activity, UserProfil.class);
                    intent.putExtra("user", locationRecord);
                    PostAdapter.this.activity.startActivity(intent);
                    TransitionHelper.overrideTransition(PostAdapter.this.activity, "left-to-right");
                }
            });
            // A post with empty text hides the text view completely.
            if (post.name.equals(empty)) {
                postViewHolder.contentText.setVisibility(View.GONE);
            } else {
                postViewHolder.contentText.setText(post.name);
            }
            try {
                // post.unit holds an attached image URL. When it is non-empty, the image is loaded
                // and shown, and a tap opens it full screen; a null unit throws inside the try and
                // is skipped.
                if (!post.unit.equals(empty)) {
                    loadImage(post.unit, postViewHolder.postedImage);
                    postViewHolder.postedImage.setVisibility(View.VISIBLE);
                    ImageView postedImage = postViewHolder.postedImage;
                    postedImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(PostAdapter.this.activity, ShowUserImage.class);
                            intent.putExtra("pic", post.unit);
                            intent.putExtra("username", "Post Image");
                            PostAdapter.this.activity.startActivity(intent);
                            TransitionHelper.overrideTransition(PostAdapter.this.activity, "left-to-right");
                        }
                    });
                }
            }catch (Exception ignored) {
            }
            String postDate = post.description;
            try {
                // Both formatters use UTC, so the current time and the stored time, which is read
                // as UTC, share one zone. Formatting now and parsing it back drops the
                // milliseconds before PrettyTime measures the gap. An unparseable stored date
                // leaves the timeline text unset.
                SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                SimpleDateFormat nowFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                nowFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date now = utcFormat.parse(nowFormat.format(new Date()));
                PrettyTime timeFormatter = new PrettyTime(now);
                Date postedAt = utcFormat.parse(postDate);
                postViewHolder.timelineText.setText(timeFormatter.format(postedAt));
            }catch (Exception ignored) {
            }
            TextView likesText = postViewHolder.likesCount;
            // barcode and sku carry the like and comment counts as strings; PostLikeTask
            // increments barcode in place after a successful like.
            likesText.setText(post.barcode + " Likes");
            TextView commentsCountText = postViewHolder.commentsCount;
            commentsCountText.setText(post.sku + " Comments");
            postViewHolder.likesCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the list of likers, identified by postId only.
                    Intent intent = new Intent(PostAdapter.this.activity, PostLikes.class);
                    intent.putExtra("postId", post.postId);
                    PostAdapter.this.activity.startActivity(intent);
                    TransitionHelper.overrideTransition(PostAdapter.this.activity, "left-to-right");
                }
            });
            ImageButton likeButton = postViewHolder.likeButton;
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity activity;
                    String message;
                    // The post's brand field is compared with the signed-in uid, so the owner gets
                    // a toast instead of a request.
                    if (post.brand.equals(PostAdapter.this.auth.getUid())) {
                        activity = PostAdapter.this.activity;
                        message = "You can't like your own Post!";
                    } else {
                        // Only send the like when no local like record exists for this post
                        SQLiteOpenHelper helper = PostAdapter.this.likesDb;
                        String postId = post.postId;
                        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
                        Cursor cursor;
                        // A null or empty post id yields no cursor, and the tap then does nothing
                        // at all.
                        if (postId != null && !postId.equals("")) {
                            cursor = readableDatabase.rawQuery("SELECT * FROM post_likes WHERE post_id=?", new String[]{postId});
                        } else {
                            cursor = null;
                        }
                        if (cursor == null) {
                            return;
                        }
                        // With no local record, the cursor is closed and the like is sent in the
                        // background with this position and the owner value; the local record is
                        // written later by PostLikeTask.onPostExecute.
                        if (cursor.getCount() == 0) {
                            cursor.close();
                            new PostLikeTask(PostAdapter.this, i, post.postId, post.brand).execute(new Void[0]);
                            return;
                        }
                        // A matching row means this device already recorded a like for the post.
                        cursor.close();
                        activity = PostAdapter.this.activity;
                        message = "Already Liked!";
                    }
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });
            ImageButton menuButton = postViewHolder.menuButton;
            View.OnClickListener menuClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String postId = post.postId;
                    String ownerId = post.brand;
                    if (post.warranty.equals("y")) {
                        // Other users may report the post; the owner and moderator accounts may delete it
                        if (!PostAdapter.this.auth.getUid().equals(ownerId) && !PostAdapter.this.auth.getUid().equals("opIsb6vUbohUDlAJbVETFSg7RcJ2") && !PostAdapter.this.auth.getUid().equals("eoszgTBsbgOEehRyWf0Q5JP2AKi1")) {
                            CharSequence[] options = {"Report Post"};
                            AlertDialog.Builder builder = new AlertDialog.Builder(PostAdapter.this.activity);
                            ReportDialogListener reportListener = new ReportDialogListener(PostAdapter.this, postId, ownerId);
                            builder.setItems(options, reportListener);
                            builder.show();
                        } else {
                            CharSequence[] options = {"Delete Post"};
                            AlertDialog.Builder builder = new AlertDialog.Builder(PostAdapter.this.activity);
                            DeleteConfirmListener deleteListener = new DeleteConfirmListener(PostAdapter.this, postId, i);
                            builder.setItems(options, deleteListener);
                            builder.show();
                        }
                    } else if (PostAdapter.this.auth.getUid().equals("opIsb6vUbohUDlAJbVETFSg7RcJ2")) {
                        CharSequence[] options = {"Delete Post", "Confirm Post"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(PostAdapter.this.activity);
                        PostOptionsListener optionsListener = new PostOptionsListener(PostAdapter.this, postId, i);
                        builder.setItems(options, optionsListener);
                        builder.show();
                    }
                }
            };
            menuButton.setOnClickListener(menuClickListener);
        }
    }

    @Override
    public int getItemViewType(int i) {
        // Anything that is not a Post, including null, gets type 1 and is drawn as an ad.
        return !(this.items.get(i) instanceof Post) ? 1 : 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Loads the URL at 280x280, center-cropped, from the cache only. On a miss or failure, onError
     * retries with an ordinary request that may use the network, applies no resize, and shows the
     * blank profile drawable if that also fails. An empty URL leaves the view untouched, and a
     * null URL throws at equals.
     */
    public final void loadImage(final String url, final ImageView imageView) {
        if (!url.equals("")) {
            RequestCreator request = Picasso.get().load(url);
            request.resize(280, 280);
            request.centerCrop();
            request.networkPolicy(NetworkPolicy.OFFLINE);
            request.into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception exc) {
                    RequestCreator fallback = Picasso.get().load(url);
                    fallback.error(R.drawable.com_facebook_profile_picture_blank_square);
                    fallback.into(imageView, null);
                }
            });
        }
    }

    @Override
    public void onResult(String str) {
        str.contains("likeAdded");
    }
}
