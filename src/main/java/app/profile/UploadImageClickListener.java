/*
 * Confirms and uploads the picture prepared in ShowUserImage. With no croppedUri it only shows a
 * Saved! toast. Otherwise a yes answer routes by imageActivity.imageType: slot 1 is compressed,
 * Base64-encoded and sent by ServerRequestTask as update_picture with the activity as listener,
 * while slots 2 and 3 go to ShowUserImage.uploadImage. Any other imageType does nothing after
 * confirmation.
 */
package app.profile;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.core.ServerRequestTask;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import com.project.fiveminutesdate.R;
import com.project.fiveminutesdate.UserActivity.ShowUserImage;

import java.io.ByteArrayOutputStream;

public class UploadImageClickListener implements View.OnClickListener {

    public final ShowUserImage imageActivity;

    public UploadImageClickListener(ShowUserImage imageActivity){
        this.imageActivity = imageActivity;
    }

    @Override
    public void onClick(View view) {
        // croppedUri is the gate, although slot 1 uploads imageActivity.bitmap and takes its
        // extension from pickedUri.
        if (imageActivity.croppedUri!=null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(imageActivity);
            builder.setTitle(imageActivity.getString(R.string.change_profile_picture))
                    .setMessage(imageActivity.getString(R.string.confirm_upload_picture))
                    .setPositiveButton(imageActivity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (imageActivity.imageType == 1) {
                                try {
                                    // The loading dialog may be null, so it is shown only when
                                    // present.
                                    if (imageActivity.loadingDialog != null) {
                                        imageActivity.loadingDialog.show();
                                    }
                                    try {
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        // Compressed as JPEG at quality 60 on the 0 to 100 scale,
                                        // so the uploaded bytes are always JPEG data.
                                        imageActivity.bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                                        byte[] byteArray = baos.toByteArray();
                                        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Upload");

                                        // The encoded string is stored on the activity as well as
                                        // passed to the task.
                                        imageActivity.encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);

                                        // Base name for the uploaded file
                                        String uid = ref.push().getKey();
                                        Uri pickedImg = imageActivity.pickedUri;
                                        ContentResolver cR = imageActivity.getContentResolver();
                                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                                        String extension = mime.getExtensionFromMimeType(cR.getType(pickedImg));
                                        // push().getKey() above yields a fresh key on each call,
                                        // so every upload gets a new name. With key K1 and a
                                        // picked file of type image/png, extImg becomes K1.png.
                                        String extImg = uid + "." + extension;
                                        ServerRequestTask rt = new ServerRequestTask(imageActivity, imageActivity.encodedImage, extImg);
                                        // The listener is set before execute so the activity
                                        // receives the task's result.
                                        rt.listener = imageActivity;
                                        rt.execute("update_picture");
                                    } catch (Exception e) {
                                        // On failure the loading dialog is dismissed so it does
                                        // not stay on screen.
                                        e.printStackTrace();
                                        imageActivity.loadingDialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (imageActivity.imageType == 2) {
                                // Slots 2 and 3 skip the inline encoding path and use
                                // ShowUserImage.uploadImage with their slot number.
                                ShowUserImage.uploadImage(imageActivity, 2);
                            } else if (imageActivity.imageType == 3) {
                                ShowUserImage.uploadImage(imageActivity, 3);
                            }
                        }
                    }).setNegativeButton(imageActivity.getString(R.string.no), null).show();
        }else{
            // Nothing is uploaded on this branch; the toast is the only feedback.
            Toast.makeText(imageActivity, "Saved!", Toast.LENGTH_SHORT).show();
        }
    }


}
