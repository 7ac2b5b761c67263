/*
 * Binds the layout_container, description and status_indication fields of ActionsListAdapter's
 * view holder to views in the row by id, and clears them on unbind. Each lookup is checked against
 * the expected view type. The holder finds its other views itself.
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevan.obm.obm_android.R;

public class ActionsListAdapter$ActionsViewHolder_ViewBinding implements Unbinder {
  private ActionsListAdapter.ActionsViewHolder target;

  @UiThread
  public ActionsListAdapter$ActionsViewHolder_ViewBinding(ActionsListAdapter.ActionsViewHolder target, View source) {
    this.target = target;

    target.layout_container = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layout_container'", LinearLayout.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.text_action_description, "field 'description'", TextView.class);
    target.status_indication = Utils.findRequiredViewAsType(source, R.id.image_action_status, "field 'status_indication'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionsListAdapter.ActionsViewHolder target = this.target;
    // A second unbind fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above catches any later call.
    this.target = null;

    target.layout_container = null;
    target.description = null;
    target.status_indication = null;
  }
}
