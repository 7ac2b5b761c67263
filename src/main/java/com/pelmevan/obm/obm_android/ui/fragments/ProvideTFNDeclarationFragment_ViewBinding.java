/*
 * Connects a ProvideTFNDeclarationFragment to the views of an inflated layout using Butter Knife,
 * and later undoes that connection. The constructor looks up each view by resource id under the
 * given root, casts it to the widget type of the matching fragment field, and assigns it. Ten of
 * those views also get a listener that forwards a click or focus change to a fragment method, and
 * are kept in this object's own fields. unbind must run once, after the constructor: it nulls
 * every fragment field set here, detaches the ten listeners and drops the fragment reference.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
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
import com.pelmevan.obm.obm_android.ui.widgets.CustomDatePicker;
import com.pelmevan.obm.obm_android.ui.widgets.CustomEditText;
import com.pelmevan.obm.obm_android.ui.widgets.CustomRadioGroup;
import com.pelmevan.obm.obm_android.ui.widgets.CustomSpinner;
import com.pelmevan.obm.obm_android.ui.widgets.CustomVerticalRadioGroup;

public class ProvideTFNDeclarationFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views; set to null by unbind, and that null is how a second
   * unbind call is detected.
   */
  private ProvideTFNDeclarationFragment target;

  /**
   * Views that got a listener, kept only so unbind can detach it; for the three notes views these
   * fields are the only reference held, since the fragment has no field for them.
   */
  private View instructionsCheckboxImgView;
  private View declarationCheckboxImgView;
  private View instructionsTextView;
  private View declarationTextView;
  private View layoutSignatureView;
  private View viewInstructionsView;
  private View tfnContainerView;
  private View viewNotesView;
  private View viewNotes2View;
  private View viewNotes3View;

  /**
   * Must run on the UI thread; source is the root searched for every id. Each Utils lookup fails
   * with an exception whose message includes the quoted description when an id is absent under
   * source or the view is not of the requested class, so a layout change that renames, removes or
   * retypes one of these views breaks here, at bind time, instead of at first use.
   */
  @UiThread
  public ProvideTFNDeclarationFragment_ViewBinding(final ProvideTFNDeclarationFragment target,
      View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a fragment field and a listener, or a
    // listener only.
    View view;
    target.btnNext1 = Utils.findRequiredViewAsType(source, R.id.tfn_btn_next_1, "field 'btnNext1'", Button.class);
    target.btnPrev2 = Utils.findRequiredViewAsType(source, R.id.tfn_btn_prev_2, "field 'btnPrev2'", Button.class);
    target.btnNext2 = Utils.findRequiredViewAsType(source, R.id.tfn_btn_next_2, "field 'btnNext2'", Button.class);
    target.btnPrev3 = Utils.findRequiredViewAsType(source, R.id.tfn_btn_prev_3, "field 'btnPrev3'", Button.class);
    target.btnNext3 = Utils.findRequiredViewAsType(source, R.id.tfn_btn_next_3, "field 'btnNext3'", Button.class);
    target.btnPrev4 = Utils.findRequiredViewAsType(source, R.id.tfn_btn_prev_4, "field 'btnPrev4'", Button.class);
    target.btnNext4 = Utils.findRequiredViewAsType(source, R.id.tfn_btn_next_4, "field 'btnNext4'", Button.class);
    target.btnPrev6 = Utils.findRequiredViewAsType(source, R.id.tfn_btn_prev_6, "field 'btnPrev6'", Button.class);
    target.btnNext6 = Utils.findRequiredViewAsType(source, R.id.tfn_btn_next_6, "field 'btnNext6'", Button.class);
    // Two steps instead of findRequiredViewAsType: the untyped View is needed both to fill the
    // field (after castView checks it is an ImageView) and to attach the click listener, and the
    // description names both so an error points at the field and the handler.
    view = Utils.findRequiredView(source, R.id.tfn_instructions_checkbox_img, "field 'checkBoxInstructionsImg' and method 'onInstructionCheckboxImageClick'");
    target.checkBoxInstructionsImg = Utils.castView(view, R.id.tfn_instructions_checkbox_img, "field 'checkBoxInstructionsImg'", ImageView.class);
    instructionsCheckboxImgView = view;
    // Butter Knife's debouncing listener filters out clicks that arrive in quick succession before
    // calling doClick. The anonymous class captures the final target, which is why unbind later
    // has to remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onInstructionCheckboxImageClick();
      }
    });
    // Same find, cast, remember, listen pattern as above, routing taps on the declaration checkbox
    // image to onDeclarationCheckboxImageClick.
    view = Utils.findRequiredView(source, R.id.tfn_declaration_checkbox_img, "field 'checkBoxDeclarationImg' and method 'onDeclarationCheckboxImageClick'");
    target.checkBoxDeclarationImg = Utils.castView(view, R.id.tfn_declaration_checkbox_img, "field 'checkBoxDeclarationImg'", ImageView.class);
    declarationCheckboxImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDeclarationCheckboxImageClick();
      }
    });
    // The instruction and declaration texts are clickable too, each calling its own fragment
    // handler, separate from the checkbox image handlers.
    view = Utils.findRequiredView(source, R.id.tfn_instructions_text, "field 'textViewInstructions' and method 'onInstructionsTextClick'");
    target.textViewInstructions = Utils.castView(view, R.id.tfn_instructions_text, "field 'textViewInstructions'", TextView.class);
    instructionsTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onInstructionsTextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tfn_declaration_text, "field 'textViewDeclaration' and method 'onDeclarationTextClick'");
    target.textViewDeclaration = Utils.castView(view, R.id.tfn_declaration_text, "field 'textViewDeclaration'", TextView.class);
    declarationTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDeclarationTextClick();
      }
    });
    // Page containers are looked up by id; page7 must be a RelativeLayout in the layout while the
    // others must be LinearLayouts, or the cast check throws.
    target.page1 = Utils.findRequiredViewAsType(source, R.id.tfn_page1, "field 'page1'", LinearLayout.class);
    target.page2 = Utils.findRequiredViewAsType(source, R.id.tfn_page2, "field 'page2'", LinearLayout.class);
    target.page3 = Utils.findRequiredViewAsType(source, R.id.tfn_page3, "field 'page3'", LinearLayout.class);
    target.page4 = Utils.findRequiredViewAsType(source, R.id.tfn_page4, "field 'page4'", LinearLayout.class);
    target.page6 = Utils.findRequiredViewAsType(source, R.id.tfn_page6, "field 'page6'", LinearLayout.class);
    target.page7 = Utils.findRequiredViewAsType(source, R.id.tfn_page7, "field 'page7'", RelativeLayout.class);
    // The TFN choice and exception choice each bind their RadioGroup and every option button
    // separately, so the fragment can read either the group or an individual button.
    target.radioTfnOption1 = Utils.findRequiredViewAsType(source, R.id.tfn_radio_tfn_option1, "field 'radioTfnOption1'", RadioButton.class);
    target.radioTfnOption2 = Utils.findRequiredViewAsType(source, R.id.tfn_radio_tfn_option2, "field 'radioTfnOption2'", RadioButton.class);
    target.radioTfn = Utils.findRequiredViewAsType(source, R.id.tfn_radio_tfn, "field 'radioTfn'", RadioGroup.class);
    target.radioException = Utils.findRequiredViewAsType(source, R.id.tfn_radio_exception, "field 'radioException'", RadioGroup.class);
    target.radioExceptionOption1 = Utils.findRequiredViewAsType(source, R.id.tfn_radio_exception_option1, "field 'radioExceptionOption1'", RadioButton.class);
    target.radioExceptionOption2 = Utils.findRequiredViewAsType(source, R.id.tfn_radio_exception_option2, "field 'radioExceptionOption2'", RadioButton.class);
    target.radioExceptionOption3 = Utils.findRequiredViewAsType(source, R.id.tfn_radio_exception_option3, "field 'radioExceptionOption3'", RadioButton.class);
    // Form inputs use the app's own widget classes; the layout must declare exactly these classes
    // at these ids, since a plain EditText or Spinner fails the type check.
    target.tfnCet = Utils.findRequiredViewAsType(source, R.id.tfn_cet_tfn, "field 'tfnCet'", CustomEditText.class);
    target.layoutException = Utils.findRequiredViewAsType(source, R.id.tfn_layout_exception, "field 'layoutException'", LinearLayout.class);
    target.firstNameCet = Utils.findRequiredViewAsType(source, R.id.tfn_cet_first_name, "field 'firstNameCet'", CustomEditText.class);
    target.titleCs = Utils.findRequiredViewAsType(source, R.id.tfn_cs_title, "field 'titleCs'", CustomSpinner.class);
    target.surnameCet = Utils.findRequiredViewAsType(source, R.id.tfn_cet_surname, "field 'surnameCet'", CustomEditText.class);
    target.otherNamesCet = Utils.findRequiredViewAsType(source, R.id.tfn_cet_other_names, "field 'otherNamesCet'", CustomEditText.class);
    target.previousFamilyNameCet = Utils.findRequiredViewAsType(source, R.id.tfn_cet_previous_family_name, "field 'previousFamilyNameCet'", CustomEditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.tfn_email_address, "field 'email'", CustomEditText.class);
    target.birthdayCdp = Utils.findRequiredViewAsType(source, R.id.tfn_cdp_birthday, "field 'birthdayCdp'", CustomDatePicker.class);
    target.addressLine1Cet = Utils.findRequiredViewAsType(source, R.id.tfn_cet_address_line_1, "field 'addressLine1Cet'", CustomEditText.class);
    target.addressLine2Cet = Utils.findRequiredViewAsType(source, R.id.tfn_cet_address_line_2, "field 'addressLine2Cet'", CustomEditText.class);
    target.suburbCet = Utils.findRequiredViewAsType(source, R.id.tfn_cet_suburb, "field 'suburbCet'", CustomEditText.class);
    target.stateCs = Utils.findRequiredViewAsType(source, R.id.tfn_cs_state, "field 'stateCs'", CustomSpinner.class);
    target.postCodeCet = Utils.findRequiredViewAsType(source, R.id.tfn_cet_postcode, "field 'postCodeCet'", CustomEditText.class);
    target.payBasisCs = Utils.findRequiredViewAsType(source, R.id.tfn_cs_pay_basis, "field 'payBasisCs'", CustomSpinner.class);
    // Three radio groups bound by their declared widget classes, with no listeners attached here.
    target.cvrg = Utils.findRequiredViewAsType(source, R.id.tfn_crg_1, "field 'cvrg'", CustomVerticalRadioGroup.class);
    target.crg2 = Utils.findRequiredViewAsType(source, R.id.tfn_crg_2, "field 'crg2'", CustomRadioGroup.class);
    target.crg5 = Utils.findRequiredViewAsType(source, R.id.tfn_crg_5, "field 'crg5'", CustomRadioGroup.class);
    // The signature area is a LinearLayout acting as a button: taps go to onLayoutSignatureClick,
    // while the date beside it is a plain TextView bound without a listener.
    view = Utils.findRequiredView(source, R.id.tfn_layout_signature, "field 'layoutSignature' and method 'onLayoutSignatureClick'");
    target.layoutSignature = Utils.castView(view, R.id.tfn_layout_signature, "field 'layoutSignature'", LinearLayout.class);
    layoutSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLayoutSignatureClick();
      }
    });
    target.signatureDate = Utils.findRequiredViewAsType(source, R.id.tfn_signature_date, "field 'signatureDate'", TextView.class);
    // Tapping the instructions link calls onViewInstructionsClick through the same debounced
    // listener.
    view = Utils.findRequiredView(source, R.id.tfn_view_instructions, "field 'viewInstructions' and method 'onViewInstructionsClick'");
    target.viewInstructions = Utils.castView(view, R.id.tfn_view_instructions, "field 'viewInstructions'", LinearLayout.class);
    viewInstructionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewInstructionsClick();
      }
    });
    target.tfnTextPrivacy = Utils.findRequiredViewAsType(source, R.id.tfn_text_privacy, "field 'tfnTextPrivacy'", TextView.class);
    // This container gets a focus listener instead of a click listener, so onContainerFocus is
    // called on both gaining (true) and losing (false) focus; unbind clears it with
    // setOnFocusChangeListener, not setOnClickListener.
    view = Utils.findRequiredView(source, R.id.tfn_container, "field 'tfnContainer' and method 'onContainerFocus'");
    target.tfnContainer = Utils.castView(view, R.id.tfn_container, "field 'tfnContainer'", LinearLayout.class);
    tfnContainerView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focused, boolean hasFocus) {
        target.onContainerFocus(hasFocus);
      }
    });
    // btnNext7 is bound as a field only; any click handling for it, like the other navigation
    // buttons, is left to the fragment.
    target.btnNext7 = Utils.findRequiredViewAsType(source, R.id.tfn_btn_next_7, "field 'btnNext7'", Button.class);
    // Listener-only binding: the description names just the method because there is no fragment
    // field, and the view stays reachable only through viewNotesView.
    view = Utils.findRequiredView(source, R.id.tfn_view_notes, "method 'onViewNotesClick'");
    viewNotesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewNotesClick();
      }
    });
    // Second notes link, forwarding to onViewNotes2Click with the same debounced pattern.
    view = Utils.findRequiredView(source, R.id.tfn_view_notes_2, "method 'onViewNotes2Click'");
    viewNotes2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewNotes2Click();
      }
    });
    // Third notes link, forwarding to onViewNotes3Click; last of the ten views recorded for
    // listener removal.
    view = Utils.findRequiredView(source, R.id.tfn_view_notes_3, "method 'onViewNotes3Click'");
    viewNotes3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewNotes3Click();
      }
    });
  }

  /**
   * Subclasses overriding unbind must call this one (CallSuper). A second call finds target null
   * and throws IllegalStateException; the fragment is copied to a local and this.target cleared
   * before any other work, so even a partially failed unbind is not retried.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProvideTFNDeclarationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every fragment field the constructor assigned is reset to null, so the fragment holds no
    // references to the old views and any handler touching them after unbind sees null rather than
    // a stale view.
    target.btnNext1 = null;
    target.btnPrev2 = null;
    target.btnNext2 = null;
    target.btnPrev3 = null;
    target.btnNext3 = null;
    target.btnPrev4 = null;
    target.btnNext4 = null;
    target.btnPrev6 = null;
    target.btnNext6 = null;
    target.checkBoxInstructionsImg = null;
    target.checkBoxDeclarationImg = null;
    target.textViewInstructions = null;
    target.textViewDeclaration = null;
    target.page1 = null;
    target.page2 = null;
    target.page3 = null;
    target.page4 = null;
    target.page6 = null;
    target.page7 = null;
    target.radioTfnOption1 = null;
    target.radioTfnOption2 = null;
    target.radioTfn = null;
    target.radioException = null;
    target.radioExceptionOption1 = null;
    target.radioExceptionOption2 = null;
    target.radioExceptionOption3 = null;
    target.tfnCet = null;
    target.layoutException = null;
    target.firstNameCet = null;
    target.titleCs = null;
    target.surnameCet = null;
    target.otherNamesCet = null;
    target.previousFamilyNameCet = null;
    target.email = null;
    target.birthdayCdp = null;
    target.addressLine1Cet = null;
    target.addressLine2Cet = null;
    target.suburbCet = null;
    target.stateCs = null;
    target.postCodeCet = null;
    target.payBasisCs = null;
    target.cvrg = null;
    target.crg2 = null;
    target.crg5 = null;
    target.layoutSignature = null;
    target.signatureDate = null;
    target.viewInstructions = null;
    target.tfnTextPrivacy = null;
    target.tfnContainer = null;
    target.btnNext7 = null;

    // Each listener captures the fragment, so leaving it on the view would keep the fragment
    // reachable from the view hierarchy; the listener is cleared before the stored view reference
    // is dropped, because afterwards there is no way to reach that view.
    instructionsCheckboxImgView.setOnClickListener(null);
    instructionsCheckboxImgView = null;
    declarationCheckboxImgView.setOnClickListener(null);
    declarationCheckboxImgView = null;
    instructionsTextView.setOnClickListener(null);
    instructionsTextView = null;
    declarationTextView.setOnClickListener(null);
    declarationTextView = null;
    layoutSignatureView.setOnClickListener(null);
    layoutSignatureView = null;
    viewInstructionsView.setOnClickListener(null);
    viewInstructionsView = null;
    // The container had a focus listener, not a click listener, so the matching setter is used
    // here.
    tfnContainerView.setOnFocusChangeListener(null);
    tfnContainerView = null;
    // The three notes views are released last; they had no fragment fields, so this is their only
    // cleanup.
    viewNotesView.setOnClickListener(null);
    viewNotesView = null;
    viewNotes2View.setOnClickListener(null);
    viewNotes2View = null;
    viewNotes3View.setOnClickListener(null);
    viewNotes3View = null;
  }
}
