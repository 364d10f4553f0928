/*
 * Binds other users' records to RecyclerView rows that show name with age, a gender icon, a
 * profile picture and the distance from the signed-in user. On each bind it reads the user's own
 * settings and location from the "user" shared preferences and builds a LocationRecord from them.
 * It then asks that record for the distance to the row's coordinates. Pictures come from Picasso's
 * cache only, and ImageLoadCallback retries without that limit on failure. Tapping a row opens the
 * profile screen with the row's record as an extra.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.project.fiveminutesdate.R;
import com.project.fiveminutesdate.UserActivity.UserProfil;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.model.LocationRecord;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class UserLikesAdapter
        extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every element must be a LocationRecord, because onBindViewHolder casts it and any other type
     * throws ClassCastException.
     */
    public List<Object> items;
    public Activity activity;



    /**
     * Holds the four views of one user_likes_adapter row so that binding needs no further lookups.
     */
    public class LikesViewHolder extends RecyclerView.ViewHolder {


        public TextView distanceText;
        public TextView nameText;
        public ImageView photoView;
        public ImageView genderView;
        public View rootView;
        public LikesViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            distanceText = (TextView)itemView.findViewById(R.id.distance_text);
            nameText = (TextView)itemView.findViewById(R.id.user_name);
            photoView = (ImageView)itemView.findViewById(R.id.user_image);
            genderView = (ImageView)itemView.findViewById(R.id.gender_img);
        }
    }

    /**
     * There is only one row type, so every position reports 0 and every row uses LikesViewHolder.
     */
    private static final int menuItem = 0;
    @Override
    public int getItemViewType(int position) {
        return menuItem;
    }
    public FirebaseAuth auth;
    public SharedPreferences prefs;
    public UserLikesAdapter(Activity activity,List<Object> items) {
        this.items = items;
        this.activity = activity;
        // If this fails, prefs stays null, and the distance code then falls into its catch and
        // shows "unknown".
        try {
            prefs = activity.getSharedPreferences("user", Activity.MODE_PRIVATE);
            auth = FirebaseAuth.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

            return new LikesViewHolder(
                    LayoutInflater.from(activity)
                            .inflate(R.layout.user_likes_adapter,
                                    viewGroup, false));


    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * Change item data in this method.
     * */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
      // A recycled holder keeps what it showed before, so every view below is set on each bind, in
      // every branch.
      final LocationRecord user = (LocationRecord) items.get(position);
        LikesViewHolder holder = (LikesViewHolder) viewHolder;

        //get current user
        auth = FirebaseAuth.getInstance();


        //age
        String nameString = user.username + ", " + calculateAge(user.dateOfBirth);
        // calculateAge gives 0 for a birth date it cannot parse, so such a user shows as "name,
        // 0".
        holder.nameText.setText(nameString);

        //gender
        if (user.gender.equals("female")) {
            // Any gender other than exactly "female", the empty string included, gets the male
            // icon. gender must not be null, because equals is called on it.
            holder.genderView.setImageResource(R.drawable.female);
        } else {
            holder.genderView.setImageResource(R.drawable.male);
        }

        //image
        if (!user.pictureUrl.equals("")) {
            // Runs only for a non-empty pictureUrl. An empty one gets the blank picture below.
            RequestCreator requestCreator = Picasso.get().load(user.pictureUrl);
            requestCreator.resize(180, 180);
            requestCreator.placeholder(R.drawable.com_facebook_profile_picture_blank_square);
            // OFFLINE limits Picasso to cached images. A cache miss reaches
            // ImageLoadCallback.onError, which loads the url again without this policy.
            requestCreator.networkPolicy(NetworkPolicy.OFFLINE);
            requestCreator.into(holder.photoView, new ImageLoadCallback(this,
                    user.pictureUrl, holder.photoView));
        } else {
            // A recycled row may still show, or be loading, the previous user's picture.
            Picasso.get().cancelRequest(holder.photoView);
            holder.photoView.setImageResource(R.drawable.com_facebook_profile_picture_blank_square);
        }

        //distance
        try {
            // Any value other than "miles", including the empty default, selects kilometres.
            String dist_param = prefs.getString("distance_param", "");
            int distanceInt;
            // Parsing the row's latitude and longitude throws on text that is not a number, and
            // the catch turns that into "unknown".
            if (dist_param.equals("miles"))
                distanceInt = (int) buildCurrentUser().distanceInMiles(Double.parseDouble(user.latitude),
                        Double.parseDouble(user.longitude));
            else
                distanceInt = (int) buildCurrentUser().distanceInKm(Double.parseDouble(user.latitude),
                        Double.parseDouble(user.longitude));


            // The int cast truncates: a distance of 0.8 becomes 0 and shows "< 1 km.", while 12.9
            // shows "12 km.".
            String distance;
            if (dist_param.equals("miles")) {
                if (distanceInt < 1) distance = "< 1 mi.";
                else distance = distanceInt + " mi.";
            } else {
                if (distanceInt < 1) distance = "< 1 km.";
                else distance = distanceInt + " km.";
            }

            holder.distanceText.setText(distance);
        } catch (Exception e) {
            holder.distanceText.setText("unknown");
        }

        // user is captured per bind, and each bind replaces the listener, so a recycled row opens
        // the profile it currently shows. putExtra requires LocationRecord to be Serializable or
        // Parcelable.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(activity, UserProfil.class);
                intent.putExtra("user", user);
                activity.startActivity(intent);
            }
        });


    }

    /**
     * Turns a "year-month-day" string into whole years of age. For example, with a birthday on day
     * 200 of the year, today on day 100 and 30 years between them, age starts at 30 and drops to
     * 29 because the birthday has not come yet. A null string, fewer than three parts or
     * non-numeric parts throw, are caught, and leave 0.
     */
    private int calculateAge(String date) {
        int age = 0;
        try {
            String[] d = date.split("-");
            int y = Integer.parseInt(d[0]);
            int m = Integer.parseInt(d[1]);
            int dd = Integer.parseInt(d[2]);

            Calendar dateOfBirth = Calendar.getInstance();
            Calendar today = Calendar.getInstance();

            // Calendar months start at 0, so the month taken from the string is lowered by one.
            dateOfBirth.set(y, m - 1, dd);

            age = today.get(Calendar.YEAR) - dateOfBirth.get(Calendar.YEAR);
            // This year's birthday, so a leap day in one year only can't shift the day of year.
            dateOfBirth.set(Calendar.YEAR, today.get(Calendar.YEAR));

            if (today.get(Calendar.DAY_OF_YEAR) < dateOfBirth.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }

            return age;
        } catch (Exception e) {
        }
        return age;
    }




    /**
     * Rebuilt from preferences on every call, so changes to the stored profile or location appear
     * at the next bind. Missing keys fall back to the defaults given here, for example "0" for
     * both coordinates.
     */
    private LocationRecord buildCurrentUser() {
        String username = prefs.getString("username", "");
        String gender = prefs.getString("gender", "");
        String dof = prefs.getString("date_of_birth", "");
        String profil_mode = prefs.getString("profil_mode", "public");
        String image = prefs.getString("profil_picture", "");
        SimpleDateFormat simpleDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        simpleDF.setTimeZone(TimeZone.getTimeZone("UTC"));
        // With no stored value, the current time formatted in UTC is used.
        String lastseen = prefs.getString("last_seen", simpleDF.format(new Date()));

        String newlatitude = prefs.getString("latitude", "0");
        String newlongitude = prefs.getString("longitude", "0");
        String allowed = prefs.getString("allowed", "yes");
        String description = prefs.getString("description", "");
        String nationality = prefs.getString("native_language", "English");
        String interested_search_language = prefs.getString("interested_language", "");


        String join_date = prefs.getString("join_date", "");
        String points = prefs.getString("points", "8");

        LocationRecord user = new LocationRecord(auth.getUid(),
                username, dof,
                image, description,
                gender,
                newlatitude, newlongitude,
                lastseen, allowed,
                nationality,interested_search_language,
                profil_mode, join_date, points);

        return user;
    }
}
