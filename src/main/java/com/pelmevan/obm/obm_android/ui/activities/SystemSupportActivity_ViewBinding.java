/*
 * Binds SystemSupportActivity's single ButterKnife field, the expandable list, from a view tree
 * and nulls it on unbind. SystemSupportActivity binds with its inflated layout as the source, so
 * it uses the two-argument constructor, not the window-wide one.
 */
package com.pelmevan.obm.obm_android.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevan.obm.obm_android.R;

public class SystemSupportActivity_ViewBinding implements Unbinder {
  private SystemSupportActivity target;

  @UiThread
  public SystemSupportActivity_ViewBinding(SystemSupportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemSupportActivity_ViewBinding(SystemSupportActivity target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.expandable_list, "field 'list'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemSupportActivity target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
