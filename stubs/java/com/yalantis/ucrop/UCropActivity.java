package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Replaces uCrop's UCropActivity, without the interactive editor: it crops at once. The crop keeps
 * the whole picture at the image's own aspect ratio (the ratio uCrop's frame starts at when none is
 * asked, and callers ask none), scaled down to fit within the asked maximum size
 * (EXTRA_MAX_SIZE_X by EXTRA_MAX_SIZE_Y, if given). It is written as a JPEG at the asked
 * compression quality (90 if none) to EXTRA_OUTPUT_URI, and the activity finishes with RESULT_OK
 * and that Uri under EXTRA_OUTPUT_URI. An unreadable image or unwritable output finishes with
 * UCrop.RESULT_ERROR. The other options (colours, title, controls, free-style) only style the
 * editor, which is not here.
 */
public class UCropActivity extends Activity {

    private static final String TAG = "UCropActivity";
    private static final int DEFAULT_COMPRESSION_QUALITY = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        int maxWidth = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxHeight = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        int quality = intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, DEFAULT_COMPRESSION_QUALITY);
        try {
            // The picture's EXIF orientation is not applied here, whereas uCrop rotates the image
            // by it when loading.
            Bitmap cropped = fitWithin(decode(inputUri, maxWidth, maxHeight), maxWidth, maxHeight);
            try (OutputStream out = openOutput(outputUri)) {
                // The output is always JPEG, so a format set through
                // UCrop.Options.setCompressionFormat is ignored, while uCrop writes in that
                // format.
                if (!cropped.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                    throw new IOException("Could not encode the cropped image");
                }
            }
            // Only the Uri is returned, while uCrop also puts the crop's aspect ratio, size and
            // offsets in the result.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, outputUri));
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Crop failed", e);
            // The result carries no Intent, so there is no Throwable under UCrop.EXTRA_ERROR,
            // which uCrop sets on failure.
            setResult(UCrop.RESULT_ERROR);
        }
        finish();
    }

    /**
     * Decodes at the largest power-of-two reduction that still covers the maximum size, so a big
     * photo does not fill the memory.
     */
    private Bitmap decode(Uri inputUri, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(inputUri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image: " + inputUri);
        }
        int sampleSize = 1;
        while (maxWidth > 0 && maxHeight > 0
                && options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        try (InputStream in = getContentResolver().openInputStream(inputUri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IOException("Could not decode " + inputUri);
            }
            return bitmap;
        }
    }

    private static Bitmap fitWithin(Bitmap source, int maxWidth, int maxHeight) {
        if (maxWidth <= 0 || maxHeight <= 0 || (source.getWidth() <= maxWidth && source.getHeight() <= maxHeight)) {
            return source;
        }
        float scale = Math.min((float) maxWidth / source.getWidth(), (float) maxHeight / source.getHeight());
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    private OutputStream openOutput(Uri outputUri) throws FileNotFoundException {
        if ("file".equals(outputUri.getScheme())) {
            return new FileOutputStream(outputUri.getPath());
        }
        return getContentResolver().openOutputStream(outputUri);
    }
}
