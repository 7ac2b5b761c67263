/*
 * Connects LoginActivity to its layout. The constructor looks up each required view, stores it in
 * the matching activity field, and attaches listeners that pass editor actions, focus changes,
 * text changes and clicks to the activity's handler methods. It keeps references to the email
 * view, the password view, the button and both text watchers, so that unbind can detach exactly
 * those listeners and null the activity's fields. unbind works once per binding.
 */
package com.pelmevan.obm.obm_android.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevan.obm.obm_android.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields and handlers are bound. It becomes null after unbind, which is how a
   * second unbind is detected.
   */
  private LoginActivity target;

  /**
   * Views are kept only so that unbind can remove the listeners set on them.
   */
  private View emailFieldView;

  /**
   * The watcher instance is kept because removeTextChangedListener needs the same object that was
   * added.
   */
  private TextWatcher emailTextWatcher;

  private View passwordFieldView;

  private TextWatcher passwordTextWatcher;

  private View loginButtonView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the whole window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has a different type, and the
    // quoted field name appears in the message.
    target.loginErrorMessage = Utils.findRequiredViewAsType(source, R.id.login_error_message, "field 'loginErrorMessage'", TextView.class);
    target.loginError = Utils.findRequiredViewAsType(source, R.id.login_error, "field 'loginError'", LinearLayout.class);
    target.loginProgress = Utils.findRequiredViewAsType(source, R.id.login_progress, "field 'loginProgress'", LinearLayout.class);
    target.loginForm = Utils.findRequiredViewAsType(source, R.id.login_form, "field 'loginForm'", ScrollView.class);
    View view;
    // One view carries three handlers, so it is looked up once and the same reference gets the
    // field plus the editor, focus and text listeners.
    view = Utils.findRequiredView(source, R.id.email, "field 'mEmailView', method 'onEmailEditorAction', method 'onEmailFocusChanged', and method 'onEmailTextChanged'");
    target.mEmailView = Utils.castView(view, R.id.email, "field 'mEmailView'", EditText.class);
    emailFieldView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Only the action id is passed on. The return value tells the editor whether the action
        // was consumed.
        return target.onEmailEditorAction(p1);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // Passes on both focus gain and focus loss; the handler decides what to do in each case.
        target.onEmailFocusChanged(p1);
      }
    });
    emailTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged is passed on, so validation runs on each change; the before and after
        // callbacks do nothing.
        target.onEmailTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(emailTextWatcher);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'mVersion'", TextView.class);
    target.textForgotPassword = Utils.findRequiredViewAsType(source, R.id.text_fp, "field 'textForgotPassword'", TextView.class);
    view = Utils.findRequiredView(source, R.id.password, "field 'mPasswordView', method 'onPasswordEditorAction', and method 'onPasswordTextChanged'");
    target.mPasswordView = Utils.castView(view, R.id.password, "field 'mPasswordView'", EditText.class);
    passwordFieldView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The password handler receives all three arguments, unlike the email handler.
        return target.onPasswordEditorAction(p0, p1, p2);
      }
    });
    passwordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPasswordTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordTextWatcher);
    view = Utils.findRequiredView(source, R.id.email_sign_in_button, "field 'btnLogin' and method 'onLoginInButtonClicked'");
    target.btnLogin = Utils.castView(view, R.id.email_sign_in_button, "field 'btnLogin'", Button.class);
    loginButtonView = view;
    // The debouncing listener ignores a quick second tap that arrives before clicks are
    // re-enabled, so a double tap gives a single login attempt.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginInButtonClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call to unbind fails at once instead of working on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so it no longer holds the views, and any later use of
    // them fails with NullPointerException.
    target.loginErrorMessage = null;
    target.loginError = null;
    target.loginProgress = null;
    target.loginForm = null;
    target.mEmailView = null;
    target.mVersion = null;
    target.textForgotPassword = null;
    target.mPasswordView = null;
    target.btnLogin = null;

    ((TextView) emailFieldView).setOnEditorActionListener(null);
    // Removing the editor, focus and text listeners drops the views' references back to the
    // activity.
    emailFieldView.setOnFocusChangeListener(null);
    ((TextView) emailFieldView).removeTextChangedListener(emailTextWatcher);
    emailTextWatcher = null;
    emailFieldView = null;
    ((TextView) passwordFieldView).setOnEditorActionListener(null);
    ((TextView) passwordFieldView).removeTextChangedListener(passwordTextWatcher);
    passwordTextWatcher = null;
    passwordFieldView = null;
    // The click listener is removed last, then the button reference is dropped.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
