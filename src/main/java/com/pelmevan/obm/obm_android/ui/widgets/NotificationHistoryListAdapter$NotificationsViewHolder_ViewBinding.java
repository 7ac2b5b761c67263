/*
 * Fills a NotificationsViewHolder's five view fields from its row view and clears them again. The
 * constructor finds the date, subject and message texts, the status image and the mark-read layout
 * by id. Each must exist with the stated type, so a layout lacking one of these ids fails at
 * binding. unbind nulls all five fields and works once per binding. Calling it again throws
 * IllegalStateException because the target reference is already cleared.
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevan.obm.obm_android.R;

public class NotificationHistoryListAdapter$NotificationsViewHolder_ViewBinding implements Unbinder {
  private NotificationHistoryListAdapter.NotificationsViewHolder target;

  @UiThread
  public NotificationHistoryListAdapter$NotificationsViewHolder_ViewBinding(NotificationHistoryListAdapter.NotificationsViewHolder target,
      View source) {
    this.target = target;

    target.notif_date = Utils.findRequiredViewAsType(source, R.id.text_notification_date, "field 'notif_date'", TextView.class);
    target.notification_status = Utils.findRequiredViewAsType(source, R.id.image_action_status, "field 'notification_status'", ImageView.class);
    target.notif_subject = Utils.findRequiredViewAsType(source, R.id.text_notification_title, "field 'notif_subject'", TextView.class);
    target.notif_message = Utils.findRequiredViewAsType(source, R.id.text_notification_message, "field 'notif_message'", TextView.class);
    // The view with this id must be a ConstraintLayout, since the field is typed that way.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.layout_mark_read, "field 'constraintLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationHistoryListAdapter.NotificationsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notif_date = null;
    target.notification_status = null;
    target.notif_subject = null;
    target.notif_message = null;
    target.constraintLayout = null;
  }
}
