/*
 * Lists users awaiting profile verification. Each row shows the verification and profile pictures,
 * age, gender, and a country looked up from the user's coordinates. Tapping either picture opens
 * ShowUserImage. The accept and reject controls open dialogs through ApproveClickListener and
 * BanClickListener, whose dialog listeners send a server request with this adapter as its
 * listener. Those listeners also notify the user, remove the entry from users and refresh the
 * list. onResult receives the server replies.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.core.StringCallback;
import app.model.UserEntry;

import com.project.fiveminutesdate.R;
import com.project.fiveminutesdate.UserActivity.ShowUserImage;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;
import java.util.Locale;

public class VerifyUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StringCallback {

    public Activity activity;
    /**
     * Shared with the dialog listeners, which remove entries by the position captured when the row
     * was bound.
     */
    public List<UserEntry> users;

    public class VerifyViewHolder extends RecyclerView.ViewHolder {

        public ImageView verifyImage, rejectButton, profileImage;
        public ImageButton acceptButton;
        public View itemView;
        public TextView ageText, countryText, genderText;


        public VerifyViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            verifyImage = (ImageView) itemView.findViewById(R.id.verify_img);
            acceptButton = (ImageButton) itemView.findViewById(R.id.accept);
            rejectButton = (ImageView) itemView.findViewById(R.id.reject);
            profileImage = (ImageView) itemView.findViewById(R.id.profile_pic);
            ageText = (TextView) itemView.findViewById(R.id.age_verf);
            countryText = (TextView) itemView.findViewById(R.id.country_verf);
            genderText = (TextView) itemView.findViewById(R.id.gender_verf);


        }
    }

    public VerifyUserAdapter(Activity activity, List<UserEntry> users) {
        this.activity = activity;
        this.users = users;
    }

    /**
     * First tries Picasso's cache only. On a miss, onError loads again under the default network
     * policy and shows the blank profile drawable if that also fails. An empty URL leaves the view
     * untouched.
     */
    public final void loadImage(final String image_url, final  ImageView imageView)
    {

        if(!image_url.equals("")) {

            RequestCreator request = Picasso.get().load(image_url);
            // The image is scaled to cover 280 by 280, then centerCrop trims the overflow.
            request.resize(280, 280);
            request.centerCrop();
            request.networkPolicy(NetworkPolicy.OFFLINE);
            request.into(imageView, new Callback() {
                @Override
                public void onError(Exception e) {
                    //Try again online if cache failed
                    RequestCreator retry = Picasso.get().load(image_url);
                    retry.error(R.drawable.com_facebook_profile_picture_blank_square);
                    retry.into(imageView, null);
                }

                @Override
                public void onSuccess() {

                }
            });
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout.
        return new VerifyViewHolder(LayoutInflater.from(activity).inflate(R.layout.verify_user_profile, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Holders are never reused, so images that arrive later and the geocoded country always
        // land in the row they were requested for.
        holder.setIsRecyclable(false);

        final UserEntry user = users.get(position);
        VerifyViewHolder viewHolder = (VerifyViewHolder) holder;

        loadImage(user.verificationPicture, viewHolder.verifyImage);
        loadImage(user.profilePicture, viewHolder.profileImage);

        // The trailing ", " separates age and gender from the country that follows.
        viewHolder.ageText.setText(user.age + ", ");
        viewHolder.genderText.setText(user.gender + ", ");

        try {

            //Set Country from geolocation
            Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
            List<Address> addresses = null;

            // Requests at most one address. A non-numeric coordinate, a geocoder IOException or an
            // empty result (get(0) throws) all fall to the catch, which shows UNKNOWN.
            addresses = geocoder.getFromLocation(Double.parseDouble(user.latitude), Double.parseDouble(user.longitude), 1);
            viewHolder.countryText.setText(addresses.get(0).getCountryName());

        } catch (Exception e) {
            viewHolder.countryText.setText("UNKNOWN");
        }

        viewHolder.profileImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                //Start Image Viewer Activity
                Intent intent = new Intent(activity, ShowUserImage.class);
                intent.putExtra("pic", user.profilePicture);
                intent.putExtra("username", "Image");
                activity.startActivity(intent);
            }
        });

        viewHolder.verifyImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                //Start Image Viewer Activity
                Intent intent = new Intent(activity, ShowUserImage.class);
                intent.putExtra("pic", user.verificationPicture);
                intent.putExtra("username", "Image");
                activity.startActivity(intent);
            }
        });

        // Both listeners capture the position at bind time, and the dialog listeners later remove
        // the entry at that index.
        viewHolder.acceptButton.setOnClickListener(new ApproveClickListener(this, user, position));
        viewHolder.rejectButton.setOnClickListener(new BanClickListener(this, user, position));
    }

    @Override
    public int getItemCount() {
        return this.users.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type. onCreateViewHolder ignores the type and inflates the
        // same layout for every row.
        return position;
    }

    /**
     * Only a reply containing "user_banned" shows a toast; approve and reject replies pass
     * silently unless they contain that text.
     */
    @Override
    public void onResult(String result) {

        //handle Result
        if (result.contains("user_banned")) {
            //Toast the result
            Toast.makeText(this.activity, "User Banned!" , Toast.LENGTH_SHORT).show();
        }

    }
}
