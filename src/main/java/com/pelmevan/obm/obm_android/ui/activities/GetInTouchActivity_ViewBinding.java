/*
 * Connects GetInTouchActivity's bound fields and handler methods to views found under a source
 * view, and removes those connections in unbind. The constructor looks up each required view by id
 * and assigns the matching field. Where the activity has handlers, it attaches a listener that
 * forwards to them, keeping the view in a field so unbind can detach it. unbind sets every field
 * and listener to null and may run only once per instance.
 */
package com.pelmevan.obm.obm_android.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevan.obm.obm_android.R;

public class GetInTouchActivity_ViewBinding implements Unbinder {
  private GetInTouchActivity target;

  private View spinnerCategoryView;
  private View messageView;
  private TextWatcher messageTextWatcher;
  private View sendButtonView;
  private View containerView;

  @UiThread
  public GetInTouchActivity_ViewBinding(GetInTouchActivity target) {
    // This uses the window's decor view as the source. GetInTouchActivity instead calls
    // ButterKnife.bind with its inflated form view, which goes to the two-argument constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetInTouchActivity_ViewBinding(final GetInTouchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under the source. The description string names
    // the field and methods in that error.
    view = Utils.findRequiredView(source, R.id.spinner_git_category, "field 'dropdown' and method 'onCategorySelectionChanged'");
    target.dropdown = Utils.castView(view, R.id.spinner_git_category, "field 'dropdown'", Spinner.class);
    spinnerCategoryView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // The AdapterView is cast to AppCompatSpinner for the handler's parameter. The cast fails
        // with an exception if the spinner is any other type.
        target.onCategorySelectionChanged(Utils.castParam(p0, "onItemSelected", 0, "onCategorySelectionChanged", 0, AppCompatSpinner.class));
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.et_git_message, "field 'git_message', method 'onMessageEditorAction', method 'onMessageTextChanged', and method 'onMessageTextChangedAt'");
    target.git_message = Utils.castView(view, R.id.et_git_message, "field 'git_message'", EditText.class);
    messageView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The handler's return value decides whether the editor action is consumed.
        return target.onMessageEditorAction(p0, p1, p2);
      }
    });
    // The watcher is kept in a field because removeTextChangedListener in unbind needs the same
    // instance.
    messageTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Every text change calls both handlers, and onMessageTextChangedAt gets the start offset
        // p1. validateForm therefore runs twice per edit.
        target.onMessageTextChanged(p0);
        target.onMessageTextChangedAt(p1);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(messageTextWatcher);
    // textError has no handlers, so only the field is assigned and no view is kept for unbind.
    target.textError = Utils.findRequiredViewAsType(source, R.id.text_error, "field 'textError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_send, "field 'btnSend' and method 'onSendButtonClicked'");
    target.btnSend = Utils.castView(view, R.id.button_send, "field 'btnSend'", Button.class);
    sendButtonView = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, which
    // limits double sends from fast taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.git_container, "field 'gitContainer' and method 'onContainerFocus'");
    target.gitContainer = Utils.castView(view, R.id.git_container, "field 'gitContainer'", LinearLayout.class);
    containerView = view;
    // Only the focus flag is forwarded. The activity hides the keyboard when it is true.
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
    GetInTouchActivity target = this.target;
    // The target is cleared before anything else, so a second call to unbind throws instead of
    // detaching listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dropdown = null;
    target.git_message = null;
    target.textError = null;
    target.btnSend = null;
    target.gitContainer = null;

    ((AdapterView<?>) spinnerCategoryView).setOnItemSelectedListener(null);
    spinnerCategoryView = null;
    ((TextView) messageView).setOnEditorActionListener(null);
    ((TextView) messageView).removeTextChangedListener(messageTextWatcher);
    messageTextWatcher = null;
    messageView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    containerView.setOnFocusChangeListener(null);
    containerView = null;
  }
}
