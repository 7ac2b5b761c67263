/*
 * Wires the tax code declaration screen's views into ProvideTaxCodeDeclarationFragment through
 * ButterKnife. The constructor looks up each view in source by id and stores it in the fragment's
 * fields. It then attaches listeners that forward clicks to the fragment's handler methods, and
 * unbind reverses all of it. The five page layouts, the navigation buttons and the form inputs are
 * reached only through these fields, so the fragment can use them only between construction and
 * unbind. Each view that gets a listener is also kept in a field here, because unbind has to
 * remove that listener and some of those views have no field on the fragment.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.ui.widgets.CustomEditText;
import com.pelmevan.obm.obm_android.ui.widgets.CustomSpinner;

public class ProvideTaxCodeDeclarationFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is non-null from the constructor until unbind, and unbind reads
   * null here as the sign of a second call.
   */
  private ProvideTaxCodeDeclarationFragment target;

  /**
   * This field and the fifteen that follow each keep one view that had a listener attached in the
   * constructor, so unbind can detach it; nothing else reads them.
   */
  private View view2131362510;

  private View view2131362514;

  private View view2131362509;

  private View view2131362513;

  private View view2131362508;

  private View view2131362515;

  private View view2131362511;

  private View view2131362512;

  private View view2131362522;

  private View view2131362525;

  private View view2131362519;

  private View view2131362542;

  private View view2131362543;

  private View view2131362544;

  private View view2131362531;

  private View view2131362520;

  /**
   * Must run on the UI thread. Each Utils lookup throws if source has no view with that id or the
   * view has a different type, and the quoted description names the field or method in the error
   * message. So the inflated layout must contain every id listed here, or binding stops at the
   * first one missing.
   */
  @UiThread
  public ProvideTaxCodeDeclarationFragment_ViewBinding(ProvideTaxCodeDeclarationFragment target,
      View source) {
    this.target = target;

    View view;
    // The five page containers are plain fields with no listener. The success page is a
    // RelativeLayout, unlike the other four, so changing its layout element means changing the
    // class passed here too.
    target.pageIntro = Utils.findRequiredViewAsType(source, R.id.tcd_page_intro, "field 'pageIntro'", LinearLayout.class);
    target.pageForm = Utils.findRequiredViewAsType(source, R.id.tcd_page_form, "field 'pageForm'", LinearLayout.class);
    target.pageCitizenship = Utils.findRequiredViewAsType(source, R.id.tcd_page_citizenship, "field 'pageCitizenship'", LinearLayout.class);
    target.pageSignature = Utils.findRequiredViewAsType(source, R.id.tcd_page_signature, "field 'pageSignature'", LinearLayout.class);
    target.pageSuccess = Utils.findRequiredViewAsType(source, R.id.tcd_page_success, "field 'pageSuccess'", RelativeLayout.class);
    // Views that are both a field and a click target follow the same four steps: find, cast to the
    // field's type, remember in a view field for unbind, and set a listener.
    // DebouncingOnClickListener ignores a click that comes too soon after an accepted one, so a
    // fast double tap does not run the handler twice.
    view = Utils.findRequiredView(source, R.id.tcd_btn_next_intro, "field 'btnNextIntro' and method 'onNextIntroClicked'");
    target.btnNextIntro = Utils.castView(view, R.id.tcd_btn_next_intro, "field 'btnNextIntro'", Button.class);
    view2131362510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no arguments, so the clicked view p0 is not passed on.
        target.onNextIntroClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tcd_btn_prev_form, "field 'btnPrevForm' and method 'onPrevFormClicked'");
    target.btnPrevForm = Utils.castView(view, R.id.tcd_btn_prev_form, "field 'btnPrevForm'", Button.class);
    view2131362514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevFormClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tcd_btn_next_form, "field 'btnNextForm' and method 'onNextFormClicked'");
    target.btnNextForm = Utils.castView(view, R.id.tcd_btn_next_form, "field 'btnNextForm'", Button.class);
    view2131362509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextFormClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tcd_btn_prev_citizenship, "field 'btnPrevCitizenship' and method 'onPrevCitizenshipClicked'");
    target.btnPrevCitizenship = Utils.castView(view, R.id.tcd_btn_prev_citizenship, "field 'btnPrevCitizenship'", Button.class);
    view2131362513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevCitizenshipClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tcd_btn_next_citizenship, "field 'btnNextCitizenship' and method 'onNextCitizenshipClicked'");
    target.btnNextCitizenship = Utils.castView(view, R.id.tcd_btn_next_citizenship, "field 'btnNextCitizenship'", Button.class);
    view2131362508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextCitizenshipClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tcd_btn_prev_signature, "field 'btnPrevSignature' and method 'onPrevSignatureClicked'");
    target.btnPrevSignature = Utils.castView(view, R.id.tcd_btn_prev_signature, "field 'btnPrevSignature'", Button.class);
    view2131362515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevSignatureClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tcd_btn_next_signature, "field 'btnNextSignature' and method 'onNextSignatureClicked'");
    target.btnNextSignature = Utils.castView(view, R.id.tcd_btn_next_signature, "field 'btnNextSignature'", Button.class);
    view2131362511 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextSignatureClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tcd_btn_next_success, "field 'btnNextSuccess' and method 'onNextSuccessClicked'");
    target.btnNextSuccess = Utils.castView(view, R.id.tcd_btn_next_success, "field 'btnNextSuccess'", Button.class);
    view2131362512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextSuccessClicked();
      }
    });
    // The help entry is a LinearLayout acting as a button. Any View can carry a click listener, so
    // the field type only has to match the layout element.
    view = Utils.findRequiredView(source, R.id.tcd_help_tax_code, "field 'btnHelpTaxCode' and method 'onHelpTaxCodeClick'");
    target.btnHelpTaxCode = Utils.castView(view, R.id.tcd_help_tax_code, "field 'btnHelpTaxCode'", LinearLayout.class);
    view2131362522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpTaxCodeClick();
      }
    });
    // From here to the tax code spinner the views are fields only. Nothing here reports changes to
    // the radio group, checkbox or inputs, so the fragment must read their state itself.
    target.radioCitizenship = Utils.findRequiredViewAsType(source, R.id.tcd_radio_citizenship, "field 'radioCitizenship'", RadioGroup.class);
    target.checkBoxInstructions = Utils.findRequiredViewAsType(source, R.id.tcd_instructions_checkbox, "field 'checkBoxInstructions'", CheckBox.class);
    target.textViewInstructions = Utils.findRequiredViewAsType(source, R.id.tcd_instructions_text, "field 'textViewInstructions'", TextView.class);
    target.cetFirstName = Utils.findRequiredViewAsType(source, R.id.tcd_cet_first_name, "field 'cetFirstName'", CustomEditText.class);
    target.cetLastName = Utils.findRequiredViewAsType(source, R.id.tcd_cet_last_name, "field 'cetLastName'", CustomEditText.class);
    target.cetIrd = Utils.findRequiredViewAsType(source, R.id.tcd_cet_ird, "field 'cetIrd'", CustomEditText.class);
    target.csTaxCode = Utils.findRequiredViewAsType(source, R.id.tcd_cs_tax_code, "field 'csTaxCode'", CustomSpinner.class);
    // Tapping the signature area calls onLayoutSignatureClick, while the date text bound next is a
    // plain field.
    view = Utils.findRequiredView(source, R.id.tcd_layout_signature, "field 'layoutSignature' and method 'onLayoutSignatureClick'");
    target.layoutSignature = Utils.castView(view, R.id.tcd_layout_signature, "field 'layoutSignature'", LinearLayout.class);
    view2131362525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutSignatureClick();
      }
    });
    target.signatureDate = Utils.findRequiredViewAsType(source, R.id.tcd_signature_date, "field 'signatureDate'", TextView.class);
    // The signature checkbox is an ImageView with a click handler rather than a CheckBox, so any
    // checked state has to be kept outside the widget.
    view = Utils.findRequiredView(source, R.id.tcd_checkbox_img, "field 'cbxSignatureImage' and method 'onSignatureCheckboxClicked'");
    target.cbxSignatureImage = Utils.castView(view, R.id.tcd_checkbox_img, "field 'cbxSignatureImage'", ImageView.class);
    view2131362519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignatureCheckboxClicked();
      }
    });
    // The three notes links and the privacy link are bound for their click methods only. The
    // fragment has no field for them, so the view field here is the only reference kept to each.
    view = Utils.findRequiredView(source, R.id.tcd_view_notes, "method 'onViewNotesClick'");
    view2131362542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewNotesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tcd_view_notes_2, "method 'onViewNotes2Click'");
    view2131362543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewNotes2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.tcd_view_notes_3, "method 'onViewNotes3Click'");
    view2131362544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewNotes3Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.tcd_privacy_information, "method 'onPrivacyInfoClick'");
    view2131362531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyInfoClick();
      }
    });
    // The container gets a focus listener instead of a click listener, and p1 passes on whether it
    // gained (true) or lost (false) focus. It is not debounced, so every focus change reaches
    // onContainerFocus.
    view = Utils.findRequiredView(source, R.id.tcd_container, "method 'onContainerFocus'");
    view2131362520 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onContainerFocus(p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProvideTaxCodeDeclarationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at once, while the local copy serves the
    // rest of this method.
    this.target = null;

    // Nulling the fragment's fields drops its references to the old view tree, so the fragment
    // must not use these fields until a new binding sets them.
    target.pageIntro = null;
    target.pageForm = null;
    target.pageCitizenship = null;
    target.pageSignature = null;
    target.pageSuccess = null;
    target.btnNextIntro = null;
    target.btnPrevForm = null;
    target.btnNextForm = null;
    target.btnPrevCitizenship = null;
    target.btnNextCitizenship = null;
    target.btnPrevSignature = null;
    target.btnNextSignature = null;
    target.btnNextSuccess = null;
    target.btnHelpTaxCode = null;
    target.radioCitizenship = null;
    target.checkBoxInstructions = null;
    target.textViewInstructions = null;
    target.cetFirstName = null;
    target.cetLastName = null;
    target.cetIrd = null;
    target.csTaxCode = null;
    target.layoutSignature = null;
    target.signatureDate = null;
    target.cbxSignatureImage = null;

    // Each stored view loses its listener, so the anonymous listeners that hold the fragment can
    // no longer be reached from these views.
    view2131362510.setOnClickListener(null);
    view2131362510 = null;
    view2131362514.setOnClickListener(null);
    view2131362514 = null;
    view2131362509.setOnClickListener(null);
    view2131362509 = null;
    view2131362513.setOnClickListener(null);
    view2131362513 = null;
    view2131362508.setOnClickListener(null);
    view2131362508 = null;
    view2131362515.setOnClickListener(null);
    view2131362515 = null;
    view2131362511.setOnClickListener(null);
    view2131362511 = null;
    view2131362512.setOnClickListener(null);
    view2131362512 = null;
    view2131362522.setOnClickListener(null);
    view2131362522 = null;
    view2131362525.setOnClickListener(null);
    view2131362525 = null;
    view2131362519.setOnClickListener(null);
    view2131362519 = null;
    view2131362542.setOnClickListener(null);
    view2131362542 = null;
    view2131362543.setOnClickListener(null);
    view2131362543 = null;
    view2131362544.setOnClickListener(null);
    view2131362544 = null;
    view2131362531.setOnClickListener(null);
    view2131362531 = null;
    // The container was given a focus listener, so that is the listener cleared here, not a click
    // listener.
    view2131362520.setOnFocusChangeListener(null);
    view2131362520 = null;
  }
}
