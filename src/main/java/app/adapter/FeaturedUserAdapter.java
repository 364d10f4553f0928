/*
 * Shows a list of LocationRecord entries as circular avatar images in a RecyclerView. Binding
 * loads each record's pictureUrl through Picasso from its local cache only. It hands a
 * FeaturedUserImageCallback the URL and the target view, and attaches a FeatureCancelClickListener
 * built with the record and its position. The adapter is also a StringCallback: a "cancel_feature"
 * result shows a short toast and redraws the whole list, and any other string is ignored.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.core.StringCallback;
import app.model.LocationRecord;

import com.google.firebase.auth.FirebaseAuth;
import com.project.fiveminutesdate.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FeaturedUserAdapter extends RecyclerView.Adapter implements StringCallback {
    public Activity activity;
    public FirebaseAuth auth = FirebaseAuth.getInstance();
    public List<LocationRecord> users;

    public class FeaturedUserViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public View view;

        public FeaturedUserViewHolder(View view) {
            super(view);
            this.view = view;
            this.avatar = view.findViewById(R.id.featured_user_image);
        }
    }

    public FeaturedUserAdapter(Activity activity, List<LocationRecord> list) {
        this.users = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FeaturedUserViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.featured_user_adapter, viewGroup, false));
    }

    @Override
    public long getItemId(int i) {
        // The position itself is the id, so an id belongs to a slot in the list and not to a
        // particular record.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Every position gets its own view type, so RecyclerView never hands a holder made for one
        // position to another position.
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        FeaturedUserViewHolder featuredUserViewHolder = (FeaturedUserViewHolder) holder;
        LocationRecord locationRecord = this.users.get(i);
        String imageUrl = locationRecord.pictureUrl;
        CircleImageView circleImageView = featuredUserViewHolder.avatar;
        // An empty URL skips the request entirely, so no placeholder is set either and the avatar
        // keeps whatever the layout shows.
        if (!imageUrl.equals("")) {
            RequestCreator request = Picasso.get().load(imageUrl);
            request.placeholder(R.drawable.com_facebook_profile_picture_blank_square);
            // OFFLINE limits this request to cached data, so a cache miss ends in the callback's
            // error path, which is given the URL and view to work with.
            request.networkPolicy(NetworkPolicy.OFFLINE);
            request.into(circleImageView, new FeaturedUserImageCallback(this, imageUrl, circleImageView));
        }
        featuredUserViewHolder.view.setOnClickListener(new FeatureCancelClickListener(this, locationRecord, i));
    }

    @Override
    public int getItemCount() {
        return this.users.size();
    }

    @Override
    public void onResult(String str) {
        // Only this exact string triggers the toast and the full refresh.
        if (str.equals("cancel_feature")) {
            Toast.makeText(activity, "You're no longer featured", Toast.LENGTH_SHORT).show();
            notifyDataSetChanged();
        }
    }
}
