/*
 * Connects a ProvideHeadShotFragment to its inflated layout. The constructor looks up each
 * annotated view by id and assigns it to the fragment's field. It wires five buttons to
 * showCamera, showGallery, submitPhoto, cancel and btnNextClick. unbind clears both the fields and
 * the listeners, and it may run only once per binding.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevan.obm.obm_android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProvideHeadShotFragment_ViewBinding implements Unbinder {
  private ProvideHeadShotFragment target;

  /**
   * Each clickable view is kept so that unbind can detach its listener later.
   */
  private View takePhotoClickView;
  private View selectGalleryClickView;
  private View submitPhotoClickView;
  private View cancelClickView;
  private View nextClickView;

  @UiThread
  public ProvideHeadShotFragment_ViewBinding(final ProvideHeadShotFragment target, View source) {
    this.target = target;

    View view;
    target.text_pd_two_review_content = Utils.findRequiredViewAsType(source, R.id.text_pd_two_review_content, "field 'text_pd_two_review_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_pd_two_take_photo, "field 'button_pd_two_take_photo' and method 'showCamera'");
    target.button_pd_two_take_photo = Utils.castView(view, R.id.button_pd_two_take_photo, "field 'button_pd_two_take_photo'", Button.class);
    takePhotoClickView = view;
    // Butter Knife's debouncing listener ignores further clicks on any bound view until its reset
    // is posted to the main thread, so a double tap runs showCamera once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_pd_two_select_gallery, "field 'button_pd_two_select_gallery' and method 'showGallery'");
    target.button_pd_two_select_gallery = Utils.castView(view, R.id.button_pd_two_select_gallery, "field 'button_pd_two_select_gallery'", Button.class);
    selectGalleryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_pd_two_submit_photo, "field 'button_pd_two_submit_photo' and method 'submitPhoto'");
    target.button_pd_two_submit_photo = Utils.castView(view, R.id.button_pd_two_submit_photo, "field 'button_pd_two_submit_photo'", Button.class);
    submitPhotoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_pd_two_cancel, "field 'button_pd_two_cancel' and method 'cancel'");
    target.button_pd_two_cancel = Utils.castView(view, R.id.button_pd_two_cancel, "field 'button_pd_two_cancel'", Button.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    target.img_pd_two_headshot = Utils.findRequiredViewAsType(source, R.id.img_pd_two_headshot, "field 'img_pd_two_headshot'", CircleImageView.class);
    // Unlike the other handlers, btnNextClick receives the clicked view.
    view = Utils.findRequiredView(source, R.id.cud_button_next, "field 'btnNext' and method 'btnNextClick'");
    target.btnNext = Utils.castView(view, R.id.cud_button_next, "field 'btnNext'", Button.class);
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnNextClick(p0);
      }
    });
    target.mRejection_layout = Utils.findRequiredViewAsType(source, R.id.tcd_rejection_layout, "field 'mRejection_layout'", LinearLayout.class);
    target.textRejection_reason = Utils.findRequiredViewAsType(source, R.id.tcd_rejection_reason, "field 'textRejection_reason'", TextView.class);
    target.guideline = Utils.findRequiredViewAsType(source, R.id.text_pd_two_review_content_guideline, "field 'guideline'", LinearLayout.class);
    target.rejectedGuideline = Utils.findRequiredViewAsType(source, R.id.text_pd_two_rejected_guideline, "field 'rejectedGuideline'", LinearLayout.class);
  }

  /**
   * A second call throws, because target is nulled on the first one.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProvideHeadShotFragment target = this.target;
    if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
    this.target = null;

    // Nulling the fields keeps the fragment from holding views after they are gone.
    target.text_pd_two_review_content = null;
    target.button_pd_two_take_photo = null;
    target.button_pd_two_select_gallery = null;
    target.button_pd_two_submit_photo = null;
    target.button_pd_two_cancel = null;
    target.img_pd_two_headshot = null;
    target.btnNext = null;
    target.mRejection_layout = null;
    target.textRejection_reason = null;
    target.guideline = null;
    target.rejectedGuideline = null;

    // Detaching the listeners drops the views' references back to the fragment.
    takePhotoClickView.setOnClickListener(null);
    takePhotoClickView = null;
    selectGalleryClickView.setOnClickListener(null);
    selectGalleryClickView = null;
    submitPhotoClickView.setOnClickListener(null);
    submitPhotoClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;
  }
}
