/*
 * Fills a RecyclerView with a mix of chat groups and native ads, choosing each row's layout by the
 * class of the item at that position. Group rows show a name, description, image and a relative
 * last-activity time, and tapping one opens GroupConversation. For permitted users, rows also
 * offer deletion through showDeleteDialog, which passes the choice to GroupDeleteConfirmListener.
 * Server replies arrive through onResult. The items list is held by reference, so changes made to
 * it elsewhere only reach the screen after a notify call.
 */
package app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.core.DatabaseHelper;
import app.core.StringCallback;
import app.model.ExtendedInfo;
import app.transition.TransitionHelper;

import com.android.volley.toolbox.Volley;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.auth.FirebaseAuth;
import com.project.fiveminutesdate.GroupChat.GroupConversation;
import com.project.fiveminutesdate.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.ocpsoft.prettytime.PrettyTime;

public class GroupChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StringCallback {

    public Activity activity;
    /**
     * Holds ExtendedInfo for group rows and UnifiedNativeAd for ad rows; getItemViewType and
     * onBindViewHolder both branch on this mix.
     */
    public List<Object> items;
    public FirebaseAuth auth;
    /**
     * Overwritten with each ad row as it binds, so it holds only the most recently bound ad.
     */
    public UnifiedNativeAd nativeAd;

    /**
     * Caches the views of one group row so that binding does not repeat the findViewById lookups.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {

        public TextView descriptionText, nameText, timestampText, ageRestrictionText, allowedContentText, genderRestrictionText;
        public CircleImageView groupImage;
        public ImageButton moreButton;
        public View itemView;

        public GroupViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;

            descriptionText = (TextView) itemView.findViewById(R.id.chat_group_description);
            timestampText = (TextView) itemView.findViewById(R.id.chat_group_timestamp);
            nameText = (TextView) itemView.findViewById(R.id.chat_group_name);
            groupImage = (CircleImageView) itemView.findViewById(R.id.chat_group_image);
            moreButton = (ImageButton) itemView.findViewById(R.id.more_group);
            ageRestrictionText = (TextView) itemView.findViewById(R.id.age_restr);
            allowedContentText = (TextView) itemView.findViewById(R.id.allowed_conts);
            genderRestrictionText = (TextView) itemView.findViewById(R.id.gender_restr);
        }
    }


    public class AdViewHolder extends RecyclerView.ViewHolder {

        public TemplateView template;
        public CardView cardHolder;

        public AdViewHolder(View itemView) {
            super(itemView);
            cardHolder = (CardView) itemView.findViewById(R.id.native_ad_holder);
            template = (TemplateView) itemView.findViewById(R.id.my_template);
        }
    }


    /**
     * If getInstance throws, the exception is printed and auth stays null until the first group
     * row bind fetches it again.
     */
    public GroupChatAdapter(Activity activity, List<Object> items) {
        this.activity = activity;
        this.items = items;

        //Initialize Helper
        DatabaseHelper helper = new DatabaseHelper(this.activity);

        try {
            this.auth = FirebaseAuth.getInstance();
            Volley.newRequestQueue(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Static, so the adapter is passed in explicitly. The single "Delete Group" entry goes to
     * GroupDeleteConfirmListener with the row's position at the time of the tap. The tabs pad the
     * title.
     */
    public static void showDeleteDialog(final GroupChatAdapter adapter, final String groupName, final String groupId, final int groupPosition) {

        // There is a single option, so the item listener only ever receives index 0.
        CharSequence[] items = {"Delete Group"};

        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity)
                .setTitle("\t\t\t\t" + groupName)
                .setItems(items, new GroupDeleteConfirmListener(adapter, groupId, groupPosition));

        AlertDialog dialog = builder.show();

    }

    /**
     * Receives replies as a StringCallback. Only a reply containing "deleted" shows a toast; any
     * other reply is ignored.
     */
    @Override
    public void onResult(String result) {

        if (result.contains("deleted")) {
            //Toast the result
            Toast.makeText(this.activity, "Group Deleted!" , Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so every row after a removed one gets a new id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for an ExtendedInfo and 1 for anything else. onCreateViewHolder and
        // onBindViewHolder test these same values, so any new item class would be handled as an
        // ad.
        return (this.items.get(position) instanceof ExtendedInfo) ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        //inflate the correct view
        if (viewType == 1) {

            AdViewHolder view;

            // Ad rows return here; every other type falls through to the group layout.
            view = new AdViewHolder(LayoutInflater.from(activity).inflate(R.layout.ad_unified_template, parent, false));

            return view;
        } else
            viewHolder = new GroupViewHolder(LayoutInflater.from(activity).inflate(R.layout.chat_group_adapter, parent, false));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        //Check if position is an ad
            if (getItemViewType(position) != 0) {

                // A non-ad object at an ad position makes this cast throw ClassCastException,
                // which is caught and printed, and the row stays unbound.
                try {

                    //Initialize Ad
                    this.nativeAd = (UnifiedNativeAd) this.items.get(position);

                    if (this.nativeAd != null) {

                        AdViewHolder view = (AdViewHolder) holder;

                        //Set Styles for Background Color
                        // Forces a white background on the ad template.
                        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#FFFFFF"));
                        // The style is applied to the template before the ad is attached.
                        NativeTemplateStyle mStyles = new NativeTemplateStyle.Builder().withMainBackgroundColor(colorDrawable).build();
                        view.template.setStyles(mStyles);
                        view.template.setNativeAd(nativeAd);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Type 0 is returned only for ExtendedInfo, so this cast matches the item.
                final ExtendedInfo info = (ExtendedInfo) items.get(position);
                final GroupViewHolder viewHolder = (GroupViewHolder) holder;

                // Fetched again on each bind, because the ownership check below calls getUid on
                // it.
                this.auth = FirebaseAuth.getInstance();

                // Download and set the group image
                final CircleImageView group_image = viewHolder.groupImage;
                final String picture_url = info.imageUrl;

                // An empty URL skips the download entirely.
                if (!picture_url.equals("")) {
                    RequestCreator request = Picasso.get().load(picture_url);
                    request.resize(280, 280);
                    request.centerCrop();
                    // Reads from Picasso's cache only. The callback receives the adapter, the URL
                    // and the target view.
                    request.networkPolicy(NetworkPolicy.OFFLINE, new NetworkPolicy[0]);
                    request.into(group_image, new CircleImageLoadCallback(this, picture_url, group_image));
                }

                viewHolder.nameText.setText(info.name);

                viewHolder.descriptionText.setText(info.description); //assign group description

                // Replaces any click listener left on a reused holder, so a tap opens the group
                // that is bound now.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //start Group Conversation Activity
                        Intent intent = new Intent(activity, GroupConversation.class);
                        intent.putExtra("group", info);
                        activity.startActivity(intent);
                        TransitionHelper.overrideTransition(activity, "right-to-left");

                    }
                });


                //Set Timestamp
                try {

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                    SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    simple.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String reference_string = simple.format(new Date());
                    // Formatting the current time in UTC and parsing it back gives now with the
                    // milliseconds dropped. For example, a clock at 12:00:05.870 yields a
                    // reference of 12:00:05.000.
                    Date reference = simpleDateFormat.parse(reference_string);

                    //Last Time
                    PrettyTime helper = new PrettyTime(reference);
                    // The stored timestamp is read as UTC in the same pattern. A malformed value
                    // throws ParseException, which is caught, and the timestamp text keeps
                    // whatever it showed before.
                    Date date = simpleDateFormat.parse(info.timestamp);
                    String time = helper.format(date);
                    viewHolder.timestampText.setText(time);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                //Allow users to delete groups they created (one fixed account may delete any group)
                if (info.creatorId.equals(auth.getUid()) || auth.getUid().equals("opIsb6vUbohUDlAJbVETFSg7RcJ2")) {

                    // Both the more button and a long press open the same dialog.
                    viewHolder.moreButton.setVisibility(View.VISIBLE);

                    //on More Button Click
                    viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The row's position now: rows above it may have been deleted since it was bound.
                            showDeleteDialog(GroupChatAdapter.this, info.name, info.groupId, viewHolder.getAdapterPosition());
                        }
                    });

                    //long press also brings dialog
                    viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // Returning true consumes the long press, so the row's click listener
                            // does not also fire.
                            showDeleteDialog(GroupChatAdapter.this, info.name, info.groupId, viewHolder.getAdapterPosition());
                            return true;
                        }
                    });
                } else {
                    // A reused holder may come from a row where deletion was allowed, so the
                    // button is hidden and the long-press listener cleared.
                    viewHolder.moreButton.setVisibility(View.GONE);
                    viewHolder.itemView.setOnLongClickListener(null);
                }
            }
    }
}
