/*
 * Tests that drive the tax and super forms through their pages as a user would, then check what
 * the server stored for the current user and the action's status there. Each form test opens an
 * action by number and fills fields with the type, choose and pickDate helpers. It signs through
 * SignatureActivity with sign, then waits for a final page before reading the first stored record
 * of that form. The reopen tests write CacheEditor entries before openAction(7), so the form
 * starts from that saved state. The last two tests call ValidationUtils directly, where "" means
 * no error and a failure returns the resolved message string.
 */
package com.pelmevan.obm.obm_android;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelmevan.obm.obm_android.ui.activities.ActionDetailsActivity;
import com.pelmevan.obm.obm_android.ui.activities.SignatureActivity;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.ValidationUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 13, 14, 17, 18: the tax and super forms, filled as far as their page rules ask, signed and
 * submitted; and the page and field rules they rest on.
 */
public class FormsTest extends ActionFormTest {

    /**
     * Fills the TFN form page by page. Each next button is pressed only after the inputs that page
     * needs, and the last checks read the first stored "tfnform" record and the status of action
     * 6.
     */
    @Test
    public void tfnDeclarationIsSubmittedAndCompleted() {
        ActionDetailsActivity activity = openAction(6);
        // Next on the intro page starts disabled; ticking the instructions image is what lets the
        // following click go through.
        assertFalse(activity.findViewById(R.id.tfn_btn_next_1).isEnabled());
        click(activity, R.id.tfn_instructions_checkbox_img);
        click(activity, R.id.tfn_btn_next_1);

        click(activity, R.id.tfn_radio_tfn_option1);
        // A nine-digit number; tfnNextNeedsAValidNumber shows that eight digits keep the next
        // button of this page disabled.
        type(activity, R.id.tfn_cet_tfn, "123456782");
        click(activity, R.id.tfn_btn_next_2);

        // Spinner positions are zero-based, so 1 selects the second entry.
        choose(activity, R.id.tfn_cs_title, 1);
        type(activity, R.id.tfn_email_address, "alex@example.com");
        // DatePickerDialog months are zero-based, so 2 here is March.
        pickDate(activity, R.id.tfn_cdp_birthday, 1990, 2, 7);
        type(activity, R.id.tfn_cet_address_line_1, "1 George St");
        type(activity, R.id.tfn_cet_suburb, "Sydney");
        choose(activity, R.id.tfn_cs_state, 1);
        type(activity, R.id.tfn_cet_postcode, "2000");
        click(activity, R.id.tfn_btn_next_3);

        choose(activity, R.id.tfn_cs_pay_basis, 1);
        // The radio groups reuse the same child ids (cr_radio_c, cr_radio_yes, cr_radio_no), so
        // each click is scoped to its group's view rather than the whole activity.
        click(activity.findViewById(R.id.tfn_crg_1), R.id.cr_radio_c);
        click(activity.findViewById(R.id.tfn_crg_2), R.id.cr_radio_yes);
        click(activity.findViewById(R.id.tfn_crg_5), R.id.cr_radio_no);
        click(activity, R.id.tfn_btn_next_4);

        click(activity, R.id.tfn_declaration_checkbox_img);
        sign(activity, R.id.tfn_layout_signature);
        // No page-5 button is pressed; the flow goes from next_4 to the declaration and signature
        // controls and then next_6.
        click(activity, R.id.tfn_btn_next_6);

        // Page 7 showing is the signal that the form has finished before the stored record is
        // read.
        waitFor(() -> activity.findViewById(R.id.tfn_page7).isShown());
        JsonObject form = stored("tfnform").get(0).getAsJsonObject();
        assertEquals("123456782", form.get("tfnNumber").getAsString());
        // The last name was never typed here, so it comes from data the form already held for the
        // user.
        assertEquals("Newman", form.get("lastName").getAsString());
        assertEquals("2000", form.get("postcode").getAsString());
        // The signature is stored as a nested object whose fileName is fixed for this form.
        assertEquals("signature-tfn.png", form.getAsJsonObject("signature").get("fileName").getAsString());
        assertEquals("Completed", statusOnServer(6));
    }

    /**
     * Checks that the page-2 next button follows the TFN's validity in both directions, disabled
     * at eight digits and enabled again at nine.
     */
    @Test
    public void tfnNextNeedsAValidNumber() {
        ActionDetailsActivity activity = openAction(6);
        click(activity, R.id.tfn_instructions_checkbox_img);
        click(activity, R.id.tfn_btn_next_1);
        click(activity, R.id.tfn_radio_tfn_option1);
        // The type helper presses the keyboard action key, so validation has run before the
        // enabled state is read.
        type(activity, R.id.tfn_cet_tfn, "12345678");
        assertFalse(activity.findViewById(R.id.tfn_btn_next_2).isEnabled());
        type(activity, R.id.tfn_cet_tfn, "123456782");
        assertTrue(activity.findViewById(R.id.tfn_btn_next_2).isEnabled());
    }

    /**
     * Chooses the third fund option, which the stored record reports as fundType "employer", and
     * goes through to signing.
     */
    @Test
    public void superStandardChoiceIsSubmittedAndCompleted() {
        ActionDetailsActivity activity = openAction(7);
        click(activity, R.id.sc_instructions_checkbox);
        click(activity, R.id.sc_btn_next_1);
        // The fund page's next stays disabled until one of the fund options is chosen.
        assertFalse(activity.findViewById(R.id.sc_btn_next_2).isEnabled());
        click(activity, R.id.sc_radio_option3);
        click(activity, R.id.sc_btn_next_2);
        // The employer option's next page asks nothing here; the flow then goes straight to the
        // signature controls and next_5.
        click(activity, R.id.sc_btn_next_3);

        click(activity, R.id.sc_instructions_signature_checkbox);
        sign(activity, R.id.sc_layout_signature);
        click(activity, R.id.sc_btn_next_5);

        waitFor(() -> activity.findViewById(R.id.sc_page6).isShown());
        JsonObject form = stored("standardchoiceform").get(0).getAsJsonObject();
        assertEquals("employer", form.get("fundType").getAsString());
        // legalName is not typed by the test; it is the user's name already known to the form.
        assertEquals("Alex Newman", form.get("legalName").getAsString());
        // Booleans in this record are stored as the strings "true"/"false", not JSON booleans.
        assertEquals("false", form.get("smsf_trustee").getAsString());
        assertEquals("sc-signature.png", form.getAsJsonObject("signature").get("fileName").getAsString());
        assertEquals("Completed", statusOnServer(7));
    }

    /**
     * Guards that a BSB starting with 0 is neither rejected nor turned into a number when saved to
     * the cache.
     */
    @Test
    public void smsfBsbKeepsItsLeadingZero() {
        ActionDetailsActivity activity = openAction(7);
        click(activity, R.id.sc_instructions_checkbox);
        click(activity, R.id.sc_btn_next_1);
        click(activity, R.id.sc_radio_option2);
        click(activity, R.id.sc_btn_next_2);
        click(activity, R.id.sc_btn_next_3);
        // Form fields are compound views; the real EditText is their ct_edit child.
        EditText bsb = activity.findViewById(R.id.sc_cet_bsb).findViewById(R.id.ct_edit);
        // Focus is taken before typing and dropped after, so the field's focus-change handling
        // runs as it would for a user leaving the field.
        bsb.requestFocus();
        type(activity, R.id.sc_cet_bsb, "063123");
        bsb.clearFocus();

        assertEquals("", error(activity, R.id.sc_cet_bsb));
        // Reads the raw sc_cache JSON; if the value had been stored as a number, "063123" would
        // come back as 63123.
        assertEquals("063123", new Gson().fromJson(CacheEditor.getEntry("sc_cache"), JsonObject.class).get("bsb").getAsString());
    }

    /**
     * The form is reopened at its signature page with a main document that exists and a trustee
     * document that does not. Submitting must then stop on the missing-document notice, and after
     * re-attaching, both documents must be sent exactly once.
     */
    @Test
    public void smsfDocumentsAreSentOnceAfterTheTrusteeDocumentIsAttachedAgain() throws Exception {
        // A real 40x40 JPEG in the app cache dir, so image loading succeeds for docPath.
        File document = new File(RuntimeEnvironment.getApplication().getCacheDir(), "SC_DOCUMENT_1.jpg");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", document);
        // docTrusteePath points at gone.jpg in the same folder, a file that is never created.
        ActionDetailsActivity activity = reopenStandardChoice(5, "{'fundType':'smsf','readInstructions':true,'smsf_trustee':false,"
                + "'docPath':'" + document + "','docTrusteePath':'" + document.getParent() + "/gone.jpg'}");
        click(activity, R.id.sc_instructions_signature_checkbox);
        sign(activity, R.id.sc_layout_signature);
        click(activity, R.id.sc_btn_next_5);
        // With the trustee file missing, pressing next_5 shows the sc_missing_2 notice instead of
        // finishing.
        assertTrue(activity.findViewById(R.id.sc_missing_2).isShown());

        // The gallery button lives inside the trustee camera layout, so the click is scoped to it;
        // pick answers the started picker with the same JPEG.
        click(activity.findViewById(R.id.layout_sc_smsf_trustee_camera), R.id.btn_select_gallery);
        pick(awaitStartedBy(activity), document);
        // After a pick the form shows its trustee review page, whose next leads back before
        // submitting again.
        waitFor(() -> activity.findViewById(R.id.sc_smsf_page_review).isShown());
        click(activity, R.id.sc_smsf_btn_review_next);
        click(activity, R.id.sc_btn_next_5);

        // The wait is on the server's stored data, not on a page, since the checks read only that
        // record.
        waitFor(() -> server.getStored(NEW_USER).has("standardchoiceform"));
        JsonArray supporting = stored("standardchoiceform").get(0).getAsJsonObject().getAsJsonArray("supporting");
        // Exactly two entries: the re-attached trustee file did not add a duplicate of the first
        // document.
        assertEquals(2, supporting.size());
        assertEquals("SC_DOCUMENT_1.jpg", supporting.get(0).getAsJsonObject().get("fileName").getAsString());
        // Though picked from SC_DOCUMENT_1.jpg, the trustee upload is sent under its own name
        // SC_DOCUMENT_2.jpg.
        assertEquals("SC_DOCUMENT_2.jpg", supporting.get(1).getAsJsonObject().get("fileName").getAsString());
    }

    /**
     * Saved on page 8 with an rsa fund whose document file does not exist, the form opens on the
     * upload page and keeps the review page hidden.
     */
    @Test
    public void reviewWithItsDocumentGoneShowsTheUploadPageAlone() {
        ActionDetailsActivity activity = reopenStandardChoice(8, "{'fundType':'rsa','readInstructions':true,"
                + "'docPath':'" + RuntimeEnvironment.getApplication().getCacheDir() + "/gone.jpg'}");
        assertTrue(activity.findViewById(R.id.sc_page_upload).isShown());
        assertFalse(activity.findViewById(R.id.sc_page_review).isShown());
    }

    /**
     * Opening at page 4 with fundType "smsf" must show the SMSF field layout and hide the APRA
     * one.
     */
    @Test
    public void reopenedFundFormShowsTheFieldsOfItsFundType() {
        ActionDetailsActivity activity = reopenStandardChoice(4, "{'fundType':'smsf','readInstructions':true}");
        assertTrue(activity.findViewById(R.id.sc_layout_smsf).isShown());
        assertFalse(activity.findViewById(R.id.sc_layout_apra).isShown());
    }

    /**
     * The saved state has readInstructions but no smsf_trustee key; the intro must still show the
     * box ticked and next enabled.
     */
    @Test
    public void reopenedIntroKeepsItsInstructionsTickedWithNoTrusteeAnswer() {
        ActionDetailsActivity activity = reopenStandardChoice(1, "{'fundType':'rsa','readInstructions':true}");
        assertTrue(((CheckBox) activity.findViewById(R.id.sc_instructions_checkbox)).isChecked());
        assertTrue(activity.findViewById(R.id.sc_btn_next_1).isEnabled());
    }

    /**
     * Answers the KiwiSaver eligibility questions so the full path applies, then fills details,
     * picks a rate and signs.
     */
    @Test
    public void kiwiSaverIsSubmittedAndCompleted() {
        ActionDetailsActivity activity = openAction(39);
        click(activity, R.id.ks_instructions_checkbox_img);
        click(activity, R.id.ks_btn_next_1);
        click(activity, R.id.ks_rg_1_yes);
        click(activity, R.id.ks_btn_next_2);
        click(activity, R.id.ks_rg_5_no);
        click(activity, R.id.ks_btn_next_3);

        type(activity, R.id.ks_cet_ird, "123456789");
        choose(activity, R.id.ks_cs_title, 1);
        type(activity, R.id.ks_cet_staddress, "Queen Street");
        type(activity, R.id.ks_cet_town, "Auckland");
        type(activity, R.id.ks_cet_postcode, "1010");
        // No page-5 button is pressed in this flow; after next_4 the rate choice is on the page
        // closed by next_6.
        click(activity, R.id.ks_btn_next_4);
        // The second rate radio; the assert below pairs it with a stored contributionRate of "1".
        click(activity, R.id.ks_radio_rate_2);
        click(activity, R.id.ks_btn_next_6);

        sign(activity, R.id.ks_layout_signature);
        click(activity, R.id.ks_page7_checkbox_img);
        click(activity, R.id.ks_btn_next_7);

        waitFor(() -> activity.findViewById(R.id.ks_page8).isShown());
        JsonObject form = stored("kiwiform").get(0).getAsJsonObject();
        assertEquals("123456789", form.get("IRDNumber").getAsString());
        assertEquals("true", form.get("kiwiMember").getAsString());
        assertEquals("false", form.get("contribHoliday").getAsString());
        assertEquals("1", form.get("contributionRate").getAsString());
        // A size above zero shows the drawn stroke produced real image data, not an empty
        // signature.
        assertTrue(form.getAsJsonObject("signature").get("size").getAsInt() > 0);
        assertEquals("Completed", statusOnServer(39));
    }

    /**
     * Fills the tax code form from intro through citizenship to signature and checks the stored
     * "taxcodeform" record.
     */
    @Test
    public void taxCodeDeclarationIsSubmittedAndCompleted() {
        ActionDetailsActivity activity = openAction(40);
        click(activity, R.id.tcd_instructions_checkbox);
        click(activity, R.id.tcd_btn_next_intro);
        // Eight digits is the shortest IRD number validateIrd accepts; nine is also valid.
        type(activity, R.id.tcd_cet_ird, "12345678");
        choose(activity, R.id.tcd_cs_tax_code, 1);
        click(activity, R.id.tcd_btn_next_form);
        click(activity, R.id.tcd_radio_option1);
        click(activity, R.id.tcd_btn_next_citizenship);

        sign(activity, R.id.tcd_layout_signature);
        click(activity, R.id.tcd_checkbox_img);
        click(activity, R.id.tcd_btn_next_signature);

        // Both conditions are awaited, since the success page alone does not show that the server
        // has the record yet.
        waitFor(() -> activity.findViewById(R.id.tcd_page_success).isShown()
                && server.getStored(NEW_USER).has("taxcodeform"));
        JsonObject form = stored("taxcodeform").get(0).getAsJsonObject();
        assertEquals("12345678", form.get("IRDNumber").getAsString());
        // The first name is not typed; it is a value the form already held for the user.
        assertEquals("Alex", form.get("firstName").getAsString());
        assertEquals("true", form.get("NZCitizen").getAsString());
        assertEquals("tcd-signature.png", form.getAsJsonObject("signature").get("fileName").getAsString());
        assertEquals("Completed", statusOnServer(40));
    }

    /**
     * Answers that make the user ineligible turn page 2's button into a completion button, which
     * submits without the later pages or a signature.
     */
    @Test
    public void kiwiSaverIneligibleAnswersCompleteWithoutSigning() {
        ActionDetailsActivity activity = openAction(39);
        click(activity, R.id.ks_instructions_checkbox_img);
        click(activity, R.id.ks_btn_next_1);
        click(activity, R.id.ks_rg_1_no);
        // One "no" answer is not enough on its own; next stays disabled until the other questions
        // are answered too.
        assertFalse(activity.findViewById(R.id.ks_btn_next_2).isEnabled());
        click(activity, R.id.ks_rg_2_yes);
        click(activity, R.id.ks_rg_3_no);
        // With these answers the button's label becomes the action_complete string instead of a
        // plain next.
        assertEquals(activity.getString(R.string.action_complete), ((TextView) activity.findViewById(R.id.ks_btn_next_2)).getText());
        click(activity, R.id.ks_btn_next_2);

        waitFor(() -> activity.findViewById(R.id.ks_page8).isShown() && "Completed".equals(statusOnServer(39)));
        JsonObject form = stored("kiwiform").get(0).getAsJsonObject();
        assertEquals("false", form.get("kiwiMember").getAsString());
        assertEquals("true", form.get("NZCitizen").getAsString());
        assertEquals("false", form.get("under65").getAsString());
        // The ineligible path never reaches signing, so the record has no signature key at all.
        assertFalse(form.has("signature"));
    }

    /**
     * Checks how the form page's next button tracks field validity, including a field made invalid
     * after next was enabled.
     */
    @Test
    public void taxCodeFormNeedsItsRequiredFieldsValid() {
        ActionDetailsActivity activity = openAction(40);
        assertFalse(activity.findViewById(R.id.tcd_btn_next_intro).isEnabled());
        click(activity, R.id.tcd_instructions_checkbox);
        click(activity, R.id.tcd_btn_next_intro);
        View next = activity.findViewById(R.id.tcd_btn_next_form);
        assertFalse(next.isEnabled());

        // Seven digits is one short of the IRD minimum, so the field shows invalid_ird_number and
        // next stays disabled even with a tax code chosen.
        type(activity, R.id.tcd_cet_ird, "1234567");
        choose(activity, R.id.tcd_cs_tax_code, 1);
        assertEquals(activity.getString(R.string.invalid_ird_number), error(activity, R.id.tcd_cet_ird));
        assertFalse(next.isEnabled());
        type(activity, R.id.tcd_cet_ird, "123456789");
        assertEquals("", error(activity, R.id.tcd_cet_ird));
        assertTrue(next.isEnabled());
        // The last name field was already filled; clearing it shows invalid_tc_name and disables
        // next again.
        type(activity, R.id.tcd_cet_last_name, "");
        assertEquals(activity.getString(R.string.invalid_tc_name), error(activity, R.id.tcd_cet_last_name));
        assertFalse(next.isEnabled());
    }

    /**
     * validateTfn accepts spaces between digits but needs exactly nine digits; a letter fails.
     * Phone accepts 6 to 10 digits, IRD 8 or 9, a member number 0 to 16 (so empty passes), a
     * mobile 11 and a landline 9. USI takes 14 characters and rejects spaces. BSB, like TFN,
     * allows a space but needs six digits.
     */
    @Test
    public void numberFieldsCountTheirDigits() {
        valid(ValidationUtils.validateTfn("123 456 782"));
        invalid(R.string.invalid_tfn, ValidationUtils.validateTfn("12345678"));
        invalid(R.string.invalid_tfn, ValidationUtils.validateTfn("1234567890"));
        invalid(R.string.invalid_tfn, ValidationUtils.validateTfn("12345678a"));
        valid(ValidationUtils.validateAbn("51 824 753 556"));
        invalid(R.string.invalid_abn, ValidationUtils.validateAbn("5182475355"));
        valid(ValidationUtils.validatePostcode("2000"));
        invalid(R.string.invalid_postcode, ValidationUtils.validatePostcode("200"));
        invalid(R.string.invalid_postcode, ValidationUtils.validatePostcode("20000"));
        valid(ValidationUtils.validatePhone("123456"));
        valid(ValidationUtils.validatePhone("1234567890"));
        invalid(R.string.invalid_phone_number, ValidationUtils.validatePhone("12345"));
        invalid(R.string.invalid_phone_number, ValidationUtils.validatePhone("12345678901"));
        valid(ValidationUtils.validateUsi("ABC1234567890X"));
        invalid(R.string.invalid_usi, ValidationUtils.validateUsi("ABC1234567890XY"));
        invalid(R.string.invalid_usi, ValidationUtils.validateUsi("ABC 123"));
        valid(ValidationUtils.validateMemberNumber(""));
        valid(ValidationUtils.validateMemberNumber("1234567890123456"));
        invalid(R.string.invalid_member_number, ValidationUtils.validateMemberNumber("12345678901234567"));
        valid(ValidationUtils.validateBsb("062 000"));
        invalid(R.string.invalid_bsb, ValidationUtils.validateBsb("06200"));
        valid(ValidationUtils.validateIrd("12345678"));
        valid(ValidationUtils.validateIrd("123456789"));
        invalid(R.string.invalid_ird_number, ValidationUtils.validateIrd("1234567"));
        invalid(R.string.invalid_ird_number, ValidationUtils.validateIrd("1234567890"));
        valid(ValidationUtils.validateMobile("02112345678"));
        invalid(R.string.invalid_ks_mobile, ValidationUtils.validateMobile("021123456789"));
        valid(ValidationUtils.validateLandline("093001234"));
        invalid(R.string.invalid_ks_landline, ValidationUtils.validateLandline("0930012345"));
    }

    /**
     * Length limits shown here: KiwiSaver first name 37, surname 31, tax code name 35 and not
     * empty, town 15. Street address rejects 25 'a's with its own message, but markup or empty
     * input gives the generic git_error_invalid. Suburb may be empty; markup in suburb or street
     * number is rejected. Email needs an @ and rejects a space, "..", or a trailing dot, yet "a@b"
     * passes.
     */
    @Test
    public void textFieldsLimitLengthAndMarkup() {
        valid(ValidationUtils.validateKiwiSaverFirstName(repeat('a', 37)));
        invalid(R.string.invalid_ks_first_name, ValidationUtils.validateKiwiSaverFirstName(repeat('a', 38)));
        valid(ValidationUtils.validateKiwiSaverSurname(repeat('a', 31)));
        invalid(R.string.invalid_ks_surname, ValidationUtils.validateKiwiSaverSurname(repeat('a', 32)));
        valid(ValidationUtils.validateTaxCodeName(repeat('a', 35)));
        invalid(R.string.invalid_tc_name, ValidationUtils.validateTaxCodeName(repeat('a', 36)));
        invalid(R.string.invalid_tc_name, ValidationUtils.validateTaxCodeName(""));
        valid(ValidationUtils.validateStreetAddress("12 Queen Street"));
        invalid(R.string.invalid_ks_street_address, ValidationUtils.validateStreetAddress(repeat('a', 25)));
        invalid(R.string.git_error_invalid, ValidationUtils.validateStreetAddress("<b>Queen</b>"));
        invalid(R.string.git_error_invalid, ValidationUtils.validateStreetAddress(""));
        valid(ValidationUtils.validateTown(repeat('a', 15)));
        invalid(R.string.invalid_ks_town, ValidationUtils.validateTown(repeat('a', 16)));
        invalid(R.string.git_error_invalid, ValidationUtils.validateTown(""));
        valid(ValidationUtils.validateSuburb(""));
        invalid(R.string.git_error_invalid, ValidationUtils.validateSuburb("<x>"));
        invalid(R.string.git_error_invalid, ValidationUtils.validateStreetNumber("12>"));
        valid(ValidationUtils.validateEmail("alex.new@example.com"));
        valid(ValidationUtils.validateEmail("a@b"));
        invalid(R.string.invalid_ks_email, ValidationUtils.validateEmail("a..b@c"));
        invalid(R.string.invalid_ks_email, ValidationUtils.validateEmail("a@b."));
        invalid(R.string.invalid_ks_email, ValidationUtils.validateEmail("alex example.com"));
    }

    /**
     * An empty string is how the validators report no error.
     */
    private static void valid(String message) {
        assertEquals("", message);
    }

    /**
     * Compares against the resolved text of the string resource, since validators return messages,
     * not ids.
     */
    private static void invalid(int expected, String message) {
        assertEquals(RuntimeEnvironment.getApplication().getString(expected), message);
    }

    private static String repeat(char c, int n) {
        // A new char array is filled with '\0', and each one is replaced by c; repeat('a', 3)
        // gives "aaa", and n = 0 gives "".
        return new String(new char[n]).replace('\0', c);
    }

    /** The validation message a form field shows, or "" when it shows none. */
    private static String error(Activity activity, int id) {
        TextView error = activity.findViewById(id).findViewById(R.id.ct_error);
        // A hidden error view counts as no error even if it still holds old text.
        return error.isShown() ? error.getText().toString() : "";
    }

    /** Types into a form field and presses the keyboard's action key, which validates it. */
    private static void type(Activity activity, int id, String text) {
        EditText edit = activity.findViewById(id).findViewById(R.id.ct_edit);
        edit.setText(text);
        // IME_MASK_ACTION keeps only the action bits of the field's imeOptions, so the field
        // receives the same action its keyboard key would send, which triggers its validation.
        edit.onEditorAction(edit.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        // The condition is true at once, so this call is used only for the processing waitFor does
        // before it checks.
        waitFor(() -> true);
    }

    private static void choose(Activity activity, int id, int position) {
        Spinner spinner = activity.findViewById(id).findViewById(R.id.cs_spinner);
        // Selection is followed by the same waitFor call, so the spinner's listener effects are in
        // place before the next step.
        spinner.setSelection(position);
        waitFor(() -> true);
    }

    private static void pickDate(Activity activity, int id, int year, int month, int day) {
        // Tapping the field's layout_input opens the date dialog, which is then taken as the
        // latest dialog shown.
        activity.findViewById(id).findViewById(R.id.layout_input).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        // Pressing the positive button is what hands the chosen date back to the field; updateDate
        // alone only moves the picker.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    /** Opens the standard choice form as the app left it: the given form and page in its cache. */
    private ActionDetailsActivity reopenStandardChoice(int page, String form) {
        // All three entries are written before openAction(7), so the form reads them when it
        // opens; the page is stored as a decimal string and the form as JSON text.
        CacheEditor.putNewOrModifyEntry(new Pair<>("sc_alert_shown", "true"));
        CacheEditor.putNewOrModifyEntry(new Pair<>("sc_current_page_cache", String.valueOf(page)));
        CacheEditor.putNewOrModifyEntry(new Pair<>("sc_cache", form));
        return openAction(7);
    }

    /**
     * Taps the signature area; the form leaves for SignatureActivity, where a stroke is drawn and
     * submitted; the form comes back with its result.
     */
    private void sign(Activity activity, int id) {
        click(activity, id);
        // The tap must have started SignatureActivity for a result; the captured request carries
        // both its intent and the request code used when returning.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignatureActivity.class.getName(), request.intent.getComponent().getClassName());
        // details is moved to stopped first, as the form would be when SignatureActivity covers
        // it.
        details.pause().stop();
        SignatureActivity signature = start(SignatureActivity.class, request.intent);
        draw(signature);
        signature.findViewById(R.id.signature_submit).performClick();
        // Submitting a drawn signature finishes SignatureActivity, which is what sets the result
        // taken from it below.
        assertTrue(signature.isFinishing());
        // The result code and intent from SignatureActivity are delivered back to the form under
        // the original request.
        returnTo(activity, request, shadowOf(signature).getResultCode(), shadowOf(signature).getResultIntent());
    }
}
