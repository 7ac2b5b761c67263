/*
 * Runs a multi-page KiwiSaver form inside one fragment and shows one page container at a time
 * through showPage, which also caches the page number under kiwi_saver_current_page. Answers are
 * held in nullable Boolean flags, where null means not yet answered, and in the bound input
 * widgets. saveKiwiSaverForm folds both into a KiwiSaver model and stores it as JSON under
 * kiwi_saver_cache. RxBus events connect the steps: FORM_INPUT reruns validateRequiredFields to
 * rebuild visibility and button states, FORM_FOCUS_CHANGED saves the form, and the upload events
 * set docFile and move to the review page. On resume the fragment restores the last page and the
 * cached model, and populateFields replays the saved answers into the widgets. The criteria page
 * can finish the action early, while the normal path ends on the signature page, where submitForm
 * hands the model, signature and document to the hosting activity's presenter.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.FormInput;
import com.pelmevan.obm.obm_android.models.KiwiSaver;
import com.pelmevan.obm.obm_android.models.ObmApp;
import com.pelmevan.obm.obm_android.models.rx.RxBus;
import com.pelmevan.obm.obm_android.network.UserActions;
import com.pelmevan.obm.obm_android.ui.activities.FullScreenImageActivity;
import com.pelmevan.obm.obm_android.ui.activities.FullScreenPDFActivity;
import com.pelmevan.obm.obm_android.ui.activities.SignatureActivity;
import com.pelmevan.obm.obm_android.ui.base.MvpFormFragment;
import com.pelmevan.obm.obm_android.ui.base.NavBarActivity;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.ProvideKiwiSaverFormView;
import com.pelmevan.obm.obm_android.ui.fragments.presenters.ProvideKiwiSaverFormPresenter;
import com.pelmevan.obm.obm_android.ui.widgets.CustomEditText;
import com.pelmevan.obm.obm_android.ui.widgets.CustomSpinner;
import com.pelmevan.obm.obm_android.ui.widgets.ObmGenericDialog;
import com.pelmevan.obm.obm_android.ui.widgets.ObmIrdPrivacyDialog;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.Helpers;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import okhttp3.ResponseBody;

/**
 * In this class the fragment's own presenter serves only the notes download. Saving and submitting
 * go through the presenter of the hosting NavBarActivity, so getActivity() must return that type.
 */
public class ProvideKiwiSaverFormFragment
        extends MvpFormFragment<ProvideKiwiSaverFormPresenter>
        implements ProvideKiwiSaverFormView {

    private static final String TAG = "ProvideKiwiSaverFormFragment";

    /**
     * Eligibility and membership answers are tri-state: null means unanswered, and several checks
     * stop or skip work on null rather than treating it as false. createKiwiSaverForm copies them
     * into the model and populateFields reads them back.
     */
    Boolean isNewZealandCitizen;
    Boolean isUnder65;
    Boolean isOver18;
    Boolean isOnAContributionHoliday;
    Boolean isKiwiSaverMember;

    /**
     * Last model written by saveKiwiSaverForm or read from the cache. showPage and several click
     * handlers route on its doc path, so it must be non-null before they run.
     */
    KiwiSaver kiwiSaver;
    /**
     * Set only from the cached model in populateFields. showPage uses it to enable the
     * contribution-rate Next button when a rate was already chosen.
     */
    Integer contributionRateIndex;
    /**
     * The uploaded document. Upload events, loadImage, loadPdf and checkCachedData set it; discard
     * and the missing-document path of submitForm clear it. saveKiwiSaverForm copies its absolute
     * path into the model.
     */
    private File docFile;
    /**
     * Set from UPLOAD_FILE_SELECT. While it is true, onResume only hides the pages and skips
     * restoring the cached page and answers.
     */
    private boolean isFileSelected;
    /**
     * Set by submitForm when a contribution-holiday document was required but absent. After that,
     * the review page's Next goes straight back to the signature page.
     */
    private boolean isDocMissing;
    boolean isPhotoSelected;
    /**
     * JSON of the last model saved to kiwi_saver_cache.
     */
    String kiwiSaverJson;
    /**
     * Null until first toggled or restored. The toggle methods ignore null, so the checkbox
     * handlers seed false before toggling, which gives true on the first tap.
     */
    public Boolean instructionsChecked;
    public Boolean instructionsSignatureChecked;
    private static final String KIWI_FILE_NAME = "KIWI_SAVER_DOCUMENT_1.jpg";


    /**
     * Page numbers passed to showPage and cached as text. Their order matters: showPage shows the
     * notes strip only for numbers above PAGE_INTRO other than PAGE_SUBMIT and PAGE_COMPLETE.
     * PAGE_NOTES and PAGE_LOADER have no case of their own, so they fall through to the intro
     * page.
     */
    private static final int PAGE_NOTES = 0;
    private static final int PAGE_INTRO = 1;
    private static final int PAGE_CRITERIA = 2;
    private static final int PAGE_UPLOAD = 3;
    private static final int PAGE_REVIEW = 4;
    private static final int PAGE_IRD = 5;
    private static final int PAGE_CONTRIBUTION_RATE = 6;
    private static final int PAGE_SIGNATURE = 7;
    private static final int PAGE_COMPLETE = 8;
    private static final int PAGE_SUBMIT = 9;
    private static final int PAGE_LOADER = 10;

    /**
     * A link strip rather than a page: hidePages hides it and showPage shows it again for the
     * middle pages.
     */
    @BindView(R.id.ks_notes_wrapper)
    LinearLayout notes;

    /**
     * page1 to page8 back PAGE_INTRO to PAGE_COMPLETE in that order (page3 is upload, page4
     * review, page5 the IRD details), and pageSubmit backs PAGE_SUBMIT.
     */
    @BindView(R.id.ks_page1)
    LinearLayout page1;

    @BindView(R.id.ks_page2)
    LinearLayout page2;

    @BindView(R.id.ks_page3)
    RelativeLayout page3;

    @BindView(R.id.ks_page4)
    RelativeLayout page4;

    @BindView(R.id.ks_page5)
    LinearLayout page5;

    @BindView(R.id.ks_page6)
    LinearLayout page6;

    @BindView(R.id.ks_page7)
    LinearLayout page7;

    @BindView(R.id.ks_page8)
    LinearLayout page8;

    @BindView(R.id.ks_submit)
    RelativeLayout pageSubmit;

    // Page 1
    @BindView(R.id.ks_btn_next_1)
    Button btnNext1;

    @BindView(R.id.ks_instructions_checkbox)
    CheckBox checkBoxInstructions;

    @BindView(R.id.ks_instructions_checkbox_img)
    ImageView checkBoxInstructionsImg;

    // Page 2
    @BindView(R.id.ks_rg_1)
    LinearLayout rg1Wrapper;

    @BindView(R.id.ks_rg_2)
    LinearLayout rg2Wrapper;

    @BindView(R.id.ks_rg_3)
    LinearLayout rg3Wrapper;

    @BindView(R.id.ks_rg_4)
    LinearLayout rg4Wrapper;


    @BindView(R.id.ks_rg1_i)
    ImageView rg1Icon;

    @BindView(R.id.ks_rg1)
    RadioGroup rg1;

    @BindView(R.id.ks_rg_1_yes)
    RadioButton rg1Yes;

    @BindView(R.id.ks_rg_1_no)
    RadioButton rg1No;

    @BindView(R.id.ks_rg2_i)
    ImageView rg2Icon;

    @BindView(R.id.ks_rg2)
    RadioGroup rg2;

    @BindView(R.id.ks_rg_2_yes)
    RadioButton rg2Yes;

    @BindView(R.id.ks_rg_2_no)
    RadioButton rg2No;

    @BindView(R.id.ks_rg3_i)
    ImageView rg3Icon;

    @BindView(R.id.ks_rg3)
    RadioGroup rg3;

    @BindView(R.id.ks_rg_3_yes)
    RadioButton rg3Yes;

    @BindView(R.id.ks_rg_3_no)
    RadioButton rg3No;

    @BindView(R.id.ks_rg4_i)
    ImageView rg4Icon;

    @BindView(R.id.ks_rg4)
    RadioGroup rg4;

    @BindView(R.id.ks_rg_4_yes)
    RadioButton rg4Yes;

    @BindView(R.id.ks_rg_4_no)
    RadioButton rg4No;

    @BindView(R.id.ks_btn_next_2)
    Button btnNext2;

    @BindView(R.id.ks_btn_prev_2)
    Button btnPrev2;

    @BindView(R.id.ks_page2_message)
    LinearLayout page2Message;

    //Page 3
    @BindView(R.id.ks_btn_next_3)
    Button btnNext3;

    @BindView(R.id.ks_btn_prev_3)
    Button btnPrev3_1;

    @BindView(R.id.ks_rg_5)
    RadioGroup rg5;

    @BindView(R.id.ks_rg5_i)
    ImageView rg5Icon;

    @BindView(R.id.ks_rg_5_yes)
    RadioButton rg5Yes;

    @BindView(R.id.ks_rg_5_no)
    RadioButton rg5No;

    @BindView(R.id.ks_radio_rate_1)
    RadioButton rbRate1;

    @BindView(R.id.ks_radio_rate_2)
    RadioButton rbRate2;

    @BindView(R.id.ks_radio_rate_3)
    RadioButton rbRate3;

    @BindView(R.id.ks_pdf_thumbnail_1_wrapper)
    LinearLayout docFilePdfThumbnailWrapper;

    @BindView(R.id.ks_pdf_thumbnail_1_file_name)
    TextView docFilePdfThumbnailFileName;

    @BindView(R.id.ks_thumbnail)
    ImageView thumbnail;

    @BindView(R.id.ks_radio_rate_4)
    RadioButton rbRate4;

    @BindView(R.id.ks_radio_rate_5)
    RadioButton rbRate5;

    /**
     * Despite their ids, these two drive the IRD details step. Prev returns to criteria, upload or
     * review. Next opens the contribution-rate page and is enabled by validateRequiredFields once
     * the required details are valid.
     */
    @BindView(R.id.ks_btn_prev_4)
    Button btnPrev5;

    @BindView(R.id.ks_btn_next_4)
    Button btnNext5;

    @BindView(R.id.ks_btn_review_previous)
    Button btnPrev4;

    @BindView(R.id.ks_btn_review_next)
    Button btnNext4;


    // Page 5
    @BindView(R.id.ks_cs_title)
    CustomSpinner csTitle;

    @BindView(R.id.ks_cet_title_other)
    CustomEditText cetTitle;

    @BindView(R.id.ks_cet_ird)
    CustomEditText cetIrd;

    @BindView(R.id.ks_cet_firstname)
    CustomEditText cetFirstName;

    @BindView(R.id.ks_cet_lastname)
    CustomEditText cetSurname;

    @BindView(R.id.ks_cet_stnumber)
    CustomEditText ceStreetNumber;

    @BindView(R.id.ks_cet_staddress)
    CustomEditText cetStreetAddress;

    @BindView(R.id.ks_cet_suburb)
    CustomEditText cetSuburb;

    @BindView(R.id.ks_cet_town)
    CustomEditText cetTown;

    @BindView(R.id.ks_cet_postcode)
    CustomEditText cetPostCode;

    @BindView(R.id.ks_cet_dayphone)
    CustomEditText cetDayPhone;

    @BindView(R.id.ks_cet_mobile)
    CustomEditText cetMobile;

    @BindView(R.id.ks_cet_email)
    CustomEditText cetEmail;

    /**
     * Enabled once a contribution rate is chosen, by validateRequiredFields or by showPage from a
     * cached rate; its click opens the signature page.
     */
    @BindView(R.id.ks_btn_next_6)
    Button btnNext6;


    // Page 6
    @BindView(R.id.ks_radio_rate)
    RadioGroup rbgRate;

    @BindView(R.id.ks_btn_prev_6)
    Button btnPrev6;

    /**
     * Submits the form. validateRequiredFields enables it only when a signature file exists and
     * the signature checkbox is ticked, and the cancel link in the uploading text disables it
     * again.
     */
    @BindView(R.id.ks_btn_next_7)
    Button btnNext7;

    @BindView(R.id.ks_p6_cr_image)
    ImageView p6Val1;

    @BindView(R.id.ks_p6_cr_image2)
    ImageView p6Val2;

    @BindView(R.id.ks_p6_cr_image3)
    ImageView p6Val3;

    @BindView(R.id.ks_p6_cr_image4)
    ImageView p6Val4;

    @BindView(R.id.ks_p6_cr_image5)
    ImageView p6Val5;

    // Page 7
    @BindView(R.id.ks_page7_checkbox_img)
    ImageView cbxSignatureImage;

    @BindView(R.id.ks_btn_prev_7)
    Button btnPrev7;

    @BindView(R.id.ks_btn_next_8)
    Button btnNext8;

    // Page 8
    @BindView(R.id.ks_page7_clickable_1)
    TextView page8lickableContent1;

    @BindView(R.id.ks_page7_clickable_2)
    TextView page8lickableContent2;

    @BindView(R.id.ks_btn_next_9)
    Button btnNext9;

    @BindView(R.id.ks_discard)
    LinearLayout btnDiscard;

    @BindView(R.id.ks_layout_signature)
    LinearLayout layoutSignature;

    @BindView(R.id.ks_layout_signature_1)
    TextView layoutSignature1;

    @BindView(R.id.ks_layout_signature_2)
    TextView layoutSignature2;

    @BindView(R.id.ks_signature_date)
    TextView signatureDate;

    @BindView(R.id.ks_privacy_wrapper)
    LinearLayout btnPrivacy;

    /**
     * Page being shown. showPage sets it, and submitForm acts only when it equals PAGE_SIGNATURE.
     */
    public int currentPage = 0;

    /**
     * Signature image returned by SignatureActivity. The cancel link in the uploading text clears
     * it, and btnNext7 cannot be enabled without it.
     */
    File signatureFile;

    @BindView(R.id.ks_factsheet_wrapper)
    LinearLayout btnFactSheet;

    /**
     * Banner that submitForm shows when the required document is missing and hides when submission
     * goes ahead.
     */
    @BindView(R.id.sc_missing_1)
    LinearLayout missing1;

    @BindView(R.id.ks_uploading_gif)
    ImageView uploadingGif;

    @BindView(R.id.ks_uploading_content)
    TextView uploadingContent;

    @BindView(R.id.ks_message)
    TextView message;

    @BindView(R.id.ks_message_content)
    TextView messageContent;

    @BindView(R.id.ks_page2_bold)
    TextView important1_bold;

    @BindView(R.id.ks_page3_upload_2)
    TextView uploadContent2;

    @BindView(R.id.ks_important2)
    LinearLayout important2;

    @BindView(R.id.ks_important1)
    LinearLayout important1;

    @BindView(R.id.ks_page8_bold1)
    TextView successBold1;

    @BindView(R.id.ks_page8_bold2)
    TextView successBold2;

    @BindView(R.id.ks_pag3_nav)
    LinearLayout page3Nav;

    @BindView(R.id.ks_page3_upload)
    LinearLayout page3Upload;

    @BindView(R.id.ks_important1_2)
    TextView important1_2;

    /**
     * Gates changes to the criteria message and the btnNext2 label inside validateRequiredFields.
     * onResume and checkCachedData set it, and FORM_PAUSE_OR_DESTROY clears it before its final
     * save.
     */
    boolean shouldSetText;



    /**
     * The notes strip and the fact-sheet link both make the same presenter download request.
     */
    @OnClick(R.id.ks_notes_wrapper)
    public void onViewNotesClicked(){
        presenter.downloadKs3Notes();
    }

    @OnClick(R.id.ks_factsheet_wrapper)
    public void onFactSheetClicked(){
        presenter.downloadKs3Notes();
    }

    @OnClick(R.id.ks_privacy_wrapper)
    public void onPrivacyInformationClicked() {
        ObmIrdPrivacyDialog.getInstance(getActivity()).show();
    }

    @OnClick(R.id.ks_instructions_checkbox)
    public void onInstructionsClicked() {
        if (instructionsChecked == null) {
            instructionsChecked = false;
        }

        setInstructionsChecked();
    }

    @OnClick(R.id.ks_btn_next_1)
    public void onBtnNext1Clicked() {
        showPage(PAGE_CRITERIA);
    }

    /**
     * Yes and No both call onIsKiwiSaverFieldClicked, which reads rg1Yes and rg1No to tell which
     * was chosen and resets every later answer.
     */
    @OnClick(R.id.ks_rg_1_yes)
    public void onRg1YesClicked() {

        onIsKiwiSaverFieldClicked();

        rg1Icon.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.ks_rg_1_no)
    public void onRg1NoClicked() {

        onIsKiwiSaverFieldClicked();

        rg1Icon.setVisibility(View.VISIBLE);
    }

    /**
     * Each citizenship or age-band answer reruns showOver18, which uses both answers to decide
     * whether the over-18 question appears.
     */
    @OnClick(R.id.ks_rg_2_yes)
    public void onRg2YesClicked() {

        isNewZealandCitizen = true;

        rg2Icon.setVisibility(View.VISIBLE);

        showOver18();
    }

    @OnClick(R.id.ks_rg_2_no)
    public void onRg2NoClicked() {

        isNewZealandCitizen = false;

        rg2Icon.setVisibility(View.VISIBLE);

        showOver18();
    }

    @OnClick(R.id.ks_rg_3_yes)
    public void onRg3YesClicked() {

        isUnder65 = true;

        rg3Icon.setVisibility(View.VISIBLE);

        showOver18();
    }

    @OnClick(R.id.ks_rg_3_no)
    public void onRg3NoClicked() {

        isUnder65 = false;

        rg3Icon.setVisibility(View.VISIBLE);

        showOver18();


    }

    /**
     * The over-18 answer completes the eligibility set; showImportant picks the message and the
     * Next or Complete label.
     */
    @OnClick(R.id.ks_rg_4_yes)
    public void onRg4YesClicked() {

        isOver18 = true;

        rg4Icon.setVisibility(View.VISIBLE);

        showImportant();
    }

    @OnClick(R.id.ks_rg_4_no)
    public void onRg4NoClicked() {

        isOver18 = false;

        rg4Icon.setVisibility(View.VISIBLE);

        showImportant();
    }

    @OnClick(R.id.ks_btn_prev_2)
    public void onBtn2PrevClicked() {
        showPage(PAGE_INTRO);
    }

    /**
     * Either finishes the action from the criteria page or routes to the next step, depending on
     * the button label and the answers.
     */
    @OnClick(R.id.ks_btn_next_2)
    public void onBtnNext2Clicked() {

        // The label is the switch. showOver18, showImportant and validateRequiredFields set a
        // complete-style string when the answers end the flow, and this compares the shown text
        // with two spellings. On a match, the form is saved with a Completed user action and the
        // complete page is shown.
        if (btnNext2.getText().equals("COMPLETE") || btnNext2.getText().equals("Complete")) {

            ((NavBarActivity) getActivity()).presenter.saveKiwiSaver(this,createKiwiSaverForm(), new UserActions(appUser.getId(),getCurrentActionId(),"Completed"));

            currentPage = PAGE_COMPLETE;

            showPage(currentPage);
        } else {

            // Members route on the holiday answer. Yes with a saved doc path goes to review; yes
            // without one goes to the upload panel with Next disabled; no goes to the upload page
            // with its navigation row; an unanswered holiday question leaves PAGE_UPLOAD.
            // Non-members skip to PAGE_IRD whatever the holiday flag says.
            int nextPage = PAGE_UPLOAD;

            if (isKiwiSaverMember != null && isKiwiSaverMember) {
                if (isOnAContributionHoliday != null) {
                    if (isOnAContributionHoliday) {

                                if (!Helpers.isStringNullOrEmpty(kiwiSaver.getDocPath())) {

                                    nextPage = PAGE_REVIEW;
                                } else {

                                    page3Upload.setVisibility(View.VISIBLE);
                                    page3Nav.setVisibility(View.GONE);
                                    nextPage = PAGE_UPLOAD;

                                    setButtonEnabled(false, btnNext3);
                                }

                    } else {

                            page3Nav.setVisibility(View.VISIBLE);
                            page3Upload.setVisibility(View.GONE);

                        nextPage = PAGE_UPLOAD;

                        setButtonEnabled(true, btnNext3);
                    }
                }
            } else {
                nextPage = PAGE_IRD;
            }

            currentPage = nextPage;

            showPage(currentPage);

        }
    }

    @OnClick(R.id.ks_rg_5_yes)
    public void onRg5YesClicked() {

        // FORM_FOCUS_CHANGED saves the holiday answer to the cache.
        isOnAContributionHoliday = true;
        rg5Icon.setVisibility(View.VISIBLE);

        // Swaps the navigation row for the upload panel, the same swap that showPage and
        // validateRequiredFields make when the holiday answer is yes and no document is saved.
        page3Upload.setVisibility(View.VISIBLE);
        page3Nav.setVisibility(View.GONE);

        RxBus.publish(RxBus.FORM_FOCUS_CHANGED, true);

    }

    @OnClick(R.id.ks_rg_5_no)
    public void onRg5NoClicked() {

        isOnAContributionHoliday = false;
        rg5Icon.setVisibility(View.VISIBLE);

        // Without a holiday no document is needed, so the navigation row returns and Next is
        // enabled.
        page3Nav.setVisibility(View.VISIBLE);
        page3Upload.setVisibility(View.GONE);

        setButtonEnabled(true, btnNext3);

        RxBus.publish(RxBus.FORM_FOCUS_CHANGED, true);

    }

    @OnClick(R.id.ks_btn_prev_3)
    public void onBtnPrev3_1Clicked() {

        showPage(PAGE_CRITERIA);
    }

    /**
     * Before the IRD page opens, the name fields are filled from the model. When the model has no
     * name, the signed-in user's names are used and also written into the model.
     */
    @OnClick(R.id.ks_btn_next_3)
    public void onBtnNext3Clicked() {

        if (kiwiSaver.getFirstName() == null) {
            kiwiSaver.setFirstName(appUser.getFirstName());
            cetFirstName.setText(kiwiSaver.getFirstName());
        } else {
            cetFirstName.setText(kiwiSaver.getFirstName());
        }

        if (kiwiSaver.getSurname() == null) {
            kiwiSaver.setSurname(appUser.getLastName());
            cetSurname.setText(kiwiSaver.getSurname());
        } else {
            cetSurname.setText(kiwiSaver.getSurname());
        }
        showPage(PAGE_IRD);

    }

    @OnClick(R.id.ks_discard)
    public void onDiscardClicked() {

        // The confirm callback discards the uploaded document and then closes the dialog.
        ObmGenericDialog.getInstance(getActivity()).show(R.string.sc_discard_dialog_title, R.string.sc_discard_dialog_msg, R.string.dialog_logout_btn1, R.string.dialog_logout_btn2,
                v -> {

                    discard();

                    ObmGenericDialog.dismissDialog();
                });
    }

    @OnClick(R.id.ks_btn_review_previous)
    public void onBtnPrev4Clicked() {

        // With no document the user goes back to upload. With one, the criteria page is used,
        // because showPage would send PAGE_UPLOAD straight back to review when the holiday answer
        // is yes and a doc path is set.
        if (Helpers.isStringNullOrEmpty(kiwiSaver.getDocPath())) {
            showPage(PAGE_UPLOAD);
        } else {
            showPage(PAGE_CRITERIA);
        }

    }

    @OnClick(R.id.ks_btn_review_next)
    public void onBtnNext4Clicked() {

        // After submitForm found the document missing, Next leads directly back to the signature
        // page where submission was attempted, rather than through the IRD step again.
        if (isDocMissing) {
            currentPage = PAGE_SIGNATURE;
            showPage(PAGE_SIGNATURE);
        } else {
            showPage(PAGE_IRD);
        }

    }

    @OnClick(R.id.ks_btn_prev_4)
    public void onBtnPrev5Clicked() {

        // Only non-members get the over-18 question, and they reach the IRD page from criteria, so
        // an over-18 yes goes back there. Otherwise the previous step is upload or review, chosen
        // by doc path; for example, a member with an uploaded PDF and isOver18 null gets
        // PAGE_REVIEW.
        if (isOver18 != null && isOver18) {
            currentPage = PAGE_CRITERIA;
        } else {
            if (Helpers.isStringNullOrEmpty(kiwiSaver.getDocPath())) {
                currentPage = PAGE_UPLOAD;
            } else {
                currentPage = PAGE_REVIEW;
            }

        }
        showPage(currentPage);
    }

    @OnClick(R.id.ks_btn_next_4)
    public void onBtnNext5Clicked() {

        currentPage = PAGE_CONTRIBUTION_RATE;
        showPage(PAGE_CONTRIBUTION_RATE);
    }

    @OnClick(R.id.ks_radio_rate_1)
    public void onRbRate1Clicked() {
        // Stores the rate, then FORM_INPUT re-validates, which enables Next once a rate is checked,
        // and FORM_FOCUS_CHANGED saves.
        kiwiSaver.setContributionRate(getSelectedContributionIndexBy(rbgRate.getCheckedRadioButtonId()));

        RxBus.publish(RxBus.FORM_INPUT, new FormInput(true));
        RxBus.publish(RxBus.FORM_FOCUS_CHANGED, true);
    }

    @OnClick(R.id.ks_radio_rate_2)
    public void onRbRate2Clicked() {
        kiwiSaver.setContributionRate(getSelectedContributionIndexBy(rbgRate.getCheckedRadioButtonId()));

        RxBus.publish(RxBus.FORM_INPUT, new FormInput(true));
        RxBus.publish(RxBus.FORM_FOCUS_CHANGED, true);

    }

    @OnClick(R.id.ks_radio_rate_3)
    public void onRbRate3Clicked() {
        kiwiSaver.setContributionRate(getSelectedContributionIndexBy(rbgRate.getCheckedRadioButtonId()));

        RxBus.publish(RxBus.FORM_INPUT, new FormInput(true));
        RxBus.publish(RxBus.FORM_FOCUS_CHANGED, true);

    }

    @OnClick(R.id.ks_radio_rate_4)
    public void onRbRate4Clicked() {
        kiwiSaver.setContributionRate(getSelectedContributionIndexBy(rbgRate.getCheckedRadioButtonId()));

        RxBus.publish(RxBus.FORM_INPUT, new FormInput(true));
        RxBus.publish(RxBus.FORM_FOCUS_CHANGED, true);

    }

    @OnClick(R.id.ks_radio_rate_5)
    public void onRbRate5Clicked() {
        kiwiSaver.setContributionRate(getSelectedContributionIndexBy(rbgRate.getCheckedRadioButtonId()));

        RxBus.publish(RxBus.FORM_INPUT, new FormInput(true));
        RxBus.publish(RxBus.FORM_FOCUS_CHANGED, true);

    }

    @OnClick(R.id.ks_btn_prev_6)
    public void onBtnPrev6Clicked() {

        showPage(PAGE_IRD);
    }

    @OnClick(R.id.ks_btn_next_6)
    public void onBtnNext6Clicked() {

        currentPage = PAGE_SIGNATURE;
        showPage(PAGE_SIGNATURE);
    }

    @OnClick(R.id.ks_page7_checkbox_img)
    public void onSignatureCheckboxClicked() {
        if (instructionsSignatureChecked == null) {
            instructionsSignatureChecked = false;
        }

        setSignatureInstructionChecked();
    }

    @OnClick(R.id.ks_btn_prev_7)
    public void onBtnPrev7Clicked() {
        showPage(PAGE_CONTRIBUTION_RATE);
    }

    @OnClick(R.id.ks_btn_next_7)
    public void onBtnNext7Clicked() {

        // submitForm does nothing unless currentPage is PAGE_SIGNATURE, so it is set first.
        currentPage = PAGE_SIGNATURE;


        submitForm();
    }



    @OnClick(R.id.ks_layout_signature)
    public void onSignatureClicked() {

        // The current signature file goes along in the intent; the result comes back in
        // onActivityResult under REQUEST_CODE_SIGNATURE_KIWI.
        Intent intent = new Intent(getActivity(), SignatureActivity.class);

        intent.putExtra("TAG", "standard_choice");

        intent.putExtra("signature", signatureFile);

        startActivityForResult(intent, C.REQUEST_CODE_SIGNATURE_KIWI);
    }

    @OnClick(R.id.ks_btn_next_8)
    public void onBtnNext8Clicked() {
        // Calls the base clickNext directly, bypassing this class's override, which re-reads the
        // cached page first.
        super.clickNext();
    }

    @OnClick(R.id.ks_btn_next_9)
    public void onBtnNext9Clicked() {
        super.clickNext();

    }


    @Override
    protected ProvideKiwiSaverFormPresenter createPresenter() {
        return new ProvideKiwiSaverFormPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Bitmap res;

        // A returned signature is stored even if it cannot be decoded; only a decoded bitmap
        // replaces the box's placeholder texts. No FORM_INPUT is published here, so btnNext7
        // reflects the new signature only the next time validateRequiredFields runs.
        if (requestCode == C.REQUEST_CODE_SIGNATURE_KIWI && resultCode == C.RESULT_OK) {

            signatureFile = (File) data.getExtras().get("signature");

            res = Helpers.fileToBitmap(signatureFile, ObmApp.getAppContext());

            if (res != null) {

                BitmapDrawable dr = new BitmapDrawable(ObmApp.getAppContext().getResources(), res);

                layoutSignature1.setVisibility(View.GONE);
                layoutSignature2.setVisibility(View.GONE);
                layoutSignature.setBackground(dr);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_kiwi_saver, container, false);

        // Views must be bound before initViews and the RxBus handlers touch them. The three keys
        // passed to showDataPrivacyDialog are the cache entries this fragment uses.
        ButterKnife.bind(this, rootView);

        initViews();

        configureRxBus();

        showDataPrivacyDialog("kiwi_saver_cache",
                "kiwi_saver_current_page",
                "kiwi_saver_alert_shown");

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every page is hidden first. While a file selection is in progress nothing else runs, so
        // no page shows until an upload event calls showPage.
        hidePages();

        if (isFileSelected) return;

        // The page is picked before the cache is loaded. populateFields calls checkLastVisitedPage
        // again once the flags and doc path are restored, so the final page reflects the cached
        // answers.
        checkLastVisitedPage();
        checkCachedData();

        // The signature date is today's date each time the fragment resumes, not a saved value.
        signatureDate.setText("Date: " + Helpers.formatDate(new Date()));
        shouldSetText = true;
    }

    void initViews() {

        // The uploading animation is looked up by drawable name and sized to the view's current
        // measurements.
        Glide.with(this)
                .load(getImage("uploading_anim"))
                .apply(new RequestOptions()
                        .override(uploadingGif.getWidth(), uploadingGif.getHeight()))
                .apply(new RequestOptions()
                        .fitCenter())
                .into(uploadingGif);

      SpannableString s = new SpannableString(uploadingContent.getText());
        // Tapping the link also resets the signature. The box returns to its border, the
        // placeholders reappear, signatureFile is cleared and btnNext7 is disabled, so a new
        // signature is needed before resubmitting.
        ClickableSpan clickableSpan = new ClickableSpan() {
          @Override
          public void onClick(View v) {
              // Cancel the pending submission and return to the signature page
              ((NavBarActivity) getActivity()).presenter.cancelSubmmitKiwi();
              layoutSignature.setBackground(getResources().getDrawable(R.drawable.border));

              layoutSignature1.setVisibility(View.VISIBLE);
              layoutSignature2.setVisibility(View.VISIBLE);

              signatureFile = null;

              currentPage = PAGE_SIGNATURE;

              setButtonEnabled(false, btnNext7);

              showPage(currentPage);
          }
        };
        // The span covers the word resubmitting, which is 12 characters long. The layout text must
        // contain that word, because indexOf gives -1 otherwise and setSpan rejects that range.
        int userRequestIndex = uploadingContent.getText().toString().indexOf("resubmitting");

        s.setSpan(clickableSpan, userRequestIndex, userRequestIndex + 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps to the span, and the transparent highlight hides the tap
        // flash.
        uploadingContent.setHighlightColor(Color.TRANSPARENT);
        uploadingContent.setMovementMethod(LinkMovementMethod.getInstance());
        uploadingContent.setText(s, TextView.BufferType.SPANNABLE);
        uploadingContent.setLinkTextColor(getResources().getColor(R.color.hyperlink));
        Helpers.setClickableContent(important1_2, "link");
          Helpers.setClickableContent(uploadContent2, "link");
          Helpers.setClickableContent(page8lickableContent1, "link");
          Helpers.setClickableContent(page8lickableContent2, "link");
        Helpers.setTextToBold(important1_2
                , "KS2 Employee Deduction form"
                , "link"
        );
        Helpers.setTextToBold(important1_bold
                , "KS10 Opt-out Request form"
                , null
        );

        Helpers.setTextToBold(successBold1
                , "KS10 Opt-out Request form"
                , null
        );

        Helpers.setTextToBold(successBold2
                , "KS2 Employee Deduction form"
                , null
        );

    }

    /**
     * Resolves a drawable id from its name at runtime; getIdentifier returns 0 when no such
     * drawable exists.
     */
    public int getImage(String imageName) {
        return getResources().getIdentifier(imageName, "drawable", getActivity().getPackageName());
    }


    void discard() {

        currentPage = PAGE_UPLOAD;

        // performClick runs onRg5YesClicked, which sets the holiday answer to yes and shows the
        // upload panel. docFile is then cleared and the form saved again, so the cached doc path
        // ends up null whatever the click's own save wrote. showPage(PAGE_UPLOAD) then stays on
        // the upload panel.
        rg5Yes.performClick();
        docFile = null;

        saveKiwiSaverForm();

        showPage(currentPage);
    }


    void onIsKiwiSaverFieldClicked() {

        // Changing membership invalidates every later answer. clearCheck changes the groups
        // without clicks, so their handlers don't run, and the flags are reset by hand below.
        rg2.clearCheck();
        rg3.clearCheck();
        rg4.clearCheck();

        rg2Icon.setVisibility(View.GONE);
        rg3Icon.setVisibility(View.GONE);
        rg4Icon.setVisibility(View.GONE);

        rg4Wrapper.setVisibility(View.GONE);
        important1.setVisibility(View.GONE);
        important2.setVisibility(View.GONE);

        page2Message.setVisibility(View.GONE);

        rg5.clearCheck();
        rg5Icon.setVisibility(View.GONE);

        page3Upload.setVisibility(View.GONE);
        page3Nav.setVisibility(View.VISIBLE);

        isOnAContributionHoliday = null;

        kiwiSaver.setContribHoliday(null);
        // Members skip citizenship and age and can continue at once. Non-members see those
        // questions with Next disabled until showOver18 or showImportant enables it.
        if (rg1Yes.isChecked()) {

            isKiwiSaverMember = true;

            rg2Wrapper.setVisibility(View.GONE);
            rg3Wrapper.setVisibility(View.GONE);



            page2Message.setVisibility(View.VISIBLE);

            setKiwiSaverMessage(R.string.ks_pg2_par3, R.string.ks_pg2_par4);

            btnNext2.setText(R.string.text_next_btn);

            setButtonEnabled(true, btnNext2);
        } else if (rg1No.isChecked()) {

            isKiwiSaverMember = false;

            rg2Wrapper.setVisibility(View.VISIBLE);
            rg3Wrapper.setVisibility(View.VISIBLE);

            page2Message.setVisibility(View.GONE);

            btnNext2.setText(R.string.text_next_btn);

            setButtonEnabled(false, btnNext2);
        }

        // These are reset after the branch, which only reads the buttons; the save publish then
        // writes the cleared answers.
        isNewZealandCitizen = null;
        isUnder65 = null;
        isOver18 = null;

        RxBus.publish(RxBus.FORM_FOCUS_CHANGED, true);
    }


    int getSelectedContributionIndexBy(int key) {

        // indexOfChild gives the button's position among rbgRate's children, so the rate buttons
        // must be direct children in display order. For example, the third button yields 2 and
        // shows p6Val3. With nothing checked, findViewById(-1) finds no view, the index is -1 and
        // every marker stays hidden.
        int selectedContributionIndex = rbgRate.indexOfChild(rbgRate.findViewById(key));

        p6Val1.setVisibility(View.GONE);
        p6Val2.setVisibility(View.GONE);
        p6Val3.setVisibility(View.GONE);
        p6Val4.setVisibility(View.GONE);
        p6Val5.setVisibility(View.GONE);

        if (selectedContributionIndex == 0) {
            p6Val1.setVisibility(View.VISIBLE);
        } else if (selectedContributionIndex == 1) {
            p6Val2.setVisibility(View.VISIBLE);
        } else if (selectedContributionIndex == 2) {
            p6Val3.setVisibility(View.VISIBLE);
        } else if (selectedContributionIndex == 3) {
            p6Val4.setVisibility(View.VISIBLE);
        } else if (selectedContributionIndex == 4) {
            p6Val5.setVisibility(View.VISIBLE);
        }

        return selectedContributionIndex;
    }

    void showOver18() {

        // The age answer depends on the other two, so it is cleared whenever either of them
        // changes.
        isOver18 = null;
        rg4.clearCheck();

        rg4Icon.setVisibility(View.GONE);

        page2Message.setVisibility(View.GONE);

        // Until both answers exist, nothing changes beyond the save. Both yes shows the age
        // question with Next disabled. Any no ends the flow: for example, citizen yes and under-65
        // no shows the ineligible message and turns Next into an enabled Complete.
        if (isNewZealandCitizen != null && isUnder65 != null) {
            if (isNewZealandCitizen && isUnder65) {

                rg4Wrapper.setVisibility(View.VISIBLE);
                page2Message.setVisibility(View.GONE);

                btnNext2.setText(getString(R.string.text_next_btn));

                setButtonEnabled(false, btnNext2);

            } else {

                isOver18 = null;

                rg4Wrapper.setVisibility(View.GONE);
                important1.setVisibility(View.GONE);
                important2.setVisibility(View.GONE);

                page2Message.setVisibility(View.VISIBLE);

                setKiwiSaverMessage(R.string.ks_pg2_par3_1, R.string.ks_pg2_par4_1);

                btnNext2.setText(getString(R.string.action_complete));

                setButtonEnabled(true, btnNext2);
            }

            RxBus.publish(RxBus.FORM_FOCUS_CHANGED, true);
        } else {

            RxBus.publish(RxBus.FORM_FOCUS_CHANGED, true);
        }

    }

    void showImportant() {

        // Runs only once all three answers exist. All yes shows the eligible message and
        // important2; any no shows important1 with a body-only message. Under 18 relabels Next as
        // Complete, so onBtnNext2Clicked finishes the action instead of routing on.
        if (isNewZealandCitizen != null && isUnder65 != null && isOver18 != null) {
            setButtonEnabled(false, btnNext2);

            if (isNewZealandCitizen && isUnder65 && isOver18) {


                page2Message.setVisibility(View.VISIBLE);

                setKiwiSaverMessage(R.string.ks_pg2_par3, R.string.ks_pg2_par4_2);

                important1.setVisibility(View.GONE);
                important2.setVisibility(View.VISIBLE);

            } else {
                page2Message.setVisibility(View.VISIBLE);

                setKiwiSaverMessage(null, R.string.ks_pg2_par4_3);

                important1.setVisibility(View.VISIBLE);
                important2.setVisibility(View.GONE);
            }


            btnNext2.setText(getString(R.string.text_next_btn));

            if (!isOver18) {
                btnNext2.setText(getString(R.string.text_complete_btn));
            }

            setButtonEnabled(true, btnNext2);

            RxBus.publish(RxBus.FORM_FOCUS_CHANGED, true);
        } else {

            RxBus.publish(RxBus.FORM_FOCUS_CHANGED, true);
        }

    }

    void configureRxBus() {

        // Handlers are registered with this fragment as owner. On file selection the flag is
        // stored and onResume rerun; with the flag true, onResume only hides the pages.
        RxBus.subscribe(RxBus.UPLOAD_FILE_SELECT, ProvideKiwiSaverFormFragment.this, isFileSelected -> {
            this.isFileSelected = (Boolean) isFileSelected;

            onResume();
        });

        RxBus.subscribe(RxBus.FORM_INPUT, ProvideKiwiSaverFormFragment.this, isValid -> {

            if (isValid instanceof FormInput) {
                validateRequiredFields();
            }
        });

        // Every publish of FORM_FOCUS_CHANGED with true re-serialises the whole form into
        // "kiwi_saver_cache".
        RxBus.subscribe(RxBus.FORM_FOCUS_CHANGED, ProvideKiwiSaverFormFragment.this, save -> {

            if ((Boolean) save) {
                saveKiwiSaverForm();
            }
        });

        // Returning to the actions list saves the form when the payload is true. As with the other
        // Boolean events here, the payload must be a Boolean or the cast fails.
        RxBus.subscribe(RxBus.BACK_TO_ACTIONS, ProvideKiwiSaverFormFragment.this, save -> {
            if ((Boolean) save) {
                saveKiwiSaverForm();
            }
        });

        // A processed photo becomes the document: thumbnail, model save, then the review page. The
        // save must come before showPage, because PAGE_REVIEW reads the doc path from the model
        // and, when the holiday answer is yes, would otherwise show the upload panel. Any payload
        // other than a File returns to upload with an error.
        RxBus.subscribe(RxBus.IMAGE_PROCESS, ProvideKiwiSaverFormFragment.this, file -> {

            if (file instanceof File) {

                docFile = (File) file;

                loadImage(thumbnail, docFilePdfThumbnailWrapper, docFilePdfThumbnailFileName, docFile);

                currentPage = PAGE_REVIEW;

                isPhotoSelected = true;

                saveKiwiSaverForm();

                showPage(currentPage);
            } else {
                currentPage = PAGE_UPLOAD;
                showPage(currentPage);

                showErrorFileSelect();
            }
        });

        // Before pausing or destroying, text updates are stopped and the form is saved.
        RxBus.subscribe(RxBus.FORM_PAUSE_OR_DESTROY,ProvideKiwiSaverFormFragment.this,flag -> {

            if((Boolean)flag){

                shouldSetText = false;
                saveKiwiSaverForm();
            }
        });

        // Jumps to the page number carried by the event; non-Integer payloads are ignored.
        RxBus.subscribe(RxBus.UPLOAD_FILE_PREVIOUS,ProvideKiwiSaverFormFragment.this,page -> {

            if(page instanceof Integer){
                currentPage = (Integer)page;

                showPage(currentPage);
            }
        });

        // Marks the page as upload and shows the error; showErrorFileSelect then re-shows that
        // page.
        RxBus.subscribe(RxBus.UPLOAD_FILE_INVALID,ProvideKiwiSaverFormFragment.this,error -> {

            isFileSelected = false;
            currentPage = PAGE_UPLOAD;
            showErrorFileSelect();

        });

        RxBus.subscribe(RxBus.UPLOAD_FILE_PDF,ProvideKiwiSaverFormFragment.this,open -> {

            showFileChooser();
        });

        // A non-File payload ends the selection and reruns onResume, which this time restores the
        // cached page and answers. A File is saved before the review page is shown, for the same
        // doc-path reason as IMAGE_PROCESS.
        RxBus.subscribe(RxBus.UPLOAD_FILE, ProvideKiwiSaverFormFragment.this, file -> {
            if (!(file instanceof File)){

                isFileSelected = false;
                onResume();

            } else {

                isFileSelected = false;

                docFile = (File) file;

                saveKiwiSaverForm();

                currentPage = PAGE_REVIEW;

                showPage(currentPage);

            }
        });


        // Same handling as UPLOAD_FILE.
        RxBus.subscribe(RxBus.UPLOAD_FILE_PDF_SELECTED, ProvideKiwiSaverFormFragment.this, file -> {
            if (!(file instanceof File)){

                isFileSelected = false;
                onResume();

            } else {

                isFileSelected = false;

                docFile = (File) file;

                saveKiwiSaverForm();

                currentPage = PAGE_REVIEW;

                showPage(currentPage);

            }
        });


    }

    @Override
    public void showErrorFileSelect() {
        // After the base class reports the error, the page in currentPage is shown again.
        super.showErrorFileSelect();

        showPage(currentPage);
    }


    void loadPdf(ImageView imageView, LinearLayout fileHolder, TextView fileName, File file) {

        // A missing file sends the user back to upload instead of showing a preview.
        if (!file.exists()) {
            showPage(PAGE_UPLOAD);
            return;
        }

        docFile = file;

        imageView.setVisibility(View.INVISIBLE);
        fileHolder.setVisibility(View.VISIBLE);

        // PDFs show a file-name box instead of the image; names containing GOOGLE_DRIVE_DOC are
        // shown blank. Tapping the box opens the File full screen.
        if (file.getName().contains("GOOGLE_DRIVE_DOC")) {
            fileName.setText("");
        } else {
            fileName.setText(file.getName());
        }

        fileHolder.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), FullScreenPDFActivity.class);
            intent.putExtra("pdfFile", file);
            startActivity(intent);
        });
    }

    void loadImage(ImageView imageView, LinearLayout fileHolder, TextView fileName, File file) {

        if (!file.exists()) {
            showPage(PAGE_UPLOAD);
            return;
        }

        docFile = file;

        imageView.setVisibility(View.VISIBLE);
        fileHolder.setVisibility(View.INVISIBLE);

        fileName.setText("");

        // Loading null first clears whatever the view showed. The real load skips both caches, so
        // a new file at the same path is not served from a stale cache entry.
        try {

            Glide.with(ObmApp.getAppContext())
                    .load((Object) null)
                    .into(imageView);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Glide.with(ObmApp.getAppContext())
                .load(docFile)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true))
                .into(imageView);

        // The listener reads docFile at tap time, so it opens whichever document is current then.
        imageView.setOnClickListener(v -> {
            Intent intent = new Intent(ObmApp.getAppContext(), FullScreenImageActivity.class);
            intent.putExtra("imageFile", docFile);
            startActivity(intent);
        });
    }

    String getFieldValueByView(View view) {

        if (view instanceof CustomEditText) {

            CustomEditText cet = (CustomEditText) view;

            // Text fields return their text whenever it is non-null, valid or not, so partly
            // entered values still reach the cache. Spinners return text only when valid, so an
            // invalid spinner gives null.
            if (cet.isValid() || cet.getText() != null) {

                return cet.getText();
            } else {

                return null;
            }

        } else if (view instanceof CustomSpinner) {

            CustomSpinner cs = (CustomSpinner) view;

            if (cs.isValid()) {

                return cs.getText();
            } else {

                return null;
            }

        } else {
            return null;
        }
    }

    KiwiSaver createKiwiSaverForm() {

        // Builds a fresh model from the flags and widgets. It does not change the kiwiSaver field,
        // which only saveKiwiSaverForm replaces.
        KiwiSaver kiws = new KiwiSaver();

        if (docFile != null) {
            kiws.setDocPath(docFile.getAbsolutePath());
        } else {
            kiws.setDocPath(null);
        }

        kiws.setInstructionsChecked(instructionsChecked);

        kiws.setKiwiSaverMember(isKiwiSaverMember);

        kiws.setNZCitizen(isNewZealandCitizen);
        kiws.setUnder65(isUnder65);
        kiws.setOver18(isOver18);
        kiws.setContribHoliday(isOnAContributionHoliday);

        kiws.setiRDNumber(getFieldValueByView(cetIrd));

        kiws.setTitle(getFieldValueByView(csTitle));

        kiws.setOtherName(getFieldValueByView(cetTitle));

        // Names fall back to the signed-in user's names when the field yields null. An empty
        // string passes through here and is caught in saveKiwiSaverForm.
        kiws.setFirstName(getFieldValueByView(cetFirstName) == null ? appUser.getFirstName() : getFieldValueByView(cetFirstName));
        kiws.setSurname(getFieldValueByView(cetSurname) == null ? appUser.getLastName() : getFieldValueByView(cetSurname));

        kiws.setStreetNumber(getFieldValueByView(ceStreetNumber));
        kiws.setStreetAddress(getFieldValueByView(cetStreetAddress));
        kiws.setSuburb(getFieldValueByView(cetSuburb));
        kiws.setTown(getFieldValueByView(cetTown));
        kiws.setPostcode(getFieldValueByView(cetPostCode));
        kiws.setDayPhone(getFieldValueByView(cetDayPhone));
        kiws.setMobilePhone(getFieldValueByView(cetMobile));
        kiws.setEmail(getFieldValueByView(cetEmail));

        // getCheckedRadioButtonId returns -1 when no rate is selected, and that is stored as null.
        // Otherwise the stored value is the child index, 0 for the first rate.
        if (rbgRate.getCheckedRadioButtonId() != -1) {

            kiws.setContributionRate(
                    rbgRate.indexOfChild(
                            rbgRate.findViewById(rbgRate.getCheckedRadioButtonId())

                    ));
        } else {

            kiws.setContributionRate(null);
        }

        kiws.setInstructionsSignatureChecked(instructionsSignatureChecked);

        return kiws;
    }

    void saveKiwiSaverForm() {

        // The field is replaced by a fresh snapshot, so anything held only in the old model is not
        // kept.
        kiwiSaver = createKiwiSaverForm();

        if (docFile != null) {
            kiwiSaver.setDocPath(docFile.getAbsolutePath());
        } else {
            kiwiSaver.setDocPath(null);
        }

        // Empty names, not just null ones, fall back to the user's names before caching.
        if (Helpers.isStringNullOrEmpty(kiwiSaver.getFirstName())) {
            kiwiSaver.setFirstName(appUser.getFirstName());
        }

        if (Helpers.isStringNullOrEmpty(kiwiSaver.getSurname())) {
            kiwiSaver.setSurname(appUser.getLastName());
        }

        // The title widgets are synced to the snapshot. A title at position 5 of
        // R.array.titles_kiwi sets the spinner to Other and shows the free-text field with the
        // saved other name; any other title hides and clears that field.
        if (kiwiSaver.getTitle() != null) {
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(ObmApp.getAppContext(), R.array.titles_kiwi, R.layout.custom_spinner_layout);

            if (adapter.getPosition(kiwiSaver.getTitle()) == 5) {
                csTitle.setSelectedText("Other");
                cetTitle.setText(setCetText(kiwiSaver.getOtherName()));
                cetTitle.setVisibility(View.VISIBLE);
            } else {

                csTitle.setSelectedText(setCetText(kiwiSaver.getTitle()));
                cetTitle.setText(setCetText(null));
                cetTitle.setVisibility(View.GONE);
            }
        } else {

            csTitle.setSelectedText(setCetText(kiwiSaver.getTitle()));
        }


        // The whole model is re-serialised on each save and overwrites kiwi_saver_cache.
        Gson gson = new Gson();

        kiwiSaverJson = gson.toJson(kiwiSaver);

        CacheEditor.putNewOrModifyEntry(new Pair<>("kiwi_saver_cache", kiwiSaverJson));
    }

    void submitForm() {

        // Acts only for an Incomplete action while on the signature page; btnNext7 sets that page
        // first.
        if (getCurrentAction().getUserAction().getStatus().equals("Incomplete") && currentPage == PAGE_SIGNATURE) {

            // A fresh snapshot is submitted, so current widget values are included. It shadows the
            // field, which is still used below to clear the doc path.
            KiwiSaver kiwiSaver = createKiwiSaverForm();

            if (this.isOnAContributionHoliday != null && isOnAContributionHoliday) {

                // With a holiday, the document must exist on disk, so a deleted file counts as
                // missing. Clearing the field's doc path before showPage keeps PAGE_UPLOAD on the
                // upload panel instead of redirecting to review. isDocMissing later sends the
                // review page's Next back to the signature page.
                if (kiwiSaver.getDocPath() == null || !new File(kiwiSaver.getDocPath()).exists()) {


                    currentPage = PAGE_UPLOAD;
                    docFile = null;
                    this.kiwiSaver.setDocPath(null);
                    missing1.setVisibility(View.VISIBLE);
                    page3Upload.setVisibility(View.VISIBLE);

                    showPage(currentPage);
                    isDocMissing = true;
                    docFile = null;
                    return;
                }
            }

            // Submission goes ahead: the banner is hidden, and the model, signature, today's date
            // and document go to the activity presenter with a Completed user action. Then the
            // submit page shows.
            missing1.setVisibility(View.GONE);

            ((NavBarActivity) getActivity()).presenter.saveKiwiSaver(this,kiwiSaver, signatureFile, Helpers.formatDate(new Date()), docFile, new UserActions(appUser.getId(),getCurrentActionId(),"Completed"));

            currentPage = PAGE_SUBMIT;

            showPage(currentPage);

        }
    }

    @Override
    public void clickNext() {

        // The cached page overrides currentPage; an empty or non-numeric entry leaves it
        // unchanged. A cached complete page is shown again, and any other page goes to the base
        // clickNext.
        try {
            currentPage = Integer.parseInt(CacheEditor.getEntry("kiwi_saver_current_page"));
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }

        if (currentPage == PAGE_COMPLETE) {
            currentPage = PAGE_COMPLETE;
            showPage(currentPage);
        } else {
            super.clickNext();
        }
    }

    void checkCachedData() {

        // The entry must be non-null, since isEmpty is called on it. An empty cache seeds a model
        // with the user's names, stores it and validates the two name fields. Otherwise the model
        // is parsed, docFile is rebuilt from its path and the widgets are restored.
        String cachedKiwiSaverForm = CacheEditor.getEntry("kiwi_saver_cache");

        if (cachedKiwiSaverForm.isEmpty()) {
            kiwiSaver = new KiwiSaver();

            kiwiSaver.setFirstName(appUser.getFirstName());
            kiwiSaver.setSurname(appUser.getLastName());
            cetFirstName.setText(kiwiSaver.getFirstName());
            cetSurname.setText(kiwiSaver.getSurname());

            Gson gson = new Gson();

            CacheEditor.putNewOrModifyEntry(new Pair<>("kiwi_saver_cache", gson.toJson(kiwiSaver)));
            cetFirstName.validateInput();
            cetSurname.validateInput();

        } else {

            Gson gson = new Gson();

            kiwiSaver = gson.fromJson(cachedKiwiSaverForm, KiwiSaver.class);
            shouldSetText = true;
            if(!Helpers.isStringNullOrEmpty(kiwiSaver.getDocPath())){
                 docFile = new File(kiwiSaver.getDocPath());
            }



            populateFields(kiwiSaver);
        }
    }

    private void checkLastVisitedPage() {

        // A completed action shows the complete page and empties the form cache, so the following
        // checkCachedData starts a fresh model.
        if (getCurrentActionStatus().equals("Completed")) {

            currentPage = PAGE_COMPLETE;

            showPage(currentPage);

            CacheEditor.putNewOrModifyEntry(new Pair<>("kiwi_saver_cache", ""));
        } else {


            if (CacheEditor.getEntry("kiwi_saver_current_page").isEmpty()) { // Default to the intro page if no cached page value
                currentPage = PAGE_INTRO;

            } else {
                // A non-numeric cached value also falls back to the intro page.
                try {
                    currentPage = Integer.parseInt(CacheEditor.getEntry("kiwi_saver_current_page"));
                    if (currentPage == PAGE_COMPLETE && getCurrentActionStatus().equals("Incomplete")) {
                        // Reset the cached form and start over
                        CacheEditor.putNewOrModifyEntry(new Pair<>("kiwi_saver_alert_shown", ""));
                        CacheEditor.putNewOrModifyEntry(new Pair<>("kiwi_saver_cache", ""));
                        CacheEditor.putNewOrModifyEntry(new Pair<>("kiwi_saver_current_page", ""));

                        showDataPrivacyDialog("kiwi_saver_cache", "kiwi_saver_current_page",
                                "kiwi_saver_alert_shown");

                        currentPage = PAGE_INTRO;
                    }

                } catch (NumberFormatException nfe) {
                    currentPage = PAGE_INTRO;
                }
            }

            showPage(currentPage);
        }
    }

    void populateFields(KiwiSaver kiwiSaver) {

        // The flags are copied before any widget changes, because the FORM_INPUT events fired by
        // the restores below validate against them.
        this.instructionsChecked = kiwiSaver.getInstructionsChecked();
        this.instructionsSignatureChecked = kiwiSaver.getInstructionsSignatureChecked();

        isKiwiSaverMember = kiwiSaver.getKiwiSaverMember();

        isNewZealandCitizen = kiwiSaver.getNZCitizen();
        isUnder65 = kiwiSaver.getUnder65();
        isOver18 = kiwiSaver.getOver18();
        isOnAContributionHoliday = kiwiSaver.getContribHoliday();
        contributionRateIndex = kiwiSaver.getContributionRate();

        // Pre-invert so the toggles below restore the cached state
        if (instructionsChecked != null) instructionsChecked = !instructionsChecked;
        if (instructionsSignatureChecked != null) instructionsSignatureChecked = !instructionsSignatureChecked;

        setInstructionsChecked();

        // setRadioGroupSelectedValue checks buttons in code, so the per-answer click handlers
        // (showOver18, showImportant) never run on restore. Page visibility is rebuilt instead by
        // the validation it triggers through FORM_INPUT.
        setRadioGroupSelectedValue(rg1, kiwiSaver.getKiwiSaverMember(), rg1Icon);
        setRadioGroupSelectedValue(rg2, kiwiSaver.getNZCitizen(), rg2Icon);
        setRadioGroupSelectedValue(rg3, kiwiSaver.getUnder65(), rg3Icon);
        setRadioGroupSelectedValue(rg4, kiwiSaver.getOver18(), rg4Icon);
        setRadioGroupSelectedValue(rg5, kiwiSaver.getContribHoliday(), rg5Icon);

        cetIrd.setText(setCetText(kiwiSaver.getiRDNumber()));

        // A title not found in R.array.titles_kiwi is shown as Other, with the saved other name in
        // the free-text field; a listed title hides that field.
        if (kiwiSaver.getTitle() != null) {
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(ObmApp.getAppContext(), R.array.titles_kiwi, R.layout.custom_spinner_layout);

            if (adapter.getPosition(kiwiSaver.getTitle()) < 0) {
                csTitle.setSelectedText("Other");
                cetTitle.setText(setCetText(kiwiSaver.getOtherName()));
                cetTitle.setVisibility(View.VISIBLE);
            } else {

                csTitle.setSelectedText(setCetText(kiwiSaver.getTitle()));
                cetTitle.setText(setCetText(kiwiSaver.getOtherName()));
                cetTitle.setVisibility(View.GONE);
            }
        } else {

            csTitle.setSelectedText(setCetText(kiwiSaver.getTitle()));
        }

        if (kiwiSaver.getFirstName() == null) {
            cetFirstName.setText(appUser.getFirstName());
        } else {
            cetFirstName.setText(setCetText(kiwiSaver.getFirstName()));
        }

        if (kiwiSaver.getSurname() == null) {
            cetSurname.setText(appUser.getLastName());
        } else {
            cetSurname.setText(setCetText(kiwiSaver.getSurname()));
        }



        ceStreetNumber.setText(setCetText(kiwiSaver.getStreetNumber()));
        cetStreetAddress.setText(setCetText(kiwiSaver.getStreetAddress()));
        cetSuburb.setText(setCetText(kiwiSaver.getSuburb()));
        cetTown.setText(setCetText(kiwiSaver.getTown()));
        cetPostCode.setText(setCetText(kiwiSaver.getPostcode()));
        cetDayPhone.setText(setCetText(kiwiSaver.getDayPhone()));
        cetMobile.setText(setCetText(kiwiSaver.getMobilePhone()));
        cetEmail.setText(setCetText(kiwiSaver.getEmail()));

        // The rate button is checked in code, which runs no click handler, so the matching marker
        // is shown here. The child at the cached index must be a RadioButton.
        if (kiwiSaver.getContributionRate() != null) {
            ((RadioButton) rbgRate.getChildAt(kiwiSaver.getContributionRate())).setChecked(true);

            // Show the marker for the selected contribution rate
            switch (kiwiSaver.getContributionRate()) {
                case 0:
                    p6Val1.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    p6Val2.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    p6Val3.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    p6Val4.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    p6Val5.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            p6Val1.setVisibility(View.GONE);
            p6Val2.setVisibility(View.GONE);
            p6Val3.setVisibility(View.GONE);
            p6Val4.setVisibility(View.GONE);
            p6Val5.setVisibility(View.GONE);
        }

        // Toggles the pre-inverted signature flag back, which updates its image and publishes a
        // validation and a save.
        setSignatureInstructionChecked();

        // Page selection runs again now that the flags and doc path are restored.
        checkLastVisitedPage();

        // On restore, only the listed fields are validated, and only when they are non-empty.
        if (!Helpers.isStringNullOrEmpty(cetIrd.getText())) {
            cetIrd.validateInput();
        }

        if(!Helpers.isStringNullOrEmpty(cetFirstName.getText())){
            cetFirstName.validateInput();
        }

        if(!Helpers.isStringNullOrEmpty(cetSurname.getText())){
            cetSurname.validateInput();
        }

        if (!Helpers.isStringNullOrEmpty(cetStreetAddress.getText())) {
            cetStreetAddress.validateInput();
        }

        if (!Helpers.isStringNullOrEmpty(cetTown.getText())) {
            cetTown.validateInput();
        }

        if (!Helpers.isStringNullOrEmpty(cetPostCode.getText())) {
            cetPostCode.validateInput();
        }

        if (!Helpers.isStringNullOrEmpty(cetEmail.getText())) {
            cetEmail.validateInput();
        }
    }

    void setRadioGroupSelectedValue(RadioGroup radioGroup, Boolean value, ImageView icon) {

        // clearCheck runs first so a null answer leaves both buttons unchecked. Yes maps to child
        // 0 and No to child 1; if either child is not a RadioButton, nothing is checked and no
        // validation event is sent.
        radioGroup.clearCheck();
        if (value == null) {

            icon.setVisibility(View.GONE);
        } else {

            if (radioGroup.getChildAt(0) instanceof RadioButton && radioGroup.getChildAt(1) instanceof RadioButton) {

                RadioButton rb = null;

                if (value) {
                    rb = (RadioButton) radioGroup.getChildAt(0);
                } else {
                    rb = (RadioButton) radioGroup.getChildAt(1);
                }

                rb.setChecked(true);

                // FORM_INPUT runs validateRequiredFields, which re-derives the wrappers, messages
                // and button states from the restored flags.
                RxBus.publish(RxBus.FORM_INPUT, new FormInput(true));
            }
        }
    }

    /**
     * Re-derives the visibility and Next-button state of every page from the current flags. It
     * runs on each FORM_INPUT event.
     */
    void validateRequiredFields() {
        // Page 1
        if (instructionsChecked != null) {
            // btnNext1 follows the instructions checkbox; while that is null, the button is left
            // as it is.
            setButtonEnabled(instructionsChecked, btnNext1);
        }

        // Page 2
        if (isKiwiSaverMember != null) {
            // Members skip citizenship and age, so the message shows and Next is enabled.
            if (isKiwiSaverMember) {
                rg2Wrapper.setVisibility(View.GONE);
                rg3Wrapper.setVisibility(View.GONE);

                page2Message.setVisibility(View.VISIBLE);

                 if(shouldSetText){
                     try {
                         setKiwiSaverMessage(R.string.ks_pg2_par3, R.string.ks_pg2_par4);
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                 }


                setButtonEnabled(true, btnNext2);
            } else {
                rg2Wrapper.setVisibility(View.VISIBLE);
                rg3Wrapper.setVisibility(View.VISIBLE);

                page2Message.setVisibility(View.GONE);

                if(shouldSetText) {
                    btnNext2.setText(R.string.text_next_btn);
                }
                // Returning here also skips the checks for the upload, IRD, rate and signature
                // buttons. They keep their previous state until every criteria answer exists.
                if (isNewZealandCitizen == null || isUnder65 == null) {
                    return;
                }
                if (isNewZealandCitizen && isUnder65) {
                    rg4Wrapper.setVisibility(View.VISIBLE);

                    page2Message.setVisibility(View.GONE);
                    // With the age answer still missing, the method returns early, again leaving
                    // the later buttons untouched.
                    if (isNewZealandCitizen == null || isUnder65 == null || isOver18 == null) {

                        rg4Icon.setVisibility(View.GONE);
                        return;
                    } else if (isNewZealandCitizen && isUnder65 && isOver18) {


                        page2Message.setVisibility(View.VISIBLE);

                        if(shouldSetText){
                            setKiwiSaverMessage(R.string.ks_pg2_par3, R.string.ks_pg2_par4_2);
                        }


                        important1.setVisibility(View.GONE);
                        important2.setVisibility(View.VISIBLE);

                    } else {
                        page2Message.setVisibility(View.VISIBLE);
                        important1.setVisibility(View.VISIBLE);
                        important2.setVisibility(View.GONE);
                    }

                    if(shouldSetText){
                        btnNext2.setText(getString(R.string.text_next_btn));
                    }
                    // Under 18 relabels Next as Complete, the label onBtnNext2Clicked acts on.
                    if (!isOver18) {

                        if(shouldSetText) {
                            btnNext2.setText(getString(R.string.text_complete_btn));
                        }
                    }

                    rg4Icon.setVisibility(View.VISIBLE);

                    setButtonEnabled(true, btnNext2);
                } else {

                    // A no to citizenship or under-65 ends the flow: the age answer is discarded
                    // and the ineligible message is shown with a Complete label.
                    isOver18 = null;

                    rg4Icon.setVisibility(View.GONE);
                    rg4Wrapper.setVisibility(View.GONE);
                    important1.setVisibility(View.GONE);
                    important2.setVisibility(View.GONE);

                    page2Message.setVisibility(View.VISIBLE);

                    if(shouldSetText){
                        setKiwiSaverMessage(R.string.ks_pg2_par3_1, R.string.ks_pg2_par4_1);

                        btnNext2.setText(getString(R.string.action_complete));
                    }

                    setButtonEnabled(true, btnNext2);
                }
            }
        }

        // Page 3
        if (isOnAContributionHoliday != null) {

            // A holiday with a saved doc path only moves currentPage to PAGE_REVIEW; nothing is
            // shown or cached until the next showPage. btnNext3 is disabled either way while the
            // holiday answer is yes.
            if (isOnAContributionHoliday) {

                if (Helpers.isStringNullOrEmpty(kiwiSaver.getDocPath())) {

                    page3Upload.setVisibility(View.VISIBLE);
                    page3Nav.setVisibility(View.GONE);
                } else {

                    currentPage = PAGE_REVIEW;
                }

                setButtonEnabled(false, btnNext3);
            } else {

                page3Nav.setVisibility(View.VISIBLE);
                page3Upload.setVisibility(View.GONE);

                setButtonEnabled(true, btnNext3);
            }
        }

        // The IRD details step needs these fields valid. Email goes through isOptionalFieldValid,
        // and the phone numbers, street number and suburb are not checked.
        if (cetIrd.isValid()
                && isValidTitle()
                && cetFirstName.isValid()
                && cetSurname.isValid()
                && cetStreetAddress.isValid()
                && cetTown.isValid()
                && cetPostCode.isValid()
                && isOptionalFieldValid(cetEmail)
                ) {

            setButtonEnabled(true, btnNext5);
        } else {

            setButtonEnabled(false, btnNext5);
        }


        if (rbgRate.getCheckedRadioButtonId() != -1) {

            setButtonEnabled(true, btnNext6);
        } else {
            setButtonEnabled(false, btnNext6);
        }



        // Submitting needs a signature file and a ticked signature box; a null checkbox state
        // counts as unticked.
        if (signatureFile != null && instructionsSignatureChecked != null && instructionsSignatureChecked) {

            setButtonEnabled(true, btnNext7);
        } else {

            setButtonEnabled(false, btnNext7);
        }
    }

    boolean isValidTitle() {
        boolean isValid;

        // Choosing Other shows the free-text field and counts as valid only when that field is
        // non-empty. Any other choice hides the field and uses the spinner's own validity, so each
        // validation also sets that field's visibility.
        if (csTitle.getText() != null && csTitle.getText().equals("Other")) {

            cetTitle.setVisibility(View.VISIBLE);
            isValid = !Helpers.isStringNullOrEmpty(cetTitle.getText());
        } else {

            cetTitle.setVisibility(View.GONE);
            isValid = csTitle.isValid();
        }

        return isValid;
    }

    String getTitle() {

        // Returns the free text when Other is chosen, otherwise the spinner text.
        if (csTitle.getText() != null && csTitle.getText().equals("Other")) {

            return cetTitle.getText();
        } else {

            return csTitle.getText();
        }
    }

    void setKiwiSaverMessage(Integer title, int body) {
        // The heading is optional and null hides it, while the body is always replaced.
        if (title != null) {
            message.setVisibility(View.VISIBLE);
            message.setText(getString(title));
        } else {
            message.setVisibility(View.GONE);
        }

        messageContent.setText(getString(body));
    }

    void showPage(int page) {

        // The requested page is cached before any redirect below, so the stored value can differ
        // from what is shown. For example, PAGE_UPLOAD with a holiday and a doc path caches 3 but
        // shows the review page.
        this.currentPage = page;

        hidePages();

        CacheEditor.putNewOrModifyEntry(new Pair<>("kiwi_saver_current_page", String.valueOf(page)));

        switch (page) {
            // default sits above PAGE_INTRO, so any unmatched number, including PAGE_NOTES and
            // PAGE_LOADER, shows the intro page.
            default:
            case PAGE_INTRO:
                page1.setVisibility(View.VISIBLE);
                break;
            case PAGE_CRITERIA:
                page2.setVisibility(View.VISIBLE);
                break;
            case PAGE_UPLOAD:

                // Holiday yes without a document shows the upload panel. With a document, it is
                // previewed and the review page shown instead, returning early so neither the
                // notes strip nor scrollTop runs. Holiday no shows the navigation row with Next
                // enabled.
                if (isOnAContributionHoliday != null) {

                    if (isOnAContributionHoliday) {

                        if (Helpers.isStringNullOrEmpty(kiwiSaver.getDocPath())) {

                            page3Upload.setVisibility(View.VISIBLE);
                            page3Nav.setVisibility(View.GONE);
                            currentPage = PAGE_UPLOAD;
                        } else {

                            // The format is decided by a .pdf or .PDF suffix on the path; anything
                            // else is treated as an image.
                            if (kiwiSaver.getDocPath().endsWith(".pdf") || kiwiSaver.getDocPath().endsWith(".PDF")) {
                                loadPdf(thumbnail, docFilePdfThumbnailWrapper, docFilePdfThumbnailFileName, new File(kiwiSaver.getDocPath()));
                            } else {
                                loadImage(thumbnail, docFilePdfThumbnailWrapper, docFilePdfThumbnailFileName, new File(kiwiSaver.getDocPath()));
                            }

                            currentPage = PAGE_REVIEW;

                            page4.setVisibility(View.VISIBLE);
                            return;
                        }

                        setButtonEnabled(false, btnNext3);
                    } else {

                        page3Nav.setVisibility(View.VISIBLE);
                        page3Upload.setVisibility(View.GONE);
                        setButtonEnabled(true, btnNext3);

                        currentPage = PAGE_UPLOAD;
                    }
                } else {
                    currentPage = PAGE_UPLOAD;
                }
                page3.setVisibility(View.VISIBLE);
                break;
            case PAGE_REVIEW:

                // Review needs a holiday document. Without one, the upload panel on page3 is
                // shown. With one, the review page, notes strip and preview appear, and the method
                // returns before scrollTop.
                if (isOnAContributionHoliday != null) {


                    if (isOnAContributionHoliday) {

                        if (Helpers.isStringNullOrEmpty(kiwiSaver.getDocPath())) {

                            page3Upload.setVisibility(View.VISIBLE);
                            page3Nav.setVisibility(View.GONE);
                            page3.setVisibility(View.VISIBLE);

                            setButtonEnabled(false, btnNext3);
                        } else {

                            currentPage = PAGE_REVIEW;

                            page4.setVisibility(View.VISIBLE);

                            notes.setVisibility(View.VISIBLE);

                            if (kiwiSaver.getDocPath().endsWith(".pdf") || kiwiSaver.getDocPath().endsWith(".PDF")) {
                                loadPdf(thumbnail, docFilePdfThumbnailWrapper, docFilePdfThumbnailFileName, new File(kiwiSaver.getDocPath()));
                            } else {
                                loadImage(thumbnail, docFilePdfThumbnailWrapper, docFilePdfThumbnailFileName, new File(kiwiSaver.getDocPath()));
                            }

                            return;
                        }
                    } else {

                        page3Nav.setVisibility(View.VISIBLE);
                        page3Upload.setVisibility(View.GONE);
                        page3.setVisibility(View.VISIBLE);
                        setButtonEnabled(true, btnNext3);

                    }

                } else {

                    page3.setVisibility(View.VISIBLE);
                }

                page3.setVisibility(View.VISIBLE);


                break;
            case PAGE_IRD:
                page5.setVisibility(View.VISIBLE);
                break;
            case PAGE_CONTRIBUTION_RATE:

                // A rate restored from the cache enables Next even before any rate click.
                if (this.contributionRateIndex != null) {
                    setButtonEnabled(true, btnNext6);
                }

                page6.setVisibility(View.VISIBLE);
                break;
            case PAGE_SIGNATURE:
                page7.setVisibility(View.VISIBLE);
                break;
            case PAGE_SUBMIT:

                pageSubmit.setVisibility(View.VISIBLE);
                break;
            case PAGE_COMPLETE:

                page8.setVisibility(View.VISIBLE);
                break;

        }

        // Pages 2 to 7 get the notes strip, as does any higher number other than submit and
        // complete, such as PAGE_LOADER, which renders as the intro page.
        if(currentPage > PAGE_INTRO && currentPage != PAGE_SUBMIT && currentPage != PAGE_COMPLETE){
            notes.setVisibility(View.VISIBLE);
        }

        scrollTop();
    }

    void hidePages() {

        // The notes strip is hidden along with the pages; showPage decides whether it comes back.
        notes.setVisibility(View.GONE);

        page1.setVisibility(View.GONE);
        page2.setVisibility(View.GONE);
        page3.setVisibility(View.GONE);
        page4.setVisibility(View.GONE);
        page5.setVisibility(View.GONE);
        page6.setVisibility(View.GONE);
        page7.setVisibility(View.GONE);
        page8.setVisibility(View.GONE);
        pageSubmit.setVisibility(View.GONE);
    }

    void setInstructionsChecked() {

        // Null means no state yet, so nothing toggles. Otherwise the flag flips, the image
        // follows, and a validation and a save are published.
        if (instructionsChecked == null) {
            return;
        }

        instructionsChecked = !instructionsChecked;

        if (instructionsChecked) {
            checkBoxInstructionsImg.setImageResource(R.drawable.ic_check_true);
        } else {
            checkBoxInstructionsImg.setImageResource(R.drawable.ic_check_box);
        }

        RxBus.publish(RxBus.FORM_INPUT, new FormInput(true));
        RxBus.publish(RxBus.FORM_FOCUS_CHANGED, true);
    }

    void setSignatureInstructionChecked() {

        if (instructionsSignatureChecked == null) {
            return;
        }

        // Same toggle-and-publish pattern as setInstructionsChecked, for the signature-page
        // checkbox.
        instructionsSignatureChecked = !instructionsSignatureChecked;

        if (instructionsSignatureChecked) {
            cbxSignatureImage.setImageResource(R.drawable.ic_check_true);
        } else {
            cbxSignatureImage.setImageResource(R.drawable.ic_check_box);
        }

        RxBus.publish(RxBus.FORM_INPUT, new FormInput(true));
        RxBus.publish(RxBus.FORM_FOCUS_CHANGED, true);
    }



    @Override
    public void loadPdfFile(ResponseBody file,String fileName) {

        // Any IOException while writing the PDF is reported as a failed request in an error
        // dialog; the double-brace block fills an anonymous ApiError subclass.
        try {
            openNotes(file,fileName);

        } catch (IOException e) {
            e.printStackTrace();
            displayErrorDialog(new ApiError() {{
                setException("Request Failed");
                setError("");
            }});
        }
    }

    private void openNotes(ResponseBody file,String fileName) throws IOException {

        Intent intent = new Intent(getActivity(), FullScreenPDFActivity.class);
        // bytes() reads the whole body into memory. It reaches the viewer as a file in the cache
        // directory, since a large PDF in an extra passes the binder limit. On IOException,
        // nothing is opened.
        File pdf = new File(getContext().getCacheDir(), fileName + ".pdf");
        // try-with-resources closes the stream even if the write fails. A download with the same
        // fileName overwrites the earlier file.
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write(file.bytes());
        }
        intent.putExtra("pdfFile", pdf);
        startActivity(intent);
    }

    @Override
    public void deleteCachedFormValues(String key,String page) {

        super.deleteCachedFormValues(key,page);

    }

    /**
     * The action id sent in each UserActions built here.
     */
    @Override
    public int getCurrentActionId() {
        return C.PROVIDE_KIWI_SAVER_ID;
    }

    /**
     * Widgets receive an empty string instead of null.
     */
    String setCetText(String text) {
        if (text == null) return "";
        else return text;
    }
}
