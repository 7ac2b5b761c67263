/*
 * Lets the user pick a PDF through the system chooser, turns the pick into a local File, checks
 * its type and size, and reports the outcome on RxBus. A valid file is published on
 * UPLOAD_FILE_PDF_SELECTED, while a cancel or rejection publishes false on UPLOAD_FILE_SELECT, so
 * subscribers always hear back once a result arrives. showFileChooser starts the flow, and its
 * result comes back to onActivityResult under FILE_SELECT_CODE. The class also clears cached form
 * entries, shows a one-time privacy dialog tracked through a cache entry, validates optional text
 * fields and checks image files against size and pixel limits.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.rx.RxBus;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IActionFormFragment;
import com.pelmevan.obm.obm_android.ui.widgets.CustomEditText;
import com.pelmevan.obm.obm_android.ui.widgets.ObmMessageDialog;
import com.pelmevan.obm.obm_android.ui.widgets.WrongFileSizeDialog;
import com.pelmevan.obm.obm_android.ui.widgets.WrongFileTypeDialog;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.yalantis.ucrop.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ActionFormFragment extends ActionFragment implements IActionFormFragment {
    /**
     * Limit in KB for PDFs: onActivityResult divides the byte length by 1024 before comparing, so
     * files above 5000 KB are rejected.
     */
    public static final double MAX_ALLOWED_PDF_FILE_SIZE = 5000.0;
    /**
     * Limit in KB for image files, compared in isValidImageFile after the same bytes-to-KB
     * division.
     */
    public static final double MAX_ALLOWED_FILE_SIZE = 25000.0;
    /**
     * Compared with getImagePixels, which divides the pixel count by 1,024,000 using integer
     * division.
     */
    public static final double MAX_ALLOWED_CAMERA_PIXEL = 12.0;

    private static final String GOOGLE_DRIVE_DOC_DEFAULT_NAME = "GOOGLE_DRIVE_DOC";

    @Override
    public void deleteCachedFormValues(String formCacheKey, String currentPageKey) {
        // The form entry and the page entry are overwritten with an empty string rather than
        // removed from the cache.
        CacheEditor.putNewOrModifyEntry(new Pair<>(formCacheKey, ""));
        CacheEditor.putNewOrModifyEntry(new Pair<>(currentPageKey, ""));
    }

    @Override
    public void showDataPrivacyDialog(String formCacheKey, String currentPageKey, String privacyPolicyKey) {
        // The dialog appears only while nothing is stored under privacyPolicyKey and the current
        // action's status is exactly "Incomplete".
        if (CacheEditor.getEntry(privacyPolicyKey).isEmpty() && getCurrentActionStatus().equals("Incomplete")) {
            ObmMessageDialog.getInstance(getContext()).show(R.string.forms_alert_title, R.string.forms_alert_text_default, R.string.forms_alert_button_default);
            // Storing "true" makes the entry non-empty, so later calls skip the dialog.
            CacheEditor.putNewOrModifyEntry(new Pair<>(privacyPolicyKey, String.valueOf(true)));
            // The first time the dialog appears, any previously cached form values and current
            // page are wiped as well.
            deleteCachedFormValues(formCacheKey, currentPageKey);
        }
    }

    @Override
    public boolean isOptionalFieldValid(View field) {
        // A field counts as invalid only when it is a CustomEditText holding non-empty text that
        // fails isValid; empty fields and every other view type pass.
        if(field instanceof CustomEditText) {
            CustomEditText editText = ((CustomEditText) field);
            if(!editText.getText().isEmpty()) {
                return editText.isValid();
            }
        }
        return true;
    }

    @Override
    public void showErrorFileSelect() {
        // getString below needs the fragment attached to its host, so a detached fragment shows
        // nothing.
        if (!isAdded()) return;

        // An anonymous ApiError subclass fills its fields in an instance initializer.
        // displayErrorDialog then picks its dialog by comparing this exception text with
        // "InvalidFormSubmission".
        ApiError apiError = new ApiError() {{
            setException(ActionFormFragment.this.getString(R.string.image_too_large_title));
            setError(ActionFormFragment.this.getString(R.string.image_too_large_content));
        }};

        displayErrorDialog(apiError);
    }

    /**
     * Handles the result from the intent of the Android pdf file chooser
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only FILE_SELECT_CODE is handled, and results for any other request code are ignored.
        switch (requestCode) {
            case FILE_SELECT_CODE:
                if (resultCode == Activity.RESULT_CANCELED) {
                    // A cancel publishes false so listeners waiting on the pick can reset.
                    RxBus.publish(RxBus.UPLOAD_FILE_SELECT, false);
                }
                if (resultCode == Activity.RESULT_OK) {
                    // Both branches below must leave localFile set or return early, because the
                    // size and name checks after them read it.
                    File localFile = null;
                    String path;
                    // content provider URI (e.g. a document from a cloud provider)
                    if (data.getData() != null && data.getData().toString().contains("//com")) {
                        Uri u = data.getData();
                        // use the file input stream and copy objects to cache directory to create new File
                        try {
                            // returns the actual document name
                            String result = "";

                            // check if it is correct extension (pdf)
                            if (getActivity().getContentResolver() != null
                                    && !"application/pdf".equals(getActivity().getContentResolver().getType(u)) )
                            {
                                // Display popup saying only pdf is allowed
                                WrongFileTypeDialog.getInstance(getContext()).show();
                                // The resolver's MIME type must equal application/pdf exactly. Any
                                // other type, including a null one, is rejected before anything is
                                // copied.
                                RxBus.publish(RxBus.UPLOAD_FILE_SELECT, false);
                                return;
                            }
                            // Reads the provider's display name for the copy's file name. result
                            // stays empty when the cursor is null or has no rows.
                            String[] proj = { MediaStore.Images.Media.DISPLAY_NAME };
                            Cursor cursor = getActivity().getContentResolver().query(u, proj, null, null, null);
                            if (cursor != null) {
                                try {
                                    if (cursor.moveToFirst()) {
                                        result = cursor.getString(0);
                                    }
                                } finally {
                                    // The cursor is closed in finally, so it is released even if
                                    // reading the column throws.
                                    cursor.close();
                                }
                            }

                            File cacheDir = getContext().getCacheDir();
                            // getName keeps only the last path segment of the display name, so a
                            // name such as "a/b/c.pdf" becomes "c.pdf".
                            File target = new File(cacheDir, new File(result).getName());
                            File targetParent = target.getCanonicalFile().getParentFile();
                            // The canonical parent must be the canonical cache directory, or the
                            // copy would land elsewhere. For example, a display name of ".."
                            // resolves above the cache directory and is rejected here.
                            if (targetParent == null || !targetParent.equals(cacheDir.getCanonicalFile())) {
                                WrongFileTypeDialog.getInstance(getContext()).show();
                                RxBus.publish(RxBus.UPLOAD_FILE_SELECT, false);
                                return;
                            }

                            // The provider's bytes are streamed into the target file in 4096-byte
                            // chunks.
                            InputStream is = getActivity().getContentResolver().openInputStream(u);

                            //The file outputstream to the downloaded file
                            OutputStream out = new FileOutputStream(target);

                            //Transfer bytes from the input file to the output file
                            byte[] buf = new byte[4096];
                            int len;
                            try {
                                // read returns -1 at end of stream, and each write uses only the
                                // len bytes just read, so a short last chunk is not padded.
                                while ((len = is.read(buf)) != -1) {
                                    out.write(buf, 0, len);
                                }
                                out.flush();
                            }

                            finally {
                                // Both streams are closed in finally, the output first, so a
                                // failed copy still releases them.
                                out.close();
                                is.close();
                            }

                            //The actual pdf file on local device
                            localFile = target;
                        }

                        catch (FileNotFoundException e) {
                            // A missing document reuses the showErrorFileSelect dialog and
                            // publishes false.
                            e.printStackTrace();
                            showErrorFileSelect();
                            RxBus.publish(RxBus.UPLOAD_FILE_SELECT, false);
                            return;
                        }

                        catch (IOException e) {
                            // Any other I/O failure during the query or copy is handled the same
                            // way as a missing file.
                            e.printStackTrace();
                            showErrorFileSelect();
                            RxBus.publish(RxBus.UPLOAD_FILE_SELECT, false);
                            return;
                        }
                    }

                    // if a normal pdf chosen from the file manager
                    else {
                        // A URI from a file manager is resolved to a filesystem path by the uCrop
                        // FileUtils helper. Any exception, including new File throwing on a null
                        // path, is reported as a wrong file type.
                        Uri uri = data.getData();
                        try {
                            // Get the file path from the URI
                            path = FileUtils.getPath(getActivity(), uri);
                            localFile = new File(path);

                        } catch (Exception e) {
                            // Display popup saying only pdf is allowed
                            WrongFileTypeDialog.getInstance(getContext()).show();
                            RxBus.publish(RxBus.UPLOAD_FILE_SELECT, false);
                            return;
                        }
                    }
                    // Bytes are converted to KB, so for example 6,291,456 bytes becomes 6144 KB,
                    // which is above 5000 and is rejected.
                    double uploadedFileSize = (double) localFile.length() / 1024.0;
                    /** all size in KB */
                    if (uploadedFileSize > MAX_ALLOWED_PDF_FILE_SIZE) {
                        WrongFileSizeDialog.getInstance(getContext()).show();
                        RxBus.publish(RxBus.UPLOAD_FILE_SELECT, false);
                    }
                    else {
                        /** check also if pdf is chosen */
                        String fileName = localFile.getName();
                        // The suffix check runs only after the size check and is case-sensitive:
                        // "a.pdf" and "A.PDF" pass, "a.Pdf" fails. No dot is required, so a name
                        // ending in "pdf" also passes.
                        if (!(fileName.endsWith("pdf") || fileName.endsWith("PDF")) ) {
                            WrongFileTypeDialog.getInstance(getContext()).show();
                            RxBus.publish(RxBus.UPLOAD_FILE_SELECT, false);
                        }
                        else {
                            // Success hands the local File, either the cache copy or the resolved
                            // original, to subscribers.
                            RxBus.publish(RxBus.UPLOAD_FILE_PDF_SELECTED, localFile);
                        }
                    }
                }
        }
    }

    /**
     * The request code shared by showFileChooser and onActivityResult so the result can be
     * matched.
     */
    private static final int FILE_SELECT_CODE = 0;

    /**
     *
     * Shows dialog or allows user to choose suitable app to upload files. Redirects to the onActivityResult() above.
     */
    public void showFileChooser() {
        // startActivityForResult needs the fragment attached, so the chooser is not opened when it
        // is detached.
        if (!isAdded()) return;
        // Open the android pdf chooser when clicked button
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        // Asks for content already on the device. Providers may still return content URIs, which
        // the first branch of onActivityResult copies.
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select a File to Upload"),
                    FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            // Shown when no installed app can handle the chooser intent.
            Toast.makeText(getContext(), "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public double getImagePixels(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // The arithmetic is all int, so the division truncates. For example, 4000×3000 =
        // 12,000,000 pixels, and 12,000,000 / 1,024,000 gives 11, not 11.7.
        return bitmap.getHeight() * bitmap.getWidth() / (1024*1000);
    }

    public boolean isValidImageFile(File file) {
        // Size is checked first, so an oversized file is rejected without decoding the bitmap.
        // Otherwise a file passes when its truncated pixel figure is at most 12.
        if (((double) file.length() / 1024.d) > MAX_ALLOWED_FILE_SIZE) return false;
        return getImagePixels(file) <= MAX_ALLOWED_CAMERA_PIXEL;
    }
}
