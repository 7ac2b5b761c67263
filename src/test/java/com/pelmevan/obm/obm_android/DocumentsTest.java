/*
 * Tests ID documents picked, cropped, reviewed and uploaded, including replacing rejected sides,
 * and the feedback form online and offline. It also covers drawing and saving a signature, the
 * full-screen PDF and image viewers, and the checks a picked file must pass on the signed-form
 * page. Each flow runs on the action screen. A request for a result is taken with leaveFor, which
 * also pauses and stops details, and it is answered with returnTo. Test files live in a shared
 * folder under the app's files directory. The nested Documents provider serves them by name
 * through content Uris. Outcomes are checked on what the server stored and the status it reports
 * for the action.
 */
package com.pelmevan.obm.obm_android;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.github.barteksc.pdfviewer.PDFView;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.service.IUserService;
import com.pelmevan.obm.obm_android.ui.activities.ActionDetailsActivity;
import com.pelmevan.obm.obm_android.ui.activities.FullScreenImageActivity;
import com.pelmevan.obm.obm_android.ui.activities.FullScreenPDFActivity;
import com.pelmevan.obm.obm_android.ui.activities.SignatureActivity;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 15, 16, 27, 28: ID documents, feedback, signing and the full-screen viewers; and the upload
 * checks the forms rest on.
 */
public class DocumentsTest extends ActionFormTest {

    @Test
    public void idDocumentsAreCroppedReviewedAndUploaded() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActionDetailsActivity activity = openAction(37);
        click(activity, R.id.pid_btn_next_1);
        click(activity, R.id.pid_btn_select_gallery);
        ShadowActivity.IntentForResult pick = leaveFor(activity);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A blank 600 by 400 PNG in the shared folder, returned to the app as the gallery's pick.
        File photo = image("passport.png", 600, 400);
        returnTo(activity, pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The pick leads to a second request for a result, the crop screen, which is expected to
        // write to the Uri in EXTRA_OUTPUT_URI. The test copies the photo there itself before
        // answering.
        ShadowActivity.IntentForResult crop = leaveFor(activity);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(photo.toPath(), new File(cropped.getPath()).toPath());
        returnTo(activity, crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));

        click(activity, R.id.pid_radio_type_1);
        click(activity, R.id.pid_btn_next_3);
        // Tapping the primary review image asks for FullScreenImageActivity with the cropped file
        // in the imageFile extra. A non-empty file shows that the crop result reached it.
        click(activity, R.id.img_review_primary);
        Intent fullScreen = nextStarted();
        assertEquals(FullScreenImageActivity.class.getName(), fullScreen.getComponent().getClassName());
        assertTrue(((File) fullScreen.getSerializableExtra("imageFile")).length() > 0);
        click(activity, R.id.pid_btn_next_review);

        // The upload answers on the main looper, so waitFor runs it until the success page shows.
        waitFor(() -> activity.findViewById(R.id.pid_page_success).isShown());
        JsonObject upload = stored("provideid").get(0).getAsJsonObject();
        assertEquals("Passport", upload.get("type").getAsString());
        // For a passport only the primary part is sent, under the fixed name checked here, with no
        // secondary part.
        assertEquals("primary-.png", upload.getAsJsonObject("primary").get("fileName").getAsString());
        assertFalse(upload.has("secondary"));
        assertEquals("Completed", statusOnServer(37));
    }

    @Test
    public void rejectedPassportIsReplaced() throws IOException {
        // With secondaryStatus null, openReviewed uploads and reviews only the primary side, so
        // the reject text concerns the passport alone.
        ActionDetailsActivity activity = openReviewed("Passport", "Rejected", null);
        assertTrue(text(activity, R.id.pid_reject_text).contains("Australian passport"));
        cropPhoto(activity, R.id.pid_reject_btn_select_gallery);
        click(activity, R.id.pid_btn_next_review);

        waitFor(() -> activity.findViewById(R.id.pid_page_success).isShown());
        // Entry 0 is the upload openReviewed made itself, so the replacement is entry 1.
        JsonObject upload = stored("provideid").get(1).getAsJsonObject();
        assertEquals("Passport", upload.get("type").getAsString());
        assertTrue(upload.has("primary"));
    }

    @Test
    public void rejectedCertificateAndPhotoIdAreBothReplaced() throws IOException {
        // Both sides are rejected. The reject page replaces the primary, and going back reaches
        // the page with the secondary gallery button, so both parts travel in one upload.
        ActionDetailsActivity activity = openReviewed("Birth Certificate", "Rejected", "Rejected");
        cropPhoto(activity, R.id.pid_reject_btn_select_gallery);
        click(activity, R.id.pid_btn_prev_review);
        cropPhoto(activity, R.id.pid_btn_select_gallery_secondary);
        click(activity, R.id.pid_btn_next_review);

        waitFor(() -> activity.findViewById(R.id.pid_page_success).isShown());
        JsonObject upload = stored("provideid").get(1).getAsJsonObject();
        assertTrue(upload.has("primary") && upload.has("secondary"));
    }

    @Test
    public void photoIdRejectedBeforeTheCertificateIsReviewedIsReplaced() throws IOException {
        // The certificate is still Submitted while the photo ID is Rejected. Only the secondary
        // side is asked for, so the replacement carries a secondary part and no primary.
        ActionDetailsActivity activity = openReviewed("Birth Certificate", "Submitted", "Rejected");
        assertTrue(text(activity, R.id.pid_reject_text).contains("additional photo identification"));
        cropPhoto(activity, R.id.pid_reject_btn_select_gallery);
        click(activity, R.id.pid_btn_next_review);

        waitFor(() -> activity.findViewById(R.id.pid_page_success).isShown());
        JsonObject upload = stored("provideid").get(1).getAsJsonObject();
        assertFalse(upload.has("primary"));
        assertTrue(upload.has("secondary"));
    }

    @Test
    public void feedbackIsSentAndCompleted() {
        ActionDetailsActivity activity = openAction(38, 1, 2, 3, 4, 5, 6, 7, 37, 39, 40);
        waitFor(() -> activity.findViewById(R.id.pf_layout_main).isShown());
        // click with a container and an id taps that option inside the given rating group. Submit
        // stays disabled while only two of the three ratings are set.
        click(activity.findViewById(R.id.pf_rating_general), R.id.rating_4);
        click(activity.findViewById(R.id.pf_rating_ease), R.id.rating_5);
        assertFalse(activity.findViewById(R.id.btn_pf_submit).isEnabled());
        click(activity.findViewById(R.id.pf_rating_clarity), R.id.rating_3);
        ((EditText) activity.findViewById(R.id.pf_edit_experience)).setText("Smooth first week");
        click(activity, R.id.btn_pf_submit);

        waitFor(() -> activity.findViewById(R.id.pf_layout_pre).isShown());
        // Five answers are stored. The first carries the general rating 4. The third has question
        // id 3 and rating 3. The fourth holds the typed text with company code AU01.
        JsonArray answers = stored("feedbackanswers").get(0).getAsJsonArray();
        assertEquals(5, answers.size());
        assertEquals(4, answers.get(0).getAsJsonObject().get("rating").getAsInt());
        assertEquals(3, answers.get(2).getAsJsonObject().get("surveyQuestionId").getAsInt());
        assertEquals(3, answers.get(2).getAsJsonObject().get("rating").getAsInt());
        assertEquals("Smooth first week", answers.get(3).getAsJsonObject().get("answer").getAsString());
        assertEquals("AU01", answers.get(3).getAsJsonObject().get("companyCode").getAsString());
        assertEquals("Completed", statusOnServer(38));
    }

    @Test
    public void feedbackSentOfflineIsToldAndLeavesTheFormUsable() {
        ActionDetailsActivity activity = openAction(38, 1, 2, 3, 4, 5, 6, 7, 37, 39, 40);
        waitFor(() -> activity.findViewById(R.id.pf_layout_main).isShown());
        click(activity.findViewById(R.id.pf_rating_general), R.id.rating_4);
        click(activity.findViewById(R.id.pf_rating_ease), R.id.rating_5);
        click(activity.findViewById(R.id.pf_rating_clarity), R.id.rating_3);
        // A null active network makes the device look offline. The submit then shows the
        // ERR_NETWORK error dialog and leaves no loading overlay, so the form can still be used.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(activity, R.id.btn_pf_submit);

        assertEquals(activity.getString(R.string.ERR_NETWORK), shownErrorTitle());
        assertFalse(loadingShown());
    }

    @Test
    public void signatureIsDrawnClearedAndSavedAsPng() throws IOException {
        // The null signature extra means there is no earlier signature, so the pad starts empty
        // with submit disabled and the hint shown.
        Intent request = new Intent(RuntimeEnvironment.getApplication(), SignatureActivity.class)
                .putExtra("TAG", "tfn").putExtra("signature", (File) null);
        SignatureActivity signature = start(SignatureActivity.class, request);
        View submit = signature.findViewById(R.id.signature_submit);
        View hint = signature.findViewById(R.id.layout_info_no_signature);
        assertFalse(submit.isEnabled());
        // Drawing enables submit and hides the hint. Clearing reverses both, and a second drawing
        // is what gets submitted.
        draw(signature);
        assertTrue(submit.isEnabled());
        assertEquals(View.GONE, hint.getVisibility());
        signature.findViewById(R.id.clear_signature).performClick();
        assertFalse(submit.isEnabled());
        assertEquals(View.VISIBLE, hint.getVisibility());
        draw(signature);
        submit.performClick();

        assertTrue(signature.isFinishing());
        // The activity finishes with result code 100 and the saved file in the signature extra.
        // The file starts with the four PNG signature bytes.
        assertEquals(100, shadowOf(signature).getResultCode());
        File file = (File) shadowOf(signature).getResultIntent().getSerializableExtra("signature");
        byte[] png = Files.readAllBytes(file.toPath());
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        // Signing again starts from the saved signature, which can be submitted as it is.
        SignatureActivity again = start(SignatureActivity.class, new Intent(request).putExtra("signature", file));
        assertTrue(again.findViewById(R.id.signature_submit).isEnabled());
    }

    @Test
    public void fullScreenViewersShowTheirDocument() throws IOException {
        ActionDetailsActivity activity = openAction(40);
        click(activity, R.id.tcd_view_notes);
        // Viewing the notes asks for a PDF opening at page 2. The viewer built from that request
        // loads a document of 2 pages.
        Intent notes = awaitStarted();
        assertEquals(2, notes.getIntExtra("pdf_default_page", 0));
        assertEquals(2, ((PDFView) start(FullScreenPDFActivity.class, notes).findViewById(R.id.pdf)).getPageCount());
        // The same bytes are copied to a new cache file and opened through pdfFile alone, without
        // the page extra.
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.pdf");
        Files.write(pdf.toPath(), Files.readAllBytes(((File) notes.getSerializableExtra("pdfFile")).toPath()));
        FullScreenPDFActivity fromFile = start(FullScreenPDFActivity.class,
                new Intent(activity, FullScreenPDFActivity.class).putExtra("pdfFile", pdf));
        assertEquals(2, ((PDFView) fromFile.findViewById(R.id.pdf)).getPageCount());

        FullScreenImageActivity viewer = start(FullScreenImageActivity.class,
                new Intent(activity, FullScreenImageActivity.class).putExtra("imageFile", image("id.png", 300, 200)));
        // The image loads asynchronously, so the looper is run until the ImageView has a drawable.
        // The close button then finishes the viewer.
        waitFor(() -> ((ImageView) viewer.findViewById(R.id.img_full_screen)).getDrawable() != null);
        viewer.findViewById(R.id.img_close).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void uploadsOfWrongSizeOrTypeAreRefused() throws IOException {
        // Registers Documents under com.example.documents, so the Uris that Documents.uri builds
        // resolve to it.
        Robolectric.setupContentProvider(Documents.class, "com.example.documents");
        ActionDetailsActivity activity = kiwiSaverUploadPage();

        // choosePdf returns the file dialog's title. 6,000,000 bytes is too large. A .txt served
        // as text/plain, a local .docx file and a name without a dot (type null) are all the wrong
        // type.
        assertEquals("File too large", choosePdf(activity, Documents.uri("big.pdf", 6_000_000)));
        assertEquals("Wrong file type", choosePdf(activity, Documents.uri("notes.txt", 100)));
        assertEquals("Wrong file type", choosePdf(activity, Uri.fromFile(file("scan.docx", 100))));
        assertEquals("Wrong file type", choosePdf(activity, Documents.uri("scan", 100)));
        // The provider cannot open a file that does not exist, so no file dialog shows. Instead an
        // error dialog appears whose title ends with image_too_large_title, and its button
        // dismisses it before the next pick.
        assertEquals("", choosePdf(activity, Uri.parse("content://com.example.documents/missing.pdf")));
        assertTrue(shownErrorTitle().endsWith(activity.getString(R.string.image_too_large_title)));
        shownDialog(R.id.dialog_button).findViewById(R.id.dialog_button).performClick();
        // A 2000-byte PDF passes: no dialog, page 4 shows and its thumbnail names the file.
        assertEquals("", choosePdf(activity, Documents.uri("form.pdf", 2000)));
        assertTrue(activity.findViewById(R.id.ks_page4).isShown());
        assertEquals("form.pdf", ((TextView) activity.findViewById(R.id.ks_pdf_thumbnail_1_file_name)).getText().toString());

        // Discarding the accepted PDF, confirmed in the generic dialog, brings back the choice of
        // source used next.
        click(activity, R.id.ks_discard);
        shownDialog(R.id.dialogGenericBtn1).findViewById(R.id.dialogGenericBtn1).performClick();
        File photo = new File(shared(), "photo.png");
        // A one-bit 4000 by 3400 image is large in pixels but compresses small, so it is refused
        // for its size in pixels rather than in bytes.
        ImageIO.write(new BufferedImage(4000, 3400, BufferedImage.TYPE_BYTE_BINARY), "png", photo);
        click(activity, R.id.btn_select_gallery);
        // The action screen is stopped while the picker covers it and restarted after. pick runs
        // the library's picker with the app's request and hands back the file as the user's
        // choice.
        details.pause().stop();
        pick(awaitStarted(), photo);
        details.restart().resume();
        waitFor(() -> shownDialog(R.id.dialogErrorContent) != null);
        TextView message = shownDialog(R.id.dialogErrorContent).findViewById(R.id.dialogErrorContent);
        assertEquals(activity.getString(R.string.image_too_large_content), message.getText().toString());
        assertTrue(activity.findViewById(R.id.btn_select_gallery).isShown());
    }

    @Test
    public void aPickedImageThatCannotBeReadIsRefused() {
        ActionDetailsActivity activity = kiwiSaverUploadPage();
        click(activity, R.id.btn_select_gallery);
        details.pause().stop();
        // The picked photo is no longer there when the app copies it.
        pick(awaitStarted(), new File(shared(), "gone.png"));
        details.restart().resume();
        // A file that cannot be read gets the same message as an oversized image, and the page
        // stays where a photo can be picked again.
        waitFor(() -> shownDialog(R.id.dialogErrorContent) != null);
        TextView message = shownDialog(R.id.dialogErrorContent).findViewById(R.id.dialogErrorContent);
        assertEquals(activity.getString(R.string.image_too_large_content), message.getText().toString());
        assertTrue(activity.findViewById(R.id.btn_select_gallery).isShown());
    }

    /** A document provider like a device's files app: serves files of the given name and size. */
    public static class Documents extends ContentProvider {

        /**
         * Writes a zero-filled file of that size into the shared folder and returns a content Uri
         * naming it. The Uri resolves only after the provider has been registered.
         */
        static Uri uri(String name, int size) throws IOException {
            file(name, size);
            return Uri.parse("content://com.example.documents/" + name);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The type comes from the name: .pdf gives application/pdf, another name with a dot gives
         * text/plain, and a name without a dot gives null. For example, notes.txt gives text/plain
         * and scan gives null.
         */
        @Override
        public String getType(Uri uri) {
            String name = uri.getLastPathSegment();
            return name.endsWith(".pdf") ? "application/pdf" : name.contains(".") ? "text/plain" : null;
        }

        /**
         * Every query, whatever the projection, answers with one row holding the last path segment
         * as display name, so a picked Uri reports its file name, for example form.pdf.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DISPLAY_NAME});
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the shared file of that name read-only. A name with no file, such as
            // missing.pdf, throws FileNotFoundException.
            return ParcelFileDescriptor.open(new File(shared(), uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is ever written through this provider: insert, delete and update change
            // nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static File shared() {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shared");
        // Called before each file is written, so the folder always exists. mkdirs returns false
        // when it is already there, and that is ignored.
        dir.mkdirs();
        return dir;
    }

    private static File file(String name, int size) throws IOException {
        File file = new File(shared(), name);
        // Zero-filled content: only the name and the size matter to the checks.
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    private static File image(String name, int width, int height) throws IOException {
        File file = new File(shared(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap saved as PNG at full quality, so it is a real image the app and the
            // viewers can decode. A later call with the same name overwrites the file.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Uploads ID documents of the type as the app does, has an administrator review each side, and opens the action. */
    private ActionDetailsActivity openReviewed(String type, String primaryStatus, String secondaryStatus) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Signing in caches the auth token that the upload below sends. A null secondary part
        // leaves that side out of the request.
        signIn(NEW_USER, NEW_PASSWORD);
        RequestBody photo = RequestBody.create(MediaType.parse("image/png"), image("id.png", 300, 200));
        new RestClientModule().getService(IUserService.class).uploadDocuments(
                MultipartBody.Part.createFormData("primary", "primary-.png", photo),
                secondaryStatus == null ? null : MultipartBody.Part.createFormData("secondary", "secondary-.png", photo),
                MultipartBody.Part.createFormData("type", type), CacheEditor.getEntry("auth_token")).blockingFirst();
        // Each side gets its review status on the server before the action is opened. The wait
        // below ends once the reject text has been filled in from those statuses.
        server.reviewDocuments(NEW_USER, "primary", primaryStatus);
        if (secondaryStatus != null) {
            server.reviewDocuments(NEW_USER, "secondary", secondaryStatus);
        }
        ActionDetailsActivity activity = openAction(37);
        waitFor(() -> !text(activity, R.id.pid_reject_text).isEmpty());
        return activity;
    }

    /** Taps the button, picks a photo in the gallery and crops it. */
    private void cropPhoto(ActionDetailsActivity activity, int button) throws IOException {
        click(activity, button);
        ShadowActivity.IntentForResult pick = leaveFor(activity);
        // The same pick-then-crop pair as the first ID test, with a fresh 600 by 400 photo.png.
        File photo = image("photo.png", 600, 400);
        returnTo(activity, pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = leaveFor(activity);
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(photo.toPath(), new File(cropped.getPath()).toPath());
        returnTo(activity, crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
    }

    /** Taps "upload PDF" and picks the document in the chooser; returns the title of the file dialog shown, or "". */
    private String choosePdf(ActionDetailsActivity activity, Uri document) {
        click(activity, R.id.btn_select_pdf);
        returnTo(activity, leaveFor(activity), Activity.RESULT_OK, new Intent().setData(document));
        // The file dialog is found by its wft_dismiss view, and its title is the first child of
        // that button's parent.
        Dialog dialog = shownDialog(R.id.wft_dismiss);
        if (dialog == null) {
            return "";
        }
        View dismiss = dialog.findViewById(R.id.wft_dismiss);
        String title = ((TextView) ((ViewGroup) dismiss.getParent()).getChildAt(0)).getText().toString();
        dismiss.performClick();
        // With a condition that already holds, waitFor skips its loop and idles the looper once,
        // letting the dismissal take effect before the next pick.
        waitFor(() -> true);
        return title;
    }

    /** The screen the app asked for (for a result) covers the action screen. */
    /** KiwiSaver, answered up to the page that asks for the signed form. */
    private ActionDetailsActivity kiwiSaverUploadPage() {
        // Action 39 answered as far as the page whose buttons pick a PDF or a photo: instructions
        // accepted and two questions answered yes.
        ActionDetailsActivity activity = openAction(39);
        click(activity, R.id.ks_instructions_checkbox_img);
        click(activity, R.id.ks_btn_next_1);
        click(activity, R.id.ks_rg_1_yes);
        click(activity, R.id.ks_btn_next_2);
        click(activity, R.id.ks_rg_5_yes);
        return activity;
    }

    private ShadowActivity.IntentForResult leaveFor(Activity activity) {
        // Takes any pending application-level request first, so only the request for a result is
        // returned and no earlier one is left for a later awaitStarted.
        nextStarted();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The action screen is paused and stopped as it would be while the requested screen covers
        // it. returnTo is expected to bring it back.
        details.pause().stop();
        return request;
    }
}
