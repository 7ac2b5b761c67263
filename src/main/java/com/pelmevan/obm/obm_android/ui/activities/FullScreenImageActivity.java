/*
 * Shows one image file full screen with a close button. onCreate sets the layout, takes a File
 * from the imageFile intent extra and hands it to Glide. It shows a toast when the extra is
 * missing or when starting the load throws. The close icon finishes the activity.
 */
package com.pelmevan.obm.obm_android.ui.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.ObmApp;
import com.pelmevan.obm.obm_android.ui.base.BaseActivity;

import java.io.File;

public class FullScreenImageActivity extends BaseActivity {

    Bitmap bitmap = null;
    File imageFile = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_screen_image);

        ImageView imgFullScreen = (ImageView) findViewById(R.id.img_full_screen);

        // The extra is cast to File; when the key is absent, only the short toast below appears.
        if (getIntent().getExtras().get("imageFile") != null ) {
            imageFile = (File) getIntent().getExtras().get("imageFile");
            try {
                glideImage(imgFullScreen);
            } catch (Exception e) {
                // Only exceptions thrown while the Glide request is being built land here, because
                // Glide does the decoding later, off this call.
                Toast.makeText(this, "Couldn't load image: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(this, "Couldn't load image: ", Toast.LENGTH_LONG).show();
        }


        ImageView imgClose = (ImageView) findViewById(R.id.img_close);

        // Finishing returns to whichever activity started this one.
        imgClose.setOnClickListener(imageView -> {
            finish();
        });
    }

    void glideImage(ImageView ivThumbnail) {
        // The application context ties the request to the app rather than to this activity. Disk
        // and memory caching are both off, so the file is decoded fresh each time, and fitCenter
        // scales the image to fit inside the view while keeping its aspect ratio.
        Glide.with(ObmApp.getAppContext())
                .load(imageFile)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true))
                .apply(new RequestOptions().fitCenter())
                .into(ivThumbnail);
    }
}
