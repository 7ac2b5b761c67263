/*
 * Binds ActionsActivity's three view fields by id under ButterKnife's Unbinder contract and sets
 * them back to null on unbind; no listeners are involved. Each lookup throws if its id is missing
 * or the view has another type. unbind() throws on a second call because the first call clears
 * target.
 */
package com.pelmevan.obm.obm_android.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevan.obm.obm_android.R;

public class ActionsActivity_ViewBinding implements Unbinder {
  private ActionsActivity target;

  @UiThread
  public ActionsActivity_ViewBinding(ActionsActivity target) {
    // This form searches the whole window. ButterKnife.bind(this, contentView) in ActionsActivity
    // reaches the two-argument form with the inflated content instead.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActionsActivity_ViewBinding(ActionsActivity target, View source) {
    this.target = target;

    target.whatsNextContent = Utils.findRequiredViewAsType(source, R.id.text_actions_next_content, "field 'whatsNextContent'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.text_actions_progress, "field 'progress'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.whatsNextContent = null;
    target.progress = null;
    target.progressBar = null;
  }
}
