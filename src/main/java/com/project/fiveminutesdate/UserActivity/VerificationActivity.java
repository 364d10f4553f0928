/*
 * Lets the user choose and send a verification photo. The choose button opens a content picker
 * with request code 1, and onActivityResult decodes the chosen image into bitmap and shows it.
 * Once a bitmap exists, the send button shows a blocking progress dialog and posts an
 * ImageUploadRunnable. The runnable is given the activity itself, whose public fields hold the
 * chosen image.
 */
package com.project.fiveminutesdate.UserActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.project.fiveminutesdate.R;

import app.profile.ImageUploadRunnable;

/**
 * Asks for verification: the user picks a photo of themselves from the gallery and sends it
 * (ImageUploadRunnable, then VerificationUploadTask). A sent photo leaves the account pending.
 */
public class VerificationActivity extends AppCompatActivity {

    public FirebaseAuth auth;
    public SharedPreferences prefs;
    public Dialog progressDialog;
    public ImageView verificationImage;
    public Bitmap bitmap;
    public Uri imageUri;
    public String encodedImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);

        auth = FirebaseAuth.getInstance();
        prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        verificationImage = findViewById(R.id.verification_image);
        Button chooseButton = findViewById(R.id.choose_verification_image);
        Button sendButton = findViewById(R.id.send_verification);

        progressDialog = new Dialog(this);
        progressDialog.setContentView(R.layout.layout_withoutad);
        // Not cancelable, so the user cannot dismiss the dialog with the back key or an outside
        // touch while it shows.
        progressDialog.setCancelable(false);
        // A transparent window background leaves only the layout's own drawing visible, without
        // the default dialog frame.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryIntent = new Intent();
                galleryIntent.setType("image/*");
                galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1 is the value onActivityResult checks; any other result is
                // ignored.
                startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), 1);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is uploaded until onActivityResult has set bitmap. A failed decode
                // leaves bitmap as it was, which is null on first use.
                if (bitmap == null) {
                    Toast.makeText(VerificationActivity.this, "No Image selected!", Toast.LENGTH_SHORT).show();
                    return;
                }
                progressDialog.show();
                // Posted, so the progress dialog is drawn before the photo is encoded.
                new Handler().post(new ImageUploadRunnable(VerificationActivity.this));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns RESULT_CANCELED or no data, which leaves the previous image and
        // bitmap in place.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                imageUri = data.getData();
                // getBitmap decodes the full image through the content resolver and throws on an
                // unreadable stream. The catch only logs the error, leaving imageUri already set
                // to the new pick while bitmap keeps the old one.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                verificationImage.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
