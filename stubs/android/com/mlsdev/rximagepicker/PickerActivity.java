// Part of the RxImagePicker stand-in (com.mlsdev.rximagepicker; library not served by any
// reachable registry): an invisible activity that asks the system for an image, either a photo
// from the camera app (written through PickerFileProvider into the cache) or an image the user
// picks, and hands the Uri back to RxImagePicker.
package com.mlsdev.rximagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

public class PickerActivity extends Activity {

    static final String EXTRA_SOURCE = "source";
    private static final String STATE_OUTPUT = "output";
    private static final int REQUEST_IMAGE = 1;

    /** Where the camera app writes the photo (camera requests only). */
    private Uri output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the request was open: its result still comes to this activity.
            output = savedInstanceState.getParcelable(STATE_OUTPUT);
            return;
        }
        Intent request;
        if (getIntent().getSerializableExtra(EXTRA_SOURCE) == Sources.CAMERA) {
            File dir = new File(getCacheDir(), "rximagepicker");
            dir.mkdirs();
            File photo = new File(dir, System.currentTimeMillis() + ".jpg");
            output = FileProvider.getUriForFile(this, getPackageName() + ".rximagepicker.provider", photo);
            request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            request = new Intent(Intent.ACTION_GET_CONTENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("image/*");
        }
        startActivityForResult(request, REQUEST_IMAGE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_OUTPUT, output);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        if (resultCode == RESULT_OK) {
            uri = output != null ? output : data.getData();
        }
        RxImagePicker.onResult(uri);
        finish();
    }
}
