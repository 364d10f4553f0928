/*
 * Prepares the verification photo and starts VerificationUploadTask. The bitmap is JPEG-compressed
 * at quality 20, Base64-encoded into the activity's encodedImage field, and named after a fresh
 * Firebase key plus the picked file's extension. Any failure dismisses the progress dialog.
 */
package app.profile;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.project.fiveminutesdate.UserActivity.VerificationActivity;

import java.io.ByteArrayOutputStream;

public class ImageUploadRunnable implements Runnable {
    private final VerificationActivity verificationActivity;

    public void run() {
        try {
            // compress image
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            verificationActivity.bitmap.compress(Bitmap.CompressFormat.JPEG, 20, outputStream);
            byte[] blob = outputStream.toByteArray();
            DatabaseReference uploadRef = FirebaseDatabase.getInstance().getReference("Upload");
            // Must be stored before the task starts, because the task reads this field rather than
            // receiving it.
            verificationActivity.encodedImage = Base64.encodeToString(blob, Base64.DEFAULT);

            // push() only generates a unique key locally; nothing is written under "Upload" here.
            String uid = uploadRef.push().getKey();
            Activity act = verificationActivity;
            Uri uri = verificationActivity.imageUri;
            ContentResolver cr = act.getContentResolver();
            // An "image/png" content type yields "png", which gives a name like "<key>.png".
            String mimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(cr.getType(uri));
            String imageName = uid + "." + mimeType;
            // upload
            new VerificationUploadTask(verificationActivity, imageName).execute();
        } catch (Exception e) {
            e.printStackTrace();
            verificationActivity.progressDialog.dismiss();
        }
    }

    public ImageUploadRunnable(VerificationActivity verificationActivity) {
        this.verificationActivity = verificationActivity;
    }
}
