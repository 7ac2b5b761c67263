/*
 * Binds the views of a details-confirmation layout onto a ConfirmYourDetailsFragment's fields,
 * wires three buttons to its click handlers, and undoes all of this in unbind. The constructor
 * looks up each required view by resource id inside the source view and assigns it straight into
 * the target's fields. For each of the three buttons it also keeps its own reference and attaches
 * a debouncing listener that forwards to the matching target method. unbind may run only once
 * after the constructor: it drops the target, nulls every bound field, then detaches and forgets
 * the three listeners.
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

public class ConfirmYourDetailsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets it to null, and that null is what marks the
   * bindings as cleared.
   */
  private ConfirmYourDetailsFragment target;

  /**
   * Confirm button, kept here so unbind can remove its listener after the target's own button
   * field has already been nulled.
   */
  private View view7f0a0076;

  /**
   * Not-correct button, kept for the same reason as the confirm button.
   */
  private View view7f0a0078;

  /**
   * Next button, kept for the same reason as the confirm button.
   */
  private View view7f0a0077;

  /**
   * Each findRequiredViewAsType fails with an exception naming its description string, such as
   * "field 'textemail'", if the id is absent from source or the view has another type. A failure
   * stops the constructor at that point, so fields assigned earlier stay set.
   */
  @UiThread
  public ConfirmYourDetailsFragment_ViewBinding(final ConfirmYourDetailsFragment target,
      View source) {
    this.target = target;

    // Reused for each of the three buttons: the button is fetched once as a plain View, cast into
    // the target field, stored for unbind and given its listener.
    View view;
    target.textemail = Utils.findRequiredViewAsType(source, R.id.text_cud_email, "field 'textemail'", TextView.class);
    target.textfirstname = Utils.findRequiredViewAsType(source, R.id.text_cud_firstname, "field 'textfirstname'", TextView.class);
    target.textlastname = Utils.findRequiredViewAsType(source, R.id.cud_text_lastname, "field 'textlastname'", TextView.class);
    target.textcoutrycode = Utils.findRequiredViewAsType(source, R.id.cud_text_coutrycode, "field 'textcoutrycode'", TextView.class);
    target.textphone = Utils.findRequiredViewAsType(source, R.id.cud_text_phone, "field 'textphone'", TextView.class);
    target.textpositionnumber = Utils.findRequiredViewAsType(source, R.id.cud_text_positionnumber, "field 'textpositionnumber'", TextView.class);
    target.textrole = Utils.findRequiredViewAsType(source, R.id.cud_text_role, "field 'textrole'", TextView.class);
    target.texthiringmanager = Utils.findRequiredViewAsType(source, R.id.cud_text_hiringmanager, "field 'texthiringmanager'", TextView.class);
    target.texthiringmanager_email = Utils.findRequiredViewAsType(source, R.id.cud_text_hiringmanager_email, "field 'texthiringmanager_email'", TextView.class);
    target.texthiringmanager_phone = Utils.findRequiredViewAsType(source, R.id.cud_text_hiringmanager_phone, "field 'texthiringmanager_phone'", TextView.class);
    target.textbuddy = Utils.findRequiredViewAsType(source, R.id.cud_text_buddy, "field 'textbuddy'", TextView.class);
    target.texttalent_consultant = Utils.findRequiredViewAsType(source, R.id.cud_text_talent_consultant, "field 'texttalent_consultant'", TextView.class);
    target.textstartdate = Utils.findRequiredViewAsType(source, R.id.cud_text_startdate, "field 'textstartdate'", TextView.class);
    target.textprimary_office_location = Utils.findRequiredViewAsType(source, R.id.cud_text_primbusinesslocation, "field 'textprimary_office_location'", TextView.class);
    target.labelemail = Utils.findRequiredViewAsType(source, R.id.cud_label_email, "field 'labelemail'", TextView.class);
    target.labelfirstname = Utils.findRequiredViewAsType(source, R.id.cud_label_firstname, "field 'labelfirstname'", TextView.class);
    target.labellastname = Utils.findRequiredViewAsType(source, R.id.cud_label_lastname, "field 'labellastname'", TextView.class);
    target.labelcoutrycode = Utils.findRequiredViewAsType(source, R.id.cud_label_coutrycode, "field 'labelcoutrycode'", TextView.class);
    target.labelphone = Utils.findRequiredViewAsType(source, R.id.cud_label_phone, "field 'labelphone'", TextView.class);
    target.labelpositionnumber = Utils.findRequiredViewAsType(source, R.id.cud_label_positionnumber, "field 'labelpositionnumber'", TextView.class);
    target.labelrole = Utils.findRequiredViewAsType(source, R.id.cud_label_role, "field 'labelrole'", TextView.class);
    target.labelhiringmanager = Utils.findRequiredViewAsType(source, R.id.cud_label_hiringmanager, "field 'labelhiringmanager'", TextView.class);
    target.labelhiringmanager_email = Utils.findRequiredViewAsType(source, R.id.cud_label_hiringmanager_email, "field 'labelhiringmanager_email'", TextView.class);
    target.labelhiringmanager_phone = Utils.findRequiredViewAsType(source, R.id.cud_label_hiringmanager_phone, "field 'labelhiringmanager_phone'", TextView.class);
    target.labelbuddy = Utils.findRequiredViewAsType(source, R.id.cud_label_buddy, "field 'labelbuddy'", TextView.class);
    target.labeltalent_consultant = Utils.findRequiredViewAsType(source, R.id.cud_label_talent_consultant, "field 'labeltalent_consultant'", TextView.class);
    target.labelstartdate = Utils.findRequiredViewAsType(source, R.id.cud_label_startdate, "field 'labelstartdate'", TextView.class);
    target.labelprimary_office_location = Utils.findRequiredViewAsType(source, R.id.cud_label_primbusinesslocation, "field 'labelprimary_office_location'", TextView.class);
    // The confirm button is fetched untyped first, so the same instance serves the field, the
    // stored reference and the listener.
    view = Utils.findRequiredView(source, R.id.cud_button_confirm, "field 'cud_button_confirm' and method 'btnConfirmClick'");
    target.cud_button_confirm = Utils.castView(view, R.id.cud_button_confirm, "field 'cud_button_confirm'", Button.class);
    view7f0a0076 = view;
    // The debouncing listener drops clicks that arrive in quick succession and passes the clicked
    // view on to btnConfirmClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnConfirmClick(p0);
      }
    });
    // Same pattern as the confirm button, forwarding clicks to btnNotCorrectClick.
    view = Utils.findRequiredView(source, R.id.cud_button_notcorrect, "field 'cud_button_notcorrect' and method 'btnNotCorrectClick'");
    target.cud_button_notcorrect = Utils.castView(view, R.id.cud_button_notcorrect, "field 'cud_button_notcorrect'", Button.class);
    view7f0a0078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnNotCorrectClick(p0);
      }
    });
    // The intro text and details container have no listeners, so only the target fields hold them.
    target.introText = Utils.findRequiredViewAsType(source, R.id.cud_label_content, "field 'introText'", TextView.class);
    target.layoutDetails = Utils.findRequiredViewAsType(source, R.id.layout_details, "field 'layoutDetails'", LinearLayout.class);
    // Same pattern again, forwarding clicks to onNextClick.
    view = Utils.findRequiredView(source, R.id.cud_button_next, "field 'btnNext' and method 'onNextClick'");
    target.btnNext = Utils.castView(view, R.id.cud_button_next, "field 'btnNext'", Button.class);
    view7f0a0077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target is already null. The target is read
   * into a local first, so its fields can still be cleared after the shared reference is dropped.
   */
  @Override
  @CallSuper
  public void unbind() {
    ConfirmYourDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textemail = null;
    target.textfirstname = null;
    target.textlastname = null;
    target.textcoutrycode = null;
    target.textphone = null;
    target.textpositionnumber = null;
    target.textrole = null;
    target.texthiringmanager = null;
    target.texthiringmanager_email = null;
    target.texthiringmanager_phone = null;
    target.textbuddy = null;
    target.texttalent_consultant = null;
    target.textstartdate = null;
    target.textprimary_office_location = null;
    target.labelemail = null;
    target.labelfirstname = null;
    target.labellastname = null;
    target.labelcoutrycode = null;
    target.labelphone = null;
    target.labelpositionnumber = null;
    target.labelrole = null;
    target.labelhiringmanager = null;
    target.labelhiringmanager_email = null;
    target.labelhiringmanager_phone = null;
    target.labelbuddy = null;
    target.labeltalent_consultant = null;
    target.labelstartdate = null;
    target.labelprimary_office_location = null;
    target.cud_button_confirm = null;
    target.cud_button_notcorrect = null;
    target.introText = null;
    target.layoutDetails = null;
    target.btnNext = null;

    // The listeners are removed through the stored views, because the target's button fields are
    // null by now; this leaves the views with no listener still referring to the fragment.
    view7f0a0076.setOnClickListener(null);
    view7f0a0076 = null;
    view7f0a0078.setOnClickListener(null);
    view7f0a0078 = null;
    view7f0a0077.setOnClickListener(null);
    view7f0a0077 = null;
  }
}
