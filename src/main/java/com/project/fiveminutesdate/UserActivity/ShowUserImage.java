/*
 * Shows one user picture full screen from a URL passed in the launching intent. If the intent
 * marks it modifiable, it also lets the user pick, crop and upload a replacement, or delete it.
 * openGallery starts a chooser under request code 1, and onActivityResult sends the picked URI to
 * the cropper and then loads the cropped result into bitmap and the view. uploadImage encodes that
 * bitmap and sends it with a ServerRequestTask whose reply comes back to onResult. onResult stores
 * the returned value in the "user" preferences under the key chosen by imageType and closes the
 * screen. pickedUri, bitmap, imageType and loadingDialog are the state these steps share, so
 * uploading before a crop has finished leaves bitmap null.
 */
package com.project.fiveminutesdate.UserActivity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.project.fiveminutesdate.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import app.core.ServerRequestTask;
import app.core.StringCallback;
import app.profile.DeleteImageClickListener;
import app.profile.ImageLoadFallbackCallback;
import app.profile.PickImageClickListener;
import app.profile.UploadImageClickListener;
import app.touch.ImageTouchListener;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Implements StringCallback so that replies from ServerRequestTask reach onResult on this
 * instance.
 */
public class ShowUserImage extends AppCompatActivity implements StringCallback {

    public ImageView largeImageView;
    public ProgressBar progressBar;
    public ConstraintLayout modificationLayout;
    public FirebaseAuth firebaseAuth;
    public ImageButton saveButton, uploadButton, deleteButton;
    public Bitmap bitmap;
    public Dialog loadingDialog;
    public Uri pickedUri;
    public Uri croppedUri;
    public SharedPreferences prefs;
    public String encodedImage;
    /**
     * Read from the "img" extra only when the screen is modifiable, and 0 otherwise; 1, 2 and 3
     * select which preference onResult writes.
     */
    public int imageType;
    public String username;
    public TextView deleteText;
    /**
     * Starts as an empty string rather than null, so the equals checks below work when no "pic"
     * extra was sent; empty means there is no picture to show.
     */
    public String picUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_user_image);

        // username is read only alongside "pic", so without that extra the toolbar title is set to
        // null.
        if (getIntent().hasExtra("pic")) {
            picUrl = getIntent().getStringExtra("pic");
            username = getIntent().getStringExtra("username");
        }

        firebaseAuth = FirebaseAuth.getInstance();
        largeImageView = findViewById(R.id.user_image_large);
        FirebaseDatabase.getInstance().getReference("Users");
        FirebaseDatabase.getInstance().getReference("InterstitialSetImage").child(firebaseAuth.getUid());
        progressBar = (ProgressBar) findViewById(R.id.load_image);
        modificationLayout = (ConstraintLayout) findViewById(R.id.modificationLayout);
        loadingDialog = new Dialog(this);
        saveButton = findViewById(R.id.save_image);
        prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        uploadButton = findViewById(R.id.upload_image);
        deleteButton = findViewById(R.id.delete_image);
        deleteText = findViewById(R.id.delete_text);

        // Gestures on the large image go to ImageTouchListener, which receives this activity.
        largeImageView.setOnTouchListener(new ImageTouchListener(this));
        try {
            if (!picUrl.equals("")) {
                // The blank square shows until Picasso finishes, and the fallback callback is
                // given the same URL and view.
                RequestCreator request = Picasso.get().load(picUrl);
                request.placeholder(R.drawable.com_facebook_profile_picture_blank_square);
                request.into(largeImageView, new ImageLoadFallbackCallback(this, picUrl, largeImageView));
            } else {
                largeImageView.setImageDrawable(getDrawable(R.drawable.com_facebook_profile_picture_blank_portrait));
            }
        } catch (Exception e) {
            largeImageView.setImageDrawable(getDrawable(R.drawable.com_facebook_profile_picture_blank_portrait));
            e.printStackTrace();
        }

        Toolbar toolbar = findViewById(R.id.toolbar_image_large);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            actionBar.setDisplayShowTitleEnabled(false);
            TextView tv = toolbar.findViewById(R.id.user_user_large);
            tv.setText(username);

            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setDisplayShowHomeEnabled(true);

        }

        // Without the "modifiable" extra no click listeners are attached and the dialog is never
        // configured, so the screen stays view-only.
        if (getIntent().hasExtra("modifiable")) {

            imageType = getIntent().getIntExtra("img", 0);

            // The dialog cannot be cancelled, so it stays up until onResult or an upload failure
            // dismisses it.
            loadingDialog.setContentView(R.layout.layout_withoutad);
            loadingDialog.setCancelable(false);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            modificationLayout.setVisibility(View.VISIBLE);

            // Delete is offered only for slots 2 and 3 that already have a picture, so a type-1
            // picture can be replaced but not deleted here.
            if (imageType == 2 || imageType == 3) {
                if (!picUrl.equals("")) {
                    deleteButton.setVisibility(View.VISIBLE);
                    deleteText.setVisibility(View.VISIBLE);
                    deleteButton.setOnClickListener(new DeleteImageClickListener(this));
                }
            }

            saveButton.setOnClickListener(new UploadImageClickListener(this));

            uploadButton.setOnClickListener(new PickImageClickListener(this));

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The toolbar up arrow acts like the back button; the method returns true for every
            // item, so it consumes all menu selections.
            getOnBackPressedDispatcher().onBackPressed();
        }
        return true;
    }

    public static void openGallery(ShowUserImage activity) {

        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 1 is the value onActivityResult checks to start cropping.
        activity.startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), 1);

    }

    /**
     * Expects bitmap and pickedUri to be set by a completed pick-and-crop. Any exception is caught
     * and printed, and ends the upload wait. imageIndex values other than 2 or 3 send an empty slot
     * name.
     */
    public static void uploadImage(ShowUserImage activity, int imageIndex) {
        try {

            // Slot name sent to the server: 2 gives "img2", 3 gives "img3".
            String img = "";
            if (imageIndex == 2) {
                img = "img2";
            } else if (imageIndex == 3) {
                img = "img3";
            }

            if (activity.loadingDialog != null) {
                activity.loadingDialog.show();
            }
            try {

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Re-encodes the cropped bitmap as JPEG at quality 60, whatever format the crop
                // file used.
                activity.bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                byte[] compressedBytes = baos.toByteArray();

                DatabaseReference imageRef = FirebaseDatabase.getInstance().getReference("Upload");
                activity.encodedImage = Base64.encodeToString(compressedBytes, Base64.DEFAULT);

                // a freshly pushed key serves as the unique file name
                String key = imageRef.push().getKey();

                Uri uri = activity.pickedUri;
                ContentResolver contentResolver = activity.getContentResolver();
                // The extension comes from the MIME type of the originally picked URI, not the
                // cropped file; a picked image/png gives a name such as key + ".png".
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
                String imageName = key + "." + extension;

                ServerRequestTask serverRequestTask = new ServerRequestTask(activity, activity.encodedImage, imageName, img);
                // Setting the listener routes the server reply to onResult, which also dismisses
                // the dialog shown above.
                serverRequestTask.listener = activity;
                serverRequestTask.execute("update_secondary_picture");

            } catch (Exception e) {
                e.printStackTrace();
                // onResult will not run after this failure, so the dialog is dismissed here to
                // unblock the screen.
                activity.loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A completed pick under request code 1 with a returned URI goes straight to cropping;
        // pickedUri is kept for the extension lookup in uploadImage.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            pickedUri = data.getData();

            // Every crop writes to the same cache file, replacing any earlier crop.
            Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "destination.jpg"));

            Intent intent = new Intent();
            Bundle options = new Bundle();
            options.putParcelable("com.yalantis.ucrop.InputUri", pickedUri);
            options.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
            // Caps the crop output at 1080 by 1500 pixels, saved at quality 50, with free-form
            // aspect ratio.
            options.putInt("com.yalantis.ucrop.MaxSizeX", 1080);
            options.putInt("com.yalantis.ucrop.MaxSizeY", 1500);
            Bundle b = new Bundle();
            b.putInt("com.yalantis.ucrop.CompressionQuality", 50);
            b.putBoolean("com.yalantis.ucrop.HideBottomControls", false);
            b.putBoolean("com.yalantis.ucrop.FreeStyleCrop", true);
            b.putInt("com.yalantis.ucrop.StatusBarColor", getResources().getColor(R.color.colorPrimaryDark));
            b.putInt("com.yalantis.ucrop.ToolbarColor", getResources().getColor(R.color.colorPrimary));
            b.putString("com.yalantis.ucrop.UcropToolbarTitleText", "Customize Image");
            options.putAll(b);
            intent.setClass(this,UCropActivity.class);
            intent.putExtras(options);
            startActivityForResult(intent, UCrop.REQUEST_CROP);
        }else if(requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK){
            try {
                final Uri resultUri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                croppedUri = resultUri;
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), croppedUri);

                largeImageView.setImageBitmap(bitmap);

            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "No Image selected!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResult(String response) {

        // Every reply ends the upload wait, a failed one included.
        loadingDialog.dismiss();
        // Any reply containing "success" is treated as an upload; the text after the first '#' is
        // stored, so "success#abc.jpg" saves "abc.jpg" under the slot's key.
        if (response.contains("success")) {
            if (imageType == 1) {
                String value = response.split("#")[1];
                prefs.edit().putString("profil_picture", value).apply();
            } else if (imageType == 2) {
                String value = response.split("#")[1];
                prefs.edit().putString("img2", value).apply();
            } else if (imageType == 3) {
                String value = response.split("#")[1];
                prefs.edit().putString("img3", value).apply();
            }
            Toast.makeText(this, "Updated Successfully", Toast.LENGTH_SHORT).show();
            finish();
        } else if (response.equals("deleted")) {

            if (imageType == 2) {
                prefs.edit().putString("img2", "").apply();
            } else if (imageType == 3) {
                prefs.edit().putString("img3", "").apply();
            }

            Toast.makeText(this, "Image Deleted!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Only passes through to the default finish, so both onResult branches close the screen
     * normally.
     */
    @Override
    public void finish() {
        super.finish();
    }
}
