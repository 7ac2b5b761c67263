/*
 * Sets and clears MenuListAdapter's title and badge TextView fields for one row view. The
 * constructor looks up each view by id and type and fails if either is missing. unbind nulls both
 * fields and may run once; a second call throws IllegalStateException.
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevan.obm.obm_android.R;

public class MenuListAdapter_ViewBinding implements Unbinder {
  private MenuListAdapter target;

  @UiThread
  public MenuListAdapter_ViewBinding(MenuListAdapter target, View source) {
    this.target = target;

    target.textView_menuTitle = Utils.findRequiredViewAsType(source, R.id.nav_item_text, "field 'textView_menuTitle'", TextView.class);
    target.textView_menuNotifCounter = Utils.findRequiredViewAsType(source, R.id.nav_item_notif, "field 'textView_menuNotifCounter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuListAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeat call hits the check above.
    this.target = null;

    target.textView_menuTitle = null;
    target.textView_menuNotifCounter = null;
  }
}
