/*
 * Lets the user write a post, pick and crop an image, and send both to the server. onCreate hands
 * the back, publish and image buttons to listener classes built with this activity, and the static
 * methods take the activity as a parameter. pickImage opens a chooser, and onActivityResult passes
 * the picked image to startCrop. It then decodes the crop into selectedBitmap and croppedImageUri.
 * confirmPublish checks the input and asks for confirmation, and publishPost encodes
 * selectedBitmap and sends a "publish_post" request. The reply, or "error" on a local failure,
 * reaches onResult, which dismisses the progress dialog and re-enables the buttons.
 */
package com.project.fiveminutesdate.PublicPosts;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Base64;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.project.fiveminutesdate.R;
import app.core.ServerRequestTask;
import app.core.StringCallback;
import app.model.TimedEntry;
import app.publicposts.ui.PostCancelListener;
import app.publicposts.ui.PickImageListener;
import app.publicposts.ui.PublishClickListener;
import app.publicposts.ui.PublishConfirmListener;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Screen for writing a post: a text of at least 10 characters, or a picked, cropped image, or both.
 */
public class PublishPost extends AppCompatActivity implements StringCallback {

    public ImageView emojiButton;
    public EmojiconEditText contentEditText;
    /**
     * Base64 text of the last compressed image, which is also placed in the published entry.
     */
    public String encodedImage;
    public Dialog tipsDialog, progressDialog;
    public FirebaseAuth auth;
    public SharedPreferences prefs;
    public ImageButton publishButton, backButton, uploadButton, rotateButton;
    /**
     * Request code that tells a picker result apart from a crop result (UCrop.REQUEST_CROP) in
     * onActivityResult.
     */
    static final int SELECT_FILE = 1;
    public TextView rotateLabel;

    /**
     * Set only when a crop finishes, and confirmPublish treats a non-null value as an attached
     * image.
     */
    public Uri croppedImageUri;
    public Uri selectedImageUri;
    /**
     * Decoded from the cropped file and compressed by publishPost, and it stays null until a crop
     * succeeds.
     */
    public Bitmap selectedBitmap;
    public ImageView imageView;
    public EmojIconActions emojiPopup;
    public NestedScrollView rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_post);
        publishButton = findViewById(R.id.publish);
        contentEditText = findViewById(R.id.post_publish_content);

        auth = FirebaseAuth.getInstance();
        FirebaseDatabase.getInstance().getReference("InterstitialPublishP")
                .child(auth.getUid());
        backButton = findViewById(R.id.back);
        emojiButton = findViewById(R.id.publisher_emoji);
        uploadButton = findViewById(R.id.uploadImageButton);
        rotateButton = findViewById(R.id.rotate);

        rootView = findViewById(R.id.root_view_publisher);

        prefs = getSharedPreferences("user", MODE_PRIVATE);
        imageView = findViewById(R.id.publisher_image);
        rotateLabel = findViewById(R.id.rotateText);

        progressDialog = new Dialog(PublishPost.this);

        // on clicks
        backButton.setOnClickListener(new PostCancelListener(this));

        publishButton.setOnClickListener(new PublishClickListener(this));

        // The keyboard shows a Done action, and setRawInputType changes only the keyboard type,
        // not the view's own line handling.
        contentEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        contentEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);

        // Emoji picker widget
        emojiPopup = new EmojIconActions(PublishPost.this, rootView, contentEditText, emojiButton);
        emojiPopup.ShowEmojIcon();
        emojiPopup.addEmojiconEditTextList(contentEditText);
        // The two ids are the keyboard and smiley icons that the emoji button switches between.
        emojiPopup.setIconsIds(R.drawable.ic_keyboard_edittext, R.drawable.emoji_1f600);

        uploadButton.setOnClickListener(new PickImageListener(this));
        tipsDialog = new Dialog(PublishPost.this);

        // The progress dialog cannot be dismissed by back or outside taps, so every branch of
        // onResult dismisses it. Its transparent window shows only the layout's content.
        progressDialog.setContentView(R.layout.layout_withoutad);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }



    public static void confirmPublish(PublishPost post){
        // if content is too short and no image is picked, display a message to the user
        if (post.contentEditText.getText().toString().length() < 10 && (post.croppedImageUri == null)) {
            Toast.makeText(post, R.string.enter_valid_post, Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder alret = new AlertDialog.Builder(post);
            alret.setTitle(post.getString(R.string.publish_post));
            alret.setMessage(post.getString(R.string.confirm_publish));

            // The "no" button has no listener, so it only closes the dialog.
            alret.setPositiveButton(R.string.yes, new PublishConfirmListener(post))
                    .setNegativeButton(post.getString(R.string.no), null).show();
        }

    }



    /**
     * content and postId are passed through unchanged into the published entry. With a null image,
     * nothing is sent and a toast is shown.
     */
    public static void publishPost(PublishPost post, final Uri selectedImage, String content, String postId){

        // if image data is existing
        if (selectedImage != null) {
            // selectedImage is only tested for null, because the bytes come from
            // post.selectedBitmap. A null bitmap throws into the catch, which reports "error".
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                //convert image into jpeg format
                post.selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                byte[] bImage = baos.toByteArray();
                // Base64.DEFAULT inserts line breaks into the encoded text.
                post.encodedImage = Base64.encodeToString(bImage, Base64.DEFAULT);

                //create the entry of the post to publish
                TimedEntry entry = new TimedEntry(post.auth.getUid(), content, post.currentTimestamp(), postId, post.encodedImage);

                // Execute the publish request asynchronously
                ServerRequestTask dbOps = new ServerRequestTask(post, entry);
                // Setting the listener to this activity routes the server reply into onResult.
                dbOps.listener = post;
                dbOps.execute("publish_post");
            } catch (Exception e) {
                e.printStackTrace();
                // Passing "error" reaches the last branch of onResult, which shows a toast, closes
                // the dialog and re-enables the buttons.
                post.onResult("error");
            }
        } else {
            Toast.makeText(post, "Pick an image please!", Toast.LENGTH_SHORT).show();

        }
    }

    public final String currentTimestamp() {
        // Produces 19-character UTC text in the "yyyy-MM-dd HH:mm:ss" form. Locale.ENGLISH keeps
        // the digits ASCII on any device locale, and a new formatter per call avoids sharing
        // SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date());
    }

    @Override
    public void onResult(String result) {
        // result must be non-null, because contains throws on null. "Published" is checked first,
        // so a reply holding both markers counts as success.
        if (result.contains("Published")) {
            progressDialog.dismiss();
            Toast.makeText(PublishPost.this, "Post Published!", Toast.LENGTH_SHORT).show();
            contentEditText.setText("");
            publishButton.setEnabled(true);
            backButton.setEnabled(true);
            finish();
        } else if(result.contains("Error:PublishPost")){
            AlertDialog.Builder alret = new AlertDialog.Builder(PublishPost.this);
            alret.setTitle(getString(R.string.publish_post));
            alret.setMessage(R.string.publish_one_post);
            alret.setPositiveButton("Got it!",null).show();
            publishButton.setEnabled(true);
            backButton.setEnabled(true);
            progressDialog.dismiss();
        } else {
            // Covers every other reply, including the "error" passed by publishPost.
            Toast.makeText(PublishPost.this,"Error Occured, Please try again later", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            publishButton.setEnabled(true);
            backButton.setEnabled(true);
        }
    }

    public static void pickImage(PublishPost post){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The picker's result returns to onActivityResult under SELECT_FILE.
        post.startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Any other request code, a cancelled pick or crop, or a pick without data falls to
            // the toast. After a cancelled crop, croppedImageUri keeps its earlier value.
            if (requestCode == SELECT_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
                selectedImageUri = data.getData();

                // Crop the image and scale it to at most 1080 X 1500 pixels
                startCrop(selectedImageUri);
            } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
                // The output URI is read back under the same extra key startCrop set. A failed
                // decode lands in the catch and leaves the preview unchanged.
                croppedImageUri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                selectedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), croppedImageUri);
                imageView.setImageBitmap(selectedBitmap);
            } else {
                Toast.makeText(PublishPost.this,"No Image selected!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the crop screen for the picked image; the result comes back with request code 69.
     */
    public final void startCrop(Uri uri) {
        String destinationFileName = "destination.jpg";
        // Each crop writes to the same cache file, which replaces the previous result.
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), destinationFileName));

        Intent cropIntent = new Intent();
        Bundle cropBundle = new Bundle();
        cropBundle.putParcelable("com.yalantis.ucrop.InputUri", uri);
        cropBundle.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
        // A larger crop is scaled down until its width is at most 1080 and its height at most
        // 1500.
        cropBundle.putInt("com.yalantis.ucrop.MaxSizeX", 1080);
        cropBundle.putInt("com.yalantis.ucrop.MaxSizeY", 1500);

        Bundle options = new Bundle();
        // Quality used when the crop screen writes its output JPEG.
        options.putInt("com.yalantis.ucrop.CompressionQuality", 50);

        // bottom controls stay visible
        options.putBoolean("com.yalantis.ucrop.HideBottomControls", false);
        // user can free style crop
        options.putBoolean("com.yalantis.ucrop.FreeStyleCrop", true);

        options.putInt("com.yalantis.ucrop.StatusBarColor", getResources().getColor(R.color.colorPrimaryDark));
        options.putInt("com.yalantis.ucrop.ToolbarColor", getResources().getColor(R.color.colorPrimary));
        options.putString("com.yalantis.ucrop.UcropToolbarTitleText", "Customize Image");

        // The options are merged into the same bundle, so the crop screen reads every setting from
        // one set of intent extras.
        cropBundle.putAll(options);
        cropIntent.setClass(this, UCropActivity.class);
        cropIntent.putExtras(cropBundle);
        startActivityForResult(cropIntent, UCrop.REQUEST_CROP);
    }


}
