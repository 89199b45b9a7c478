package com.solnotec.hall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick an image with the system picker and saves it as a JPEG file in the app's
 * storage, scaled down to SMALL_SIZE unless the "solnotecImage" extra asks for normal size. It
 * finishes with RESULT_OK and the file's path in PATH ("" when the pick could not be read), or
 * RESULT_CANCELED when nothing was picked.
 */
public class ShowImagePicker extends Activity {
    public static final String PATH = "path";
    private static final int PICK_IMAGE = 1;
    private static final int SMALL_SIZE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            setResult(RESULT_OK, new Intent().putExtra(PATH, save(data.getData())));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private String save(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return "";
            }
            if (!getIntent().hasExtra("solnotecImage")) {
                float scale = Math.min(1f, (float) SMALL_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            File file = new File(getFilesDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("ShowImagePicker", "cannot save " + uri, e);
            return "";
        }
    }
}
