/*
 * Connects a ProvideKiwiSaverFormFragment to the views of its inflated layout using the
 * Butterknife library. The constructor looks up each view by resource id under a given root and
 * stores it in a field of the fragment. For each clickable view it also installs a debouncing
 * click listener that forwards to one fragment method, and it keeps that view in a private field
 * of this class. Views are bound page by page, page1 through page8 and then pageSubmit. The
 * required order is the constructor first, then unbind exactly once: unbind nulls every fragment
 * field, detaches every listener installed here and drops the kept views, and a second call
 * throws.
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
 * Implements Butterknife's Unbinder, so whoever creates the binding can later call unbind to undo
 * everything the constructor did to the fragment and its views.
 */
public class ProvideKiwiSaverFormFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in. It is set in the constructor and reset to null by unbind,
   * which relies on that null to detect a repeated call.
   */
  private ProvideKiwiSaverFormFragment target;

  /**
   * Each ...ViewBound field holds the exact view that received a click listener in the
   * constructor, independent of the fragment's own field. This lets unbind remove that listener
   * after the fragment fields have been nulled or reassigned. There are 37 of these, one per
   * clickable view.
   */
  private View notesViewBound;

  private View btnFactSheetViewBound;

  private View btnPrivacyViewBound;

  private View checkBoxInstructionsImgViewBound;

  private View btnNext1ViewBound;

  /**
   * The Yes and No buttons of each question keep their own listeners, so clicks go to per-button
   * fragment methods rather than through a RadioGroup change listener. The group itself is bound
   * separately as a plain field.
   */
  private View rg1YesViewBound;

  private View rg1NoViewBound;

  private View rg2YesViewBound;

  private View rg2NoViewBound;

  private View rg3YesViewBound;

  private View rg3NoViewBound;

  private View rg4YesViewBound;

  private View rg4NoViewBound;

  private View btnPrev2ViewBound;

  private View btnNext2ViewBound;

  private View rg5YesViewBound;

  private View rg5NoViewBound;

  private View btnPrev3_1ViewBound;

  private View btnNext3ViewBound;

  private View btnDiscardViewBound;

  private View btnPrev4ViewBound;

  private View btnNext4ViewBound;

  private View btnPrev5ViewBound;

  private View btnNext5ViewBound;

  /**
   * The five rate buttons follow the same pattern as the Yes/No pairs: one kept view and one
   * forwarding method per button, numbered 1 to 5.
   */
  private View rbRate1ViewBound;

  private View rbRate2ViewBound;

  private View rbRate3ViewBound;

  private View rbRate4ViewBound;

  private View rbRate5ViewBound;

  private View btnPrev6ViewBound;

  private View btnNext6ViewBound;

  private View cbxSignatureImageViewBound;

  private View btnPrev7ViewBound;

  private View btnNext7ViewBound;

  /**
   * Unlike most clickable views here, layoutSignature is a LinearLayout, so the whole layout area
   * acts as the click target.
   */
  private View layoutSignatureViewBound;

  private View btnNext8ViewBound;

  private View btnNext9ViewBound;

  /**
   * Must run on the main thread, because it reads the view hierarchy and attaches listeners.
   * source is the root under which every id is looked up. Each required lookup throws
   * IllegalStateException naming the field, and the method for clickable views, if the id is
   * absent or the view has another type. One missing view therefore aborts the whole binding,
   * while fields already assigned on the fragment stay set.
   */
  @UiThread
  public ProvideKiwiSaverFormFragment_ViewBinding(
      final ProvideKiwiSaverFormFragment target, View source) {
    // Stored before any lookup so unbind has a target to clear. If a later lookup throws, the
    // constructor never completes, so no unbind can be called for this binding.
    this.target = target;

    // Scratch holder reused for every view that needs both a field and a listener. Each such view
    // is looked up once untyped, cast for the field, saved in the matching ViewBound field and
    // then given its listener.
    View view;
    // The description string goes into any exception message. Because it names both the field and
    // the handler, a failing lookup points straight at what depends on that layout id.
    view = Utils.findRequiredView(source, R.id.ks_notes_wrapper, "field 'notes' and method 'onViewNotesClicked'");
    // castView checks the view against LinearLayout. A layout that declares a different view class
    // for this id fails here at bind time rather than at first use.
    target.notes = Utils.castView(view, R.id.ks_notes_wrapper, "field 'notes'", LinearLayout.class);
    notesViewBound = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has run the
    // reset it posts after the previous click, so a quick double tap reaches onViewNotesClicked
    // once. All listeners in this class share that gate, so tapping two of these views in the same
    // instant also fires only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener calls the captured constructor parameter, not this.target. Clearing
        // this.target alone would therefore not stop callbacks, which is why unbind also removes
        // each listener.
        target.onViewNotesClicked();
      }
    });
    // Plain fields such as page1 have no handler, so the typed lookup is enough and nothing is
    // kept in this class for them.
    target.page1 = Utils.findRequiredViewAsType(source, R.id.ks_page1, "field 'page1'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ks_factsheet_wrapper, "field 'btnFactSheet' and method 'onFactSheetClicked'");
    target.btnFactSheet = Utils.castView(view, R.id.ks_factsheet_wrapper, "field 'btnFactSheet'", LinearLayout.class);
    btnFactSheetViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFactSheetClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ks_privacy_wrapper, "field 'btnPrivacy' and method 'onPrivacyInformationClicked'");
    target.btnPrivacy = Utils.castView(view, R.id.ks_privacy_wrapper, "field 'btnPrivacy'", LinearLayout.class);
    btnPrivacyViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacyInformationClicked();
      }
    });
    // The CheckBox and the image beside it are bound separately. Only the image gets a listener,
    // which calls onInstructionsClicked; no click handler is attached to the CheckBox here.
    target.checkBoxInstructions = Utils.findRequiredViewAsType(source, R.id.ks_instructions_checkbox, "field 'checkBoxInstructions'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ks_instructions_checkbox_img, "field 'checkBoxInstructionsImg' and method 'onInstructionsClicked'");
    target.checkBoxInstructionsImg = Utils.castView(view, R.id.ks_instructions_checkbox_img, "field 'checkBoxInstructionsImg'", ImageView.class);
    checkBoxInstructionsImgViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInstructionsClicked();
      }
    });
    // Page one ends with its Next button. Each page's Prev and Next buttons are bound the same
    // way, and each calls its own numbered fragment method.
    view = Utils.findRequiredView(source, R.id.ks_btn_next_1, "field 'btnNext1' and method 'onBtnNext1Clicked'");
    target.btnNext1 = Utils.castView(view, R.id.ks_btn_next_1, "field 'btnNext1'", Button.class);
    btnNext1ViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnNext1Clicked();
      }
    });
    target.page2 = Utils.findRequiredViewAsType(source, R.id.ks_page2, "field 'page2'", LinearLayout.class);
    // Each of the four page-two questions binds five views in the same order: a LinearLayout
    // wrapper, the RadioGroup, Yes and No buttons with listeners, and an ImageView icon. The
    // wrapper and group ids differ only by an underscore, for example ks_rg_1 against ks_rg1.
    target.rg1Wrapper = Utils.findRequiredViewAsType(source, R.id.ks_rg_1, "field 'rg1Wrapper'", LinearLayout.class);
    target.rg1 = Utils.findRequiredViewAsType(source, R.id.ks_rg1, "field 'rg1'", RadioGroup.class);
    // The handler runs only on a click. Checking the button from code through the RadioGroup does
    // not go through performClick, so it does not call onRg1YesClicked.
    view = Utils.findRequiredView(source, R.id.ks_rg_1_yes, "field 'rg1Yes' and method 'onRg1YesClicked'");
    target.rg1Yes = Utils.castView(view, R.id.ks_rg_1_yes, "field 'rg1Yes'", RadioButton.class);
    rg1YesViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRg1YesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ks_rg_1_no, "field 'rg1No' and method 'onRg1NoClicked'");
    target.rg1No = Utils.castView(view, R.id.ks_rg_1_no, "field 'rg1No'", RadioButton.class);
    rg1NoViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRg1NoClicked();
      }
    });
    // The icon is a plain field; no handler is attached to it here.
    target.rg1Icon = Utils.findRequiredViewAsType(source, R.id.ks_rg1_i, "field 'rg1Icon'", ImageView.class);
    target.rg2Wrapper = Utils.findRequiredViewAsType(source, R.id.ks_rg_2, "field 'rg2Wrapper'", LinearLayout.class);
    target.rg2 = Utils.findRequiredViewAsType(source, R.id.ks_rg2, "field 'rg2'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.ks_rg_2_yes, "field 'rg2Yes' and method 'onRg2YesClicked'");
    target.rg2Yes = Utils.castView(view, R.id.ks_rg_2_yes, "field 'rg2Yes'", RadioButton.class);
    rg2YesViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRg2YesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ks_rg_2_no, "field 'rg2No' and method 'onRg2NoClicked'");
    target.rg2No = Utils.castView(view, R.id.ks_rg_2_no, "field 'rg2No'", RadioButton.class);
    rg2NoViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRg2NoClicked();
      }
    });
    target.rg2Icon = Utils.findRequiredViewAsType(source, R.id.ks_rg2_i, "field 'rg2Icon'", ImageView.class);
    target.rg3Wrapper = Utils.findRequiredViewAsType(source, R.id.ks_rg_3, "field 'rg3Wrapper'", LinearLayout.class);
    target.rg3 = Utils.findRequiredViewAsType(source, R.id.ks_rg3, "field 'rg3'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.ks_rg_3_yes, "field 'rg3Yes' and method 'onRg3YesClicked'");
    target.rg3Yes = Utils.castView(view, R.id.ks_rg_3_yes, "field 'rg3Yes'", RadioButton.class);
    rg3YesViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRg3YesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ks_rg_3_no, "field 'rg3No' and method 'onRg3NoClicked'");
    target.rg3No = Utils.castView(view, R.id.ks_rg_3_no, "field 'rg3No'", RadioButton.class);
    rg3NoViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRg3NoClicked();
      }
    });
    target.rg3Icon = Utils.findRequiredViewAsType(source, R.id.ks_rg3_i, "field 'rg3Icon'", ImageView.class);
    target.rg4Wrapper = Utils.findRequiredViewAsType(source, R.id.ks_rg_4, "field 'rg4Wrapper'", LinearLayout.class);
    target.rg4 = Utils.findRequiredViewAsType(source, R.id.ks_rg4, "field 'rg4'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.ks_rg_4_yes, "field 'rg4Yes' and method 'onRg4YesClicked'");
    target.rg4Yes = Utils.castView(view, R.id.ks_rg_4_yes, "field 'rg4Yes'", RadioButton.class);
    rg4YesViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRg4YesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ks_rg_4_no, "field 'rg4No' and method 'onRg4NoClicked'");
    target.rg4No = Utils.castView(view, R.id.ks_rg_4_no, "field 'rg4No'", RadioButton.class);
    rg4NoViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRg4NoClicked();
      }
    });
    target.rg4Icon = Utils.findRequiredViewAsType(source, R.id.ks_rg4_i, "field 'rg4Icon'", ImageView.class);
    // Page two's message area is a LinearLayout container holding two TextViews, message and
    // messageContent, all bound as plain fields.
    target.page2Message = Utils.findRequiredViewAsType(source, R.id.ks_page2_message, "field 'page2Message'", LinearLayout.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.ks_message, "field 'message'", TextView.class);
    target.messageContent = Utils.findRequiredViewAsType(source, R.id.ks_message_content, "field 'messageContent'", TextView.class);
    // This handler name puts the number first, onBtn2PrevClicked, unlike onBtnNext2Clicked below.
    // Both names must match the fragment's methods exactly, or the anonymous listeners will not
    // compile.
    view = Utils.findRequiredView(source, R.id.ks_btn_prev_2, "field 'btnPrev2' and method 'onBtn2PrevClicked'");
    target.btnPrev2 = Utils.castView(view, R.id.ks_btn_prev_2, "field 'btnPrev2'", Button.class);
    btnPrev2ViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtn2PrevClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ks_btn_next_2, "field 'btnNext2' and method 'onBtnNext2Clicked'");
    target.btnNext2 = Utils.castView(view, R.id.ks_btn_next_2, "field 'btnNext2'", Button.class);
    btnNext2ViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnNext2Clicked();
      }
    });
    // important1 and important2 are LinearLayout containers, while important1_2 and
    // important1_bold are TextViews. important1_bold is read from the id ks_page2_bold.
    target.important1 = Utils.findRequiredViewAsType(source, R.id.ks_important1, "field 'important1'", LinearLayout.class);
    target.important1_2 = Utils.findRequiredViewAsType(source, R.id.ks_important1_2, "field 'important1_2'", TextView.class);
    target.important2 = Utils.findRequiredViewAsType(source, R.id.ks_important2, "field 'important2'", LinearLayout.class);
    target.important1_bold = Utils.findRequiredViewAsType(source, R.id.ks_page2_bold, "field 'important1_bold'", TextView.class);
    // The roots of page three, page four and pageSubmit are RelativeLayouts, while the other page
    // roots are LinearLayouts. Each class given here must match both the layout and the fragment's
    // field type.
    target.page3 = Utils.findRequiredViewAsType(source, R.id.ks_page3, "field 'page3'", RelativeLayout.class);
    // The fifth question has no wrapper. Its RadioGroup takes the id ks_rg_5, the underscore form
    // that the first four questions use for their wrappers.
    target.rg5 = Utils.findRequiredViewAsType(source, R.id.ks_rg_5, "field 'rg5'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.ks_rg_5_yes, "field 'rg5Yes' and method 'onRg5YesClicked'");
    target.rg5Yes = Utils.castView(view, R.id.ks_rg_5_yes, "field 'rg5Yes'", RadioButton.class);
    rg5YesViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRg5YesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ks_rg_5_no, "field 'rg5No' and method 'onRg5NoClicked'");
    target.rg5No = Utils.castView(view, R.id.ks_rg_5_no, "field 'rg5No'", RadioButton.class);
    rg5NoViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRg5NoClicked();
      }
    });
    target.rg5Icon = Utils.findRequiredViewAsType(source, R.id.ks_rg5_i, "field 'rg5Icon'", ImageView.class);
    // Page three's upload section. page3Nav and uploadContent2 are bound after the Prev and Next
    // buttons of that page.
    target.page3Upload = Utils.findRequiredViewAsType(source, R.id.ks_page3_upload, "field 'page3Upload'", LinearLayout.class);
    // The field btnPrev3_1 and the handler onBtnPrev3_1Clicked both carry the _1 suffix, while the
    // layout id is ks_btn_prev_3.
    view = Utils.findRequiredView(source, R.id.ks_btn_prev_3, "field 'btnPrev3_1' and method 'onBtnPrev3_1Clicked'");
    target.btnPrev3_1 = Utils.castView(view, R.id.ks_btn_prev_3, "field 'btnPrev3_1'", Button.class);
    btnPrev3_1ViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnPrev3_1Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ks_btn_next_3, "field 'btnNext3' and method 'onBtnNext3Clicked'");
    target.btnNext3 = Utils.castView(view, R.id.ks_btn_next_3, "field 'btnNext3'", Button.class);
    btnNext3ViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnNext3Clicked();
      }
    });
    target.page3Nav = Utils.findRequiredViewAsType(source, R.id.ks_pag3_nav, "field 'page3Nav'", LinearLayout.class);
    target.uploadContent2 = Utils.findRequiredViewAsType(source, R.id.ks_page3_upload_2, "field 'uploadContent2'", TextView.class);
    // Page four binds an ImageView thumbnail, a wrapper with a file-name TextView named for PDF
    // thumbnails, and a discard control that is a LinearLayout rather than a Button.
    target.page4 = Utils.findRequiredViewAsType(source, R.id.ks_page4, "field 'page4'", RelativeLayout.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.ks_thumbnail, "field 'thumbnail'", ImageView.class);
    target.docFilePdfThumbnailWrapper = Utils.findRequiredViewAsType(source, R.id.ks_pdf_thumbnail_1_wrapper, "field 'docFilePdfThumbnailWrapper'", LinearLayout.class);
    target.docFilePdfThumbnailFileName = Utils.findRequiredViewAsType(source, R.id.ks_pdf_thumbnail_1_file_name, "field 'docFilePdfThumbnailFileName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ks_discard, "field 'btnDiscard' and method 'onDiscardClicked'");
    target.btnDiscard = Utils.castView(view, R.id.ks_discard, "field 'btnDiscard'", LinearLayout.class);
    btnDiscardViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDiscardClicked();
      }
    });
    // Page four's navigation uses the ids ks_btn_review_previous and ks_btn_review_next, while the
    // fields are btnPrev4 and btnNext4.
    view = Utils.findRequiredView(source, R.id.ks_btn_review_previous, "field 'btnPrev4' and method 'onBtnPrev4Clicked'");
    target.btnPrev4 = Utils.castView(view, R.id.ks_btn_review_previous, "field 'btnPrev4'", Button.class);
    btnPrev4ViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnPrev4Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ks_btn_review_next, "field 'btnNext4' and method 'onBtnNext4Clicked'");
    target.btnNext4 = Utils.castView(view, R.id.ks_btn_review_next, "field 'btnNext4'", Button.class);
    btnNext4ViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnNext4Clicked();
      }
    });
    // Page five binds its text inputs as CustomEditText fields plus one CustomSpinner. The layout
    // must declare exactly these widget classes, or the cast fails at bind time.
    target.page5 = Utils.findRequiredViewAsType(source, R.id.ks_page5, "field 'page5'", LinearLayout.class);
    target.cetIrd = Utils.findRequiredViewAsType(source, R.id.ks_cet_ird, "field 'cetIrd'", CustomEditText.class);
    // csTitle is the spinner, and cetTitle is a separate edit text with the id ks_cet_title_other.
    target.csTitle = Utils.findRequiredViewAsType(source, R.id.ks_cs_title, "field 'csTitle'", CustomSpinner.class);
    target.cetTitle = Utils.findRequiredViewAsType(source, R.id.ks_cet_title_other, "field 'cetTitle'", CustomEditText.class);
    target.cetFirstName = Utils.findRequiredViewAsType(source, R.id.ks_cet_firstname, "field 'cetFirstName'", CustomEditText.class);
    target.cetSurname = Utils.findRequiredViewAsType(source, R.id.ks_cet_lastname, "field 'cetSurname'", CustomEditText.class);
    target.ceStreetNumber = Utils.findRequiredViewAsType(source, R.id.ks_cet_stnumber, "field 'ceStreetNumber'", CustomEditText.class);
    target.cetStreetAddress = Utils.findRequiredViewAsType(source, R.id.ks_cet_staddress, "field 'cetStreetAddress'", CustomEditText.class);
    target.cetSuburb = Utils.findRequiredViewAsType(source, R.id.ks_cet_suburb, "field 'cetSuburb'", CustomEditText.class);
    target.cetTown = Utils.findRequiredViewAsType(source, R.id.ks_cet_town, "field 'cetTown'", CustomEditText.class);
    target.cetPostCode = Utils.findRequiredViewAsType(source, R.id.ks_cet_postcode, "field 'cetPostCode'", CustomEditText.class);
    target.cetDayPhone = Utils.findRequiredViewAsType(source, R.id.ks_cet_dayphone, "field 'cetDayPhone'", CustomEditText.class);
    target.cetMobile = Utils.findRequiredViewAsType(source, R.id.ks_cet_mobile, "field 'cetMobile'", CustomEditText.class);
    target.cetEmail = Utils.findRequiredViewAsType(source, R.id.ks_cet_email, "field 'cetEmail'", CustomEditText.class);
    // Numbering shifts here: btnPrev5 and btnNext5 are bound to ks_btn_prev_4 and ks_btn_next_4. A
    // change to either a layout id or a field name has to be made in both places.
    view = Utils.findRequiredView(source, R.id.ks_btn_prev_4, "field 'btnPrev5' and method 'onBtnPrev5Clicked'");
    target.btnPrev5 = Utils.castView(view, R.id.ks_btn_prev_4, "field 'btnPrev5'", Button.class);
    btnPrev5ViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnPrev5Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ks_btn_next_4, "field 'btnNext5' and method 'onBtnNext5Clicked'");
    target.btnNext5 = Utils.castView(view, R.id.ks_btn_next_4, "field 'btnNext5'", Button.class);
    btnNext5ViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnNext5Clicked();
      }
    });
    // Page six holds a RadioGroup of five rate buttons, each with its own handler, followed by
    // Prev and Next. After those come five ImageViews, p6Val1 to p6Val5.
    target.page6 = Utils.findRequiredViewAsType(source, R.id.ks_page6, "field 'page6'", LinearLayout.class);
    target.rbgRate = Utils.findRequiredViewAsType(source, R.id.ks_radio_rate, "field 'rbgRate'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.ks_radio_rate_1, "field 'rbRate1' and method 'onRbRate1Clicked'");
    target.rbRate1 = Utils.castView(view, R.id.ks_radio_rate_1, "field 'rbRate1'", RadioButton.class);
    rbRate1ViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRbRate1Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ks_radio_rate_2, "field 'rbRate2' and method 'onRbRate2Clicked'");
    target.rbRate2 = Utils.castView(view, R.id.ks_radio_rate_2, "field 'rbRate2'", RadioButton.class);
    rbRate2ViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRbRate2Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ks_radio_rate_3, "field 'rbRate3' and method 'onRbRate3Clicked'");
    target.rbRate3 = Utils.castView(view, R.id.ks_radio_rate_3, "field 'rbRate3'", RadioButton.class);
    rbRate3ViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRbRate3Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ks_radio_rate_4, "field 'rbRate4' and method 'onRbRate4Clicked'");
    target.rbRate4 = Utils.castView(view, R.id.ks_radio_rate_4, "field 'rbRate4'", RadioButton.class);
    rbRate4ViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRbRate4Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ks_radio_rate_5, "field 'rbRate5' and method 'onRbRate5Clicked'");
    target.rbRate5 = Utils.castView(view, R.id.ks_radio_rate_5, "field 'rbRate5'", RadioButton.class);
    rbRate5ViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRbRate5Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ks_btn_prev_6, "field 'btnPrev6' and method 'onBtnPrev6Clicked'");
    target.btnPrev6 = Utils.castView(view, R.id.ks_btn_prev_6, "field 'btnPrev6'", Button.class);
    btnPrev6ViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnPrev6Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ks_btn_next_6, "field 'btnNext6' and method 'onBtnNext6Clicked'");
    target.btnNext6 = Utils.castView(view, R.id.ks_btn_next_6, "field 'btnNext6'", Button.class);
    btnNext6ViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnNext6Clicked();
      }
    });
    // The first image id has no numeric suffix, while the following ids run from 2 to 5.
    target.p6Val1 = Utils.findRequiredViewAsType(source, R.id.ks_p6_cr_image, "field 'p6Val1'", ImageView.class);
    target.p6Val2 = Utils.findRequiredViewAsType(source, R.id.ks_p6_cr_image2, "field 'p6Val2'", ImageView.class);
    target.p6Val3 = Utils.findRequiredViewAsType(source, R.id.ks_p6_cr_image3, "field 'p6Val3'", ImageView.class);
    target.p6Val4 = Utils.findRequiredViewAsType(source, R.id.ks_p6_cr_image4, "field 'p6Val4'", ImageView.class);
    target.p6Val5 = Utils.findRequiredViewAsType(source, R.id.ks_p6_cr_image5, "field 'p6Val5'", ImageView.class);
    target.page7 = Utils.findRequiredViewAsType(source, R.id.ks_page7, "field 'page7'", LinearLayout.class);
    // As on page one, the checkbox on page seven is an ImageView with a click listener. No
    // CheckBox view is bound for it.
    view = Utils.findRequiredView(source, R.id.ks_page7_checkbox_img, "field 'cbxSignatureImage' and method 'onSignatureCheckboxClicked'");
    target.cbxSignatureImage = Utils.castView(view, R.id.ks_page7_checkbox_img, "field 'cbxSignatureImage'", ImageView.class);
    cbxSignatureImageViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignatureCheckboxClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ks_btn_prev_7, "field 'btnPrev7' and method 'onBtnPrev7Clicked'");
    target.btnPrev7 = Utils.castView(view, R.id.ks_btn_prev_7, "field 'btnPrev7'", Button.class);
    btnPrev7ViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnPrev7Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ks_btn_next_7, "field 'btnNext7' and method 'onBtnNext7Clicked'");
    target.btnNext7 = Utils.castView(view, R.id.ks_btn_next_7, "field 'btnNext7'", Button.class);
    btnNext7ViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnNext7Clicked();
      }
    });
    // Tapping the signature area calls onSignatureClicked. The two TextViews and the date that
    // follow are plain fields.
    view = Utils.findRequiredView(source, R.id.ks_layout_signature, "field 'layoutSignature' and method 'onSignatureClicked'");
    target.layoutSignature = Utils.castView(view, R.id.ks_layout_signature, "field 'layoutSignature'", LinearLayout.class);
    layoutSignatureViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignatureClicked();
      }
    });
    target.layoutSignature1 = Utils.findRequiredViewAsType(source, R.id.ks_layout_signature_1, "field 'layoutSignature1'", TextView.class);
    target.layoutSignature2 = Utils.findRequiredViewAsType(source, R.id.ks_layout_signature_2, "field 'layoutSignature2'", TextView.class);
    target.signatureDate = Utils.findRequiredViewAsType(source, R.id.ks_signature_date, "field 'signatureDate'", TextView.class);
    // Page eight has only a Next button and two bold TextViews. pageSubmit, bound next, is a
    // RelativeLayout with its own Next button, an uploading ImageView and a content TextView.
    target.page8 = Utils.findRequiredViewAsType(source, R.id.ks_page8, "field 'page8'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ks_btn_next_8, "field 'btnNext8' and method 'onBtnNext8Clicked'");
    target.btnNext8 = Utils.castView(view, R.id.ks_btn_next_8, "field 'btnNext8'", Button.class);
    btnNext8ViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnNext8Clicked();
      }
    });
    target.successBold1 = Utils.findRequiredViewAsType(source, R.id.ks_page8_bold1, "field 'successBold1'", TextView.class);
    target.successBold2 = Utils.findRequiredViewAsType(source, R.id.ks_page8_bold2, "field 'successBold2'", TextView.class);
    target.pageSubmit = Utils.findRequiredViewAsType(source, R.id.ks_submit, "field 'pageSubmit'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ks_btn_next_9, "field 'btnNext9' and method 'onBtnNext9Clicked'");
    target.btnNext9 = Utils.castView(view, R.id.ks_btn_next_9, "field 'btnNext9'", Button.class);
    btnNext9ViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnNext9Clicked();
      }
    });
    target.uploadingGif = Utils.findRequiredViewAsType(source, R.id.ks_uploading_gif, "field 'uploadingGif'", ImageView.class);
    target.uploadingContent = Utils.findRequiredViewAsType(source, R.id.ks_uploading_content, "field 'uploadingContent'", TextView.class);
    // These two TextViews are read from the ids ks_page7_clickable_1 and ks_page7_clickable_2 and
    // have no handler here.
    target.page8lickableContent1 = Utils.findRequiredViewAsType(source, R.id.ks_page7_clickable_1, "field 'page8lickableContent1'", TextView.class);
    target.page8lickableContent2 = Utils.findRequiredViewAsType(source, R.id.ks_page7_clickable_2, "field 'page8lickableContent2'", TextView.class);
    // The last binding uses the id prefix sc_ rather than ks_. Like every lookup here, it throws
    // if that id is absent from the inflated layout.
    target.missing1 = Utils.findRequiredViewAsType(source, R.id.sc_missing_1, "field 'missing1'", LinearLayout.class);
  }

  /**
   * Marked CallSuper, so a subclass that overrides unbind must call this version. It works in
   * three steps: detach the fragment, null its view fields, then remove each listener and release
   * the kept views.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before any view field is touched.
    ProvideKiwiSaverFormFragment target = this.target;
    // A second call sees null here and throws, so unbind must be called exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this object no longer holds the fragment and the check above rejects any
    // later call.
    this.target = null;

    // Every field the constructor set on the fragment is nulled, plain ones included, so the
    // fragment no longer keeps the old view hierarchy alive through them. Fragment code that reads
    // these fields after unbind gets null.
    target.notes = null;
    target.page1 = null;
    target.btnFactSheet = null;
    target.btnPrivacy = null;
    target.checkBoxInstructions = null;
    target.checkBoxInstructionsImg = null;
    target.btnNext1 = null;
    target.page2 = null;
    target.rg1Wrapper = null;
    target.rg1 = null;
    target.rg1Yes = null;
    target.rg1No = null;
    target.rg1Icon = null;
    target.rg2Wrapper = null;
    target.rg2 = null;
    target.rg2Yes = null;
    target.rg2No = null;
    target.rg2Icon = null;
    target.rg3Wrapper = null;
    target.rg3 = null;
    target.rg3Yes = null;
    target.rg3No = null;
    target.rg3Icon = null;
    target.rg4Wrapper = null;
    target.rg4 = null;
    target.rg4Yes = null;
    target.rg4No = null;
    target.rg4Icon = null;
    target.page2Message = null;
    target.message = null;
    target.messageContent = null;
    target.btnPrev2 = null;
    target.btnNext2 = null;
    target.important1 = null;
    target.important1_2 = null;
    target.important2 = null;
    target.important1_bold = null;
    target.page3 = null;
    target.rg5 = null;
    target.rg5Yes = null;
    target.rg5No = null;
    target.rg5Icon = null;
    target.page3Upload = null;
    target.btnPrev3_1 = null;
    target.btnNext3 = null;
    target.page3Nav = null;
    target.uploadContent2 = null;
    target.page4 = null;
    target.thumbnail = null;
    target.docFilePdfThumbnailWrapper = null;
    target.docFilePdfThumbnailFileName = null;
    target.btnDiscard = null;
    target.btnPrev4 = null;
    target.btnNext4 = null;
    target.page5 = null;
    target.cetIrd = null;
    target.csTitle = null;
    target.cetTitle = null;
    target.cetFirstName = null;
    target.cetSurname = null;
    target.ceStreetNumber = null;
    target.cetStreetAddress = null;
    target.cetSuburb = null;
    target.cetTown = null;
    target.cetPostCode = null;
    target.cetDayPhone = null;
    target.cetMobile = null;
    target.cetEmail = null;
    target.btnPrev5 = null;
    target.btnNext5 = null;
    target.page6 = null;
    target.rbgRate = null;
    target.rbRate1 = null;
    target.rbRate2 = null;
    target.rbRate3 = null;
    target.rbRate4 = null;
    target.rbRate5 = null;
    target.btnPrev6 = null;
    target.btnNext6 = null;
    target.p6Val1 = null;
    target.p6Val2 = null;
    target.p6Val3 = null;
    target.p6Val4 = null;
    target.p6Val5 = null;
    target.page7 = null;
    target.cbxSignatureImage = null;
    target.btnPrev7 = null;
    target.btnNext7 = null;
    target.layoutSignature = null;
    target.layoutSignature1 = null;
    target.layoutSignature2 = null;
    target.signatureDate = null;
    target.page8 = null;
    target.btnNext8 = null;
    target.successBold1 = null;
    target.successBold2 = null;
    target.pageSubmit = null;
    target.btnNext9 = null;
    target.uploadingGif = null;
    target.uploadingContent = null;
    target.page8lickableContent1 = null;
    target.page8lickableContent2 = null;
    target.missing1 = null;

    // Listeners are removed through the kept views, because the fragment's fields were just
    // nulled. Removing them also ends the reference from each view's listener to the fragment
    // captured in the constructor.
    notesViewBound.setOnClickListener(null);
    notesViewBound = null;
    btnFactSheetViewBound.setOnClickListener(null);
    btnFactSheetViewBound = null;
    btnPrivacyViewBound.setOnClickListener(null);
    btnPrivacyViewBound = null;
    checkBoxInstructionsImgViewBound.setOnClickListener(null);
    checkBoxInstructionsImgViewBound = null;
    btnNext1ViewBound.setOnClickListener(null);
    btnNext1ViewBound = null;
    rg1YesViewBound.setOnClickListener(null);
    rg1YesViewBound = null;
    rg1NoViewBound.setOnClickListener(null);
    rg1NoViewBound = null;
    rg2YesViewBound.setOnClickListener(null);
    rg2YesViewBound = null;
    rg2NoViewBound.setOnClickListener(null);
    rg2NoViewBound = null;
    rg3YesViewBound.setOnClickListener(null);
    rg3YesViewBound = null;
    rg3NoViewBound.setOnClickListener(null);
    rg3NoViewBound = null;
    rg4YesViewBound.setOnClickListener(null);
    rg4YesViewBound = null;
    rg4NoViewBound.setOnClickListener(null);
    rg4NoViewBound = null;
    btnPrev2ViewBound.setOnClickListener(null);
    btnPrev2ViewBound = null;
    btnNext2ViewBound.setOnClickListener(null);
    btnNext2ViewBound = null;
    rg5YesViewBound.setOnClickListener(null);
    rg5YesViewBound = null;
    rg5NoViewBound.setOnClickListener(null);
    rg5NoViewBound = null;
    btnPrev3_1ViewBound.setOnClickListener(null);
    btnPrev3_1ViewBound = null;
    btnNext3ViewBound.setOnClickListener(null);
    btnNext3ViewBound = null;
    btnDiscardViewBound.setOnClickListener(null);
    btnDiscardViewBound = null;
    btnPrev4ViewBound.setOnClickListener(null);
    btnPrev4ViewBound = null;
    btnNext4ViewBound.setOnClickListener(null);
    btnNext4ViewBound = null;
    btnPrev5ViewBound.setOnClickListener(null);
    btnPrev5ViewBound = null;
    btnNext5ViewBound.setOnClickListener(null);
    btnNext5ViewBound = null;
    rbRate1ViewBound.setOnClickListener(null);
    rbRate1ViewBound = null;
    rbRate2ViewBound.setOnClickListener(null);
    rbRate2ViewBound = null;
    rbRate3ViewBound.setOnClickListener(null);
    rbRate3ViewBound = null;
    rbRate4ViewBound.setOnClickListener(null);
    rbRate4ViewBound = null;
    rbRate5ViewBound.setOnClickListener(null);
    rbRate5ViewBound = null;
    btnPrev6ViewBound.setOnClickListener(null);
    btnPrev6ViewBound = null;
    btnNext6ViewBound.setOnClickListener(null);
    btnNext6ViewBound = null;
    cbxSignatureImageViewBound.setOnClickListener(null);
    cbxSignatureImageViewBound = null;
    btnPrev7ViewBound.setOnClickListener(null);
    btnPrev7ViewBound = null;
    btnNext7ViewBound.setOnClickListener(null);
    btnNext7ViewBound = null;
    layoutSignatureViewBound.setOnClickListener(null);
    layoutSignatureViewBound = null;
    btnNext8ViewBound.setOnClickListener(null);
    btnNext8ViewBound = null;
    // The last kept view. After this, all 37 kept fields are null, and this object holds neither
    // views nor the fragment.
    btnNext9ViewBound.setOnClickListener(null);
    btnNext9ViewBound = null;
  }
}
