package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for Android-Image-Cropper's crop screen, without its crop window: it cuts the largest
 * centred area of the fixed aspect ratio out of the source image, saves it as a JPEG at the top
 * of the app's cache folder and returns its Uri with RESULT_OK, or
 * CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the exception when the image can't be read.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            Uri source = intent.getParcelableExtra(CropImage.EXTRA_SOURCE);
            InputStream in = getContentResolver().openInputStream(source);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap == null) {
                throw new IOException("Not an image: " + source);
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Without a fixed ratio the whole image is kept here; the library lets the user pick
            // the area.
            if (intent.getBooleanExtra(CropImage.EXTRA_FIX_RATIO, false)) {
                int ratioX = intent.getIntExtra(CropImage.EXTRA_RATIO_X, 1);
                int ratioY = intent.getIntExtra(CropImage.EXTRA_RATIO_Y, 1);
                if ((long) width * ratioY > (long) height * ratioX) {
                    width = height * ratioX / ratioY;
                } else {
                    height = width * ratioY / ratioX;
                }
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
            File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = new FileOutputStream(out);
            cropped.compress(Bitmap.CompressFormat.JPEG, 95, fos);
            fos.close();
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(out)));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
        }
        finish();
    }
}
