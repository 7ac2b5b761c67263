package com.pelmevan.obm.obm_android.ui.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelmevan.obm.obm_android.models.rx.RxBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the bitmap as a PNG to the app's private cache off the UI thread. Once saved, it
 * publishes the file on RxBus event 21 and shows page viewPage; a failed save only shows its error.
 * The fragment passed in must be a ProvideStandardChoiceFormFragment, because onPostExecute casts
 * it.
 */
class SaveFileAsync extends AsyncTask<String, String, String> {

  private Activity activity;
  private String fileName;
  private File tempFile;
  private Bitmap bitmap;
  private int viewPage;
  private File originalFile;
  private ActionFragment fragment;

  public SaveFileAsync(File originalFile, ActionFragment fragment, String fileName, Bitmap bitmap, int viewPage) {
    this.originalFile = originalFile;
    // The activity is captured up front so that showError can reach the UI thread from the
    // background.
    this.activity = fragment.getActivity();
    this.fileName = fileName;
    this.bitmap = bitmap;
    this.fragment = fragment;
    this.viewPage = viewPage;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }


  @Override
  protected String doInBackground(String... strings) {
    saveDoc();
    return null;
  }

  @Override
  protected void onPostExecute(String s) {
    if (tempFile == null) return;
    RxBus.publish(RxBus.IMAGE_PROCESS, tempFile);
    ((ProvideStandardChoiceFormFragment) fragment).showPage(viewPage);
  }

  void saveDoc() {
    try {

      // The same fileName always maps to the same path, so a new save replaces the old file.
      tempFile = new File(activity.getCacheDir(), fileName);

      // Delete any previous version;
      if(tempFile.exists()) tempFile.delete();

      FileOutputStream out = new FileOutputStream(tempFile);
      // PNG is lossless, so the quality value of 100 has no effect.
      // compress reports a failed write by returning false, not by throwing.
      boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      out.close();
      if (!saved) throw new IOException("Couldn't write " + tempFile);
    } catch (FileNotFoundException e) {
      tempFile = null;
      showError();
    } catch (IOException e) {
      tempFile = null;
      showError();
    }
  }

  // Toasts must be shown on the UI thread, while saveDoc runs in the background
  private void showError() {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(activity.getApplicationContext(), "Couldn't load image.", Toast.LENGTH_LONG).show();
      }
    });
  }

}
