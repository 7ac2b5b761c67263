/*
 * Runs a five-page wizard that collects a tax code declaration: an intro with an instructions
 * checkbox, a form for names, IRD number and tax code, a citizenship choice, a signature page and
 * a success page. The answers live in one TaxCodeDeclaration, which Gson serializes into the
 * "tcd_cache" entry, while the visible page number goes into "tcd_current_page_cache", so a draft
 * and its position outlive the screen. onResume restores the page first and then the draft, and
 * each showPage refills every view from the model. Input and focus events on RxBus re-validate the
 * Next buttons and re-save the draft, and the signature page hands the model and the signature
 * file to the presenter.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.FormInput;
import com.pelmevan.obm.obm_android.models.ObmApp;
import com.pelmevan.obm.obm_android.models.TaxCodeDeclaration;
import com.pelmevan.obm.obm_android.models.rx.RxBus;
import com.pelmevan.obm.obm_android.ui.activities.ActionDetailsActivity;
import com.pelmevan.obm.obm_android.ui.activities.FullScreenPDFActivity;
import com.pelmevan.obm.obm_android.ui.activities.SignatureActivity;
import com.pelmevan.obm.obm_android.ui.base.MvpFormFragment;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.ProvideTaxCodeDeclarationView;
import com.pelmevan.obm.obm_android.ui.fragments.presenters.ProvideTaxCodeDeclarationPresenter;
import com.pelmevan.obm.obm_android.ui.widgets.CustomEditText;
import com.pelmevan.obm.obm_android.ui.widgets.CustomSpinner;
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

public class ProvideTaxCodeDeclarationFragment extends MvpFormFragment<ProvideTaxCodeDeclarationPresenter> implements ProvideTaxCodeDeclarationView {

    /**
     * Set only by onActivityResult and never written into the JSON draft, so a new instance of the
     * fragment starts with null here and the signature Next button stays disabled until the user
     * signs again.
     */
    private File signatureFile = null;

    /**
     * The draft model: checkCachedData replaces it with the parsed cache or a fresh default, the
     * view listeners and populateModel write into it, and each save serializes it whole into
     * "tcd_cache".
     */
    private TaxCodeDeclaration taxCodeDeclaration = new TaxCodeDeclaration();

    @BindView(R.id.tcd_page_intro)
    LinearLayout pageIntro;
    @BindView(R.id.tcd_page_form)
    LinearLayout pageForm;
    @BindView(R.id.tcd_page_citizenship)
    LinearLayout pageCitizenship;
    @BindView(R.id.tcd_page_signature)
    LinearLayout pageSignature;
    @BindView(R.id.tcd_page_success)
    RelativeLayout pageSuccess;
    @BindView(R.id.tcd_cet_first_name)
    CustomEditText cetFirstName;
    @BindView(R.id.tcd_cet_last_name)
    CustomEditText cetLastName;
    @BindView(R.id.tcd_cs_tax_code)
    CustomSpinner csTaxCode;
    @BindView(R.id.tcd_help_tax_code)
    LinearLayout btnHelpTaxCode;
    @BindView(R.id.tcd_cet_ird)
    CustomEditText cetIrd;
    @BindView(R.id.tcd_layout_signature)
    LinearLayout layoutSignature;
    @BindView(R.id.tcd_checkbox_img)
    ImageView cbxSignatureImage;
    @BindView(R.id.tcd_signature_date)
    TextView signatureDate;
    @BindView(R.id.tcd_radio_citizenship)
    RadioGroup radioCitizenship;
    @BindView(R.id.tcd_instructions_checkbox)
    CheckBox checkBoxInstructions;
    @BindView(R.id.tcd_instructions_text)
    TextView textViewInstructions;
    /**
     * Holds one of the PAGE_ constants; showPage persists it as text and checkLastVisitedPage
     * reads it back, and saveTaxCodeDeclarationForm and clickNext both branch on it.
     */
    private int currentPage;
    private static final String TAG = ProvideTaxCodeDeclarationFragment.class.getSimpleName();

    /**
     * These values are stored in the page cache as decimal strings, so renumbering them would send
     * a saved draft to another page; showPage treats any unknown number as the intro page.
     */
    private static final int PAGE_INTRO = 1;
    private static final int PAGE_FORM = 2;
    private static final int PAGE_CITIZENSHIP = 3;
    private static final int PAGE_SIGNATURE = 4;
    private static final int PAGE_SUCCESS = 5;

    /**
     * Tri-state: null means the signature-notes checkbox was never touched, which leaves its image
     * as it is and keeps the signature Next button disabled.
     */
    public Boolean instructionsSignatureChecked;

    @BindView(R.id.tcd_btn_next_intro)
    Button btnNextIntro;
    @BindView(R.id.tcd_btn_next_form)
    Button btnNextForm;
    @BindView(R.id.tcd_btn_next_citizenship)
    Button btnNextCitizenship;
    @BindView(R.id.tcd_btn_next_signature)
    Button btnNextSignature;
    @BindView(R.id.tcd_btn_next_success)
    Button btnNextSuccess;

    @BindView(R.id.tcd_btn_prev_form)
    Button btnPrevForm;
    @BindView(R.id.tcd_btn_prev_citizenship)
    Button btnPrevCitizenship;
    @BindView(R.id.tcd_btn_prev_signature)
    Button btnPrevSignature;


    @OnFocusChange(R.id.container)
    void onContainerFocus(boolean hasFocus) {
        // hide the keyboard
        if (hasFocus) {
            Helpers.hideSoftKeyboard(this.getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the file cannot be decoded to a bitmap, the file is still kept, but the layout and
        // button are left unchanged.
        if (requestCode == C.REQUEST_CODE_SIGNATURE_TCD && resultCode == C.RESULT_OK) {
            signatureFile = (File) data.getExtras().get("signature");

            Bitmap bitmap = Helpers.fileToBitmap(signatureFile, getContext());
            if (bitmap != null) {
                BitmapDrawable ob = new BitmapDrawable(ObmApp.getAppContext().getResources(), bitmap);
                // The placeholder children are removed so that the drawn signature shows as the
                // area's background.
                layoutSignature.removeAllViews();
                layoutSignature.setBackground(ob);
                // This enables Next as soon as a decodable signature arrives; the stricter rule in
                // validateRequiredFields, which also needs instructionsSignatureChecked to be
                // true, applies the next time that method runs.
                setButtonEnabled(true, btnNextSignature);
            }
        }

    }

    @OnClick(R.id.tcd_layout_signature)
    public void onLayoutSignatureClick() {
        Intent intent = new Intent(getActivity(), SignatureActivity.class);
        intent.putExtra("TAG", "tax_code_declaration");
        // The current file, which may be null, is sent along so the signature screen receives any
        // earlier signature.
        intent.putExtra("signature", signatureFile);
        startActivityForResult(intent, C.REQUEST_CODE_SIGNATURE_TCD);
    }

    /**
     * Three links on different pages start the same notes download through the presenter;
     * loadPdfFile is the method that opens a downloaded PDF.
     */
    @OnClick(R.id.tcd_view_notes)
    public void onViewNotesClick() {
        presenter.downloadIrdNotes();
    }

    @OnClick(R.id.tcd_view_notes2)
    public void onViewNotes2Click() {
        presenter.downloadIrdNotes();
    }

    @OnClick(R.id.tcd_view_notes3)
    public void onViewNotes3Click() {
        presenter.downloadIrdNotes();
    }


    @OnClick(R.id.tcd_privacy_inf)
    public void onPrivacyInfoClick() {
        ObmIrdPrivacyDialog.getInstance(getActivity()).show();
    }

    @OnClick(R.id.tcd_help_tax_code)
    public void onHelpTaxCodeClick() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.ird.govt.nz/how-to/taxrates-codes/workout/"));
        startActivity(browserIntent);
    }

    /**
     * Each Next and Prev handler assigns currentPage before calling showPage, because currentPage
     * is the value that saveTaxCodeDeclarationForm and clickNext test.
     */
    @OnClick(R.id.tcd_btn_next_intro)
    public void onNextIntroClicked() {
        currentPage = PAGE_FORM;
        showPage(currentPage);
        scrollTop();

    }

    @OnClick(R.id.tcd_btn_next_form)
    public void onNextFormClicked() {
        currentPage = PAGE_CITIZENSHIP;
        showPage(currentPage);
        scrollTop();
    }

    @OnClick(R.id.tcd_btn_prev_form)
    public void onPrevFormClicked() {
        currentPage = PAGE_INTRO;
        showPage(currentPage);
        scrollTop();
    }

    @OnClick(R.id.tcd_btn_next_citizenship)
    public void onNextCitizenshipClicked() {
        currentPage = PAGE_SIGNATURE;
        showPage(currentPage);
        scrollTop();
    }

    @OnClick(R.id.tcd_btn_prev_citizenship)
    public void onPrevCitizenshipClicked() {
        currentPage = PAGE_FORM;
        showPage(currentPage);
        scrollTop();
    }

    @OnClick(R.id.tcd_btn_prev_signature)
    public void onPrevSignatureClicked() {
        currentPage = PAGE_CITIZENSHIP;
        showPage(currentPage);
        scrollTop();

    }

    @OnClick(R.id.tcd_btn_next_signature)
    public void onNextSignatureClicked() {
        // This does not leave the signature page; it only asks the presenter to submit, and the
        // switch to the success page happens in clickNext.
        saveTaxCodeDeclarationForm();
    }

    @OnClick(R.id.tcd_btn_next_success)
    public void onNextSuccessClicked() {
        ((ActionDetailsActivity) getActivity()).skipAction();
        // skipAction belongs to ActionDetailsActivity, so this screen must be hosted by that
        // activity or the cast above throws ClassCastException.
        scrollTop();
    }

    @OnClick(R.id.tcd_signature_read_notes)
    public void onSignatureCheckboxClicked() {
        // The first tap turns null into false so that the toggle below yields true: null becomes
        // false, then true, and the checked image is shown.
        if (instructionsSignatureChecked == null) {
            instructionsSignatureChecked = false;
        }
        setSignatureInstructionChecked();
    }

    /**
     * Flips the tri-state flag and redraws the checkbox image; with null it returns at once, which
     * is how populateFields leaves an untouched checkbox untouched.
     */
    void setSignatureInstructionChecked() {
        if (instructionsSignatureChecked == null){
            return;
        }
        instructionsSignatureChecked = !instructionsSignatureChecked;
        if (instructionsSignatureChecked) {
            cbxSignatureImage.setImageResource(R.drawable.ic_check_true);
        } else {
            cbxSignatureImage.setImageResource(R.drawable.ic_check_box);
        }
        // Publishing FORM_FOCUS_CHANGED saves the form to the cache, and FORM_INPUT re-runs
        // validateRequiredFields, so the signature Next button follows the checkbox.
        RxBus.publish(RxBus.FORM_FOCUS_CHANGED, true);
        RxBus.publish(RxBus.FORM_INPUT, new FormInput(true));
    }

    /**
     * The whole body is read into memory, and a ResponseBody can only be read once. It reaches the
     * viewer as a file in the cache directory, since a large PDF in an extra passes the binder
     * limit. A read or write failure is thrown to loadPdfFile.
     */
    private void openNotes(ResponseBody pdfFile) throws IOException {
        Intent intent = new Intent(getActivity(), FullScreenPDFActivity.class);
        // A fixed file name in the cache directory means each download overwrites the previous
        // copy.
        File notes = new File(getContext().getCacheDir(), "ird_notes.pdf");
        try (FileOutputStream out = new FileOutputStream(notes)) {
            out.write(pdfFile.bytes());
        }
        intent.putExtra("pdfFile", notes);
        intent.putExtra("pdf_default_page", 2);
        startActivity(intent);
    }

    /**
     * Keeps the intro checkbox and the intro Next button in step: the button is enabled exactly
     * when the box is checked.
     */
    private void setInstructionsChecked(boolean checked) {
        checkBoxInstructions.setChecked(checked);
        setButtonEnabled(checked, btnNextIntro);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tax_code_declaration, container, false);
        // initViews must run after ButterKnife.bind because it sets listeners on the bound views,
        // and configureRxBus registers the validate and save subscriptions before onResume shows
        // any page.
        ButterKnife.bind(this, v);
        initViews();
        configureRxBus();
        // The draft, page and dialog-flag keys are handed to the base class's privacy dialog;
        // checkLastVisitedPage passes the same keys when it resets a finished declaration.
        showDataPrivacyDialog("tcd_cache", "tcd_current_page_cache",
                "tcd_alert_shown");
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The order matters: checkLastVisitedPage may clear "tcd_cache" for a completed action or
        // a stored success page, and checkCachedData, running after it, then finds the empty entry
        // and builds a fresh draft.
        checkLastVisitedPage();
        checkCachedData();
        // Runs after both restores so the Next buttons reflect the refilled views.
        validateRequiredFields();
        // Refreshed on every resume, so the text shows the date of the latest resume rather than
        // the day the draft began.
        signatureDate.setText("Date: " + Helpers.formatDate(new Date()));

    }

    @Override
    public void clickNext() {
        // The first call switches to the success page; only a call made while already on it
        // reaches the base class. From page 4, one call shows page 5 and a second call reaches
        // super.clickNext.
        if (currentPage != PAGE_SUCCESS) {
            currentPage = PAGE_SUCCESS;
            showPage(currentPage);
            scrollTop();
        } else {
            super.clickNext();
        }
    }

    private void checkCachedData() {
        String cache = CacheEditor.getEntry("tcd_cache") ;
        Log.d(TAG, "Cached entry length: " + cache.length());

        // A non-empty entry is parsed as TaxCodeDeclaration JSON, and populateFields pushes it
        // into the views.
        if (!cache.isEmpty()){
            taxCodeDeclaration = new Gson().fromJson(cache, TaxCodeDeclaration.class);
            populateFields();
        } else {
            // Without a draft, the names default to appUser's and are saved at once, so the next
            // resume takes the cached branch.
            taxCodeDeclaration = new TaxCodeDeclaration();
            // default values
            cetFirstName.setText(appUser.getFirstName());
            cetLastName.setText(appUser.getLastName());
            taxCodeDeclaration.setFirstName(appUser.getFirstName());
            taxCodeDeclaration.setLastName(appUser.getLastName());
            String json = new Gson().toJson(taxCodeDeclaration);
            CacheEditor.putNewOrModifyEntry(new Pair<>("tcd_cache", json));

        }

    }

    private void initViews() {

        // This also fires when populateFields calls setInstructionsChecked, so restoring the draft
        // rewrites the cache; the nested setChecked passes an unchanged value and fires no second
        // change, so it does not loop.
        checkBoxInstructions.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setInstructionsChecked(isChecked);
            taxCodeDeclaration.setReadInstructions(checkBoxInstructions.isChecked());
            String json = new Gson().toJson(taxCodeDeclaration);
            CacheEditor.putNewOrModifyEntry(new Pair<>("tcd_cache", json));
        });

        // Tapping the text toggles the checkbox through setInstructionsChecked, which fires the
        // checkbox listener above as well, so both write the draft.
        textViewInstructions.setOnClickListener(v -> {
            setInstructionsChecked(!checkBoxInstructions.isChecked());
            taxCodeDeclaration.setReadInstructions(checkBoxInstructions.isChecked());
            String json = new Gson().toJson(taxCodeDeclaration);
            CacheEditor.putNewOrModifyEntry(new Pair<>("tcd_cache", json));
        });

        // Any checked id other than option1 counts as the visa choice, and the flag that was not
        // chosen is set to null, not false. RadioGroup.check in populateFields fires this too,
        // which re-saves the draft and enables Next.
        radioCitizenship.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.tcd_radio_option1 ){
                taxCodeDeclaration.setNZCitizen(true);
                taxCodeDeclaration.setValidVisa(null);
            } else {
                taxCodeDeclaration.setNZCitizen(null);
                taxCodeDeclaration.setValidVisa(true);
            }
            String json = new Gson().toJson(taxCodeDeclaration);
            CacheEditor.putNewOrModifyEntry(new Pair<>("tcd_cache", json));
            setButtonEnabled(true, btnNextCitizenship);
        });
    }

    private void showPage(int page) {
        // The page is recorded before anything is shown, so a later resume reopens it.
        CacheEditor.putNewOrModifyEntry(new Pair<>("tcd_current_page_cache", String.valueOf(page)));
        hideAllPages();
        // Each page switch refills all views from the model, not just the visible page, which also
        // repeats the signature flag round trip in populateFields.
        populateFields();

        switch (page) {
            case PAGE_FORM:
                pageForm.setVisibility(View.VISIBLE);
                break;
            case PAGE_CITIZENSHIP:
                pageCitizenship.setVisibility(View.VISIBLE);
                break;
            case PAGE_SIGNATURE:
                pageSignature.setVisibility(View.VISIBLE);
                break;
            case PAGE_SUCCESS:
                pageSuccess.setVisibility(View.VISIBLE);
                break;
            case PAGE_INTRO:
            default:
                pageIntro.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void validateRequiredFields() {

        if (cetFirstName.isValid() && cetLastName.isValid() && cetIrd.isValid() && csTaxCode.isValid()) {
            setButtonEnabled(true, btnNextForm);
        } else {
            setButtonEnabled(false, btnNextForm);
        }

        // Either radio option enables the citizenship Next button; with nothing checked the id is
        // -1 and the button is disabled.
        if (radioCitizenship.getCheckedRadioButtonId() == R.id.tcd_radio_option1 || radioCitizenship.getCheckedRadioButtonId() == R.id.tcd_radio_option2) {
            setButtonEnabled(true, btnNextCitizenship);
        } else {
            setButtonEnabled(false, btnNextCitizenship);
        }


        // Signing needs both a returned signature file and an explicit true flag; a null flag,
        // meaning never tapped, counts as unchecked.
        if (signatureFile != null && instructionsSignatureChecked!=null && instructionsSignatureChecked) {
            setButtonEnabled(true, btnNextSignature);
        } else {
            setButtonEnabled(false, btnNextSignature);
        }

    }

    void hideAllPages() {
        pageIntro.setVisibility(View.GONE);
        pageForm.setVisibility(View.GONE);
        pageCitizenship.setVisibility(View.GONE);
        pageSignature.setVisibility(View.GONE);
        pageSuccess.setVisibility(View.GONE);
    }

    void saveTcdForm() {
        // saves everything except for the signature
        populateModel();
        String json = new Gson().toJson(taxCodeDeclaration);
        CacheEditor.putNewOrModifyEntry(new Pair<>("tcd_cache", json));
    }

    void populateModel() {

        taxCodeDeclaration.setReadInstructions(checkBoxInstructions.isChecked());
        taxCodeDeclaration.setFirstName(cetFirstName.getText() != null ? cetFirstName.getText() : null);
        taxCodeDeclaration.setLastName(cetLastName.getText() != null ? cetLastName.getText() : null);
        taxCodeDeclaration.setIRDNumber(cetIrd.getText() != null ? cetIrd.getText() : null);
        // An invalid spinner selection is stored as null rather than as its text.
        taxCodeDeclaration.setTaxCode(csTaxCode.isValid() ? csTaxCode.getText() : null);

        // The radio state maps to two exclusive nullable flags; with no option checked both are
        // null, as in a fresh model.
        if (radioCitizenship.getCheckedRadioButtonId() == R.id.tcd_radio_option1) {
            taxCodeDeclaration.setNZCitizen(true);
            taxCodeDeclaration.setValidVisa(null);
        } else if (radioCitizenship.getCheckedRadioButtonId() == R.id.tcd_radio_option2) {
            taxCodeDeclaration.setNZCitizen(null);
            taxCodeDeclaration.setValidVisa(true);
        } else {
            taxCodeDeclaration.setNZCitizen(null);
            taxCodeDeclaration.setValidVisa(null);
        }


        // The tri-state flag is copied unchanged, so a null survives the save and populateFields
        // can tell an untouched checkbox from an unchecked one.
        taxCodeDeclaration.setReadSignatureInstructions(instructionsSignatureChecked);

    }

    void saveTaxCodeDeclarationForm() {
        // Submission happens only from the signature page and only while the action is not
        // Completed; the model goes as last filled by the listeners and populateModel, together
        // with the signature file and today's date.
        if (!getCurrentActionStatus().equals("Completed") && currentPage == PAGE_SIGNATURE) {
            presenter.saveTaxCodeDeclarationForm(taxCodeDeclaration, signatureFile, Helpers.formatDate(new Date()));
        }
    }

    /**
     * Fill in views with the actual data stored in taxCodeDeclaration
     */
    void populateFields() {
        // The stored value is inverted here because setSignatureInstructionChecked below inverts
        // it again, which restores it and redraws the image. A stored true becomes false, then
        // true with the checked image; a stored null skips both steps.
        instructionsSignatureChecked = taxCodeDeclaration.getReadSignatureInstructions();
        if (instructionsSignatureChecked != null) // invert the boolean
            instructionsSignatureChecked = !instructionsSignatureChecked;

        if (taxCodeDeclaration.getReadInstructions() != null) {
            setInstructionsChecked(taxCodeDeclaration.getReadInstructions());
        } else {
            setInstructionsChecked(false);
        }


        // An empty stored name falls back to appUser's name.
        if (Helpers.isStringNullOrEmpty(taxCodeDeclaration.getFirstName())) {
            cetFirstName.setText(appUser.getFirstName());
        } else {
            cetFirstName.setText(taxCodeDeclaration.getFirstName());
        }
        if (Helpers.isStringNullOrEmpty(taxCodeDeclaration.getLastName())) {
            cetLastName.setText(appUser.getLastName());
        } else {
            cetLastName.setText(taxCodeDeclaration.getLastName());
        }

        // The IRD number and tax code have no fallback and become an empty string when absent.
        cetIrd.setText(!Helpers.isStringNullOrEmpty(taxCodeDeclaration.getIRDNumber()) ? taxCodeDeclaration.getIRDNumber() : "");
        csTaxCode.setSelectedText(!Helpers.isStringNullOrEmpty(taxCodeDeclaration.getTaxCode()) ? taxCodeDeclaration.getTaxCode() : "");
        // With neither flag true, the radio group is left as it is rather than cleared.
        if (taxCodeDeclaration.getNZCitizen() != null && taxCodeDeclaration.getNZCitizen()) {
            radioCitizenship.check(R.id.tcd_radio_option1);
        } else if (taxCodeDeclaration.getValidVisa() != null && taxCodeDeclaration.getValidVisa()) {
            radioCitizenship.check(R.id.tcd_radio_option2);
        }


        // This comes after every view is filled. It publishes FORM_FOCUS_CHANGED, which triggers
        // saveTcdForm, and populateModel reads the views back into the model.
        setSignatureInstructionChecked();

        // validateInput is called only for fields that have text, so an empty restored field is
        // left alone.
        if (!Helpers.isStringNullOrEmpty(cetFirstName.getText())) {
            cetFirstName.validateInput();
        }
        if (!Helpers.isStringNullOrEmpty(cetLastName.getText())) {
            cetLastName.validateInput();
        }
        if (!Helpers.isStringNullOrEmpty(cetIrd.getText())) {
            cetIrd.validateInput();
        }

    }

    private void checkLastVisitedPage() {
        // A completed action goes straight to the success page and its draft is cleared, so no old
        // answers come back.
        if (getCurrentActionStatus().equals("Completed")) {
            currentPage = PAGE_SUCCESS;
            showPage(currentPage);
            CacheEditor.putNewOrModifyEntry(new Pair<>("tcd_cache", ""));
            return;
        }

        String entry = CacheEditor.getEntry("tcd_current_page_cache");
        if (entry.isEmpty()) {
            currentPage = PAGE_INTRO;
        } else {
            // A stored "4" reopens the signature page. A stored "5" means a declaration was
            // finished earlier, so the draft, page and dialog flag are wiped, the privacy dialog
            // is offered again and the wizard restarts at the intro. Text that is not a number
            // also restarts at the intro.
            try {
                currentPage = Integer.parseInt(CacheEditor.getEntry("tcd_current_page_cache"));
                if (currentPage == PAGE_SUCCESS) {
                    CacheEditor.putNewOrModifyEntry(new Pair<>("tcd_alert_shown", ""));
                    CacheEditor.putNewOrModifyEntry(new Pair<>("tcd_cache", ""));
                    CacheEditor.putNewOrModifyEntry(new Pair<>("tcd_current_page_cache", ""));
                    showDataPrivacyDialog("tcd_cache", "tcd_current_page_cache", "tcd_alert_shown");
                    currentPage = PAGE_INTRO;
                }

            } catch (NumberFormatException ex) {
                currentPage = PAGE_INTRO;
            }
        }
        showPage(currentPage);

    }

    private void configureRxBus() {

        // Each subscription is registered with this fragment as its owner; FORM_INPUT re-validates
        // only for FormInput events, such as the one setSignatureInstructionChecked publishes.
        RxBus.subscribe(RxBus.FORM_INPUT, this, event -> {
            if (event instanceof FormInput) {
                validateRequiredFields();
            }
        });

        // This event, BACK_TO_ACTIONS and FORM_PAUSE_OR_DESTROY all save the draft, but only for a
        // true payload; each payload is cast to Boolean, so it must carry one.
        RxBus.subscribe(RxBus.FORM_FOCUS_CHANGED, this, event -> {
            if ((Boolean) event) {
                saveTcdForm();
            }
        });

        RxBus.subscribe(RxBus.BACK_TO_ACTIONS, this, event ->{
            if ((Boolean) event) {
                saveTcdForm();
            }
        });

        RxBus.subscribe(RxBus.FORM_PAUSE_OR_DESTROY, this, event -> {
            if ((Boolean) event) {
                saveTcdForm();
            }
        });

    }

    @Override
    public void onPause() {
        // The draft is saved through FORM_FOCUS_CHANGED before the fragment pauses, so leaving the
        // screen keeps unsaved input.
        RxBus.publish(RxBus.FORM_FOCUS_CHANGED, true);
        super.onPause();
    }

    @Override
    protected ProvideTaxCodeDeclarationPresenter createPresenter() {
        return new ProvideTaxCodeDeclarationPresenter(this);
    }

    @Override
    public void loadPdfFile(ResponseBody file) {
        try {
            openNotes(file);
        } catch (IOException e) {
            e.printStackTrace();
            // An I/O failure while writing the PDF is reported in a generic dialog; the
            // double-brace block builds an anonymous ApiError subclass so that its fields can be
            // set inline.
            displayErrorDialog(new ApiError() {{
                setException("Request Failed");
                setError("");
            }});
        }
    }

    @Override
    public int getCurrentActionId() {
        return C.PROVIDE_TAX_CODE_DECLARATION_ID;
    }


}
