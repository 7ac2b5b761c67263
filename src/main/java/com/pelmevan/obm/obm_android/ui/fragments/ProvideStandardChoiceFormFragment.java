/*
 * Runs a paged fund choice form: one layout holds every page, and showPage hides all of them,
 * shows one and records its number in the cache so onResume can return to it. The answers live in
 * a StandardChoice model that is serialized with Gson under "sc_cache", rebuilt from the widgets
 * by populateModel and pushed back into them by populateFields. Button listeners set currentPage
 * and call showPage, branching on the fund type ("rsa", "smsf" or "employer") and on the SMSF
 * trustee answer. Picked documents arrive as RxBus events, and submitForm checks that the files
 * are on disk before it hands the model, the signature and the files to the host activity's
 * presenter.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import butterknife.OnFocusChange;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.FormInput;
import com.pelmevan.obm.obm_android.models.ObmApp;
import com.pelmevan.obm.obm_android.models.StandardChoice;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.rx.RxBus;
import com.pelmevan.obm.obm_android.network.UserActions;
import com.pelmevan.obm.obm_android.ui.activities.FullScreenImageActivity;
import com.pelmevan.obm.obm_android.ui.activities.FullScreenPDFActivity;
import com.pelmevan.obm.obm_android.ui.activities.SignatureActivity;
import com.pelmevan.obm.obm_android.ui.base.MvpFormFragment;
import com.pelmevan.obm.obm_android.ui.base.NavBarActivity;
import com.pelmevan.obm.obm_android.ui.fragments.presenters.ProvideStandardChoicePresenter;
import com.pelmevan.obm.obm_android.ui.widgets.CustomEditText;
import com.pelmevan.obm.obm_android.ui.widgets.CustomSpinner;
import com.pelmevan.obm.obm_android.ui.widgets.LoadingView;
import com.pelmevan.obm.obm_android.ui.widgets.ObmGenericDialog;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.Helpers;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProvideStandardChoiceFormFragment extends MvpFormFragment<ProvideStandardChoicePresenter> {

    /**
     * Page numbers are stored as text under "sc_current_page_cache" and parsed back, and
     * UPLOAD_FILE_PREVIOUS events carry them as Integers, so existing values must not change.
     */
    private static final int PAGE_INTRO = 1;
    private static final int PAGE_FUND_TYPE = 2;
    private static final int PAGE_TFN = 3;
    private static final int PAGE_FORM = 4;
    private static final int PAGE_SIGNATURE = 5;
    private static final int PAGE_COMPLETE = 6;
    private static final int PAGE_UPLOAD = 7;
    private static final int PAGE_REVIEW = 8;
    private static final int PAGE_SMSF_TRUSTEE = 9;
    private static final int PAGE_SMSF_TRUSTEE_REVIEW = 10;
    private static final int PAGE_LOADER_1 = 11;
    private static final int PAGE_LOADER_2 = 12;
    private static final int PAGE_LOADING_AND_SUBMITTING = 13;
    /**
     * Tags that say which of the two documents a picked file belongs to. DOCTYPE_1 is the main
     * fund document, previewed on the review page, and DOCTYPE_2 is the trustee document,
     * previewed on the SMSF trustee review page. The UPLOAD_FILE handler also matches them against
     * the picked file's name.
     */
    private static final String DOCTYPE_1 = "SC_DOCUMENT_1";
    private static final String DOCTYPE_2 = "SC_DOCUMENT_2";
    private static final String TAG = ProvideStandardChoiceFormFragment.class.getSimpleName();

    /**
     * Parsed from the "app_user" cache entry in checkCachedData. It supplies the default legal
     * name and the user id sent with the submission.
     */
    private User appUser;
    /**
     * Working model of the form. It is first assigned in checkCachedData, and saveScForm replaces
     * it with a fresh object on each save, so references to it should not be held across a save.
     * showPage and the listeners dereference it without a null check.
     */
    private StandardChoice standardChoice;
    private String appUserJson;

    /**
     * Files sent with the submission. submitForm rebuilds the list on each attempt, and
     * resetDocFields empties it.
     */
    private List<File> supportingFiles = new ArrayList<>();
    /**
     * Set only from the signature activity's result and cleared by the "resubmitting" link. While
     * it is null, validateRequiredFields keeps Next on the signature page disabled.
     */
    private File signatureFile = null;
    /**
     * Empty until a fund radio button's listener runs; populateFields restores it by checking the
     * cached radio. While it is empty, the "rsa" and "smsf" branches in showPage, populateModel
     * and validateRequiredFields all do nothing.
     */
    private String fundType = "";
    /**
     * The page the navigation last chose. Listeners assign it before calling showPage, because
     * showPage only caches its argument and never writes this field. submitForm and discard read
     * it back.
     */
    public int currentPage;

    @BindView(R.id.sc_title)
    TextView textTitle;
    @BindView(R.id.sc_container)
    LinearLayout scContainer;

    /**
     * One container per page. hideAllPages hides each of them, and showPage makes one visible:
     * page6 holds the complete page, page9 the SMSF trustee question and page7 the uploading page.
     */
    @BindView(R.id.sc_page1)
    LinearLayout page1;
    @BindView(R.id.sc_page2)
    LinearLayout page2;
    @BindView(R.id.sc_page3)
    LinearLayout page3;
    @BindView(R.id.sc_page4)
    LinearLayout page4;
    @BindView(R.id.sc_page5)
    LinearLayout page5;
    @BindView(R.id.sc_page6)
    RelativeLayout page6;
    @BindView(R.id.sc_page_upload)
    RelativeLayout pageUpload;
    @BindView(R.id.sc_page_review)
    RelativeLayout pageReview;
    @BindView(R.id.sc_smsf_page_review)
    RelativeLayout pageReviewSmsf;
    @BindView(R.id.sc_page9)
    RelativeLayout page9;
    @BindView(R.id.sc_page_loader1)
    LinearLayout pageLoader1;
    @BindView(R.id.sc_page_loader2)
    LinearLayout pageLoader2;
    @BindView(R.id.sc_page7)
    RelativeLayout page7;
   /**
    * Button on the uploading page. It calls the base class's clickNext.
    */
   @BindView(R.id.ks_btn_next_7)
    Button btnNext7;


    /**
     * Checked by populateFields from the cached fund type. Option 1 maps to "rsa", option 2 to
     * "smsf" and option 3 to "employer".
     */
    @BindView(R.id.sc_radio_super)
    RadioGroup radioSuper;
    @BindView(R.id.sc_btn_next_1)
    Button btnNext1;

    @BindView(R.id.sc_radio_option1)
    RadioButton radioSuperOption1;
    @BindView(R.id.sc_radio_option2)
    RadioButton radioSuperOption2;
    @BindView(R.id.sc_radio_option3)
    RadioButton radioSuperOption3;

    @BindView(R.id.sc_btn_prev_2)
    Button btnPrev2;

    @BindView(R.id.sc_btn_next_2)
    Button btnNext2;

    @BindView(R.id.sc_cet_full_name)
    CustomEditText fullNameCet;
    @BindView(R.id.sc_cet_tfn)
    CustomEditText tfnCet;
    @BindView(R.id.sc_btn_prev_3)
    Button btnPrev3;
    @BindView(R.id.sc_btn_next_3)
    Button btnNext3;

    @BindView(R.id.sc_cet_fund_abn)
    CustomEditText fundAbnCet;
    @BindView(R.id.sc_cet_fund_name)
    CustomEditText fundNameCet;
    @BindView(R.id.sc_cet_fund_address_line_1)
    CustomEditText fundAddressLine1Cet;
    @BindView(R.id.sc_cet_fund_address_line_2)
    CustomEditText fundAddressLine2Cet;
    @BindView(R.id.sc_cet_fund_address_suburb)
    CustomEditText fundAddressSuburbCet;
    /**
     * populateFields sets it to the cached state's position from Helpers.getStatePosition, or to
     * position 0 when no state was cached.
     */
    @BindView(R.id.sc_cet_fund_address_state)
    CustomSpinner fundAddressStateCs;
    @BindView(R.id.sc_cet_fund_address_postcode)
    CustomEditText fundAddressPostcode;
    @BindView(R.id.sc_cet_fund_phone)
    CustomEditText fundPhoneCet;
    @BindView(R.id.sc_cet_usi)
    CustomEditText usiCet;
    @BindView(R.id.sc_cet_account_name)
    CustomEditText accountNameCet;
    @BindView(R.id.sc_cet_member_number)
    CustomEditText memberNumberCet;

    @BindView(R.id.sc_cet_esa)
    CustomEditText esaCet;
    @BindView(R.id.sc_cet_bsb)
    CustomEditText bsbCet;
    @BindView(R.id.sc_cet_account_number)
    CustomEditText accountNumberCet;

    /**
     * Its checked state also decides whether Next on the intro page is enabled, through
     * setInstructionsChecked.
     */
    @BindView(R.id.sc_instructions_checkbox)
    CheckBox checkBoxInstructions;

    @BindView(R.id.sc_instructions_text)
    TextView textViewInstructions;

    @BindView(R.id.sc_btn_prev_4)
    Button btnPrev4;
    @BindView(R.id.sc_btn_next_4)
    Button btnNext4;

    @BindView(R.id.sc_btn_review_previous)
    Button btnReviewPrevious;
    @BindView(R.id.sc_btn_review_next)
    Button btnReviewNext;

    /**
     * Banners that submitForm shows when the main document (missing1) or the trustee document
     * (missing2) is no longer on disk. submitForm hides them again once the file is found.
     */
    @BindView(R.id.sc_missing_1)
    LinearLayout missing1;
    @BindView(R.id.sc_missing_2)
    LinearLayout missing2;
    /**
     * Cancel actions that return to the upload page (sc_cancel1) and to the trustee question
     * (sc_cancel2).
     */
    @BindView(R.id.sc_cancel1)
    LinearLayout sc_cancel1;
    @BindView(R.id.sc_cancel2)
    LinearLayout sc_cancel2;

    @BindView(R.id.sc_signature_date)
    TextView signatureDate;
    /**
     * Placeholder texts inside the signature area. They are hidden once a signature is drawn and
     * shown again by the "resubmitting" link.
     */
    @BindView(R.id.sc_layout_signature_1)
    TextView layoutSignature1;
    @BindView(R.id.sc_layout_signature_2)
    TextView layoutSignature2;

    @BindView(R.id.sc_layout_signature)
    LinearLayout layoutSignature;

    @BindView(R.id.sc_upload_apra_text)
    TextView textUploadApra;
    @BindView(R.id.sc_upload_smsf_text)
    TextView textUploadSmsf;

    @BindView(R.id.sc_btn_prev_5)
    Button btnPrev5;
    @BindView(R.id.sc_btn_next_5)
    Button btnNext5;

    @BindView(R.id.sc_btn_next_6)
    Button btnNext6;

    @BindView(R.id.sc_review_apra)
    TextView textReviewApra;
    @BindView(R.id.sc_review_smsf)
    TextView textReviewSmsf;

    @BindView(R.id.sc_apra_intro)
    TextView introApra;
    @BindView(R.id.sc_smsf_intro)
    TextView introSmsf;

    /**
     * Shown only while the trustee answer is Yes.
     */
    @BindView(R.id.layout_sc_smsf_trustee_buttons)
    LinearLayout smsfButtonsContainer;

    @BindView(R.id.sc_layout_apra)
    LinearLayout layoutApra;
    @BindView(R.id.sc_layout_smsf)
    LinearLayout layoutSmsf;

    //SMSF trustee
    @BindView(R.id.sc_smsf_trustee_radio_yes)
    RadioButton radioSuperTrusteeYes;
    @BindView(R.id.sc_smsf_trustee_radio_no)
    RadioButton radioSuperTrusteeNo;

    /**
     * Cleared whenever a fund type radio is chosen and when the review page moves on with no
     * trustee answer.
     */
    @BindView(R.id.sc_smsf_trustee_radio_group)
    RadioGroup crgTrustee;

    //camera container
    @BindView(R.id.layout_sc_smsf_trustee_camera)
    LinearLayout trusteeCameraContainer;

   @BindView(R.id.sc_smsf_doc_thumbnail)
    ImageView docTrusteeThumbnail;

   //checkbox container
    @BindView(R.id.layout_sc_smsf_trustee_checkbox)
    LinearLayout trusteeCheckboxContainer;

    @BindView(R.id.sc_smsf_trustee_checkbox)
    CheckBox checkBoxTrusteeInstructions;

    //buttons
    @BindView(R.id.sc_smsf_btn_next)
    Button btnNextTrustee;
    @BindView(R.id.sc_smsf_btn_previous)
    Button btnPrevTrustee;

    @BindView(R.id.sc_smsf_btn_review_next)
    Button btnNextTrusteeReview;
    @BindView(R.id.sc_smsf_btn_review_previous)
    Button btnPrevTrusteeReview;

    /**
     * Text that contains the word "resubmitting". initViews turns that word into a clickable span.
     */
    @BindView(R.id.ks_uploading_content)
    TextView uploadingContent;

    @BindView(R.id.uploading_gif)
    ImageView uploadingGif;

    @BindView(R.id.sc_doc_thumbnail)
    ImageView docThumbnail;

    @BindView(R.id.sc_pdf_thumbnail_1)
    ImageView docPdfThumbnail;

    @BindView(R.id.sc_pdf_thumbnail_2)
    ImageView docPdfThumbnail2;

    @BindView(R.id.sc_pdf_thumbnail_1_file_name)
    TextView docPdfThumbnailFileName;

    @BindView(R.id.sc_pdf_thumbnail_2_file_name)
    TextView docPdfThumbnail2FileName;

    /**
     * Wrappers that are shown instead of the image thumbnails when a document is a PDF; tapping
     * one opens the file full screen.
     */
    @BindView(R.id.sc_pdf_thumbnail_1_wrapper)
    LinearLayout docPdfThumbnailWrapper;

    @BindView(R.id.sc_pdf_thumbnail_2_wrapper)
    LinearLayout docPdfThumbnail2Wrapper;

    /**
     * A null flag is first set to false, so the toggle in setSignatureInstructionChecked turns it
     * to true on the first tap instead of leaving it unchanged.
     */
    @OnClick(R.id.sc_instructions_signature_checkbox)
    public void onSignatureCheckboxClicked() {
        if (instructionsSignatureChecked == null)
            instructionsSignatureChecked = false;

        setSignatureInstructionChecked();
    }

    @Override
    protected ProvideStandardChoicePresenter createPresenter() {
        return new ProvideStandardChoicePresenter(this);
    }

    /**
     * The tag is set before the dialog opens because discard() branches on docFileType. The
     * positive action discards the document and then dismisses the dialog.
     */
    @OnClick(R.id.sc_discard_upload_doc)
    public void showDiscardDialog() {
        docFileType = DOCTYPE_1;
        ObmGenericDialog.getInstance(getActivity()).show(R.string.sc_discard_dialog_title, R.string.sc_discard_dialog_msg, R.string.dialog_logout_btn1, R.string.dialog_logout_btn2, view -> {
            discard();
            ObmGenericDialog.dismissDialog();
        });
    }

    @OnClick(R.id.sc_smsf_discard_upload_doc)
    public void showSmsfDiscardDialog() {
        // Same as the main document's dialog, but it tags the trustee document so that discard()
        // clears the trustee path.
        docFileType = DOCTYPE_2;
        ObmGenericDialog.getInstance(getActivity()).show(R.string.sc_discard_dialog_title, R.string.sc_discard_dialog_msg, R.string.dialog_logout_btn1, R.string.dialog_logout_btn2, view -> {
            discard();
            ObmGenericDialog.dismissDialog();
        });
    }

    /**
     * Clears the stored path of the document named by docFileType and returns to the page where it
     * is picked. For the trustee document the No answer is set, since only that answer asks for
     * the document. With any other tag, currentPage is kept and the current page is only redrawn.
     */
    void discard() {
        if (docFileType.equals(DOCTYPE_1)) {
            standardChoice.setDocPath(null);
            currentPage = PAGE_UPLOAD;
        } else if (docFileType.equals(DOCTYPE_2)) {
            standardChoice.setDocTrusteePath(null);
            currentPage = PAGE_SMSF_TRUSTEE;
            radioSuperTrusteeNo.setChecked(true);
        }
        showPage(currentPage);
    }

    @OnFocusChange(R.id.sc_container)
    void onContainerFocus(boolean state) {
        if (state)
            Helpers.hideSoftKeyboard(getActivity());

    }

    /**
     * The request code is matched in onActivityResult. The current signature file, possibly null,
     * is passed along.
     */
    @OnClick(R.id.sc_layout_signature)
    public void onLayoutSignatureClick() {
        Intent intent = new Intent(getActivity(), SignatureActivity.class);
        intent.putExtra("TAG", "standard_choice");
        intent.putExtra("signature", signatureFile);
        startActivityForResult(intent, C.REQUEST_CODE_SIGNATURE_SC);
    }

    @OnClick(R.id.sc_review_view_instructions)
    public void onViewInstructionsClick() {
        // Opens the form's instructions in whichever app handles ACTION_VIEW for the link.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.ato.gov.au/Forms/Superannuation-%28super%29-standard-choice-form/?anchor=Instructions#Instructions"));
        startActivity(browserIntent);
    }

    @OnClick(R.id.sc_review_view_pds)
    public void onViewMercerPdsClick() {
        // The link is read from the "sc_doc_link" cache entry at tap time, so it uses whatever
        // value was stored last.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(CacheEditor.getEntry("sc_doc_link")));
        startActivity(browserIntent);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only C.RESULT_OK is handled. If the file cannot be turned into a bitmap, the placeholder
        // stays and Next on the signature page is not enabled.
        if (requestCode == C.REQUEST_CODE_SIGNATURE_SC) {
            if (resultCode == C.RESULT_OK) {
                // The signature activity returns the drawn signature as a File extra named
                // "signature".
                signatureFile = (File) data.getExtras().get("signature");
                Bitmap bitmap;
                bitmap = Helpers.fileToBitmap(signatureFile, getContext());
                if (bitmap != null) {
                    // The signature bitmap replaces the bordered placeholder as the area's
                    // background; the "resubmitting" link puts the border back.
                    Drawable d = new BitmapDrawable(ObmApp.getAppContext().getResources(), bitmap);
                    layoutSignature1.setVisibility(View.GONE);
                    layoutSignature2.setVisibility(View.GONE);
                    layoutSignature.setBackground(d);
                    // Next is enabled here directly. The next call to validateRequiredFields also
                    // requires the signature instructions flag to be true.
                    setButtonEnabled(true, btnNext5);
                }
            }
        } else {
            // Any other request code is passed on to the base fragment.
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_choice, container, false);
        // Views must be bound before initViews attaches listeners to them, and listeners must
        // exist before any restore runs.
        ButterKnife.bind(this, view);
        initViews();
        configureRxBus();
        // Receives the three cache keys this form uses: the model, the current page and the flag
        // for the privacy alert.
        showDataPrivacyDialog("sc_cache", "sc_current_page_cache", "sc_alert_shown");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pages are hidden first, so while a file pick is pending no page is visible until a pick
        // event shows one.
        hideAllPages();

        // isFileSelected is set by UPLOAD_FILE_SELECT. While it is true nothing is restored, and
        // the UPLOAD_FILE, UPLOAD_FILE_PDF_SELECTED or UPLOAD_FILE_INVALID handler clears it and
        // shows the next page.
        if (isFileSelected)
            return;

        // This runs before checkCachedData, so it loads the cache itself for the pages that need
        // standardChoice or the fund type.
        checkLastVisitedPage();
        checkCachedData();
        // Runs after the widgets are filled, so the Next buttons reflect the restored values.
        validateRequiredFields();
        try {
            // Any exception from fetching the link is printed, and resuming continues.
            presenter.getScPdfLink();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shows today's date each time the fragment resumes.
        signatureDate.setText("Date: " + Helpers.formatDate(new Date()));
    }


    /**
     * Loads the user and the cached form. With a cached form the widgets are filled from it.
     * Without one, a fresh model with status 0 gets the user's first and last name as its legal
     * name and is written to the cache at once, so later reads find an entry.
     */
    private void checkCachedData() {
        appUserJson = CacheEditor.getEntry("app_user");
        appUser = new Gson().fromJson(appUserJson, User.class);
        String jsonCache = CacheEditor.getEntry("sc_cache");
        Log.d(TAG, jsonCache);

        if (!jsonCache.isEmpty()) {
            standardChoice = new Gson().fromJson(jsonCache, StandardChoice.class);
            populateFields(standardChoice);
            // populateFields checks the fund radio, and that radio's listener sets this flag.
            // Clearing it here means that restoring from the cache does not count as a change of
            // fund type on the next Next.
            isFundyTypeChanged = false;
        } else {
            standardChoice = new StandardChoice();
            standardChoice.setStatus(0);

            String fullName = getString(R.string.first_name_last_name, appUser.getFirstName(), appUser.getLastName());
            fullNameCet.setText(fullName);
            standardChoice.setLegalName(fullName);
            fullNameCet.validateInput();

            String jsonFormObject = new Gson().toJson(standardChoice);
            CacheEditor.putNewOrModifyEntry(new Pair<>("sc_cache", jsonFormObject));
        }
    }

    /**
     * Rebuilds the model from the widgets and the flags, then overwrites the cache entry. The two
     * document paths are the only values taken over from the previous model.
     */
    void saveScForm() {
        standardChoice = populateModel();
        String jsonFormObject = new Gson().toJson(standardChoice);
        CacheEditor.putNewOrModifyEntry(new Pair<>("sc_cache", jsonFormObject));

    }

    /**
     * Switches to one page. The order of steps is: hide all pages, cache the requested number,
     * override it when the action is completed, show that page, scroll to the top, revalidate and
     * hide the loader. The page and upload pages also set docFileType to the document that page
     * collects.
     */
    void showPage(int page) {

        hideAllPages();

        // Cached as text. checkLastVisitedPage and clickNext parse it back with Integer.parseInt.
        CacheEditor.putNewOrModifyEntry(new Pair<>("sc_current_page_cache", String.valueOf(page)));

        // A completed action always shows the complete page, whatever number was asked for. The
        // cache still holds the requested number.
        if (getCurrentActionStatus().equals("Completed"))
            page = PAGE_COMPLETE;

        switch (page) {
            case PAGE_FUND_TYPE:
                page2.setVisibility(View.VISIBLE);
                break;

            case PAGE_TFN:
                page3.setVisibility(View.VISIBLE);
                break;

            case PAGE_FORM:
                // A file picked while this page is visible belongs to the main document.
                docFileType = DOCTYPE_1;
                page4.setVisibility(View.VISIBLE);
                // When the fund type is empty or "employer", neither branch runs, so the intro and
                // field groups keep their previous visibility.
                if (fundType.equals("rsa")) {
                    introSmsf.setVisibility(View.GONE);
                    introApra.setVisibility(View.VISIBLE);

                    layoutSmsf.setVisibility(View.GONE);
                    layoutApra.setVisibility(View.VISIBLE);

                } else if (fundType.equals("smsf")) {
                    introApra.setVisibility(View.GONE);
                    introSmsf.setVisibility(View.VISIBLE);

                    layoutApra.setVisibility(View.GONE);
                    layoutSmsf.setVisibility(View.VISIBLE);
                }
                break;

            case PAGE_SIGNATURE:
                page5.setVisibility(View.VISIBLE);
                break;

            case PAGE_COMPLETE:
                page6.setVisibility(View.VISIBLE);
                break;

            case PAGE_UPLOAD:
                docFileType = DOCTYPE_1;
                pageUpload.setVisibility(View.VISIBLE);
                if (fundType.equals("rsa")) {
                    textUploadApra.setVisibility(View.VISIBLE);
                    textUploadSmsf.setVisibility(View.GONE);
                } else if (fundType.equals("smsf")) {
                    textUploadSmsf.setVisibility(View.VISIBLE);
                    textUploadApra.setVisibility(View.GONE);
                    Helpers.setOnBoardMeTeamLink(textUploadSmsf, "http://superfundlookup.gov.au/.");
                }
                break;

            case PAGE_REVIEW:
                // Review without a main document, or with its file gone, redirects to upload. The
                // recursive call caches PAGE_UPLOAD and does the scrolling and validation, hence
                // the early return.
                if (Helpers.isStringNullOrEmpty(standardChoice.getDocPath()) || !fileExists(standardChoice.getDocPath())) {
                    currentPage = PAGE_UPLOAD;
                    showPage(currentPage);
                    return;
                }

                // The extension decides the preview: a path ending in ".pdf" or ".PDF" shows the
                // PDF wrapper with the file name, and any other path is loaded as an image.
                if (standardChoice.getDocPath().endsWith(".pdf") || standardChoice.getDocPath().endsWith(".PDF")) {
                    loadPdf(docThumbnail, docPdfThumbnailWrapper, docPdfThumbnailFileName, new File(standardChoice.getDocPath()));
                } else {
                    loadImage(docThumbnail, docPdfThumbnailWrapper, docPdfThumbnailFileName, new File(standardChoice.getDocPath()));
                }

                pageReview.setVisibility(View.VISIBLE);
                if (fundType.equals("rsa")) {
                    textReviewApra.setVisibility(View.VISIBLE);
                    textReviewSmsf.setVisibility(View.GONE);
                } else if (fundType.equals("smsf")) {
                    textReviewSmsf.setVisibility(View.VISIBLE);
                    textReviewApra.setVisibility(View.GONE);
                }
                break;

            case PAGE_SMSF_TRUSTEE:
                page9.setVisibility(View.VISIBLE);
                break;

            case PAGE_SMSF_TRUSTEE_REVIEW:
                // Set before the existence check, so the redirect and the loaders treat the file
                // as the trustee document.
                docFileType = DOCTYPE_2;
                if (Helpers.isStringNullOrEmpty(standardChoice.getDocTrusteePath()) || !fileExists(standardChoice.getDocTrusteePath())) {
                    currentPage = PAGE_SMSF_TRUSTEE;
                    showPage(currentPage);
                    return;
                }

                // Here the path only has to contain ".pdf" or ".PDF" anywhere. docPdfThumbnail2's
                // visibility is set alongside the image view's visibility.
                if (standardChoice.getDocTrusteePath().contains(".pdf") || standardChoice.getDocTrusteePath().contains(".PDF")) {
                    docTrusteeThumbnail.setVisibility(View.INVISIBLE);
                    docPdfThumbnail2.setVisibility(View.VISIBLE);
                    loadPdf(docTrusteeThumbnail, docPdfThumbnail2Wrapper, docPdfThumbnail2FileName, new File(standardChoice.getDocTrusteePath()));
                } else {
                    docTrusteeThumbnail.setVisibility(View.VISIBLE);
                    docPdfThumbnail2.setVisibility(View.INVISIBLE);
                    loadImage(docTrusteeThumbnail, docPdfThumbnail2Wrapper, docPdfThumbnail2FileName, new File(standardChoice.getDocTrusteePath()));
                }
                pageReviewSmsf.setVisibility(View.VISIBLE);
                break;

            case PAGE_LOADER_1:
                pageLoader1.setVisibility(View.VISIBLE);
                break;

            case PAGE_LOADER_2:
                pageLoader2.setVisibility(View.VISIBLE);
                break;

            case PAGE_LOADING_AND_SUBMITTING:
                page7.setVisibility(View.VISIBLE);
                break;

            // Covers PAGE_INTRO and any number that matches no case.
            default:
                page1.setVisibility(View.VISIBLE);
                break;
        }
        scrollTop();
        validateRequiredFields();
        // Hides the loader that may have been shown while a page change or file pick was in
        // progress.
        LoadingView.hideLoading();
    }

    /**
     * Hides all 13 page containers. showPage depends on this so that only the chosen page stays
     * visible.
     */
    void hideAllPages() {
        page1.setVisibility(View.GONE);
        page2.setVisibility(View.GONE);
        page3.setVisibility(View.GONE);
        page4.setVisibility(View.GONE);
        page5.setVisibility(View.GONE);
        page6.setVisibility(View.GONE);
        pageUpload.setVisibility(View.GONE);
        pageReview.setVisibility(View.GONE);
        page9.setVisibility(View.GONE);
        pageReviewSmsf.setVisibility(View.GONE);
        pageLoader1.setVisibility(View.GONE);
        pageLoader2.setVisibility(View.GONE);
        page7.setVisibility(View.GONE);
    }

    /**
     * Builds a new model from the widgets. Empty text fields become null, except the second
     * address line, which is stored as read. The fields of the other fund kind are set to null and
     * their widgets are marked not valid. With an empty fund type no fund-kind fields are set at
     * all.
     */
    StandardChoice populateModel() {
        StandardChoice sc = new StandardChoice();

        sc.setReadInstructions(checkBoxInstructions.isChecked());

        switch (fundType) {
            case "rsa":
                sc.setFundType("rsa");
                break;
            case "smsf":
                sc.setFundType("smsf");
                break;
            case "employer":
                sc.setFundType("employer");
                break;
        }

        sc.setLegalName(!Helpers.isStringNullOrEmpty(fullNameCet.getText()) ? fullNameCet.getText() : null);
        // Integer.parseInt throws NumberFormatException for text that is not a whole number or
        // that exceeds 2147483647. A nine-digit value such as 123456789 fits.
        sc.setTfn(!Helpers.isStringNullOrEmpty(tfnCet.getText()) ? Integer.parseInt(tfnCet.getText()) : null);

        sc.setFundABN(!Helpers.isStringNullOrEmpty(fundAbnCet.getText()) ? fundAbnCet.getText() : null);
        sc.setFundName(!Helpers.isStringNullOrEmpty(fundNameCet.getText()) ? fundNameCet.getText() : null);
        sc.setFundAddress1((!Helpers.isStringNullOrEmpty(fundAddressLine1Cet.getText())) ? fundAddressLine1Cet.getText() : null);
        sc.setFundAddress2(fundAddressLine2Cet.getText());
        sc.setTown((!Helpers.isStringNullOrEmpty(fundAddressSuburbCet.getText())) ? fundAddressSuburbCet.getText() : null);
        sc.setState(fundAddressStateCs.isValid() ? fundAddressStateCs.getText() : null);
        sc.setPostcode((!Helpers.isStringNullOrEmpty(fundAddressPostcode.getText())) ? fundAddressPostcode.getText() : null);
        sc.setFundPhone((!Helpers.isStringNullOrEmpty(fundPhoneCet.getText())) ? fundPhoneCet.getText() : null);

        if (fundType.equals("rsa")) {
            // The USI is kept when the field is valid or simply has text.
            boolean active = usiCet.isValid() || !Helpers.isStringNullOrEmpty(usiCet.getText());

            sc.setUsi(active ? usiCet.getText() : null);
            sc.setAccountName(accountNameCet.getText());
            sc.setMemberNumber(memberNumberCet.getText());

            sc.setEsa(null);
            sc.setBsb(null);
            sc.setAccountNumber(null);
            esaCet.setIsValid(false);
            bsbCet.setIsValid(false);
            accountNumberCet.setIsValid(false);

        } else if (fundType.equals("smsf")) {

            sc.setEsa(esaCet.isValid() ? esaCet.getText() : null);
            sc.setBsb(bsbCet.isValid() ? bsbCet.getText() : null);
            sc.setAccountNumber(accountNumberCet.isValid() ? accountNumberCet.getText() : null);

            sc.setUsi(null);
            sc.setAccountName(null);
            sc.setMemberNumber(null);
            usiCet.setIsValid(false);
            accountNameCet.setIsValid(false);
            memberNumberCet.setIsValid(false);
        }

        // The trustee answer has three states: null when neither radio is checked, true for Yes
        // and false for No.
        Boolean trustee = null;
        if (radioSuperTrusteeYes.isChecked()) {
            trustee = true;
        } else if (radioSuperTrusteeNo.isChecked()) {
            trustee = false;
        }

        sc.setSmsf_trustee(trustee);
        sc.setSmsf_trustee_1(checkBoxTrusteeInstructions.isChecked());

        // Stored as it is, which may be null if the checkbox has never been set.
        sc.setReadSignatureInstructions(instructionsSignatureChecked);

        // The document paths come only from the current model, because no widget holds them.
        // standardChoice must therefore be non-null here.
        sc.setDocPath(standardChoice.getDocPath());
        sc.setDocTrusteePath(standardChoice.getDocTrusteePath());

        return sc;
    }

    /**
     * Prefill existing user selection value before start frag
     */
    void populateFields(StandardChoice sc) {
        instructionsSignatureChecked = sc.getReadSignatureInstructions();

        // Pre-inverted, since setSignatureInstructionChecked() toggles it back
        if (instructionsSignatureChecked != null) {
            instructionsSignatureChecked = !instructionsSignatureChecked;
        }

        // setInstructionsChecked calls saveScForm, which replaces standardChoice with a model
        // built from widgets that are not yet filled. That is why the rest of this method reads
        // from sc and not from standardChoice.
        if (sc.getReadInstructions() != null)
            setInstructionsChecked(sc.getReadInstructions());
        else
            setInstructionsChecked(false);

        // Checking a fund radio fires its listener, which sets fundType and clears fields on
        // standardChoice and in the widgets. The text fields are filled after this switch so that
        // the clearing does not wipe them.
        if (sc.getFundType() != null) {
            switch (sc.getFundType()) {
                case "rsa":
                    radioSuper.check(R.id.sc_radio_option1);
                    break;

                case "smsf":
                    radioSuper.check(R.id.sc_radio_option2);
                    break;

                case "employer":
                    radioSuper.check(R.id.sc_radio_option3);
                    break;
            }
        }

        if (Helpers.isStringNullOrEmpty(sc.getLegalName())) {
            String fullName = getString(R.string.first_name_last_name, appUser.getFirstName(), appUser.getLastName());
            fullNameCet.setText(fullName);
        } else {
            fullNameCet.setText(sc.getLegalName());
        }


        this.tfnCet.setText(sc.getTfn() != null ? String.valueOf(sc.getTfn()) : "");
        fundAbnCet.setText(sc.getFundABN() != null ? sc.getFundABN() : "");
        fundNameCet.setText(sc.getFundName() != null ? sc.getFundName() : "");
        fundAddressLine1Cet.setText(sc.getFundAddress1() != null ? sc.getFundAddress1() : "");
        fundAddressLine2Cet.setText(sc.getFundAddress2() != null ? sc.getFundAddress2() : "");
        fundAddressSuburbCet.setText(sc.getTown() != null ? sc.getTown() : "");
        // An unknown or missing state falls back to position 0.
        fundAddressStateCs.setSelectedPosition(sc.getState() != null ? Helpers.getStatePosition(sc.getState()) : 0);
        fundAddressPostcode.setText(sc.getPostcode() != null ? String.valueOf(sc.getPostcode()) : "");
        fundPhoneCet.setText(sc.getFundPhone() != null ? String.valueOf(sc.getFundPhone()) : "");

        // Only the fields of the cached fund kind are restored. Each one is validated only when it
        // has text.
        if (sc.getFundType() != null && sc.getFundType().equals("rsa")) {
            this.usiCet.setText(sc.getUsi() != null ? sc.getUsi() : "");
            if (!Helpers.isStringNullOrEmpty(usiCet.getText()))
                usiCet.validateInput();

            this.accountNameCet.setText(sc.getAccountName() != null ? sc.getAccountName() : "");
            if (!Helpers.isStringNullOrEmpty(accountNameCet.getText()))
                accountNameCet.validateInput();

            this.memberNumberCet.setText(sc.getMemberNumber() != null ? sc.getMemberNumber() : "");
            if (!Helpers.isStringNullOrEmpty(memberNumberCet.getText()))
                memberNumberCet.validateInput();

        } else if (sc.getFundType() != null && sc.getFundType().equals("smsf")) {

            esaCet.setText(sc.getEsa() != null ? sc.getEsa() : "");
            if (!Helpers.isStringNullOrEmpty(esaCet.getText()))
                esaCet.validateInput();

            bsbCet.setText(sc.getBsb() != null ? String.valueOf(sc.getBsb()) : "");
            if (!Helpers.isStringNullOrEmpty(bsbCet.getText()))
                bsbCet.validateInput();

            accountNumberCet.setText(sc.getAccountNumber() != null ? sc.getAccountNumber() : "");
            if (!Helpers.isStringNullOrEmpty(accountNumberCet.getText()))
                accountNumberCet.validateInput();
        }

        // Maps the three trustee states onto the two radios; null leaves both unchecked.
        Boolean trustee = sc.getSmsf_trustee();

        if (trustee == null) {
            radioSuperTrusteeYes.setChecked(false);
            radioSuperTrusteeNo.setChecked(false);
        }
        else if (trustee) {
            radioSuperTrusteeYes.setChecked(true);
            radioSuperTrusteeNo.setChecked(false);
        } else if (!trustee) {
            radioSuperTrusteeYes.setChecked(false);
            radioSuperTrusteeNo.setChecked(true);
        }

        if (sc.getSmsf_trustee_1() != null)
            setTrusteeInstructionsChecked(sc.getSmsf_trustee_1());
        else
            setTrusteeInstructionsChecked(false);

        // Toggles back the value inverted at the top of this method, restoring the cached value,
        // and publishes FORM_INPUT and FORM_FOCUS_CHANGED.
        setSignatureInstructionChecked();

        // Unlike the other fields, the TFN field is validated even when it is empty.
        this.tfnCet.validateInput();


        if (!Helpers.isStringNullOrEmpty(fullNameCet.getText()))
            fullNameCet.validateInput();

        if (!Helpers.isStringNullOrEmpty(fundAbnCet.getText()))
            fundAbnCet.validateInput();

        if (!Helpers.isStringNullOrEmpty(fundNameCet.getText()))
            fundNameCet.validateInput();

        if (!Helpers.isStringNullOrEmpty(fundAddressLine1Cet.getText()))
            fundAddressLine1Cet.validateInput();

        if (!Helpers.isStringNullOrEmpty(fundAddressSuburbCet.getText()))
            fundAddressSuburbCet.validateInput();

        if (!Helpers.isStringNullOrEmpty(fundAddressPostcode.getText()))
            fundAddressPostcode.validateInput();

        if (!Helpers.isStringNullOrEmpty(fundPhoneCet.getText()))
            fundPhoneCet.validateInput();
    }

    /**
     * Keeps the checkbox, the intro page's Next button and the cache in step. When this changes
     * the checkbox state, the checkbox's listener calls back here once. The inner call sets the
     * same state, which fires no further listener, so the recursion stops there.
     */
    private void setInstructionsChecked(boolean checked) {
        checkBoxInstructions.setChecked(checked);
        setButtonEnabled(checked, btnNext1);
        saveScForm();
    }

    /**
     * A null value is treated as unchecked, so the trustee Next button stays disabled until the
     * box is ticked.
     */
    private void setTrusteeInstructionsChecked(Boolean checked) {

        if (checked == null)
            checked = false;

        checkBoxTrusteeInstructions.setChecked(checked);
        setButtonEnabled(checked, btnNextTrustee);
        saveScForm();
    }

    /**
     * Enables each page's Next button from the current state. The TFN page needs a name and a TFN
     * that passes isOptionalFieldValid. The fund form page follows the fund type: for "rsa",
     * account name and member number only have to pass isOptionalFieldValid, and for "smsf" every
     * listed field must be valid. The signature page needs a signature file and a true
     * instructions flag. With an empty or employer fund type, btnNext4 is left unchanged.
     */
    private void validateRequiredFields() {
        if (Helpers.isStringNullOrEmpty(fullNameCet.getText()) || (!isOptionalFieldValid(tfnCet))) {
            setButtonEnabled(false, btnNext3);
        } else
            setButtonEnabled(true, btnNext3);

        if (fundType.equals("rsa")) {
            if (!fundAbnCet.isValid() || !fundNameCet.isValid() || !fundAddressLine1Cet.isValid() || !fundAddressSuburbCet.isValid()
                    || !fundAddressStateCs.isValid() || !fundAddressPostcode.isValid() || !fundPhoneCet.isValid() || !usiCet.isValid()
                    || (!isOptionalFieldValid(accountNameCet)) || (!isOptionalFieldValid(memberNumberCet))) {

                setButtonEnabled(false, btnNext4);
            } else
                setButtonEnabled(true, btnNext4);

        } else if (fundType.equals("smsf")) {
            if (!fundAbnCet.isValid() || !fundNameCet.isValid() || !fundAddressLine1Cet.isValid() || !fundAddressSuburbCet.isValid()
                    || !fundAddressStateCs.isValid() || !fundAddressPostcode.isValid() || !fundPhoneCet.isValid()
                    || !esaCet.isValid() || !bsbCet.isValid() || !accountNumberCet.isValid()) {

                setButtonEnabled(false, btnNext4);
            } else
                setButtonEnabled(true, btnNext4);
        }

        if (signatureFile == null || instructionsSignatureChecked == null || !instructionsSignatureChecked) {
            setButtonEnabled(false, btnNext5);
        } else
            setButtonEnabled(true, btnNext5);
    }

    /**
     * Runs when Next on the fund type page follows a change of fund type. It forgets the trustee
     * answer, the trustee checkbox, the supporting files and both document paths. The paths are
     * cleared on the in-memory model only, and the next save writes them to the cache.
     */
    void resetDocFields() {

        radioSuperTrusteeYes.setChecked(false);
        radioSuperTrusteeNo.setChecked(false);
        checkBoxTrusteeInstructions.setChecked(false);
        trusteeCheckboxContainer.setVisibility(View.GONE);
        trusteeCameraContainer.setVisibility(View.GONE);

        // Removing a list's own elements from itself leaves it empty.
        supportingFiles.removeAll(supportingFiles);

        standardChoice.setDocPath(null);
        standardChoice.setDocTrusteePath(null);

    }

    /**
     * Set by any fund radio listener, cleared after a restore from the cache, and read by Next on
     * the fund type page.
     */
    boolean isFundyTypeChanged = false;

    /**
     * Attaches every listener. It must run after binding and before any restore, because
     * populateFields relies on the fund radio listeners to set fundType.
     */
    private void initViews() {
        // setInstructionsChecked has already saved the form. The flag is then set on the new model
        // and written once more.
        checkBoxInstructions.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setInstructionsChecked(isChecked);

            standardChoice.setReadInstructions(checkBoxInstructions.isChecked());

            String jsonData = new Gson().toJson(standardChoice);
            CacheEditor.putNewOrModifyEntry(new Pair<>("sc_cache", jsonData));
        });

        checkBoxTrusteeInstructions.setOnCheckedChangeListener((buttonView, isChecked) -> setTrusteeInstructionsChecked(isChecked));

        // Tapping the instructions text toggles the checkbox, just as tapping the box itself does.
        textViewInstructions.setOnClickListener(v -> {
            setInstructionsChecked(!checkBoxInstructions.isChecked());

            standardChoice.setReadInstructions(checkBoxInstructions.isChecked());

            String jsonData = new Gson().toJson(standardChoice);
            CacheEditor.putNewOrModifyEntry(new Pair<>("sc_cache", jsonData));
        });

        // Choosing "rsa" clears the SMSF bank fields and the trustee answer, both in the model and
        // in the widgets, then writes the cache at once.
        radioSuperOption1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                setButtonEnabled(true, btnNext2);
                fundType = "rsa";

                standardChoice.setFundType(fundType);

                standardChoice.setEsa(null);
                standardChoice.setBsb(null);
                standardChoice.setAccountNumber(null);
                esaCet.setText("");
                bsbCet.setText("");
                accountNumberCet.setText("");

                standardChoice.setSmsf_trustee(null);
                standardChoice.setSmsf_trustee_1(null);
                crgTrustee.clearCheck();

                String jsonData = new Gson().toJson(standardChoice);
                CacheEditor.putNewOrModifyEntry(new Pair<>("sc_cache", jsonData));

                isFundyTypeChanged = true;
            }
        });

        radioSuperOption2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                setButtonEnabled(true, btnNext2);
                fundType = "smsf";

                standardChoice.setFundType(fundType);

                standardChoice.setUsi(null);
                standardChoice.setAccountName(null);
                standardChoice.setMemberNumber(null);
                usiCet.setText("");
                accountNameCet.setText("");
                memberNumberCet.setText("");

                standardChoice.setSmsf_trustee(null);
                standardChoice.setSmsf_trustee_1(null);
                crgTrustee.clearCheck();

                String jsonData = new Gson().toJson(standardChoice);
                CacheEditor.putNewOrModifyEntry(new Pair<>("sc_cache", jsonData));

                isFundyTypeChanged = true;
            }
        });

        // Choosing "employer" clears every fund field, because employer choices skip the fund
        // form, the upload step and the review step.
        radioSuperOption3.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                setButtonEnabled(true, btnNext2);
                fundType = "employer";

                standardChoice.setFundABN(null);
                standardChoice.setFundName(null);
                standardChoice.setFundAddress1(null);
                standardChoice.setFundAddress2(null);
                standardChoice.setTown(null);
                standardChoice.setState(null);
                standardChoice.setPostcode(null);
                standardChoice.setFundPhone(null);

                fundAbnCet.setText("");
                fundNameCet.setText("");
                fundAddressLine1Cet.setText("");
                fundAddressLine2Cet.setText("");
                fundAddressSuburbCet.setText("");
                fundAddressStateCs.setSelectedPosition(0);

                fundAddressStateCs.setFlag(false);
                fundAddressPostcode.setText("");
                fundPhoneCet.setText("");

                standardChoice.setFundType(fundType);

                standardChoice.setEsa(null);
                standardChoice.setBsb(null);
                standardChoice.setAccountNumber(null);

                standardChoice.setUsi(null);
                standardChoice.setAccountName(null);
                standardChoice.setMemberNumber(null);
                usiCet.setText("");
                accountNameCet.setText("");
                memberNumberCet.setText("");

                esaCet.setText("");
                bsbCet.setText("");
                accountNumberCet.setText("");

                standardChoice.setSmsf_trustee(null);
                standardChoice.setSmsf_trustee_1(null);
                crgTrustee.clearCheck();

                String jsonData = new Gson().toJson(standardChoice);
                CacheEditor.putNewOrModifyEntry(new Pair<>("sc_cache", jsonData));

                isFundyTypeChanged = true;
            }
        });

        // Each trustee radio unchecks the other answer, resets the trustee checkbox and saves the
        // form. No shows the camera container; Yes shows the checkbox and the buttons.
        radioSuperTrusteeNo.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                trusteeCameraContainer.setVisibility(View.VISIBLE);
                trusteeCheckboxContainer.setVisibility(View.GONE);
                smsfButtonsContainer.setVisibility(View.GONE);
                checkBoxTrusteeInstructions.setChecked(false);
                radioSuperTrusteeYes.setChecked(false);
                saveScForm();

            }
        });

        radioSuperTrusteeYes.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                trusteeCameraContainer.setVisibility(View.GONE);
                trusteeCheckboxContainer.setVisibility(View.VISIBLE);
                smsfButtonsContainer.setVisibility(View.VISIBLE);
                checkBoxTrusteeInstructions.setChecked(false);
                radioSuperTrusteeNo.setChecked(false);
                saveScForm();
            }
        });

        // Navigation listeners assign currentPage before calling showPage, because submitForm,
        // discard and the RxBus handlers read currentPage afterwards.
        btnNext1.setOnClickListener(v -> {
            currentPage = PAGE_FUND_TYPE;
            showPage(currentPage);
            scrollTop();
        });

        btnNext2.setOnClickListener(v -> {
            // Documents picked for a previous fund type are dropped before moving on.
            if (isFundyTypeChanged) {
                resetDocFields();
            }

            currentPage = PAGE_TFN;
            showPage(currentPage);
            scrollTop();
        });

        btnPrev2.setOnClickListener(v -> {
            currentPage = PAGE_INTRO;
            showPage(currentPage);
            scrollTop();
        });

        btnNext3.setOnClickListener(v -> {
            page3.setVisibility(View.GONE);

            // Employer choices skip the fund form, the upload step and the review step and go
            // straight to the signature page.
            if (fundType.equals("employer")) {

                currentPage = PAGE_SIGNATURE;

            } else {
                currentPage = PAGE_FORM;
            }
            showPage(currentPage);
            scrollTop();
        });

        btnPrev3.setOnClickListener(v -> {
            currentPage = PAGE_FUND_TYPE;
            showPage(currentPage);
            scrollTop();
        });

        btnNext4.setOnClickListener(v -> {
            // With a main document already recorded the review page opens; otherwise the upload
            // page does. showPage still redirects from review to upload if the file is gone.
            if (!Helpers.isStringNullOrEmpty(standardChoice.getDocPath()))
                currentPage = PAGE_REVIEW;
            else
                currentPage = PAGE_UPLOAD;

            showPage(currentPage);
        });

        btnPrev4.setOnClickListener(v -> {
            currentPage = PAGE_TFN;
            showPage(currentPage);
            scrollTop();
        });

        btnReviewPrevious.setOnClickListener(v -> {
            currentPage = PAGE_FORM;
            showPage(currentPage);
            scrollTop();
        });

        btnReviewNext.setOnClickListener(v -> {
            // After submitForm has found the main document missing, moving on from review goes
            // straight to the signature page.
            if (isDocMissing) {
                currentPage = PAGE_SIGNATURE;
                showPage(currentPage);
                return;
            }

            // Example: an SMSF member who answered No, with a main document path but no trustee
            // path, is sent to PAGE_SMSF_TRUSTEE_REVIEW. showPage then finds the trustee path
            // empty and shows PAGE_SMSF_TRUSTEE instead. For an employer choice currentPage is not
            // changed here.
            if (fundType.equals("smsf")) {

                Boolean trustee = standardChoice.getSmsf_trustee();

                if (trustee == null) {

                    currentPage = PAGE_SMSF_TRUSTEE;
                    crgTrustee.clearCheck();

                } else if (trustee) {
                    currentPage = PAGE_SMSF_TRUSTEE;

                } else if (!Helpers.isStringNullOrEmpty(standardChoice.getDocPath())) {
                    currentPage = PAGE_SMSF_TRUSTEE_REVIEW;

                } else
                    currentPage = PAGE_SMSF_TRUSTEE;


            }

            if (fundType.equals("rsa"))
                currentPage = PAGE_SIGNATURE;

            showPage(currentPage);
            scrollTop();
        });


        btnNext5.setOnClickListener(v -> {
            // Status 1 is set on the model before submitting.
            standardChoice.setStatus(1);
            submitForm();
        });

        // Back from the signature page mirrors the route that led there. An empty fund type
        // returns to the fund form page.
        btnPrev5.setOnClickListener(v -> {
            if (fundType.equals("employer")) {
                currentPage = PAGE_TFN;

            } else if (fundType.equals("smsf")) {

                Boolean trustee = standardChoice.getSmsf_trustee();

                if (trustee == null) {
                    currentPage = PAGE_SMSF_TRUSTEE;

                } else if (trustee) {
                    currentPage = PAGE_SMSF_TRUSTEE;

                } else if (!Helpers.isStringNullOrEmpty(standardChoice.getDocTrusteePath())) {
                    currentPage = PAGE_SMSF_TRUSTEE_REVIEW;

                } else
                    currentPage = PAGE_SMSF_TRUSTEE;
            } else if (fundType.equals("rsa")) {

                if (!Helpers.isStringNullOrEmpty(standardChoice.getDocPath()))
                    currentPage = PAGE_REVIEW;
                else
                    currentPage = PAGE_UPLOAD;
            } else
                currentPage = PAGE_FORM;

            showPage(currentPage);
            scrollTop();
        });

        btnNext6.setOnClickListener(v -> {
            // Calls the base class's clickNext directly, skipping the cached-page check in this
            // class's override.
            super.clickNext();
        });

        btnPrevTrustee.setOnClickListener(v -> {
            currentPage = PAGE_REVIEW;
            showPage(currentPage);
            scrollTop();
        });

        btnNextTrustee.setOnClickListener(v -> {

            // No leads to the trustee document review, which redirects to the trustee question if
            // no trustee document exists. Yes leads to the signature page.
            if (radioSuperTrusteeNo.isChecked())
                currentPage = PAGE_SMSF_TRUSTEE_REVIEW;
            else
                currentPage = PAGE_SIGNATURE;

            showPage(currentPage);
            scrollTop();
        });

        btnPrevTrusteeReview.setOnClickListener(v -> {
            currentPage = PAGE_REVIEW;
            showPage(currentPage);
            scrollTop();
        });

        btnNextTrusteeReview.setOnClickListener(v -> {
            currentPage = PAGE_SIGNATURE;
            showPage(currentPage);
            scrollTop();
        });

        sc_cancel1.setOnClickListener(v -> {
            currentPage = PAGE_UPLOAD;
            showPage(currentPage);
            scrollTop();
        });

        sc_cancel2.setOnClickListener(v -> {
            currentPage = PAGE_SMSF_TRUSTEE;
            showPage(currentPage);
            scrollTop();
        });

        btnNext7.setOnClickListener(v -> {
            super.clickNext();
        });


        // The animation drawable is looked up by name through getImage.
        Glide.with(this)
                .load(getImage("uploading_anim"))
                .apply(new RequestOptions().override(uploadingGif.getWidth(), uploadingGif.getHeight()))
                .apply(new RequestOptions().fitCenter())
                .into(uploadingGif);

        SpannableString spannableString = new SpannableString(uploadingContent.getText());
        // Tapping "resubmitting" cancels the submission through the host activity's presenter,
        // restores the empty signature area and clears the signature file. The form returns to the
        // signature page, so a new signature must be drawn before Next is enabled again.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                (((NavBarActivity) getActivity())).presenter.cancelSubmmitSc();
                layoutSignature.setBackground((getResources().getDrawable(R.drawable.border)));
                layoutSignature1.setVisibility(View.VISIBLE);
                layoutSignature2.setVisibility(View.VISIBLE);
                signatureFile = null;
                currentPage = PAGE_SIGNATURE;
                showPage(currentPage);
            }
        };
        // The span covers the word "resubmitting", which is 12 characters long. For example, if
        // the word starts at index 30, the span runs from 30 to 42.
        int start = uploadingContent.getText().toString().indexOf("resubmitting");
        int end = start + 12;

        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        uploadingContent.setHighlightColor(Color.TRANSPARENT);
        uploadingContent.setMovementMethod(LinkMovementMethod.getInstance());
        uploadingContent.setText(spannableString, TextView.BufferType.SPANNABLE);
        uploadingContent.setLinkTextColor(getResources().getColor(R.color.hyperlink));

    }

    public int getImage(String imageName) {
        // Resources.getIdentifier returns 0 when no drawable has that name.
        return getResources().getIdentifier(imageName, "drawable", getActivity().getPackageName());
    }

    /**
     * Re-reads the cached page. When it is the complete page, the form stays there instead of
     * running the base class's behavior. Unparsable text leaves currentPage unchanged.
     */
    @Override
    public void clickNext() {

        try {
            currentPage = Integer.parseInt(CacheEditor.getEntry("sc_current_page_cache"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (currentPage == PAGE_COMPLETE) {
            currentPage = PAGE_COMPLETE;
            showPage(currentPage);
            scrollTop();
        } else
            super.clickNext();
    }

    void submitForm() {

        // Nothing is sent unless the action's status is still "Incomplete".
        if (!getCurrentAction().getUserAction().getStatus().equals("Incomplete"))
            return;

        // The form is submitted only from the signature page, and only while the action is still
        // "Incomplete".
        if (currentPage != PAGE_SIGNATURE)
            return;

        if (getActivity() == null)
            return;

        // The flags are reset on each attempt, so only a document missing in this attempt raises
        // one.
        isDocMissing = false;
        isSmsfDocMissing = false;

        // This model is used only for the checks. A second populateModel call builds the model
        // that is sent.
        StandardChoice sc = populateModel();
        NavBarActivity activity = ((NavBarActivity) getActivity());

        // Non-employer funds need the main document on disk, and an SMSF member who answered "No"
        // needs the trustee document too. A missing file has its path cleared, shows its banner
        // and returns to the page where it is chosen; nothing is sent. The files of an earlier
        // attempt are dropped first, so each document is sent once.
        if (!sc.getFundType().equals("employer")) {

            supportingFiles.clear();
            if (sc.getDocPath() != null && fileExists(sc.getDocPath())) {

                supportingFiles.add(new File(sc.getDocPath()));
                missing1.setVisibility(View.GONE);

                // Only an explicit No asks for the trustee document; a null answer or Yes skips
                // the check.
                if (sc.getSmsf_trustee() != null && !sc.getSmsf_trustee()) {
                    if (sc.getDocTrusteePath() != null && fileExists(sc.getDocTrusteePath())) {
                        missing2.setVisibility(View.GONE);
                        supportingFiles.add(new File(sc.getDocTrusteePath()));
                    } else {
                        currentPage = PAGE_SMSF_TRUSTEE;
                        showPage(currentPage);
                        missing2.setVisibility(View.VISIBLE);
                        standardChoice.setDocTrusteePath(null);
                        isSmsfDocMissing = true;
                        return;
                    }
                }
            } else {
                currentPage = PAGE_UPLOAD;
                standardChoice.setDocPath(null);
                showPage(currentPage);
                missing1.setVisibility(View.VISIBLE);
                isDocMissing = true;
                return;
            }
        } else {
            // Employer choices are sent with an empty list of files.
            supportingFiles = new ArrayList<>();
        }

        // The UserActions sent with the form marks this action "Completed" for the user's id.
        activity.presenter.saveStandardChoice(this, populateModel(), signatureFile, Helpers.formatDate(new Date()),
                supportingFiles, new UserActions(appUser.getId(), getCurrentActionId(), "Completed"));

        // The uploading page is shown once the work is handed to the presenter; its "resubmitting"
        // link cancels the submission.
        currentPage = PAGE_LOADING_AND_SUBMITTING;
        showPage(currentPage);
    }

    /**
     * Callers check that the path is not null or empty first, because new File(null) throws a
     * NullPointerException.
     */
    boolean fileExists(String storedFilePath) {
        File storedFile = new File(storedFilePath);
        return storedFile.exists();
    }

    @Override
    public int getCurrentActionId() {
        return C.PROVIDE_STANDARD_CHOICE_ID;
    }

    /**
     * True between UPLOAD_FILE_SELECT and the event that reports the pick's result. While it is
     * true, onResume skips restoring the form.
     */
    boolean isFileSelected;
    /**
     * isDocMissing is set by submitForm when the main document is gone and sends Next on the
     * review page straight to the signature page.
     */
    boolean isDocMissing, isSmsfDocMissing;

    /**
     * A completed action goes to the complete page and clears the cached model. Otherwise the
     * cached page number is restored and shown.
     */
    private void checkLastVisitedPage() {

        if (getCurrentActionStatus().equals("Completed")) {
            currentPage = PAGE_COMPLETE;
            showPage(currentPage);
            CacheEditor.putNewOrModifyEntry(new Pair<>("sc_cache", ""));
            return;
        }

        String currentPageCache = CacheEditor.getEntry("sc_current_page_cache");

        // With no cached page the form starts at the intro page. Text that cannot be parsed
        // does the same.
        if (currentPageCache.isEmpty())
            currentPage = PAGE_INTRO;
        else {
            try {
                currentPage = Integer.parseInt(CacheEditor.getEntry("sc_current_page_cache"));

                // A cached complete page while the action is still "Incomplete" clears all three
                // cache keys, shows the privacy dialog again and restarts the form at the intro
                // page.
                if (currentPage == PAGE_COMPLETE && getCurrentActionStatus().equals("Incomplete")) {
                    CacheEditor.putNewOrModifyEntry(new Pair<>("sc_alert_shown", ""));
                    CacheEditor.putNewOrModifyEntry(new Pair<>("sc_cache", ""));
                    CacheEditor.putNewOrModifyEntry(new Pair<>("sc_current_page_cache", ""));
                    showDataPrivacyDialog("sc_cache", "sc_current_page_cache", "sc_alert_shown");
                    currentPage = PAGE_INTRO;
                }

                // showPage reads the document paths from standardChoice for both review pages, and
                // the fund type for the fund form and upload pages, so the cached model must be
                // loaded before any of them is shown.
                if (currentPage == PAGE_REVIEW || currentPage == PAGE_SMSF_TRUSTEE_REVIEW
                        || currentPage == PAGE_FORM || currentPage == PAGE_UPLOAD) {
                    checkCachedData();
                }

            } catch (NumberFormatException e) {
                currentPage = PAGE_INTRO;
            }
        }

        showPage(currentPage);
    }

    @Override
    public void showErrorFileSelect() {
        super.showErrorFileSelect();
        // The current page is redrawn after the base class reports the file error.
        showPage(currentPage);

    }

    /**
     * Tells the loaders, discard and the pick handlers which document a file belongs to. It stays
     * "" until a page or an RxBus event sets it.
     */
    String docFileType = "";

    void loadImage(ImageView thumbnail, LinearLayout pdfThumbnailWrapper, TextView pdfFileName, File docFile) {
        // A file that has gone sends the user back to the page where the same document is picked.
        if (!docFile.exists()) {
            if (docFileType.equals(DOCTYPE_2))
                currentPage = PAGE_SMSF_TRUSTEE;
            else currentPage = PAGE_UPLOAD;
            showPage(currentPage);
            return;
        }

        thumbnail.setVisibility(View.VISIBLE);
        pdfThumbnailWrapper.setVisibility(View.INVISIBLE);
        pdfFileName.setText("");
        try {
            // Loading null first clears any earlier image from the view; any exception is printed
            // and ignored.
            Glide.with(ObmApp.getAppContext()).load((String) null).into(thumbnail);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Glide's memory and disk caches are skipped, so a new file saved at the same path shows
        // its new content.
        Glide.with(ObmApp.getAppContext())
                .load(docFile)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true))
                .into(thumbnail);

        // Tapping the thumbnail opens the file full screen.
        thumbnail.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), FullScreenImageActivity.class);
            intent.putExtra("imageFile", docFile);
            startActivity(intent);
        });
    }

    private void configureRxBus() {
        // Form input changed
        RxBus.subscribe(RxBus.FORM_INPUT, this, value -> {
            // Only FormInput payloads trigger revalidation.
            if (value instanceof FormInput) {
                validateRequiredFields();
            }
        });

        RxBus.subscribe(RxBus.FORM_FOCUS_CHANGED, this, value -> {
            // FORM_FOCUS_CHANGED, BACK_TO_ACTIONS and FORM_PAUSE_OR_DESTROY carry a Boolean; true
            // saves the form.
            boolean state = (boolean) value;

            if (state)
                saveScForm();
        });

        RxBus.subscribe(RxBus.BACK_TO_ACTIONS, this, value -> {
            boolean state = (boolean) value;
            if (state)
                saveScForm();
        });

        RxBus.subscribe(RxBus.UPLOAD_FILE_SELECT, this, value -> {
            // The pick state is recorded and onResume runs again. While the state is true,
            // onResume only hides the pages.
            isFileSelected = (boolean) value;
            this.onResume();
        });

        // Image file selected
        RxBus.subscribe(RxBus.UPLOAD_FILE, this, value -> {
            // Any payload that is not a File ends the pick, and the form is restored through
            // onResume.
            if (!(value instanceof File)) {
                isFileSelected = false;
                this.onResume();
                return;
            }

            File uploadFile = ((File) value);

            // The current tag wins over the file name. For example, with docFileType "" and a name
            // containing "SC_DOCUMENT_2", the file becomes the trustee document. If neither the
            // tag nor the name matches, currentPage is unchanged.
            if (docFileType.equals(DOCTYPE_1) || uploadFile.getName().contains(DOCTYPE_1)) {

                docFileType = DOCTYPE_1;

                loadImage(docThumbnail, docPdfThumbnailWrapper, docPdfThumbnailFileName, uploadFile);
                currentPage = PAGE_REVIEW;
                standardChoice.setDocPath(uploadFile.getAbsolutePath());

            } else if (docFileType.equals(DOCTYPE_2) || uploadFile.getName().contains(DOCTYPE_2)) {

                docFileType = DOCTYPE_2;

                loadImage(docTrusteeThumbnail, docPdfThumbnail2Wrapper, docPdfThumbnail2FileName, (File) value);
                currentPage = PAGE_SMSF_TRUSTEE_REVIEW;
                standardChoice.setDocTrusteePath(uploadFile.getAbsolutePath());
            }

            isFileSelected = false;
            // The path must be set on the model before the save, because populateModel copies the
            // paths from standardChoice.
            saveScForm();
            showPage(currentPage);
        });

        // Go to the given page
        RxBus.subscribe(RxBus.UPLOAD_FILE_PREVIOUS, this, value -> {
            // The payload is a page number, matching the PAGE_ constants.
            if (value instanceof Integer) {
                currentPage = (int) value;
                showPage(currentPage);
                scrollTop();
            }
        });

        // File selection failed
        RxBus.subscribe(RxBus.UPLOAD_FILE_INVALID, this, value -> {
            isFileSelected = false;
            showErrorFileSelect();

            // With an empty tag currentPage is kept, so the page that was showing is redrawn.
            if (docFileType.equals(DOCTYPE_1)) {
                currentPage = PAGE_UPLOAD;
            } else if (docFileType.equals(DOCTYPE_2)) {
                currentPage = PAGE_SMSF_TRUSTEE;
            }

            showPage(currentPage);
        });

        // PDF file selected
        RxBus.subscribe(RxBus.UPLOAD_FILE_PDF_SELECTED, this, value -> {
            if (!(value instanceof File)) {
                isFileSelected = false;
                this.onResume();
                return;
            }

            File uploadFile = ((File) value);

            // Unlike image picks, a PDF is assigned only by docFileType, never by its file name.
            if (docFileType.equals(DOCTYPE_1)) {
                loadPdf(docThumbnail, docPdfThumbnailWrapper, docPdfThumbnailFileName, uploadFile);
                currentPage = PAGE_REVIEW;
                standardChoice.setDocPath(uploadFile.getAbsolutePath());
            } else if (docFileType.equals(DOCTYPE_2)) {
                loadPdf(docTrusteeThumbnail, docPdfThumbnail2Wrapper, docPdfThumbnail2FileName, uploadFile);
                currentPage = PAGE_SMSF_TRUSTEE_REVIEW;
                standardChoice.setDocTrusteePath(uploadFile.getAbsolutePath());
            }
            isFileSelected = false;
            saveScForm();
            showPage(currentPage);
        });

        RxBus.subscribe(RxBus.UPLOAD_FILE_PDF, this, value -> {
            // Sets which document the next picked file belongs to, then opens the chooser;
            // UPLOAD_FILE_DOCTYPE only sets it.
            docFileType = (String) value;
            showFileChooser();
        });

        RxBus.subscribe(RxBus.UPLOAD_FILE_DOCTYPE, this, value -> {
            docFileType = (String) value;
        });

        RxBus.subscribe(RxBus.FORM_PAUSE_OR_DESTROY, this, value -> {
            boolean state = (boolean) value;
            if (state)
                saveScForm();
        });

    }

    /**
     * Mirrors loadImage for PDFs. It hides the image, shows the wrapper with the file name and
     * opens the PDF full screen on tap.
     */
    void loadPdf(ImageView thumbnail, LinearLayout pdfThumbnailWrapper, TextView pdfFileName, File docFile) {
        if (!docFile.exists()) {
            if (docFileType.equals(DOCTYPE_2))
                currentPage = PAGE_SMSF_TRUSTEE;
            else currentPage = PAGE_UPLOAD;
            showPage(currentPage);
            return;
        }

        thumbnail.setVisibility(View.INVISIBLE);
        pdfThumbnailWrapper.setVisibility(View.VISIBLE);
        // File names that contain this marker are shown with no name.
        if (docFile.getName().contains("GOOGLE_DRIVE_DOC"))
            pdfFileName.setText("");
        else
            pdfFileName.setText(docFile.getName());

        pdfThumbnailWrapper.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), FullScreenPDFActivity.class);
            intent.putExtra("pdfFile", docFile);
            startActivity(intent);
        });

    }

    @Override
    public void deleteCachedFormValues(String formCacheKey, String currentPageCache) {
        // Only delegates to the base class.
        super.deleteCachedFormValues(formCacheKey, currentPageCache);
    }

    /**
     * Bound to the same view as onSignatureCheckboxClicked; setSignatureInstructionChecked swaps
     * its image between the checked and unchecked icons.
     */
    @BindView(R.id.sc_instructions_signature_checkbox)
    ImageView cbxSignatureImage;

    /**
     * Three states: null until populateFields or the first tap sets it, then true or false. Only
     * true lets the signature page's Next be enabled.
     */
    public Boolean instructionsSignatureChecked;

    /**
     * Null means nothing is known yet, so nothing changes and nothing is published. Otherwise the
     * flag is toggled, the icon updated, and FORM_INPUT and FORM_FOCUS_CHANGED are published. This
     * fragment handles both itself, revalidating the buttons and saving the form.
     */
    void setSignatureInstructionChecked() {
        if (instructionsSignatureChecked == null)
            return;

        instructionsSignatureChecked = !instructionsSignatureChecked;

        if (instructionsSignatureChecked)
            cbxSignatureImage.setImageResource(R.drawable.ic_check_true);
        else
            cbxSignatureImage.setImageResource(R.drawable.ic_check_box);

        RxBus.publish(RxBus.FORM_INPUT, new FormInput(true));
        RxBus.publish(RxBus.FORM_FOCUS_CHANGED, true);
    }
}
