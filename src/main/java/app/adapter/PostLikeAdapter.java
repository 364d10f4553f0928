package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.LocationRecord;

import com.project.fiveminutesdate.R;
import com.project.fiveminutesdate.UserActivity.UserProfil;

import java.util.List;
import java.util.Locale;

public class PostLikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public List<LocationRecord> likes;

    public class LikeHolder extends RecyclerView.ViewHolder {
        public TextView nameView, ageView;
        public ImageView avatar;
        public View root;

        public LikeHolder(View view) {
            super(view);
            root = view;
            avatar = view.findViewById(R.id.like_image);
            nameView = view.findViewById(R.id.like_name);
            ageView = view.findViewById(R.id.like_age);
        }
    }

    public PostLikeAdapter(Activity activity, List<LocationRecord> likes) {
        this.activity = activity;
        this.likes = likes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(activity).inflate(R.layout.post_like_adapter, viewGroup, false);


        return new LikeHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final LocationRecord record = likes.get(i);
        final LikeHolder holder = (LikeHolder) viewHolder;

        String name = record.username;
        holder.nameView.setText(name);

        new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... voids) {
                String locationName = "Unknown Location";
                try {
                    Geocoder geocoder;
                    List<Address> addresses;
                    geocoder = new Geocoder(activity, Locale.getDefault());

                    addresses = geocoder.getFromLocation(Double.parseDouble(record.latitude), Double.parseDouble(record.longitude), 1);

                    locationName = addresses.get(0).getLocality() + ", " + addresses.get(0).getCountryName();

                } catch (Exception e) {

                }

                return locationName;
            }

            @Override
            public void onPostExecute(String s) {
                if (s != null) {
                    holder.ageView.setText(s);
                }

            }
        }.execute();
        String url = record.pictureUrl;
        if (!url.equals("")) {
            f.k.a.y request = f.k.a.u.a().a(url);
            request.b.a(80, 80);
            request.b(R.drawable.com_facebook_profile_picture_blank_square);
            request.a(f.k.a.r_2.OFFLINE, new f.k.a.r_2[0]);
            request.a(holder.avatar, new HeaderImageCallback(this, url, holder.avatar));
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent home = new Intent(activity, UserProfil.class);
                home.putExtra("user", record);
                activity.startActivity(home);

            }
        });
    }

    @Override
    public int getItemCount() {
        return likes.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
