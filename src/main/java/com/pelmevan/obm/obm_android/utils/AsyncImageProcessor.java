/*
 * Runs the image work off the main thread: doInBackground rotates the source per EXIF, re-encodes
 * it and stores it in the cache directory, recording any exception in the error field instead of
 * throwing, and onPostExecute then publishes exactly one of the two results. An AsyncTask instance
 * can be executed only once, so each image needs a new processor.
 */
package com.pelmevan.obm.obm_android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;

import com.pelmevan.obm.obm_android.models.ObmApp;
import com.pelmevan.obm.obm_android.models.rx.RxBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Decodes the file, applies EXIF rotation and writes it as JPEG at quality 100. Results go out on
 * RxBus event IMAGE_PROCESS: the File on success, the Exception on failure.
 */
public class AsyncImageProcessor extends AsyncTask<String, String, String> {

    private File originalFile;
    private File tempFile;
    private Exception error;

    public AsyncImageProcessor(File file) {
        this.originalFile = file;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the main thread. tempFile is still null here if compression threw before
        // assigning it; the exception goes out instead.
        if (error != null) {
            RxBus.publish(RxBus.IMAGE_PROCESS, error); // Notifies the UI
        } else {
            RxBus.publish(RxBus.IMAGE_PROCESS, tempFile); // Notifies the UI
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        // Nothing escapes compressAndSaveImage, so the return text is always "Done" and never
        // carries the outcome.
        compressAndSaveImage();
        return "Done";
    }

    private void compressAndSaveImage() {
        try {
            Bitmap image = correctOrientation();
            int width = image.getWidth();
            int height = image.getHeight();
            // newMaxWidth equals width, so the first branch is never taken and the second divides
            // by width/width = 1; e.g. a 4000x3000 bitmap is rescaled to 4000x3000.
            int newMaxWidth = image.getWidth();
            int newMaxHeight;
            Bitmap newbitmap;

            if (width > newMaxWidth) {
                newMaxHeight = height / (width / newMaxWidth);
                newbitmap = Bitmap.createScaledBitmap(image, newMaxWidth, newMaxHeight, false);
            } else {
                newMaxHeight = height / (newMaxWidth / width);
                newbitmap = Bitmap.createScaledBitmap(image, width, newMaxHeight, false);
            }

            // A zero-length source is reported as an exception rather than written out.
            if (originalFile.length() > 0) {
                // Written to the app's private cache under the original name. An existing file
                // there is overwritten.
                tempFile = new File(ObmApp.getAppContext().getCacheDir(), originalFile.getName());
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The whole JPEG is buffered in memory before being written to the file.
                newbitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                FileOutputStream fos = new FileOutputStream(tempFile);
                fos.write(bytes.toByteArray());
                fos.flush();
                fos.close();
            } else {
                throw new Exception(String.format("File %s has empty size.", originalFile.getName()));
            }
        } catch (Exception e) {
            error = e;
        }
    }

    // Rotates the image according to its EXIF orientation
    private Bitmap correctOrientation() throws Exception{
        Bitmap bitmap = null;
        ExifInterface exif = new ExifInterface(originalFile.getPath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.Options optionsBounds = new BitmapFactory.Options();

        // The bounds pass only fills outWidth and outHeight; the full decode after it supplies the
        // pixels to rotate.
        optionsBounds.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(originalFile.getPath(), optionsBounds);
        // If the file cannot be decoded, bitmap is null and the getWidth call below throws, which
        // the caller reports as the error.
        bitmap = BitmapFactory.decodeFile(originalFile.getPath(), options);

        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        int rotationAngle = 0;

        // Only the three pure rotations are handled; mirrored or unknown EXIF values leave the
        // angle at 0.
        switch(orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotationAngle = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotationAngle = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotationAngle = 270;
                break;
        }

        Matrix matrix = new Matrix();
        matrix.setRotate(rotationAngle, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
        // With no rotation the file is decoded a third time; otherwise the whole bounds rectangle
        // is rotated with filtering, e.g. a 4000x3000 ROTATE_90 image comes out 3000x4000.
        return rotationAngle == 0 ?
                BitmapFactory.decodeFile(originalFile.getPath()) :
                Bitmap.createBitmap(bitmap, 0, 0, optionsBounds.outWidth, optionsBounds.outHeight, matrix, true);
    }
}
