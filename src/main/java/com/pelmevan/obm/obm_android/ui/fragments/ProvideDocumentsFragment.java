/*
 * Drives a multi-page identity-document flow. The user photographs or picks a primary document,
 * chooses its type, adds a second photo when that type needs one, reviews the images and submits
 * them through the presenter. Pages are layout sections switched by hideAllPages followed by
 * showPage, and showPage also sets the Mode field that tells onActivityResult where the next
 * cropped image belongs. Every image passes through a UCrop crop step and is re-encoded as a PNG
 * file in the cache directory. When onGetDocuments reports stored documents, rejected ones lead to
 * a reject page that reuses the same capture path, while submitted or approved ones go straight to
 * the success page.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.Action;
import com.pelmevan.obm.obm_android.models.IdDocuments;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.rx.RxBus;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.network.UserActions;
import com.pelmevan.obm.obm_android.service.IActionsService;
import com.pelmevan.obm.obm_android.ui.activities.ActionDetailsActivity;
import com.pelmevan.obm.obm_android.ui.activities.FullScreenImageActivity;
import com.pelmevan.obm.obm_android.ui.base.MvpFragment;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.ProvideDocumentsView;
import com.pelmevan.obm.obm_android.ui.fragments.presenters.ProvideDocumentsPresenter;
import com.pelmevan.obm.obm_android.ui.widgets.LoadingView;
import com.pelmevan.obm.obm_android.ui.widgets.ObmErrorDialog;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.Helpers;
import com.pelmevan.obm.obm_android.utils.ScreenState;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProvideDocumentsFragment extends MvpFragment<ProvideDocumentsPresenter> implements ProvideDocumentsView {

    @SuppressWarnings("WeakerAccess")

    private UserActions actionDetails = new UserActions();
    /**
     * Latest document record from the presenter, or a blank one before that arrives or after start
     * over. Its type and statuses steer which page, text and images showPage picks, and which
     * files the submit button sends.
     */
    private IdDocuments documents;

    private User user;
    /**
     * Parsed from a string resource in onCreateView; updateValues compares it with the id of each
     * cached action.
     */
    private int actionId;

    private String userJson;
    private List<Action> userActionsList;

    private static final String TAG = ProvideDocumentsFragment.class.getSimpleName();

    /**
     * Separate codes let onRequestPermissionsResult resume the action that asked for permission:
     * 222 resumes takePhoto and 223 resumes selectFromGallery.
     */
    private static final int REQUEST_STORAGE_PERMISSION_CODE_CAMERA = 222;
    private static final int REQUEST_STORAGE_PERMISSION_CODE_GALLERY = 223;
    /**
     * Authority passed to FileProvider.getUriForFile in takePhoto. FileProvider rejects an
     * authority that no configured provider declares.
     */
    private static final String FILE_PROVIDER = "com.pelmevan.obm.obm_android.fileprovider";

    /**
     * Kept as a field because the camera writes into this file and the result arrives later in
     * onActivityResult without naming it.
     */
    private File cameraFile = null;

    /**
     * Cropped PNG of the primary document. A primaryDocType of -1 means no type chosen yet; the
     * radio listeners set 1 to 4 and discard resets it to -1.
     */
    private File primaryFile = null;
    private int primaryDocType = -1;

    /**
     * Cropped PNG of the second document. secondaryDocType is set to SECONDARY_ID or
     * SECONDARY_VISA when its crop is saved.
     */
    private File secondaryFile = null;
    private int secondaryDocType = -1;

    /**
     * Says where onActivityResult puts a finished crop. SELECT_PRIMARY stores the primary file and
     * moves to the type page, and the two SECONDARY values store the second file and move to
     * review. SELECT_PRIMARY_TYPE has no crop branch, so a crop arriving in that mode is dropped.
     */
    private enum Mode {
        SELECT_PRIMARY,
        SELECT_PRIMARY_TYPE,
        SELECT_SECONDARY_ID,
        SELECT_SECONDARY_VISA
    }

    /**
     * True while the user is replacing rejected documents. It makes showPage skip the type page
     * and go to review using the stored type. Only the start over button clears it.
     */
    private boolean fromReject = false;
    /**
     * Set by showPage and showRejectScenario, and read only when a crop result comes back.
     */
    private Mode mode;

    /**
     * Page codes for showPage. Each one shows a single layout section, except SELECT_SECONDARY_ID
     * and SELECT_SECONDARY_VISA, which share pageSecondary with different text.
     */
    private static final int PAGE_ONE = 1;
    private static final int PAGE_SELECT_PRIMARY = 2;
    private static final int PAGE_SELECT_PRIMARY_TYPE = 3;
    private static final int PAGE_SELECT_SECONDARY_ID = 4;
    private static final int PAGE_SELECT_SECONDARY_VISA = 5;
    private static final int PAGE_REVIEW = 6;
    private static final int PAGE_SUCCESS = 7;
    private static final int PAGE_REJECT = 8;

    /**
     * Primary type codes held in primaryDocType. parseDocType turns them into the labels sent on
     * submit.
     */
    private static final int PRIMARY_AUSTRALIAN_PASSPORT = 1;
    private static final int PRIMARY_CITIZENSHIP_CERTIFICATE = 2;
    private static final int PRIMARY_BIRTH_CERTIFICATE = 3;
    private static final int PRIMARY_FOREIGN_PASSPORT = 4;

    /**
     * Values stored in secondaryDocType once a second document has been cropped.
     */
    private static final int SECONDARY_ID = 5;
    private static final int SECONDARY_VISA = 6;

    /**
     * Request codes for the gallery pick and the camera capture. The crop step returns under
     * UCrop.REQUEST_CROP instead.
     */
    private static final int PID_SELECT_FROM_GALLERY = 101;
    private static final int PID_TAKE_PHOTO = 102;

    private ImageView thumbnail;
    private RadioGroup radioGroupDocType;
    private RadioButton radioOption1;
    private RadioButton radioOption2;
    private RadioButton radioOption3;
    private RadioButton radioOption4;
    private LinearLayout pidDiscard;
    private TextView pidSecondaryText;

    // pages
    private RelativeLayout page1;
    private LinearLayout pageSelectPrimary;
    private RelativeLayout pageSelectPrimaryType;
    private RelativeLayout pageSecondary;
    private RelativeLayout pageReview;
    private RelativeLayout pageSuccess;
    private RelativeLayout pageReject;

    // radio type 1 buttons
    private Button btnNext1;

    // radio options buttons
    private Button btnPrev2;

    // radio type 2 buttons
    private Button btnPrev3;
    private Button btnNext3;

    // select secondary buttons
    private Button btnPrevSelectSecondary;

    // review buttons
    private Button btnPrevReview;
    private Button btnSubmitReview;

    // success buttons
    private Button btnEndNext;

    // page take photo buttons
    private Button btnTakePhoto;
    private Button btnSelectFromGallery;

    // page select secondary buttons
    private Button btnTakePhotoSecondary;
    private Button btnSelectFromGallerySecondary;

    // page reject buttons
    private Button btnRejectTakePhoto;
    private Button btnRejectSelectGallery;
    private Button btnRejectStartOver;

    private TextView textReview;
    private TextView rejectInfo;

    private LinearLayout primaryReviewFrame;
    private LinearLayout secondaryReviewFrame;

    private LinearLayout btnAuthorized;

    /**
     * Shared by the three gallery buttons. Without read-storage permission it only requests it,
     * and the grant later arrives at onRequestPermissionsResult under code 223, which opens the
     * gallery.
     */
    View.OnClickListener selectGalleryListener = v -> {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION_CODE_GALLERY);
        } else {
            selectFromGallery();
        }
    };

    /**
     * Shared by the three camera buttons. It checks the same read-storage permission as the
     * gallery, but under its own request code, so a grant resumes takePhoto.
     */
    View.OnClickListener takePhotoListener = v -> {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION_CODE_CAMERA);
        } else {
            takePhoto();
        }
    };

    /**
     * The presenter gets this fragment as its view, so its callbacks come back into
     * onGetDocuments, onStartRequest, onFinishRequest and the other overrides here.
     */
    @Override
    protected ProvideDocumentsPresenter createPresenter() {
        IActionsService actionsService = new RestClientModule().getService(IActionsService.class);
        return new ProvideDocumentsPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // documents starts as a blank record so the page code has an object to query before
        // onGetDocuments replaces it.
        View view = inflater.inflate(R.layout.fragment_provide_docs, container, false);
        this.documents = new IdDocuments();
        // Integer.parseInt throws NumberFormatException if the resource text is not a plain
        // integer.
        this.actionId = Integer.parseInt(getString(R.string.ProvideDocumentsActionId));
        ButterKnife.bind(this, view);
        // Views are looked up by id in initViews after ButterKnife binding, and all navigation
        // listeners are attached there.
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the document fetch once the view exists, using the cached token. The answer
        // arrives in onGetDocuments, which may switch to the reject or success page.
        String token = CacheEditor.getEntry("auth_token");
        presenter.getDocuments(token);
    }

    /**
     * Maps a primary document label to the name of the second document it needs, comparing in
     * lower case. Australian passport gives null because no second document is needed. Citizenship
     * and birth certificates give "additional photo identification", foreign passport gives
     * "Australian visa", and any other label gives "". For example, "Birth Certificate" becomes
     * "birth certificate" and returns "additional photo identification".
     */
    private String parseFromPrimary(String docType) {
        String secondary = "";
        String d = docType.toLowerCase();
        switch (d) {
            case "australian passport":
                secondary = null;
                break;
            case "citizenship certificate":
            case "birth certificate":
                secondary = "additional photo identification";
                break;
            case "foreign passport":
                secondary = "Australian visa";
        }

        return secondary;
    }

    /**
     * Builds the rejection message, sets mode so the next crop replaces the right file, and shows
     * the reject page. Three status combinations are handled. If none matches, the message stays
     * empty and mode keeps its earlier value. getPrimaryStatus and getType must not be null here,
     * since methods are called on them directly.
     */
    private void showRejectScenario(IdDocuments d) {
        String userDocType;
        fromReject = true;
        String otherSecondaryDocDoc = "";

        // Appears the docType labels coming from the BE aren't the same as what's shown on screen... so converting.
        if (d.getType().toLowerCase().equals("passport")) {
            userDocType = "Australian passport";
        }else {
            userDocType = d.getType().toLowerCase();
        }

        otherSecondaryDocDoc = this.parseFromPrimary(userDocType);

        String message = "";
        // shows message informing the applicant what docs have been rejected
        if (d.getPrimaryStatus().equals("Rejected") && (d.getSecondaryStatus() == null || d.getSecondaryStatus().equals("Submitted") || d.getSecondaryStatus().equals("Approved"))) {
            mode = Mode.SELECT_PRIMARY;
            message += "The <b>" + userDocType + "</b> you provided was <b>not accepted</b> by an administrator. Please provide us with new photos of ID documents, and make sure the photos are high quality and the documents certified.";
        }

        // Both documents are rejected. mode is still SELECT_PRIMARY, so the next crop replaces the
        // primary first, and the message names both documents.
        if (d.getPrimaryStatus().equals("Rejected") && ((d.getSecondaryStatus() != null && d.getSecondaryStatus().equals("Rejected")))) {
            mode = Mode.SELECT_PRIMARY;
            message += "The <b>" + userDocType + "</b>" + " and <b>" + otherSecondaryDocDoc + "</b> you provided were <b>not accepted</b> by an administrator. Please provide us with new photos of ID documents, and make sure the photos are high quality and the documents certified.";
        }

        // Only the second document is rejected, so the crop goes straight to the secondary slot.
        // Any result other than "additional photo identification" selects the visa mode. Example:
        // type "foreign passport" gives "Australian visa", so mode becomes SELECT_SECONDARY_VISA.
        if ((d.getPrimaryStatus().equals("Approved") || d.getPrimaryStatus().equals("Submitted")) && (d.getSecondaryStatus() != null && d.getSecondaryStatus().equals("Rejected"))) {
            if ("additional photo identification".equals(otherSecondaryDocDoc)){
                mode = Mode.SELECT_SECONDARY_ID;
            }else {
                mode = Mode.SELECT_SECONDARY_VISA;
            }
            message += "The <b>"  + otherSecondaryDocDoc + "</b> you provided (submitted with your <b>" + userDocType + "</b> was <b>not accepted</b> by an administrator. Please provide us with new photos of ID documents, and make sure the photos are high quality and the documents certified.";
        }

        // Html.fromHtml renders the <b> tags in the message as bold.
        rejectInfo.setText(Html.fromHtml(message));

        hideAllPages();
        showPage(PAGE_REJECT);
    }

    @Override
    public void onGetDocuments(IdDocuments result) {
        documents = result;

        String primaryStatus = result.getPrimaryStatus();
        String secondaryStatus = result.getSecondaryStatus();

        if (primaryStatus.equals("Rejected")) {
            showRejectScenario(result);
        } else if (secondaryStatus != null && secondaryStatus.equals("Rejected")) {
            showRejectScenario(result);
        } else if (primaryStatus.equals("Submitted") && ((secondaryStatus != null && secondaryStatus.equals("Submitted")) || secondaryStatus == null)) {
            hideAllPages();
            showPage(PAGE_SUCCESS);
        } else if (primaryStatus.equals("Approved") && ((secondaryStatus != null && secondaryStatus.equals("Approved")) || secondaryStatus == null)) {
            hideAllPages();
            showPage(PAGE_SUCCESS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String token = CacheEditor.getEntry("auth_token");
        String entry = CacheEditor.getEntry("app_user");
        User user = new Gson().fromJson(entry, User.class);
        presenter.getUserStatus(new UserActions(user.getId(), C.PROVIDE_DOCUMENTS_ID, "Completed"));
    }

    /**
     * Only shows the network error dialog when the device is offline.
     */
    public void getActionStatus() {
        if (!Helpers.isConnected(getContext())) {
            ObmErrorDialog.getInstance(getContext()).show(R.string.ERR_NETWORK, R.string.ERR_NETWORK_MESSAGE);
            return;
        }
    }

    /**
     * Reloads the user from the cache. For each PRE_DAY_1 action whose id equals actionId, it
     * stores "isConfirmed" as "true" or "false", depending on whether the user action status is
     * "Completed". When several actions match, the last one written wins.
     */
    public void updateValues() {
        userJson = CacheEditor.getEntry("app_user");
        user = new Gson().fromJson(userJson, User.class);
        userActionsList = user.getUserActions();
        for (Action action : userActionsList) {
            switch (action.getType()) {
                case "PRE_DAY_1":
                    if (action.getId() == actionId) {
                        boolean isConfirmed = action.getUserAction().getStatus().equals("Completed");
                        Pair<String, String> isCompleted = new Pair<>("isConfirmed", String.valueOf(isConfirmed));
                        CacheEditor.putNewOrModifyEntry(isCompleted);
                    }
            }
        }
    }

    @Override
    public int getCurrentActionId() {
        return C.PROVIDE_DOCUMENTS_ID;
    }

    @Override
    public void setDoneRequest(boolean done) {
        ScreenState screenState = new ScreenState();
        screenState.setDisplayLoading(true);
        screenState.setUpdateScreenState(true);
        RxBus.publish(RxBus.DEFAULT_SUBJECT, screenState);
        LoadingView.hideLoading();
    }

    @Override
    public void displayErrorDialog(ApiError apiError) {
        setDoneRequest(true);
        RxBus.publish(RxBus.DEFAULT_SUBJECT, apiError);
    }

    @Override
    public void clickNext() {
        if (!Helpers.isConnected(getContext())) {
            ObmErrorDialog.getInstance(getContext()).show(R.string.ERR_NETWORK, R.string.ERR_NETWORK_MESSAGE);
            return;
        }
        ((ActionDetailsActivity)getActivity()).skipAction(); //On Continue
    }

    @Override
    public void onStartRequest() {
        // Paired with onFinishRequest, this shows and hides the overlay around each presenter
        // request.
        LoadingView.showLoading(getActivity());
    }

    @Override
    public void onFinishRequest() {
        LoadingView.hideLoading();
    }

    /**
     * Looks up every page, button and radio by id, then wires navigation. Every page change calls
     * hideAllPages before showPage, so only one section is visible at a time.
     */
    private void initViews(View view) {
        this.page1 = view.findViewById(R.id.pid_page1);
        this.pageSelectPrimary = view.findViewById(R.id.pid_page2);
        this.pageSelectPrimaryType = view.findViewById(R.id.pid_page3);
        this.pageSecondary = view.findViewById(R.id.page_select_secondary);
        this.pageReview = view.findViewById(R.id.page_review);
        this.pageSuccess = view.findViewById(R.id.pid_page_success);
        this.pageReject = view.findViewById(R.id.pid_page_reject);
        this.btnNext1 = view.findViewById(R.id.pid_btn_next_1);
        this.btnPrev2 = view.findViewById(R.id.pid_btn_prev_2);
        this.btnPrev3 = view.findViewById(R.id.pid_btn_prev_3);
        this.btnNext3 = view.findViewById(R.id.pid_btn_next_3);
        this.btnPrevSelectSecondary = view.findViewById(R.id.pid_select_secondary_prev);
        this.btnPrevReview = view.findViewById(R.id.pid_btn_prev_review);
        this.btnSubmitReview = view.findViewById(R.id.pid_btn_next_review);
        this.btnEndNext = view.findViewById(R.id.pid_btn_end);
        this.btnTakePhoto = view.findViewById(R.id.pid_btn_take_photo);
        this.btnSelectFromGallery = view.findViewById(R.id.pid_btn_select_gallery);
        this.btnTakePhotoSecondary = view.findViewById(R.id.pid_btn_take_photo_secondary);
        this.btnSelectFromGallerySecondary = view.findViewById(R.id.pid_btn_select_gallery_secondary);
        this.btnRejectTakePhoto = view.findViewById(R.id.pid_reject_btn_take_photo);
        this.btnRejectSelectGallery = view.findViewById(R.id.pid_reject_btn_select_gallery);
        this.btnRejectStartOver = view.findViewById(R.id.pid_reject_btn_start_over);
        this.thumbnail = view.findViewById(R.id.thumbnail);
        this.radioGroupDocType = view.findViewById(R.id.pid_radio_doc_type);
        this.radioOption1 = view.findViewById(R.id.pid_radio_type_1);
        this.radioOption2 = view.findViewById(R.id.pid_radio_type_2);
        this.radioOption3 = view.findViewById(R.id.pid_radio_type_3);
        this.radioOption4 = view.findViewById(R.id.pid_radio_type_4);
        this.pidDiscard = view.findViewById(R.id.pid_discard);
        this.pidSecondaryText = view.findViewById(R.id.pid_secondary_p1);
        this.primaryReviewFrame = view.findViewById(R.id.img_review_primary);
        this.secondaryReviewFrame = view.findViewById(R.id.img_review_secondary);
        this.btnAuthorized = view.findViewById(R.id.pid_btn_authorized);
        this.textReview = view.findViewById(R.id.pid_text_review);
        this.rejectInfo = view.findViewById(R.id.pid_reject_text);

        // Opens the external information page through ACTION_VIEW in whatever app handles web
        // links.
        btnAuthorized.setOnClickListener(v -> {
            // link: https://www.border.gov.au/Trav/Citi/Appl/What-documents-do-you-need/Designated-list-of-occupations-and-professions
            Uri uri = Uri.parse("https://www.border.gov.au/Trav/Citi/Appl/What-documents-do-you-need/Designated-list-of-occupations-and-professions");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        });

        // From the intro page to the primary photo page. showPage also sets mode to SELECT_PRIMARY
        // here.
        btnNext1.setOnClickListener(v -> {
            this.hideAllPages();
            showPage(PAGE_SELECT_PRIMARY);
        });

        btnPrev2.setOnClickListener(v -> {
            this.hideAllPages();
            showPage(PAGE_ONE);
        });

        btnPrev3.setOnClickListener(v -> {
            this.hideAllPages();
            showPage(PAGE_SELECT_PRIMARY);
        });

        // Routes by chosen type. An Australian passport needs no second document and goes to
        // review, certificates go to the photo ID page, and any other value goes to the visa page.
        // The radio listeners enable this button when they record a type.
        btnNext3.setOnClickListener(v -> {
            this.hideAllPages();
            if (this.primaryDocType == PRIMARY_AUSTRALIAN_PASSPORT) {
                showPage(PAGE_REVIEW);
            } else if (this.primaryDocType == PRIMARY_CITIZENSHIP_CERTIFICATE || this.primaryDocType == PRIMARY_BIRTH_CERTIFICATE) {
                showPage(PAGE_SELECT_SECONDARY_ID);
            } else {
                showPage(PAGE_SELECT_SECONDARY_VISA);
            }
        });

        btnPrevSelectSecondary.setOnClickListener(v -> {
            this.hideAllPages();
            showPage(PAGE_SELECT_PRIMARY_TYPE);
        });

        // Back from review mirrors btnNext3. A passport returns to the primary photo page because
        // it skipped the second step, a foreign passport returns to the visa page, and any other
        // type returns to the photo ID page.
        btnPrevReview.setOnClickListener(v -> {
            this.hideAllPages();
            if (this.primaryDocType == PRIMARY_AUSTRALIAN_PASSPORT) {
                showPage(PAGE_SELECT_PRIMARY);
            } else if (this.primaryDocType == PRIMARY_FOREIGN_PASSPORT) {
                showPage(PAGE_SELECT_SECONDARY_VISA);
            } else {
                showPage(PAGE_SELECT_SECONDARY_ID);
            }
        });

        btnEndNext.setOnClickListener(v -> {
            clickNext();
        });

        // The token here comes from the default SharedPreferences, while other methods read it
        // through CacheEditor. A file whose stored document is already approved or submitted is
        // set to null, so only new or rejected images are sent. Example: primary "Approved" and
        // secondary "Rejected" sends null with the new secondary crop.
        btnSubmitReview.setOnClickListener(v -> {
            // check prefs for token
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            String token = sharedPrefs.getString("auth_token", "");
            // The stored server label wins. Without one, the picked code is converted; for
            // example, primaryDocType 4 gives "Foreign Passport".
            String type = (documents.getType() == null) ? this.parseDocType(this.primaryDocType) : documents.getType();
            // call service
            if (documents.getPrimaryStatus() != null && (documents.getPrimaryStatus().toLowerCase().equals("approved") || documents.getPrimaryStatus().toLowerCase().equals("submitted"))) {
                this.primaryFile = null;
            }
            if (documents.getSecondaryStatus() != null && (documents.getSecondaryStatus().toLowerCase().equals("approved") || documents.getSecondaryStatus().toLowerCase().equals("submitted"))) {
                this.secondaryFile = null;
            }
            this.presenter.submitDocuments(this.primaryFile, this.secondaryFile, type, token);
        });

        btnTakePhoto.setOnClickListener(takePhotoListener);

        btnSelectFromGallery.setOnClickListener(selectGalleryListener);

        btnTakePhotoSecondary.setOnClickListener(takePhotoListener);

        btnSelectFromGallerySecondary.setOnClickListener(selectGalleryListener);

        btnRejectSelectGallery.setOnClickListener(selectGalleryListener);

        btnRejectTakePhoto.setOnClickListener(takePhotoListener);

        // Replaces documents with a blank record so stored types and statuses no longer steer the
        // pages, and leaves reject mode. showPage sets mode back to SELECT_PRIMARY.
        btnRejectStartOver.setOnClickListener(v -> {
            this.hideAllPages();
            documents = new IdDocuments();
            showPage(PAGE_SELECT_PRIMARY);
            fromReject = false;
        });

        // Only the checked transition records a type. The button being unchecked fires with false
        // and is ignored, so the newly checked button's value stands.
        radioOption1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                this.primaryDocType = PRIMARY_AUSTRALIAN_PASSPORT;
                this.setButtonEnabled(true, btnNext3);
            }
        });

        radioOption2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                this.primaryDocType = PRIMARY_CITIZENSHIP_CERTIFICATE;
                this.setButtonEnabled(true, btnNext3);
            }
        });

        radioOption3.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                this.primaryDocType = PRIMARY_BIRTH_CERTIFICATE;
                this.setButtonEnabled(true, btnNext3);
            }
        });

        radioOption4.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                this.primaryDocType = PRIMARY_FOREIGN_PASSPORT;
                this.setButtonEnabled(true, btnNext3);
            }
        });

        // Asks for confirmation before anything is cleared.
        pidDiscard.setOnClickListener(v -> this.showDiscardDialog());
    }

    /**
     * Clears both files, both types and the radio selection, then returns to the intro page.
     * clearCheck fires the radio listeners with false, which they ignore, so primaryDocType stays
     * -1. documents and fromReject are left as they were.
     */
    private void discard() {
        this.primaryFile = null;
        this.secondaryFile = null;
        this.primaryDocType = -1;
        this.secondaryDocType = -1;
        this.radioGroupDocType.clearCheck();

        hideAllPages();
        showPage(PAGE_ONE);
    }

    /**
     * Fills the generic dialog layout. Proceed runs discard and then closes the dialog, while
     * Cancel or a touch outside only closes it.
     */
    private void showDiscardDialog() {
        // custom dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_generic, null);

        TextView title = dialogView.findViewById(R.id.dialogGenericTitle);
        title.setText("Replace ID Documents");
        TextView message = dialogView.findViewById(R.id.dialogGenericContent1);
        message.setText("Are you sure that you want to discard all documents and start over again?");
        Button btn1 = dialogView.findViewById(R.id.dialogGenericBtn1);
        btn1.setText("Proceed");
        Button btn2 = dialogView.findViewById(R.id.dialogGenericBtn2);
        btn2.setText("Cancel");

        // Inflate and set the layout for the dialog
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        btn2.setOnClickListener(v -> dialog.dismiss());

        btn1.setOnClickListener(v -> {
            this.discard();
            dialog.dismiss();
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void setButtonEnabled(boolean enabled, Button button) {
        // set relevant colours for button
        Resources r = getContext().getResources();
        if (enabled) {
            button.setBackgroundColor(r.getColor(R.color.active_darker));
            button.setTextColor(r.getColor(R.color.black));
        } else {
            button.setBackgroundColor(r.getColor(R.color.btn_inactive));
            button.setTextColor(r.getColor(R.color.btn_inactive_text));
        }

        button.setEnabled(enabled);
    }

    /**
     * Runs only when some app can handle the capture intent. It creates a file in the app's
     * external pictures directory and passes a FileProvider content Uri as EXTRA_OUTPUT so the
     * camera app can write into it. If file creation throws, the error is logged.
     */
    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
            // Create the File where the photo should go
            try {
                this.cameraFile = this.createImageFile();
            } catch (IOException ex) {
                Log.e(this.getClass().getSimpleName(), ex.getMessage(), ex);
            }
            // Continue only if the File was successfully created
            if (this.cameraFile != null) {
                Uri photoURI = FileProvider.getUriForFile(getContext(),
                        FILE_PROVIDER,
                        this.cameraFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, PID_TAKE_PHOTO);
            }
        }
    }

    /**
     * Picks any image type. The result returns under PID_SELECT_FROM_GALLERY.
     */
    public void selectFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PID_SELECT_FROM_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PID_SELECT_FROM_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                // The millisecond timestamp keeps names distinct. The "primary-" and "secondary-"
                // prefixes follow the source, gallery or camera, not which document slot the image
                // fills.
                String outputUri = "primary-" + System.currentTimeMillis() + ".jpg";
                this.startCrop(uri, Uri.fromFile(new File(getContext().getCacheDir(), outputUri)));
            }
        } else if (requestCode == PID_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                String outputUri = "secondary-" + System.currentTimeMillis() + ".jpg";
                File file = new File(getContext().getCacheDir(), outputUri);
                // The captured image is read from cameraFile, the file handed to the camera in
                // takePhoto.
                if (this.cameraFile != null) {
                    this.startCrop(Uri.fromFile(this.cameraFile), Uri.fromFile(file));
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                final Uri resultUri = UCrop.getOutput(data);

                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContext().getContentResolver(), resultUri);
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
                // A bitmap that failed to load leaves every field and page unchanged.
                if (bitmap != null) {
                    // In the normal flow the primary crop leads to the type page. When fromReject
                    // is set, showPage sends it to review instead.
                    if (mode == Mode.SELECT_PRIMARY) {
                        thumbnail.setImageBitmap(bitmap);
                        this.primaryFile = this.saveCroppedImage("primary", bitmap);
                        this.hideAllPages();
                        showPage(PAGE_SELECT_PRIMARY_TYPE);
                    } else if (mode == Mode.SELECT_SECONDARY_ID) {
                        this.secondaryDocType = SECONDARY_ID;
                        this.secondaryFile = this.saveCroppedImage("secondary", bitmap);
                        this.hideAllPages();
                        showPage(PAGE_REVIEW);
                    } else if (mode == Mode.SELECT_SECONDARY_VISA) {
                        this.secondaryDocType = SECONDARY_VISA;
                        this.secondaryFile = this.saveCroppedImage("secondary", bitmap);
                        this.hideAllPages();
                        showPage(PAGE_REVIEW);
                    }
                }
            } else if (resultCode == UCrop.RESULT_ERROR) {
                final Throwable cropError = UCrop.getError(data);
                Log.d(TAG, "Crop Error: " + cropError.getMessage());
            }
        }
    }

    /**
     * Passing this fragment to start makes the crop result come back to this fragment's
     * onActivityResult under UCrop.REQUEST_CROP. The output is lossless PNG.
     */
    private void startCrop(final Uri sourceUri, final Uri destinationUri) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(100);

        UCrop.of(sourceUri, destinationUri)
                .withOptions(options)
                .start(getContext(), this);
    }

    /**
     * File.createTempFile adds random characters after the timestamp prefix, so two photos in the
     * same second still get different names.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp;
        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    /**
     * Compresses the bitmap to PNG bytes in memory and writes them to a cache file such as
     * "cropped-primary-<millis>.png". Errors are logged and the File is returned anyway, so it may
     * be empty or missing.
     */
    public File saveCroppedImage(String type, Bitmap bitmap) {
        String outputUri = "cropped-" + type + "-" + System.currentTimeMillis() + ".png";
        File file = new File(getContext().getCacheDir(), outputUri);
        // save it
        try {
            file.createNewFile();
        } catch (IOException e) {
            Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] bitmapdata = stream.toByteArray();
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            Log.e(this.getClass().getSimpleName(), e.getMessage(), e);

        } catch (IOException e) {
            Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
        }

        return file;
    }

    /**
     * Hides all seven sections. Callers follow it with showPage to reveal exactly one.
     */
    private void hideAllPages() {
        page1.setVisibility(View.GONE);
        pageSelectPrimary.setVisibility(View.GONE);
        pageSelectPrimaryType.setVisibility(View.GONE);
        pageSecondary.setVisibility(View.GONE);
        pageReview.setVisibility(View.GONE);
        pageSuccess.setVisibility(View.GONE);
        pageReject.setVisibility(View.GONE);
    }

    @Override
    public void showCompleted() {
        hideAllPages();
        showPage(PAGE_SUCCESS);
    }

    /**
     * Scrolls the host to the top, then makes one section visible. Several cases also set mode or
     * fill in text and images, so it is the one place where page changes update state. It expects
     * hideAllPages to have run first.
     */
    private void showPage(int pageNum) {
        this.scrollTop();
        switch (pageNum) {
            case PAGE_ONE:
                page1.setVisibility(View.VISIBLE);
                break;
            case PAGE_SELECT_PRIMARY:
                pageSelectPrimary.setVisibility(View.VISIBLE);
                mode = Mode.SELECT_PRIMARY;
                break;
            case PAGE_SELECT_PRIMARY_TYPE:
                // if from reject, goto next page with populated fields.
                if (!fromReject) {
                    pageSelectPrimaryType.setVisibility(View.VISIBLE);
                    mode = Mode.SELECT_PRIMARY_TYPE;
                } else {
                    // The secondary mode is derived again from the stored type, so that a later
                    // crop replaces the rejected second document.
                    if ("Rejected".equals(this.documents.getSecondaryStatus())) {
                        if (this.documents.getType().toLowerCase().equals("citizenship certificate")
                        || this.documents.getType().toLowerCase().equals("birth certificate")) {
                            mode = Mode.SELECT_SECONDARY_ID;
                        }else if (this.documents.getType().toLowerCase().equals("foreign passport")) {
                            mode = Mode.SELECT_SECONDARY_VISA;
                        }
                    }
                    this.showPage(PAGE_REVIEW);
                }
                break;
            case PAGE_SELECT_SECONDARY_ID:
                // The crop from this page is saved as the second document with type SECONDARY_ID.
                // The text follows the picked code or the stored label. If neither is a
                // certificate, the earlier text stays.
                mode = Mode.SELECT_SECONDARY_ID;
                if (this.primaryDocType == PRIMARY_BIRTH_CERTIFICATE || (documents.getType() != null && documents.getType().toLowerCase().equals("birth certificate"))) {
                    pidSecondaryText.setText(Html.fromHtml(getString(R.string.pid_secondary_p1, "birth certificate", "<b>additional photo identification</b>")));
                } else if (this.primaryDocType == PRIMARY_CITIZENSHIP_CERTIFICATE || ( documents.getType() != null && documents.getType().toLowerCase().equals("citizenship certificate"))) {
                    pidSecondaryText.setText(Html.fromHtml(getString(R.string.pid_secondary_p1, "citizenship certificate", "<b>additional photo identification</b>")));
                }
                pageSecondary.setVisibility(View.VISIBLE);
                break;
            case PAGE_SELECT_SECONDARY_VISA:
                mode = Mode.SELECT_SECONDARY_VISA;
                // The text is filled in only for a foreign passport, whether picked or stored. The
                // mode is set either way.
                if (this.primaryDocType == PRIMARY_FOREIGN_PASSPORT || (documents.getType() != null && documents.getType().toLowerCase().equals("foreign passport"))) {
                    pidSecondaryText.setText(Html.fromHtml(getString(R.string.pid_secondary_p1, "passport from another country", "a photo of your <b>Australian visa</b>")));
                }
                pageSecondary.setVisibility(View.VISIBLE);
                break;
            case PAGE_REVIEW:
                pageReview.setVisibility(View.VISIBLE);
                Bitmap primaryBitmap;
                // update review text
                if (this.primaryDocType == PRIMARY_AUSTRALIAN_PASSPORT || (documents.getType() != null && documents.getType().toLowerCase().equals("passport"))) {
                    textReview.setText(Html.fromHtml(getString(R.string.pid_text_review_1, "<b>Australian passport</b>")));
                    primaryBitmap = Helpers.fileToUnresizedBitmap(this.primaryFile, getContext());
                    ImageView imageView = new ImageView(getContext());
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    imageView.setImageBitmap(primaryBitmap);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                    primaryReviewFrame.removeAllViews();
                    primaryReviewFrame.addView(imageView);
                    secondaryReviewFrame.setVisibility(View.GONE);
                    primaryReviewFrame.setOnClickListener(v -> {
                        Intent intent = new Intent(getContext(), FullScreenImageActivity.class);
                        intent.putExtra("imageFile", this.primaryFile);
                        startActivity(intent);
                    });
                } else {
                    // Both image views share one LayoutParams object that fills the frame.
                    ImageView imageView1 = new ImageView(getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                    imageView1.setLayoutParams(layoutParams);
                    ImageView imageView2 = new ImageView(getContext());
                    imageView2.setLayoutParams(layoutParams);

                    // Birth and citizenship certificates get their own text. Every other type
                    // falls through to the foreign passport wording.
                    if (this.primaryDocType == PRIMARY_BIRTH_CERTIFICATE || (documents.getType() != null && documents.getType().toLowerCase().equals("birth certificate"))) {
                        textReview.setText(Html.fromHtml(getString(R.string.pid_text_review_1, "<b>birth certificate</b> and <b>additional photo identification</b>")));
                    } else if (this.primaryDocType == PRIMARY_CITIZENSHIP_CERTIFICATE || (documents.getType() != null && documents.getType().toLowerCase().equals("citizenship certificate"))) {
                        textReview.setText(Html.fromHtml(getString(R.string.pid_text_review_1, "<b>citizenship certificate</b> and <b>additional photo identification</b>")));
                    } else {
                        textReview.setText(Html.fromHtml(getString(R.string.pid_text_review_1, "<b>passport from another country</b> and an <b>Australian Visa</b>")));
                    }

                    // Download the stored image unless it was rejected, otherwise show the local file.
                    if (documents.getPrimary() != null && !documents.getPrimaryStatus().toLowerCase().equals("rejected")) {
                        new DownloadImageTask(imageView1).execute(documents.getPrimary());
                    } else {
                        imageView1.setImageBitmap(Helpers.fileToUnresizedBitmap(this.primaryFile, getContext()));
                        imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }

                    // Download the stored image unless it was rejected, otherwise show the local file.
                    if (documents.getSecondary() != null && !documents.getSecondaryStatus().toLowerCase().equals("rejected")) {
                        new DownloadImageTask(imageView2).execute(documents.getSecondary());
                    } else if (this.secondaryFile != null) {
                        // A rejected second document not yet replaced leaves its frame empty.
                        imageView2.setImageBitmap(Helpers.fileToUnresizedBitmap(this.secondaryFile, getContext()));
                        imageView2.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }

                    // The frames are emptied before adding views, so repeated visits to review do
                    // not stack images.
                    primaryReviewFrame.removeAllViews();
                    secondaryReviewFrame.removeAllViews();
                    secondaryReviewFrame.setVisibility(View.VISIBLE);
                    primaryReviewFrame.addView(imageView1);
                    secondaryReviewFrame.addView(imageView2);

                    // Tapping a frame opens FullScreenImageActivity with the local file in the
                    // "imageFile" extra.
                    primaryReviewFrame.setOnClickListener(v -> {
                        Intent intent = new Intent(getContext(), FullScreenImageActivity.class);
                        intent.putExtra("imageFile", this.primaryFile);
                        startActivity(intent);
                    });

                    secondaryReviewFrame.setOnClickListener(v -> {
                        Intent intent = new Intent(getContext(), FullScreenImageActivity.class);
                        intent.putExtra("imageFile", this.secondaryFile);
                        startActivity(intent);
                    });
                }
                break;
            case PAGE_SUCCESS:
                pageSuccess.setVisibility(View.VISIBLE);
                break;
            case PAGE_REJECT:
                pageReject.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Fetches one image URL on a background thread and sets the decoded bitmap on the UI thread in
     * onPostExecute. Any failure yields null, which clears the target view.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            // Only the first URL passed to execute is used.
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION_CODE_CAMERA: {
                if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    this.takePhoto();
                } else {
                    Log.d(TAG, "Permission denied!");
                }
                return;
            }
            case REQUEST_STORAGE_PERMISSION_CODE_GALLERY: {
                if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    this.selectFromGallery();
                } else {
                    Log.d(TAG, "Permission denied!");
                }
                return;
            }
        }
    }

    /**
     * Delegates to the host, so the host must be an ActionDetailsActivity or the cast throws.
     */
    public void scrollTop() {
        ((ActionDetailsActivity)getActivity()).scrollTop();
    }

    /**
     * Converts a primary type code to the label sent on submit. For example, 2 gives "Citizenship
     * Certificate", and -1 or any unknown code gives "".
     */
    private String parseDocType(int docType) {
        String type;

        switch (docType) {
            case PRIMARY_AUSTRALIAN_PASSPORT:
                type = "Passport";
                break;
            case PRIMARY_CITIZENSHIP_CERTIFICATE:
                type = "Citizenship Certificate";
                break;
            case PRIMARY_BIRTH_CERTIFICATE:
                type = "Birth Certificate";
                break;
            case PRIMARY_FOREIGN_PASSPORT:
                type = "Foreign Passport";
                break;
            default:
                type = "";
        }

        return type;
    }
}
