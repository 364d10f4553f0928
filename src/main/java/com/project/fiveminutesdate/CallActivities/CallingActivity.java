/*
 * Shows the callee's name and picture while a call rings, and waits for the answer through a
 * broadcast receiver that lives from onCreate to onDestroy. An accepted call opens the meeting
 * host's room named after chatId with ACTION_VIEW and closes this screen. A cancelled call or
 * ringing closes it, and the cancel button closes it locally.
 */
package com.project.fiveminutesdate.CallActivities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.project.fiveminutesdate.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import app.model.LocationRecord;

/**
 * The video call screen for the user and chat id it is given. It waits for the other side's answer,
 * which MyMessagingService passes on as a "com.project.fiveminutesdate.call" broadcast with the
 * event in its "action" extra: CALL_ACCEPTED opens the call room of this chat on the meeting host,
 * CALL_CANCELLED and RINGING_CANCELLED close the screen.
 */
public class CallingActivity extends AppCompatActivity {

    public LocationRecord callUser;
    public String chatId;
    public BroadcastReceiver callReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calling);

        callUser = (LocationRecord) getIntent().getSerializableExtra("user");
        chatId = getIntent().getStringExtra("chat_id");

        TextView nameView = findViewById(R.id.calling_name);
        nameView.setText(callUser.username);

        CircleImageView imageView = findViewById(R.id.calling_image);
        // Without a picture URL the view keeps the layout's own image; Picasso's placeholder
        // covers only the load.
        if (!callUser.pictureUrl.equals("")) {
            Picasso.get().load(callUser.pictureUrl).placeholder(R.drawable.com_facebook_profile_picture_blank_square).into(imageView);
        }

        Button cancelButton = findViewById(R.id.cancel_call);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        callReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getStringExtra("action");
                // The constant comes first, so a broadcast without an action extra gets null here
                // and is ignored instead of throwing.
                if ("CALL_ACCEPTED".equals(action)) {
                    // The room name is chatId as given, with no encoding.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://meet.jit.si/" + chatId)));
                    finish();
                } else if ("CALL_CANCELLED".equals(action) || "RINGING_CANCELLED".equals(action)) {
                    finish();
                }
            }
        };
        registerReceiver(callReceiver, new IntentFilter("com.project.fiveminutesdate.call"));
    }

    @Override
    public void onDestroy() {
        // Paired with registerReceiver in onCreate, so the receiver stops getting call events once
        // the screen is gone.
        unregisterReceiver(callReceiver);
        super.onDestroy();
    }
}
