/*
 * Connects a fragment's view fields and event handlers to the views of an inflated layout, and
 * later releases them. The constructor looks up each view by resource id under the source view,
 * casts it to the field's widget type and stores it on the target fragment. Seven of those views
 * also get a click or focus listener that forwards to a fragment method, and the binding keeps its
 * own reference to each of them so the listener can be detached. unbind undoes all of this once:
 * it nulls every fragment field it set, removes the seven listeners and drops the target, and a
 * second call throws.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.ui.widgets.CustomEditText;
import com.pelmevan.obm.obm_android.ui.widgets.CustomSpinner;

/**
 * Unbinder for ProvideStandardChoiceFormFragment; an instance is valid from construction until its
 * single unbind call.
 */
public class ProvideStandardChoiceFormFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which clears it first; a null value is how unbind
   * detects that it has already run.
   */
  private ProvideStandardChoiceFormFragment target;

  /**
   * Views that carry listeners are held here as well as on the fragment, because unbind nulls the
   * fragment's fields and still needs these references to remove each listener.
   */
  private View layoutSignatureView;

  private View scContainerView;

  private View signatureCheckboxView;

  private View discardView;

  private View smsfDiscardView;

  private View viewInstructionsView;

  private View viewMercerPdsView;

  /**
   * Must run on the main thread, after the layout containing every listed id has been inflated
   * under source. A missing id or a view of the wrong class makes the Utils lookup throw, so
   * construction either binds everything or fails. The quoted description names the field or
   * method, and it appears in that error message.
   */
  @UiThread
  public ProvideStandardChoiceFormFragment_ViewBinding(
      final ProvideStandardChoiceFormFragment target, View source) {
    this.target = target;

    // Scratch variable, reused by each view that needs both a field and a listener, or only a
    // listener.
    View view;
    // findRequiredViewAsType combines the lookup with a cast to the given class, so each field's
    // declared type has to match the widget in the layout.
    target.btnNext1 = Utils.findRequiredViewAsType(source, R.id.sc_btn_next_1, "field 'btnNext1'", Button.class);
    target.btnPrev2 = Utils.findRequiredViewAsType(source, R.id.sc_btn_prev_2, "field 'btnPrev2'", Button.class);
    target.btnNext2 = Utils.findRequiredViewAsType(source, R.id.sc_btn_next_2, "field 'btnNext2'", Button.class);
    target.btnPrev3 = Utils.findRequiredViewAsType(source, R.id.sc_btn_prev_3, "field 'btnPrev3'", Button.class);
    target.btnNext3 = Utils.findRequiredViewAsType(source, R.id.sc_btn_next_3, "field 'btnNext3'", Button.class);
    target.btnPrev4 = Utils.findRequiredViewAsType(source, R.id.sc_btn_prev_4, "field 'btnPrev4'", Button.class);
    target.btnNext4 = Utils.findRequiredViewAsType(source, R.id.sc_btn_next_4, "field 'btnNext4'", Button.class);
    target.btnPrev5 = Utils.findRequiredViewAsType(source, R.id.sc_btn_prev_5, "field 'btnPrev5'", Button.class);
    target.btnNext5 = Utils.findRequiredViewAsType(source, R.id.sc_btn_next_5, "field 'btnNext5'", Button.class);
    target.btnNext6 = Utils.findRequiredViewAsType(source, R.id.sc_btn_next_6, "field 'btnNext6'", Button.class);
    target.page1 = Utils.findRequiredViewAsType(source, R.id.sc_page1, "field 'page1'", LinearLayout.class);
    target.page2 = Utils.findRequiredViewAsType(source, R.id.sc_page2, "field 'page2'", LinearLayout.class);
    target.page3 = Utils.findRequiredViewAsType(source, R.id.sc_page3, "field 'page3'", LinearLayout.class);
    target.page4 = Utils.findRequiredViewAsType(source, R.id.sc_page4, "field 'page4'", LinearLayout.class);
    // pageUpload is cast to RelativeLayout, unlike the LinearLayout pages around it, so changing
    // either the layout or the field type alone breaks binding at runtime.
    target.pageUpload = Utils.findRequiredViewAsType(source, R.id.sc_page_upload, "field 'pageUpload'", RelativeLayout.class);
    target.page5 = Utils.findRequiredViewAsType(source, R.id.sc_page5, "field 'page5'", LinearLayout.class);
    // page6 and page9 are also RelativeLayouts; page7 further down is one too.
    target.page6 = Utils.findRequiredViewAsType(source, R.id.sc_page6, "field 'page6'", RelativeLayout.class);
    target.page9 = Utils.findRequiredViewAsType(source, R.id.sc_page9, "field 'page9'", RelativeLayout.class);
    target.pageReviewSmsf = Utils.findRequiredViewAsType(source, R.id.sc_smsf_page_review, "field 'pageReviewSmsf'", RelativeLayout.class);
    target.checkBoxInstructions = Utils.findRequiredViewAsType(source, R.id.sc_instructions_checkbox, "field 'checkBoxInstructions'", CheckBox.class);
    target.textViewInstructions = Utils.findRequiredViewAsType(source, R.id.sc_instructions_text, "field 'textViewInstructions'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.sc_title, "field 'textTitle'", TextView.class);
    target.radioSuper = Utils.findRequiredViewAsType(source, R.id.sc_radio_super, "field 'radioSuper'", RadioGroup.class);
    target.fullNameCet = Utils.findRequiredViewAsType(source, R.id.sc_cet_full_name, "field 'fullNameCet'", CustomEditText.class);
    target.tfnCet = Utils.findRequiredViewAsType(source, R.id.sc_cet_tfn, "field 'tfnCet'", CustomEditText.class);
    target.fundAbnCet = Utils.findRequiredViewAsType(source, R.id.sc_cet_fund_abn, "field 'fundAbnCet'", CustomEditText.class);
    target.fundNameCet = Utils.findRequiredViewAsType(source, R.id.sc_cet_fund_name, "field 'fundNameCet'", CustomEditText.class);
    target.fundAddressLine1Cet = Utils.findRequiredViewAsType(source, R.id.sc_cet_fund_address_line_1, "field 'fundAddressLine1Cet'", CustomEditText.class);
    target.fundAddressLine2Cet = Utils.findRequiredViewAsType(source, R.id.sc_cet_fund_address_line_2, "field 'fundAddressLine2Cet'", CustomEditText.class);
    target.fundAddressSuburbCet = Utils.findRequiredViewAsType(source, R.id.sc_cet_fund_address_suburb, "field 'fundAddressSuburbCet'", CustomEditText.class);
    // The state field is a CustomSpinner, while the other address parts are CustomEditText; the
    // cast class follows each widget.
    target.fundAddressStateCs = Utils.findRequiredViewAsType(source, R.id.sc_cet_fund_address_state, "field 'fundAddressStateCs'", CustomSpinner.class);
    target.fundAddressPostcode = Utils.findRequiredViewAsType(source, R.id.sc_cet_fund_address_postcode, "field 'fundAddressPostcode'", CustomEditText.class);
    target.fundPhoneCet = Utils.findRequiredViewAsType(source, R.id.sc_cet_fund_phone, "field 'fundPhoneCet'", CustomEditText.class);
    target.usiCet = Utils.findRequiredViewAsType(source, R.id.sc_cet_usi, "field 'usiCet'", CustomEditText.class);
    target.accountNameCet = Utils.findRequiredViewAsType(source, R.id.sc_cet_account_name, "field 'accountNameCet'", CustomEditText.class);
    target.memberNumberCet = Utils.findRequiredViewAsType(source, R.id.sc_cet_member_number, "field 'memberNumberCet'", CustomEditText.class);
    target.layoutApra = Utils.findRequiredViewAsType(source, R.id.sc_layout_apra, "field 'layoutApra'", LinearLayout.class);
    target.layoutSmsf = Utils.findRequiredViewAsType(source, R.id.sc_layout_smsf, "field 'layoutSmsf'", LinearLayout.class);
    target.introSmsf = Utils.findRequiredViewAsType(source, R.id.sc_smsf_intro, "field 'introSmsf'", TextView.class);
    target.introApra = Utils.findRequiredViewAsType(source, R.id.sc_apra_intro, "field 'introApra'", TextView.class);
    target.esaCet = Utils.findRequiredViewAsType(source, R.id.sc_cet_esa, "field 'esaCet'", CustomEditText.class);
    target.bsbCet = Utils.findRequiredViewAsType(source, R.id.sc_cet_bsb, "field 'bsbCet'", CustomEditText.class);
    target.accountNumberCet = Utils.findRequiredViewAsType(source, R.id.sc_cet_account_number, "field 'accountNumberCet'", CustomEditText.class);
    // The three option buttons are bound separately from their RadioGroup radioSuper, so the
    // fragment can reach each button directly as well as the group.
    target.radioSuperOption1 = Utils.findRequiredViewAsType(source, R.id.sc_radio_option1, "field 'radioSuperOption1'", RadioButton.class);
    target.radioSuperOption2 = Utils.findRequiredViewAsType(source, R.id.sc_radio_option2, "field 'radioSuperOption2'", RadioButton.class);
    target.radioSuperOption3 = Utils.findRequiredViewAsType(source, R.id.sc_radio_option3, "field 'radioSuperOption3'", RadioButton.class);
    // Done in two steps rather than with findRequiredViewAsType, because the uncast view is also
    // needed to attach the listener. The description names both the field and the method, so a
    // lookup failure identifies both.
    view = Utils.findRequiredView(source, R.id.sc_layout_signature, "field 'layoutSignature' and method 'onLayoutSignatureClick'");
    target.layoutSignature = Utils.castView(view, R.id.sc_layout_signature, "field 'layoutSignature'", LinearLayout.class);
    // Saved so unbind can detach the click listener after the fragment field is nulled.
    layoutSignatureView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before an earlier
    // debounced click has been re-enabled on the main thread, so a quick double tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // This uses the final constructor parameter, not the field, so the callback would still
        // reach the fragment after unbind cleared this.target; unbind removes the listener for
        // that reason.
        target.onLayoutSignatureClick();
      }
    });
    // The APRA and SMSF variants each get their own upload, intro, review and layout views, bound
    // side by side; the fragment decides which ones to show.
    target.textUploadApra = Utils.findRequiredViewAsType(source, R.id.sc_upload_apra_text, "field 'textUploadApra'", TextView.class);
    target.textUploadSmsf = Utils.findRequiredViewAsType(source, R.id.sc_upload_smsf_text, "field 'textUploadSmsf'", TextView.class);
    target.docThumbnail = Utils.findRequiredViewAsType(source, R.id.sc_doc_thumbnail, "field 'docThumbnail'", ImageView.class);
    // Each PDF preview comes as a set of three views: image, wrapper and file-name text. The _2
    // set below follows the same pattern for the trustee document.
    target.docPdfThumbnail = Utils.findRequiredViewAsType(source, R.id.sc_pdf_thumbnail_1, "field 'docPdfThumbnail'", ImageView.class);
    target.docPdfThumbnailWrapper = Utils.findRequiredViewAsType(source, R.id.sc_pdf_thumbnail_1_wrapper, "field 'docPdfThumbnailWrapper'", LinearLayout.class);
    target.docPdfThumbnailFileName = Utils.findRequiredViewAsType(source, R.id.sc_pdf_thumbnail_1_file_name, "field 'docPdfThumbnailFileName'", TextView.class);
    target.pageReview = Utils.findRequiredViewAsType(source, R.id.sc_page_review, "field 'pageReview'", RelativeLayout.class);
    target.btnReviewPrevious = Utils.findRequiredViewAsType(source, R.id.sc_btn_review_previous, "field 'btnReviewPrevious'", Button.class);
    target.btnReviewNext = Utils.findRequiredViewAsType(source, R.id.sc_btn_review_next, "field 'btnReviewNext'", Button.class);
    target.textReviewApra = Utils.findRequiredViewAsType(source, R.id.sc_review_apra, "field 'textReviewApra'", TextView.class);
    target.textReviewSmsf = Utils.findRequiredViewAsType(source, R.id.sc_review_smsf, "field 'textReviewSmsf'", TextView.class);
    target.signatureDate = Utils.findRequiredViewAsType(source, R.id.sc_signature_date, "field 'signatureDate'", TextView.class);
    // The container gets a focus listener instead of a click listener, so it follows the same
    // two-step lookup with a different callback.
    view = Utils.findRequiredView(source, R.id.sc_container, "field 'scContainer' and method 'onContainerFocus'");
    target.scContainer = Utils.castView(view, R.id.sc_container, "field 'scContainer'", LinearLayout.class);
    scContainerView = view;
    // Not debounced: every focus change is forwarded, both gains and losses, and hasFocus is
    // passed through unchanged.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focused, boolean hasFocus) {
        target.onContainerFocus(hasFocus);
      }
    });
    // The trustee section views are looked up under the same source root as the main form, so all
    // of them must be present in the one inflated layout.
    target.trusteeCameraContainer = Utils.findRequiredViewAsType(source, R.id.layout_sc_smsf_trustee_camera, "field 'trusteeCameraContainer'", LinearLayout.class);
    target.trusteeCheckboxContainer = Utils.findRequiredViewAsType(source, R.id.layout_sc_smsf_trustee_checkbox, "field 'trusteeCheckboxContainer'", LinearLayout.class);
    target.radioSuperTrusteeYes = Utils.findRequiredViewAsType(source, R.id.sc_smsf_trustee_radio_yes, "field 'radioSuperTrusteeYes'", RadioButton.class);
    target.radioSuperTrusteeNo = Utils.findRequiredViewAsType(source, R.id.sc_smsf_trustee_radio_no, "field 'radioSuperTrusteeNo'", RadioButton.class);
    target.btnPrevTrustee = Utils.findRequiredViewAsType(source, R.id.sc_smsf_btn_previous, "field 'btnPrevTrustee'", Button.class);
    target.btnNextTrustee = Utils.findRequiredViewAsType(source, R.id.sc_smsf_btn_next, "field 'btnNextTrustee'", Button.class);
    target.smsfButtonsContainer = Utils.findRequiredViewAsType(source, R.id.layout_sc_smsf_trustee_buttons, "field 'smsfButtonsContainer'", LinearLayout.class);
    target.checkBoxTrusteeInstructions = Utils.findRequiredViewAsType(source, R.id.sc_smsf_trustee_checkbox, "field 'checkBoxTrusteeInstructions'", CheckBox.class);
    target.btnPrevTrusteeReview = Utils.findRequiredViewAsType(source, R.id.sc_smsf_btn_review_previous, "field 'btnPrevTrusteeReview'", Button.class);
    target.btnNextTrusteeReview = Utils.findRequiredViewAsType(source, R.id.sc_smsf_btn_review_next, "field 'btnNextTrusteeReview'", Button.class);
    target.docTrusteeThumbnail = Utils.findRequiredViewAsType(source, R.id.sc_smsf_doc_thumbnail, "field 'docTrusteeThumbnail'", ImageView.class);
    target.docPdfThumbnail2 = Utils.findRequiredViewAsType(source, R.id.sc_pdf_thumbnail_2, "field 'docPdfThumbnail2'", ImageView.class);
    target.docPdfThumbnail2Wrapper = Utils.findRequiredViewAsType(source, R.id.sc_pdf_thumbnail_2_wrapper, "field 'docPdfThumbnail2Wrapper'", LinearLayout.class);
    target.docPdfThumbnail2FileName = Utils.findRequiredViewAsType(source, R.id.sc_pdf_thumbnail_2_file_name, "field 'docPdfThumbnail2FileName'", TextView.class);
    // The trustee RadioGroup is bound alongside its yes and no buttons, as with radioSuper above.
    target.crgTrustee = Utils.findRequiredViewAsType(source, R.id.sc_smsf_trustee_radio_group, "field 'crgTrustee'", RadioGroup.class);
    target.pageLoader1 = Utils.findRequiredViewAsType(source, R.id.sc_page_loader1, "field 'pageLoader1'", LinearLayout.class);
    target.pageLoader2 = Utils.findRequiredViewAsType(source, R.id.sc_page_loader2, "field 'pageLoader2'", LinearLayout.class);
    // The field names match the resource ids as they stand, and the description strings use them
    // the same way.
    target.sc_cancel1 = Utils.findRequiredViewAsType(source, R.id.sc_cancel1, "field 'sc_cancel1'", LinearLayout.class);
    target.sc_cancel2 = Utils.findRequiredViewAsType(source, R.id.sc_cancel2, "field 'sc_cancel2'", LinearLayout.class);
    target.page7 = Utils.findRequiredViewAsType(source, R.id.sc_page7, "field 'page7'", RelativeLayout.class);
    // Looked up under a ks_ prefixed id, unlike the sc_ ids around it; that id still has to exist
    // in this layout or construction fails.
    target.btnNext7 = Utils.findRequiredViewAsType(source, R.id.ks_btn_next_7, "field 'btnNext7'", Button.class);
    target.uploadingGif = Utils.findRequiredViewAsType(source, R.id.uploading_gif, "field 'uploadingGif'", ImageView.class);
    target.uploadingContent = Utils.findRequiredViewAsType(source, R.id.ks_uploading_content, "field 'uploadingContent'", TextView.class);
    // Cast to TextView, so these fields hold text views despite the layout-style names.
    target.layoutSignature1 = Utils.findRequiredViewAsType(source, R.id.sc_layout_signature_1, "field 'layoutSignature1'", TextView.class);
    target.layoutSignature2 = Utils.findRequiredViewAsType(source, R.id.sc_layout_signature_2, "field 'layoutSignature2'", TextView.class);
    // The checkbox target is an ImageView, not a CheckBox, so its checked state is whatever
    // onSignatureCheckboxClicked does; the binding only forwards the click.
    view = Utils.findRequiredView(source, R.id.sc_instructions_signature_checkbox, "field 'cbxSignatureImage' and method 'onSignatureCheckboxClicked'");
    target.cbxSignatureImage = Utils.castView(view, R.id.sc_instructions_signature_checkbox, "field 'cbxSignatureImage'", ImageView.class);
    signatureCheckboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSignatureCheckboxClicked();
      }
    });
    target.missing1 = Utils.findRequiredViewAsType(source, R.id.sc_missing_1, "field 'missing1'", LinearLayout.class);
    target.missing2 = Utils.findRequiredViewAsType(source, R.id.sc_missing_2, "field 'missing2'", LinearLayout.class);
    // This view has no fragment field and is only bound to a method, so the description names just
    // the method. discardView is its only reference, kept so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.sc_discard, "method 'showDiscardDialog'");
    discardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showDiscardDialog();
      }
    });
    // The SMSF flow has its own discard control, which calls a separate dialog method.
    view = Utils.findRequiredView(source, R.id.sc_smsf_discard, "method 'showSmsfDiscardDialog'");
    smsfDiscardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showSmsfDiscardDialog();
      }
    });
    // This view and the one below are also method-only bindings, handled the same way as the
    // discard controls.
    view = Utils.findRequiredView(source, R.id.sc_view_instructions, "method 'onViewInstructionsClick'");
    viewInstructionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewInstructionsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sc_view_mercer_pds, "method 'onViewMercerPdsClick'");
    viewMercerPdsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewMercerPdsClick();
      }
    });
  }

  /**
   * CallSuper requires any overriding subclass to call this method, so the fields and listeners
   * are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProvideStandardChoiceFormFragment target = this.target;
    // Calling unbind twice, or on a binding whose target was cleared, throws instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the binding stops referring to the fragment even
    // though it holds the old value in a local for the steps below.
    this.target = null;

    // Nulling every field set in the constructor lets the old view hierarchy be collected while
    // the fragment lives on. After this, fragment code that reads these fields sees null until a
    // new binding is made.
    target.btnNext1 = null;
    target.btnPrev2 = null;
    target.btnNext2 = null;
    target.btnPrev3 = null;
    target.btnNext3 = null;
    target.btnPrev4 = null;
    target.btnNext4 = null;
    target.btnPrev5 = null;
    target.btnNext5 = null;
    target.btnNext6 = null;
    target.page1 = null;
    target.page2 = null;
    target.page3 = null;
    target.page4 = null;
    target.pageUpload = null;
    target.page5 = null;
    target.page6 = null;
    target.page9 = null;
    target.pageReviewSmsf = null;
    target.checkBoxInstructions = null;
    target.textViewInstructions = null;
    target.textTitle = null;
    target.radioSuper = null;
    target.fullNameCet = null;
    target.tfnCet = null;
    target.fundAbnCet = null;
    target.fundNameCet = null;
    target.fundAddressLine1Cet = null;
    target.fundAddressLine2Cet = null;
    target.fundAddressSuburbCet = null;
    target.fundAddressStateCs = null;
    target.fundAddressPostcode = null;
    target.fundPhoneCet = null;
    target.usiCet = null;
    target.accountNameCet = null;
    target.memberNumberCet = null;
    target.layoutApra = null;
    target.layoutSmsf = null;
    target.introSmsf = null;
    target.introApra = null;
    target.esaCet = null;
    target.bsbCet = null;
    target.accountNumberCet = null;
    target.radioSuperOption1 = null;
    target.radioSuperOption2 = null;
    target.radioSuperOption3 = null;
    target.layoutSignature = null;
    target.textUploadApra = null;
    target.textUploadSmsf = null;
    target.docThumbnail = null;
    target.docPdfThumbnail = null;
    target.docPdfThumbnailWrapper = null;
    target.docPdfThumbnailFileName = null;
    target.pageReview = null;
    target.btnReviewPrevious = null;
    target.btnReviewNext = null;
    target.textReviewApra = null;
    target.textReviewSmsf = null;
    target.signatureDate = null;
    target.scContainer = null;
    target.trusteeCameraContainer = null;
    target.trusteeCheckboxContainer = null;
    target.radioSuperTrusteeYes = null;
    target.radioSuperTrusteeNo = null;
    target.btnPrevTrustee = null;
    target.btnNextTrustee = null;
    target.smsfButtonsContainer = null;
    target.checkBoxTrusteeInstructions = null;
    target.btnPrevTrusteeReview = null;
    target.btnNextTrusteeReview = null;
    target.docTrusteeThumbnail = null;
    target.docPdfThumbnail2 = null;
    target.docPdfThumbnail2Wrapper = null;
    target.docPdfThumbnail2FileName = null;
    target.crgTrustee = null;
    target.pageLoader1 = null;
    target.pageLoader2 = null;
    target.sc_cancel1 = null;
    target.sc_cancel2 = null;
    target.page7 = null;
    target.btnNext7 = null;
    target.uploadingGif = null;
    target.uploadingContent = null;
    target.layoutSignature1 = null;
    target.layoutSignature2 = null;
    target.cbxSignatureImage = null;
    target.missing1 = null;
    target.missing2 = null;

    // The listeners capture the fragment, so removing them breaks the link from the views back to
    // it. No null checks are needed because the constructor either set all seven of these views or
    // threw.
    layoutSignatureView.setOnClickListener(null);
    layoutSignatureView = null;
    // The container had a focus listener, not a click listener, so it is cleared with the matching
    // setter.
    scContainerView.setOnFocusChangeListener(null);
    scContainerView = null;
    signatureCheckboxView.setOnClickListener(null);
    signatureCheckboxView = null;
    // The method-only views are detached and dropped the same way; after this the binding holds no
    // view and no fragment.
    discardView.setOnClickListener(null);
    discardView = null;
    smsfDiscardView.setOnClickListener(null);
    smsfDiscardView = null;
    viewInstructionsView.setOnClickListener(null);
    viewInstructionsView = null;
    viewMercerPdsView.setOnClickListener(null);
    viewMercerPdsView = null;
  }
}
