/*
 * Shows a mixed list in which LocationRecord entries become user rows and every other entry is
 * treated as a native ad. A user row is filled by bindUser: an avatar through Picasso, "name, age"
 * computed from the birth date, an online or last-seen label, and the distance from the current
 * user. The current user is rebuilt from the "user" SharedPreferences by loadCurrentUser.
 * utcTimestamp supplies the "yyyy-MM-dd HH:mm:ss" UTC format against which lastSeen strings are
 * parsed and compared. prefs and auth are set in the constructor and must be non-null before any
 * user row is bound.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.Volley;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.auth.FirebaseAuth;
import com.project.fiveminutesdate.R;
import com.project.fiveminutesdate.UserActivity.UserProfil;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.model.LocationRecord;
import app.transition.TransitionHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.ocpsoft.prettytime.PrettyTime;

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public List<Object> items;
    public UnifiedNativeAd nativeAd;
    public SharedPreferences prefs;
    public FirebaseAuth auth;
    public UserListAdapter(Activity activity, List<Object> items) {
        this.activity = activity;
        this.items = items;
        try{
            prefs = activity.getSharedPreferences("user", Activity.MODE_PRIVATE);
            auth = FirebaseAuth.getInstance();
            Volley.newRequestQueue(activity);
        }catch (Exception e){e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    // 0 = user row, 1 = native ad
    @Override
    public int getItemViewType(int position) {

        // Anything that is not a LocationRecord, including a null entry, is classed as an ad row.
        if (items.get(position) instanceof LocationRecord) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Exceptions from bindUser are swallowed, so a row can keep parts of the previous user's
        // data if binding fails midway.
        if (getItemViewType(position) == 0) {
            try{
                LocationRecord re = (LocationRecord) items.get(position);
                bindUser(re, (UserViewHolder) holder);
            } catch (Exception e){
            }
        } else {
            try {
                // A null entry casts to null and is skipped, leaving the template as it was; a
                // non-ad object throws ClassCastException, which is only printed.
                nativeAd = (UnifiedNativeAd) items.get(position);
                if (nativeAd != null) {
                    AdViewHolder adViewHolder = (AdViewHolder) holder;
                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                            .withMainBackgroundColor(new ColorDrawable(Color.parseColor("#FFFFFF"))).build();
                    TemplateView template = adViewHolder.templateView;
                    template.setStyles(styles);
                    template.setNativeAd(nativeAd);
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every type except 1 gets the user layout, which matches getItemViewType's 0.
        if (viewType != 1) {
            return new UserViewHolder(LayoutInflater.from
                            (activity).inflate(R.layout.user_list_adapters,
                            parent, false));
        }
        View adView = LayoutInflater.from(activity).inflate(R.layout.ad_unified_template, parent, false);
        return new AdViewHolder(adView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView onlineText, distanceText, nameText;
        public ImageView avatarImage;
        public View itemView;

        public UserViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            onlineText = itemView.findViewById(R.id.online_adapter);
            distanceText = itemView.findViewById(R.id.distance_text);
            nameText = itemView.findViewById(R.id.user_name);
            avatarImage = itemView.findViewById(R.id.user_image);
        }
    }

    /**
     * Built from ad_unified_template, which must contain my_template for setNativeAd to work.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        public TemplateView templateView;
        public CardView adCard;
        public AdViewHolder(View itemView){
            super(itemView);
            adCard = itemView.findViewById(R.id.native_ad_holder);
            templateView = itemView.findViewById(R.id.my_template);
        }
    }

    public final void bindUser(LocationRecord re, UserViewHolder holder) {

        try {
            String avatarUrl = re.pictureUrl;
            // An empty url cancels any pending Picasso load into this recycled view before the
            // blank drawable is set, so a previous user's image cannot land late; a null url
            // throws and skips avatar binding.
            if (!avatarUrl.equals("")) {
                RequestCreator request = Picasso.get().load(avatarUrl);
                request.resize(150, 150);
                request.centerCrop();
                request.placeholder(R.drawable.com_facebook_profile_picture_blank_square);
                // OFFLINE lets Picasso answer only from its cache; a cache miss reaches
                // UserListImageCallback as an error, with the url and view it was given.
                request.networkPolicy(NetworkPolicy.OFFLINE);
                request.into(holder.avatarImage, new UserListImageCallback(this,avatarUrl,holder.avatarImage));
            } else {
                Picasso.get().cancelRequest(holder.avatarImage);
                holder.avatarImage.setImageResource(R.drawable.com_facebook_profile_picture_blank_square);
            }
        } catch (Exception e) {
        }
        // The label is username, a comma and the age, e.g. "Anna, 23"; if the birth date cannot be
        // parsed it reads "Anna, 0".
        String age = re.username + ", ";
        int calculatedAge = 0;
        try{
            String birthday = re.dateOfBirth;
            // dateOfBirth must be "year-month-day"; fewer than three parts or non-numeric parts
            // throw, and the age stays 0.
            String birthdaySplit[] = birthday.split("-");
            int year = Integer.parseInt(birthdaySplit[0]);
            int month = Integer.parseInt(birthdaySplit[1]);
            int day = Integer.parseInt(birthdaySplit[2]);

            Calendar dateOfBirth = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            // Calendar months are zero-based, hence month - 1.
            dateOfBirth.set(year, month - 1, day);
            calculatedAge = today.get(Calendar.YEAR) - dateOfBirth.get(Calendar.YEAR);
            // Moving the birthday into the current year lets day-of-year tell whether it has
            // passed yet: someone born in December 24 years ago, checked in June, gives 24 - 1 =
            // 23.
            dateOfBirth.set(Calendar.YEAR, today.get(Calendar.YEAR));

            if (today.get(Calendar.DAY_OF_YEAR) < dateOfBirth.get(Calendar.DAY_OF_YEAR))
                calculatedAge--;
        }catch (Exception e){}
        age+=calculatedAge;
        holder.nameText.setText(age);

        try{
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            final String phoneDate = re.lastSeen;
            // PrettyTime is anchored at the current UTC time, parsed with the same UTC formatter
            // as lastSeen, so the text reads relative to now, e.g. "5 minutes ago".
            Date dateFromPhone = formatter.parse(utcTimestamp());
            PrettyTime relativeTime = new PrettyTime(dateFromPhone);
            relativeTime.setLocale(new Locale("EN"));
            // If lastSeen cannot be parsed here, the outer catch skips the rest and onlineText
            // keeps its previous text.
            String userLastSeen = relativeTime.format(formatter.parse(re.lastSeen));

            String lastSeenDate;
            try{
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Re-formats the UTC lastSeen in the device's default zone; on failure,
                // lastSeenDate holds the exception message instead.
                Date date = sdf.parse(phoneDate);
                sdf.setTimeZone(TimeZone.getDefault());
                lastSeenDate = sdf.format(date);
            }catch(Exception ex){
                ex.printStackTrace();
                lastSeenDate = ex.getMessage();
            }

            // only show the last-seen text when the user was not active just now
            if (lastSeenDate.equals(utcTimestamp()) || userLastSeen.trim().contains("from")
                    || userLastSeen.trim().contains("1minute")
                    || userLastSeen.trim().contains("moments")
                    || userLastSeen.trim().contains("2minutes")){
                // The Online label is used when the localised lastSeen equals the current UTC
                // string, or when the relative text contains a listed fragment such as "moments"
                // in "moments ago" or "from" in a future time.
                holder.onlineText.setText(R.string.online);
            }else { holder.onlineText.setText(userLastSeen);}
        }catch (Exception e){}

        // The click listener captures this row's record and opens UserProfil with it as the "user"
        // extra.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UserProfil.class);
                intent.putExtra("user", re);
                activity.startActivity(intent);
                TransitionHelper.overrideTransition(activity, "left-to-right");
            }
        });
        String distance;
        // Any distance_param other than "miles", including unset, gives kilometres.
        // loadCurrentUser rebuilds the current user for every bound row.
        if (prefs.getString("distance_param", "").equals("miles")) {
            // The cast truncates, so 0.7 shows "< 1 mi." and 12.9 shows "12 mi."; non-numeric
            // coordinates throw out of bindUser, leaving distanceText unset.
            int distInt = (int) loadCurrentUser().distanceInMiles(Double.parseDouble(re.latitude), Double.parseDouble(re.longitude));
            if (distInt < 1) {
                distance = "< 1 mi.";
            } else {
                distance = distInt + " mi.";
            }
        } else {
            int distInt =  (int) loadCurrentUser().distanceInKm(Double.parseDouble(re.latitude),Double.parseDouble(re.longitude));
            if (distInt < 1) {
                distance = "< 1 km.";
            } else {
                distance = distInt + " km.";
            }
        }
        holder.distanceText.setText(distance);
    }

    /**
     * Missing keys take the defaults below; unset coordinates become 0,0, so distances are then
     * measured from that point.
     */
    public final LocationRecord loadCurrentUser() {
        String name = prefs.getString("username", "");
        String gender = prefs.getString("gender", "");
        String date_of_birth = prefs.getString("date_of_birth", "");
        String profil_mode = prefs.getString("profil_mode", "public");
        String profil_picture_url = prefs.getString("profil_picture", "");
        String last_seen = prefs.getString("last_seen", utcTimestamp());
        String latitude = prefs.getString("latitude", "0");
        String longitude = prefs.getString("longitude", "0");
        String allowed = prefs.getString("allowed", "yes");
        String description = prefs.getString("description", "");
        String native_language = prefs.getString("native_language", "English");
        String interested_language = prefs.getString("interested_language", "");
        String join_date = prefs.getString("join_date", "");
        String points = prefs.getString("points", "8");
        return new LocationRecord(auth.getUid(), name, date_of_birth, profil_picture_url, description, gender, latitude, longitude, last_seen, allowed, native_language, interested_language, profil_mode, join_date, points);
    }

    /**
     * Builds a fresh formatter on each call, because SimpleDateFormat is not thread-safe; the
     * result has exactly the layout used to parse lastSeen values.
     */
    public final String utcTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime());
    }
}
