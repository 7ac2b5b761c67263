/*
 * Binds NotificationsHistoryActivity's list and empty-state text from a source view, and fails if
 * either id is missing or has the wrong view type. unbind clears both fields once and throws if it
 * is called again.
 */
package com.pelmevan.obm.obm_android.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevan.obm.obm_android.R;

public class NotificationsHistoryActivity_ViewBinding implements Unbinder {
  private NotificationsHistoryActivity target;

  @UiThread
  public NotificationsHistoryActivity_ViewBinding(NotificationsHistoryActivity target) {
    // The single-argument form searches the window's decor view, so the content must already be
    // attached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationsHistoryActivity_ViewBinding(NotificationsHistoryActivity target,
      View source) {
    // The activity binds through this form, with its inflated content view as the source.
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.notifications_history_list, "field 'recyclerView'", RecyclerView.class);
    target.text_none = Utils.findRequiredViewAsType(source, R.id.text_notifications_none, "field 'text_none'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind throw.
    this.target = null;

    target.recyclerView = null;
    target.text_none = null;
  }
}
