package com.tuya.smart.multimedia.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

/**
 * Crops a picture to a square of outputX by outputY pixels (the middle of it) and answers the
 * caller with the bitmap as extra "data". The picture is the intent's data; without one, the user
 * picks one first. A picture that cannot be read ends the page with RESULT_CANCELED.
 */
public class CropActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Uri source = getIntent().getData();
        if (source != null) {
            crop(source);
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            crop(data.getData());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void crop(Uri source) {
        Bitmap picture = null;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            picture = in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            picture = null;
        }
        if (picture == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int width = getIntent().getIntExtra("outputX", picture.getWidth());
        int height = getIntent().getIntExtra("outputY", picture.getHeight());
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2, side, side);
        Bitmap result = Bitmap.createScaledBitmap(square, width, height, true);
        Intent answer = new Intent();
        if (getIntent().getBooleanExtra("return-data", true)) {
            answer.putExtra("data", result);
        }
        setResult(RESULT_OK, answer);
        finish();
    }
}
