/*
 * Lets the user build a new group chat and send it to the server. The group has a name, a
 * description, a cropped picture and three join limits: age range, gender and continents. On
 * success the server reply costs the user points. onCreate binds the views and gives each one a
 * listener object built with this activity, and the public fields and static helpers taking the
 * activity as parent are what those listeners can reach. The picture goes through two activity
 * results in order: first the system picker with request code 1, then the UCrop screen, whose
 * output fills outputUri and selectedBitmap. createGroup needs both; it scales and Base64-encodes
 * the picture, then starts a ServerRequestTask whose reply arrives in onResult.
 */
package com.project.fiveminutesdate.GroupChat;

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
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import co.ceryle.segmentedbutton.SegmentedButtonGroup;

import com.google.firebase.auth.FirebaseAuth;
import com.project.fiveminutesdate.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import app.core.ServerRequestTask;
import app.core.StringCallback;
import app.groupchat.AfricaCheckListener;
import app.groupchat.AgeRangeListener;
import app.groupchat.AllOptionCheckListener;
import app.groupchat.AsiaCheckListener;
import app.groupchat.AustraliaCheckListener;
import app.groupchat.ImagePickerClickListener;
import app.groupchat.CreateGroupClickListener;
import app.groupchat.EuropeCheckListener;
import app.groupchat.GenderSelectionListener;
import app.groupchat.GroupChatButtonClickListener;
import app.groupchat.NorthAmericaCheckListener;
import app.groupchat.OpenOptionCheckListener;
import app.groupchat.SouthAmericaCheckListener;
import app.model.ExtendedInfo;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import me.tom.range.slider.RangeSliderView;

public class CreateGroupChat extends AppCompatActivity implements StringCallback {

    public FirebaseAuth firebaseAuth;
    public ImageButton

            createGroupButton, uploadImageButton;
    public EmojiconEditText

            groupNameEdit, groupDescriptionEdit;

    /**
     * Join limits sent with the group. The defaults mean no restriction: "all" for continent and
     * gender, and "18 - 79", which matches the full slider range set in onCreate. encodedImage is
     * filled by createGroup.
     */
    public String continentLimit = "all", genderLimit = "all",

            ageRange = "18 - 79", encodedImage;

    public NestedScrollView rootView;
    /**
     * imageUri is the picked source and outputUri is the cropped file; createGroup checks
     * outputUri for null before sending anything.
     */
    public Uri imageUri, outputUri;
    public SharedPreferences preferences;
    public ImageView groupImageView;
    /**
     * Full-size decoded crop; createGroup scales it down before encoding.
     */
    public Bitmap selectedBitmap;
    public Dialog progressDialog, noAdDialog;
    public ArrayList<Integer> ageValues;
    public LinearLayout continentLayout;
    /**
     * Joined into continentLimit by updateContinentLimit, in list order.
     */
    public ArrayList<String> selectedContinents;
    public RadioButton allRadio, filterRadio;
    public RangeSliderView ageRangeSlider;
    public TextView ageRangeText;
    public CheckBox

            africaCheck, southAmericaCheck, northAmericaCheck,
            asiaCheck, australiaCheck, europeCheck;

    public SegmentedButtonGroup genderSegmented;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // All four conditions must hold for a picker result to go on to cropping. A cancelled
        // pick, missing data or any other request code falls into the else branch below.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                imageUri = data.getData();
                // Cropping starts a second activity, and its result comes back into this method
                // later under UCrop.REQUEST_CROP.
                startImageCrop(imageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else try {
            // Anything that is neither a usable pick nor a successful crop, including a cancelled
            // crop, ends in the "No Image selected!" toast.
            if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {

                outputUri = data.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);

                // Decodes the crop at full size; startImageCrop caps it at 1080 by 1500 pixels.
                Bitmap bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), outputUri);

                selectedBitmap = bmp;
                groupImageView.setImageBitmap(bmp);
            } else {
                Toast.makeText(this, "No Image selected!", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group_chat);

        createGroupButton = findViewById(R.id.create_group);
        groupNameEdit = findViewById(R.id.group_name);
        groupDescriptionEdit = findViewById(R.id.group_description);
        firebaseAuth = FirebaseAuth.getInstance();
        uploadImageButton = findViewById(R.id.uploadImageButton);
        rootView = findViewById(R.id.root_view_publisher);
        // The same "user" preference file holds the points balance that onResult changes.
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        groupImageView = findViewById(R.id.group_image);
        progressDialog = new Dialog(this);
        continentLayout = findViewById(R.id.continent_linear);
        selectedContinents = new ArrayList<>();
        ageValues = new ArrayList<>();
        allRadio = findViewById(R.id.radio_all);
        filterRadio = findViewById(R.id.radio_filter);
        ageRangeSlider = findViewById(R.id.ageRange_profile);
        ageRangeText = findViewById(R.id.ageRange_text);
        africaCheck = findViewById(R.id.africa);
        southAmericaCheck = findViewById(R.id.south_america);
        northAmericaCheck = findViewById(R.id.north_america);
        asiaCheck = findViewById(R.id.asia);
        australiaCheck = findViewById(R.id.australia);
        europeCheck = findViewById(R.id.europe);
        genderSegmented = findViewById(R.id.gender_limit_segmented);

        createGroupButton.setOnClickListener(new GroupChatButtonClickListener(this));

        groupNameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // setRawInputType changes only the keyboard's input type, not the view's own behaviour, so
        // a plain text keyboard is shown and can offer the Done action set above.
        groupNameEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);

        groupDescriptionEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        groupDescriptionEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
        uploadImageButton.setOnClickListener(new ImagePickerClickListener(CreateGroupChat.this));


        // The box is checked before its listener is attached on the next line, so the default
        // choice does not trigger AllOptionCheckListener.
        allRadio.setChecked(true);
        allRadio.setOnCheckedChangeListener(new AllOptionCheckListener(this));

        filterRadio.setOnCheckedChangeListener(new OpenOptionCheckListener(this));
        africaCheck.setOnCheckedChangeListener(new AfricaCheckListener(this));

        northAmericaCheck.setOnCheckedChangeListener(new NorthAmericaCheckListener(this));
        southAmericaCheck.setOnCheckedChangeListener(new SouthAmericaCheckListener(this));
        asiaCheck.setOnCheckedChangeListener(new AsiaCheckListener(this));

        australiaCheck.setOnCheckedChangeListener(new AustraliaCheckListener(this));
        europeCheck.setOnCheckedChangeListener(new EuropeCheckListener(this));

        // Age Range:

        for (int i = 18; i < 80; i++) {
            ageValues.add(i);
        }

        // ageValues holds 18 through 79 inclusive, which is 62 entries, since the loop stops
        // before 80. Selecting 18 to 79 covers all of them and matches the default ageRange
        // string.
        ageRangeSlider.setRangeValues(ageValues);
        ageRangeSlider.setRangeValues(ageValues);
        ageRangeSlider.setSelectedRange(18, 79);
        ageRangeSlider.setOnValueChangedListener(new AgeRangeListener(this));

        // Gender Range:

        genderSegmented.setPosition(2);
        genderSegmented.setOnClickedButtonListener(new GenderSelectionListener(this));

        noAdDialog = new Dialog(this);

        // The progress dialog cannot be cancelled by the user, and onResult dismisses it on every
        // reply path.
        progressDialog.setContentView(R.layout.layout_withoutad);
        progressDialog.setCancelable(false);
        // A transparent background, so only the layout's own background shows.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    @Override
    public void onResult(String result) {

        // Replies are matched by substring, so any reply containing "GroupCreated" counts as
        // success.
        if (result.contains("GroupCreated")) {
            progressDialog.dismiss();

            Toast.makeText(this, "Group Created!", Toast.LENGTH_SHORT).show();
            String username = preferences.getString("username", "");
            String gender = preferences.getString("gender", "");
            String birthdate = preferences.getString("date_of_birth", "");
            String profileMode = preferences.getString("profil_mode", "public");
            String currentImage = preferences.getString("profil_picture", "");
            String lastSeen = preferences.getString("last_seen", "");
            String latitude = preferences.getString("latitude", "0");
            String longitude = preferences.getString("longitude", "0");
            String allowed = preferences.getString("allowed", "yes");
            String description = preferences.getString("description", "");
            String native_language = preferences.getString("native_language", "English");
            String int_lang = preferences.getString("interested_language", "");
            String join_date = preferences.getString("join_date", "");
            String points = preferences.getString("points", "8");
            String email = firebaseAuth.getUid();
            // Creating a group costs 6 points: a stored "10" becomes "4", and the default "8"
            // becomes "2". No lower bound is applied, so "3" becomes "-3". A non-numeric stored
            // value makes parseInt throw NumberFormatException.
            int pts = Integer.parseInt(points);
            String newPoints = "" + (pts - 6);

            preferences.edit()
                    .putString("points", newPoints)
                    .apply();

            createGroupButton.setEnabled(true);
            // Closes the form once the group exists.
            finish();

        } else {
            // The server reports that this user already owns a group, and the button is re-enabled
            // so the form can be sent again. Any other reply only shows a toast.
            if (result.contains("Error:Creation")) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Group Chat Creation");
                builder.setMessage("You can only create one group Chat, to modify current Group please delete the previous one").setPositiveButton("Got it!", null).create().show();

                createGroupButton.setEnabled(true);
            } else Toast.makeText(this, "Error Occured, Please try again later", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }

    public final void startImageCrop(Uri uri) {
        // A fixed file in the cache directory, so each crop overwrites the last one.
        Uri uCropDestinationUri = Uri.fromFile(new File(getCacheDir(), "destination.jpg"));

        Intent newUCropIntent = new Intent();


        Bundle UCropDataBundle = new Bundle();
        UCropDataBundle.putParcelable(UCrop.EXTRA_INPUT_URI, uri);
        UCropDataBundle.putParcelable(UCrop.EXTRA_OUTPUT_URI, uCropDestinationUri);
        // Crop output is capped at 1080 by 1500 pixels.
        UCropDataBundle.putInt(UCrop.EXTRA_MAX_SIZE_X, 1080);
        UCropDataBundle.putInt(UCrop.EXTRA_MAX_SIZE_Y, 1500);


        Bundle UCropOptionsBundle = new Bundle();

        // The crop file is saved at JPEG quality 50; createGroup compresses again at 70 after
        // scaling.
        UCropOptionsBundle.putInt(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 50);
        UCropOptionsBundle.putBoolean(UCrop.Options.EXTRA_HIDE_BOTTOM_CONTROLS, false);
        UCropOptionsBundle.putBoolean(UCrop.Options.EXTRA_FREE_STYLE_CROP, true);
        UCropOptionsBundle.putInt(UCrop.Options.EXTRA_STATUS_BAR_COLOR, getResources().getColor(R.color.colorPrimaryDark));
        UCropOptionsBundle.putInt(UCrop.Options.EXTRA_TOOL_BAR_COLOR, getResources().getColor(R.color.colorPrimary));

        UCropOptionsBundle.putString(UCrop.Options.EXTRA_UCROP_TITLE_TEXT_TOOLBAR, "Customize Image");

        // The options are merged into the same extras, so the crop screen reads data and options
        // from one intent.
        UCropDataBundle.putAll(UCropOptionsBundle);

        newUCropIntent.setClass(this, UCropActivity.class);
        newUCropIntent.putExtras(UCropDataBundle);

        // UCrop.REQUEST_CROP is used as the request code so that onActivityResult routes the
        // result to its crop branch.
        startActivityForResult(newUCropIntent, UCrop.REQUEST_CROP);


    }

    public final String currentTimestamp() {

        // Locale.ENGLISH keeps the digits and format fixed whatever the device language, and UTC
        // makes the value independent of the device time zone. The result follows "yyyy-MM-dd
        // HH:mm:ss" with 24-hour hours.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utcTime = sdf.format(new Date());

        return utcTime;
    }

    public static void confirmGroupCreation(CreateGroupChat parent) {

        String groupName = parent.groupNameEdit.getText().toString();
        // Names shorter than 4 characters are refused with a toast: "abc" fails and "abcd" passes.
        // Whitespace counts toward the length.
        if (groupName.length() < 4) {
            Toast.makeText(parent, "Please enter a Valid Group Name", Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(parent);
            builder.setTitle("Group Chat Creation");
            builder.setMessage("Confirm to create the Group Chat");
            // Only the positive button goes on, through CreateGroupClickListener; No just closes
            // the dialog.
            builder.setPositiveButton(R.string.yes, new CreateGroupClickListener(parent));
            builder.setNegativeButton(parent.getString(R.string.no), null);
            builder.create().show();
        }
    }

    public static void openImagePicker(CreateGroupChat parent) {

// Open image picker here
        Intent intent = new Intent();


        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);


        // onActivityResult matches request code 1 for the picker result. The chooser lets the user
        // pick any app that returns an image.
        parent.startActivityForResult(Intent.createChooser(intent, "Select Group Image"), 1);
    }

    public static void updateContinentLimit(CreateGroupChat parent) {

        // Builds a comma-separated list, so ["Asia", "Europe"] gives "Asia, Europe". With nothing
        // selected the result is the empty string, not "all".
        String continentLimits = "";
        for (String s : parent.selectedContinents) {
            if (continentLimits.equals("")) continentLimits = s;
            else continentLimits = continentLimits + ", " + s;
        }

        parent.continentLimit = continentLimits;
    }

    public static void createGroup(CreateGroupChat parent, Uri uri, String groupName, String groupDescription, String groupId) {

        // outputUri is set only by a successful crop, so without one no request is sent.
        if (parent.outputUri != null) {

            try {
                Bitmap bitmap = null;

                // Forces a 200 by 150, 150 by 200 or 200 by 200 thumbnail by orientation. A 1080
                // by 720 crop becomes 200 by 150, and 800 by 800 becomes 200 by 200. Other aspect
                // ratios are stretched to fit.
                if (parent.selectedBitmap.getWidth() > parent.selectedBitmap.getHeight()) {
                    //Landscape
                    bitmap = Bitmap.createScaledBitmap(parent.selectedBitmap, 200, 150, true);
                } else if (parent.selectedBitmap.getHeight() > parent.selectedBitmap.getWidth()) {
                    //Portrait
                    bitmap = Bitmap.createScaledBitmap(parent.selectedBitmap, 150, 200, true);
                } else {
                    //Square
                    bitmap = Bitmap.createScaledBitmap(parent.selectedBitmap, 200, 200, true);
                }


                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);

                byte[] byte_arr = stream.toByteArray();
                // Base64.DEFAULT inserts line breaks into the encoded text. The string is kept on
                // the activity as well as sent.
                parent.encodedImage = Base64.encodeToString(byte_arr, Base64.DEFAULT);

                String author = parent.firebaseAuth.getUid();

                String timestamp = parent.currentTimestamp();
                // Argument order must match the ExtendedInfo constructor; the limits go in as the
                // current field values.
                final ExtendedInfo group = new ExtendedInfo(
                        author,
                        groupName,
                        groupDescription,
                        timestamp,
                        groupId,
                        parent.encodedImage,
                        parent.ageRange,
                        parent.genderLimit,
                        parent.continentLimit
                );


                ServerRequestTask task = new ServerRequestTask(parent, group);
                // Setting the listener routes the server reply to this activity's onResult.
                task.listener = parent;
                task.execute("create_group_chat");

            } catch (Exception e) {
                // Any exception here is only printed, so no request goes out and the user sees no
                // message.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(parent, "Pick an image please!", Toast.LENGTH_SHORT).show();
        }
    }


}
