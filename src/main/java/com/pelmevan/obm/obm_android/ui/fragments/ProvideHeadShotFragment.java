/*
 * Runs the headshot step: the user takes or picks a photo, reviews it, and submits it through the
 * presenter. onCreateView binds the views, subscribes to two RxBus topics and reads the cached
 * user and the "fromNotif" flag. Each onResume calls loadImage, which shows one of two modes.
 * Capture mode shows the default image and the take and gallery buttons. Status mode shows the
 * stored headshot. A picked photo is copied to a file and handed to AsyncImageProcessor. A File
 * arriving on IMAGE_PROCESS switches the screen to review mode, with submit and cancel. Cancel
 * goes back to capture mode.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.ObmApp;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.rx.RxBus;
import com.pelmevan.obm.obm_android.ui.base.MvpFragment;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IActionHeadshotFragment;
import com.pelmevan.obm.obm_android.ui.fragments.presenters.ProvideHeadShotFragmentPresenter;
import com.pelmevan.obm.obm_android.ui.widgets.LoadingView;
import com.pelmevan.obm.obm_android.ui.widgets.ObmErrorDialog;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.AsyncImageProcessor;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.Helpers;
import com.mlsdev.rximagepicker.RxImageConverters;
import com.mlsdev.rximagepicker.RxImagePicker;
import com.mlsdev.rximagepicker.Sources;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.disposables.Disposable;

import java.io.File;

public class ProvideHeadShotFragment
        extends MvpFragment<ProvideHeadShotFragmentPresenter>
        implements IActionHeadshotFragment {

    private static final String TAG = ProvideHeadShotFragment.class.getCanonicalName();
    /**
     * Reused by AdjustLayout, which refills it with the current display size on every call.
     */
    DisplayMetrics metrics = new DisplayMetrics();
    /**
     * Gate for the layout listener. It goes up only when the top layout is taller than half the
     * screen, and nothing here resets it, so the listener's work stops after the first such pass.
     */
    Integer count = 0;
    Integer vwwidth;
    @BindView(R.id.text_pd_two_review_content)
    TextView text_pd_two_review_content;
    @BindView(R.id.button_pd_two_take_photo)
    Button button_pd_two_take_photo;
    @BindView(R.id.button_pd_two_select_gallery)
    Button button_pd_two_select_gallery;
    @BindView(R.id.button_pd_two_submit_photo)
    Button button_pd_two_submit_photo;
    @BindView(R.id.button_pd_two_cancel)
    Button button_pd_two_cancel;
    @BindView(R.id.img_pd_two_headshot)
    CircleImageView img_pd_two_headshot;
    @BindView(R.id.cud_button_next)
    Button btnNext;
    /**
     * Default headshot placeholder, set in onCreateView. Its minimum width and height size the
     * override of every Glide request here, so it must be set before loadImage, imageLoad or
     * cancel run.
     */
    Drawable drawable;
    /**
     * File delivered on the IMAGE_PROCESS topic. It stays null until one arrives, and while it is
     * null submitPhoto does nothing. Cancel leaves it as it is.
     */
    File imgHeadShot;
    @BindView(R.id.text_pd_two_review_content_guideline)
    LinearLayout guideline;
    @BindView(R.id.text_pd_two_rejected_guideline)
    LinearLayout rejectedGuideline;
    @BindView(R.id.tcd_rejection_layout)
    LinearLayout mRejection_layout;
    @BindView(R.id.tcd_rejection_reason)
    TextView textRejection_reason;
    /**
     * Cached user read once per view creation. It supplies the stored headshot URL and is passed
     * to the presenter on submit.
     */
    private User user;
    /**
     * The error title and text are read in onCreateView so the picker's error callback can use
     * them without touching resources.
     */
    private String errorTitle;
    private String errorContent;
    /**
     * True only when the cached "fromNotif" entry is exactly "true". It forces capture mode and
     * the rejection texts. The cache entry is later reset to "false", but this field keeps its
     * value until the next onCreateView.
     */
    private boolean rejected;
    /**
     * Kept so that AdjustLayout can remove the listener it registered earlier before adding a new
     * one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener topLayoutListener;
    /**
     * The latest picker chain. Each pick replaces this reference, and onDestroy disposes whatever
     * it holds last.
     */
    private Disposable imagePickSubscription;

    @Override
    public ProvideHeadShotFragmentPresenter createPresenter() {
        return new ProvideHeadShotFragmentPresenter(this);
    }

    @Override
    public int getCurrentActionId() {
        return C.PROVIDE_HEAD_SHOT_ID;
    }

    /**
     * The Next button hands off to the inherited clickNext.
     */
    @OnClick(R.id.cud_button_next)
    public void btnNextClick(View view){
        this.clickNext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pre_day_two_details, container, false);
        ButterKnife.bind(this, view);
        // The bus subscriptions are registered here, once per view creation, with this fragment as
        // the subscriber.
        configureRxComponents();

        user = loadUserCache();
        drawable = getResources().getDrawable(R.drawable.img_pd_two_default);
        // The null-or-empty check runs first, so a missing entry gives false. The match is
        // case-sensitive: "True" also gives false.
        rejected = !Helpers.isStringNullOrEmpty(CacheEditor.getEntry("fromNotif")) && CacheEditor.getEntry("fromNotif").equals("true");

        errorTitle = getResources().getString(R.string.error_image_load_title);
        errorContent = getResources().getString(R.string.error_image_load_content);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The mode is rebuilt from the current action on every resume, not only when the view is
        // created.
        loadImage();
    }

    /**
     * The loading overlay goes up first. In capture mode it is hidden in loadDefaultImage's
     * onResourceReady; in status mode it is hidden at the end of this method. Any one of these
     * picks capture mode: status "Incomplete", approval "Rejected", or the rejected flag.
     */
    void loadImage() {
        LoadingView.showLoading(getActivity());
        if (getCurrentAction().getUserAction().getStatus().equals("Incomplete")
                || getCurrentAction().getUserAction().getApproval().equals("Rejected")
                || rejected) {
            AdjustLayout();
            loadDefaultImage();
        } else {
            // Loads the stored headshot URL, circle-cropped at the placeholder's size, with the
            // default drawable as fallback. Both callbacks return false, so Glide still puts the
            // result into the view.
            Glide.with(ObmApp.getAppContext()).load(user.getHeadshot()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    e.printStackTrace();
                    Log.i(TAG, String.format("message : %s", e.getMessage()));
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).apply(new RequestOptions().dontTransform().centerCrop().fitCenter()
                    .priority(Priority.LOW).circleCrop().override(drawable.getMinimumWidth(), drawable.getMinimumHeight())
                    .fallback(getResources()
                            .getDrawable(R.drawable.img_pd_two_default))).into(img_pd_two_headshot);
            // Resets the cached flag so that the next onCreateView reads rejected as false.
            CacheEditor.putNewOrModifyEntry(new Pair<>("fromNotif", "false"));
            img_pd_two_headshot.setVisibility(View.VISIBLE);
            img_pd_two_headshot.setImageDrawable(drawable);
            // For example, approval "Pending" with status "Complete" and rejected false ends up
            // here. Submit, cancel and the rejection box are then hidden, and the pending text is
            // shown.
            if (getCurrentAction().getUserAction().getApproval().equals("Approved")) {
                text_pd_two_review_content.setText(R.string.text_pd_two_success_verified);
            } else {
                button_pd_two_cancel.setVisibility(View.GONE);
                button_pd_two_submit_photo.setVisibility(View.GONE);
                text_pd_two_review_content.setText(R.string.text_pd_two_success_content);
                mRejection_layout.setVisibility(View.GONE);
            }
            text_pd_two_review_content.setVisibility(View.VISIBLE);
            guideline.setVisibility(View.GONE);
            rejectedGuideline.setVisibility(View.GONE);
            button_pd_two_select_gallery.setVisibility(View.GONE);
            button_pd_two_take_photo.setVisibility(View.GONE);
            // In status mode the Next button is shown in white on black.
            btnNext.setVisibility(View.VISIBLE);
            btnNext.setTextColor(getActivity().getResources().getColor(R.color.white));
            btnNext.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
            // Runs after the visibility changes so that the listener measures the final set of
            // views.
            AdjustLayout();
            LoadingView.hideLoading();
        }
    }

    /**
     * Capture mode: take and gallery are visible, submit and cancel are hidden. setRejectionLayout
     * runs after the guideline settings above, so its choice of intro or rejection texts is the
     * one that stays.
     */
    private void loadDefaultImage() {
        text_pd_two_review_content.setVisibility(View.VISIBLE);
        guideline.setVisibility(View.VISIBLE);
        rejectedGuideline.setVisibility(View.GONE);
        button_pd_two_take_photo.setVisibility(View.VISIBLE);
        button_pd_two_select_gallery.setVisibility(View.VISIBLE);
        button_pd_two_submit_photo.setVisibility(View.GONE);
        button_pd_two_cancel.setVisibility(View.GONE);
        setRejectionLayout();
        Glide.with(this).load(drawable).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                e.printStackTrace();
                Log.i(TAG, String.format("message : %s", e.getMessage()));
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The overlay is hidden only once the image is ready; a failed load only logs.
                AdjustLayout();
                LoadingView.hideLoading();
                return false;
            }
        }).apply(new RequestOptions().dontTransform().centerCrop().fitCenter().priority(Priority.LOW).circleCrop()
                .override(drawable.getMinimumWidth(), drawable.getMinimumHeight())
                .fallback(getResources().getDrawable(R.drawable.img_pd_two_default))).into(img_pd_two_headshot);
    }

    /**
     * Each call reads the screen size and registers a global layout listener on the top layout,
     * in place of the one an earlier call registered; the count gate stops it once the layout has
     * exceeded half the screen.
     */
    private void AdjustLayout() {
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final Integer vwHeight = metrics.heightPixels;
        vwwidth = metrics.widthPixels;
        // Looks the layout up through getView(), so the fragment's view must already exist, as it
        // does by onResume.
        final LinearLayout layout = (LinearLayout) getView().findViewById(R.id.top_layout);
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(topLayoutListener);
        // Once the top layout is measured, check whether it takes more than half of the screen height
        topLayoutListener = () -> {
            if (count == 0) {
                int height = layout.getMeasuredHeight();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Integer half of the screen height. On a 1920-pixel-tall screen the threshold is
                // 960: a top layout of 1000 passes and bumps count, one of 900 does not.
                if (height > vwHeight / 2) {
                    params.addRule(RelativeLayout.BELOW, R.id.top_layout);
                    params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    count++;
                }
            }
        };
        layout.getViewTreeObserver().addOnGlobalLayoutListener(topLayoutListener);

    }

    private void configureRxComponents() {
        // Payloads that are not a File are ignored.
        RxBus.subscribe(RxBus.IMAGE_PROCESS, this, o -> {
            if (o instanceof File) {
                imgHeadShot = (File) o;
                // Size in KiB by integer division; for example, 1535 bytes logs 1.
                int file_size = Integer.parseInt(String.valueOf(imgHeadShot.length() / 1024));
                Log.i(imgHeadShot.getName(),
                        String.format("file_size : %s", file_size));
                imageLoad();
            }
        });

        RxBus.subscribe(RxBus.IMAGE_LOAD, this, o -> {
            // The payload is cast to Boolean. Only true reruns loadImage, which rebuilds the mode
            // from the current action.
            if ((Boolean) o) {
                loadImage();
            }
        });
    }

    /**
     * Shows the processed file in the headshot view. A failure logs the root causes and opens the
     * image-load error dialog; success switches to review mode.
     */
    private void imageLoad() {
        Glide.with(this).load(imgHeadShot).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                e.printStackTrace();
                for (Throwable t : e.getRootCauses()) {
                    Log.e(TAG, "Caused by", t);
                }
                e.logRootCauses(TAG);
                Log.i(TAG, String.format("message : %s", e.getMessage()));
                displayErrorDialog(new ApiError() {{
                    setException(getString(R.string.error_image_load_title));
                    setError(getString(R.string.error_image_load_content));
                }});
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return displayReviewControls(resource, model, target, dataSource, isFirstResource);
            }
        }).apply(new RequestOptions().centerCrop().dontTransform().fitCenter().priority(Priority.LOW)
                .circleCrop().override(drawable.getMinimumWidth(), drawable.getMinimumHeight())
                .fallback(getResources().getDrawable(R.drawable.img_pd_two_default))).into(img_pd_two_headshot);

    }

    /**
     * Review mode: only the image, the review text, submit and cancel stay visible. It returns
     * false, which lets Glide place the resource into the target itself.
     */
    public boolean displayReviewControls(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        mRejection_layout.setVisibility(View.GONE);
        button_pd_two_take_photo.setVisibility(View.GONE);
        button_pd_two_select_gallery.setVisibility(View.GONE);
        text_pd_two_review_content.setText(R.string.text_pd_two_review_content);
        img_pd_two_headshot.setVisibility(View.VISIBLE);
        button_pd_two_submit_photo.setVisibility(View.VISIBLE);
        button_pd_two_cancel.setVisibility(View.VISIBLE);
        text_pd_two_review_content.setVisibility(View.VISIBLE);
        guideline.setVisibility(View.GONE);
        rejectedGuideline.setVisibility(View.GONE);
        return false;
    }

    /**
     * Copies the picked URI into a new file under the app's external Pictures directory, named
     * with the current milliseconds plus "_image.jpeg". Each pick therefore gets its own file.
     */
    private void showImageFromSources(Sources source) {
        imagePickSubscription = RxImagePicker.with(ObmApp.getAppContext())
                .requestImage(source)
                .flatMap(uri -> RxImageConverters.uriToFile(ObmApp.getAppContext(), uri, new File(ObmApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + "_image.jpeg")))
                .subscribe(file -> {
                    mRejection_layout.setVisibility(View.GONE);
                    // INVISIBLE rather than GONE keeps the image's space in the layout while
                    // processing runs.
                    img_pd_two_headshot.setVisibility(View.INVISIBLE);
                    text_pd_two_review_content.setVisibility(View.GONE);
                    button_pd_two_take_photo.setVisibility(View.GONE);
                    button_pd_two_select_gallery.setVisibility(View.GONE);
                    rejectedGuideline.setVisibility(View.GONE);
                    guideline.setVisibility(View.GONE);
                    // The fragment's own flow pauses here. Review mode starts only when
                    // configureRxComponents receives a File on IMAGE_PROCESS.
                    new AsyncImageProcessor(file).execute();
                }, throwable -> displayErrorDialog(new ApiError() {{
                    setException(errorTitle);
                    setError(errorContent);
                }}));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pick still open when the screen goes no longer reaches its views.
        if (imagePickSubscription != null) imagePickSubscription.dispose();
    }

    @OnClick(R.id.button_pd_two_take_photo)
    public void showCamera() {
        // Camera and gallery share one pick path and differ only in the source.
        showImageFromSources(Sources.CAMERA);
    }

    @OnClick(R.id.button_pd_two_select_gallery)
    public void showGallery() {
        showImageFromSources(Sources.GALLERY);
    }

    @OnClick(R.id.button_pd_two_submit_photo)
    public void submitPhoto() {
        // Without a picked image the button does nothing. The overlay is shown before the
        // connectivity check, and hidden again while offline, when the presenter is not called.
        if (imgHeadShot != null) {
            LoadingView.showLoading(getActivity());

            if (!Helpers.isConnected(getContext())) {
                LoadingView.hideLoading();
                ObmErrorDialog.getInstance(getContext()).
                        show(R.string.ERR_NETWORK, R.string.ERR_NETWORK_MESSAGE);
                return;
            }
            // The processed file and the cached user go to the presenter, which takes it from
            // there.
            presenter.submitPhoto(imgHeadShot, user);
        }
    }

    @OnClick(R.id.button_pd_two_cancel)
    public void cancel() {
        // Reloads the placeholder with no crop options and, once it is ready, restores capture
        // mode.
        Glide.with(this).load(drawable).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                e.printStackTrace();
                Log.i(TAG, String.format("message : %s", e.getMessage()));
                displayErrorDialog(new ApiError() {{
                    setException(getString(R.string.error_image_load_title));
                    setError(getString(R.string.error_image_load_content));
                }});
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // && binds tighter than ||, so this reads (Incomplete and Rejected) or rejected.
                // For example, status "Incomplete" with approval "Pending" and rejected false
                // shows the intro text. Unlike setRejectionLayout, this does not reset the cache
                // flag.
                if (getCurrentAction().getUserAction().getStatus().equals("Incomplete")
                        && getCurrentAction().getUserAction().getApproval().equals("Rejected")
                        || rejected) {
                    mRejection_layout.setVisibility(View.VISIBLE);
                    // An empty server message falls back to the placeholder string. The text is
                    // shown in quotes: a message of Blurry appears as "Blurry".
                    String message = Helpers.isStringNullOrEmpty(getCurrentAction().getUserAction().getMessage().toString()) ?
                            getResources().getString(R.string.text_pd_two_imp_placeholder) : getCurrentAction().getUserAction().getMessage().toString();
                    textRejection_reason.setText("\"" + message + "\"");
                    text_pd_two_review_content.setText(R.string.text_pd_two_rejected_content);
                    guideline.setVisibility(View.GONE);
                    rejectedGuideline.setVisibility(View.VISIBLE);
                } else {
                    text_pd_two_review_content.setText(R.string.text_pd_two_intro_content);
                    guideline.setVisibility(View.VISIBLE);
                    mRejection_layout.setVisibility(View.GONE);
                    rejectedGuideline.setVisibility(View.GONE);
                }
                button_pd_two_take_photo.setVisibility(View.VISIBLE);
                button_pd_two_select_gallery.setVisibility(View.VISIBLE);
                img_pd_two_headshot.setVisibility(View.VISIBLE);
                button_pd_two_submit_photo.setVisibility(View.GONE);
                button_pd_two_cancel.setVisibility(View.GONE);
                return false;
            }
        }).apply(new RequestOptions().dontTransform().override(drawable.getMinimumWidth(), drawable.getMinimumHeight())).into(img_pd_two_headshot);

    }

    /**
     * Uses the same precedence as cancel, (Incomplete and Rejected) or rejected, which is narrower
     * than loadImage's test where any one of the three is enough.
     */
    public void setRejectionLayout() {
        if (getCurrentAction().getUserAction().getStatus().equals("Incomplete")
                && getCurrentAction().getUserAction().getApproval().equals("Rejected")
                || rejected) {
            mRejection_layout.setVisibility(View.VISIBLE);
            String message = Helpers.isStringNullOrEmpty(getCurrentAction().getUserAction().getMessage().toString()) ?
                    getResources().getString(R.string.text_pd_two_imp_placeholder) : getCurrentAction().getUserAction().getMessage().toString();
            textRejection_reason.setText("\"" + message + "\"");
            text_pd_two_review_content.setText(R.string.text_pd_two_rejected_content);
            guideline.setVisibility(View.GONE);
            rejectedGuideline.setVisibility(View.VISIBLE);
        } else {
            text_pd_two_review_content.setText(R.string.text_pd_two_intro_content);
            guideline.setVisibility(View.VISIBLE);
            mRejection_layout.setVisibility(View.GONE);
            rejectedGuideline.setVisibility(View.GONE);
        }
        // Clears the cached flag for the next view creation. The rejected field keeps its current
        // value.
        CacheEditor.putNewOrModifyEntry(new Pair<>("fromNotif", "false"));
    }
}
