/*
 * Binds the four @BindView fields of CustomEditText to their views by id for ButterKnife.bind, and
 * clears them again in unbind.
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevan.obm.obm_android.R;

public class CustomEditText_ViewBinding implements Unbinder
{
    private CustomEditText target;

    @UiThread
    public CustomEditText_ViewBinding(CustomEditText target)
    {
        // Uses the target as the source view, because CustomEditText holds its own inflated
        // layout.
        this(target, target);
    }

    @UiThread
    public CustomEditText_ViewBinding(CustomEditText target, View source)
    {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted field
        // name goes into that exception's message.
        target.labelText = Utils.findRequiredViewAsType(source, R.id.ct_label, "field 'labelText'", TextView.class);
        target.errorText = Utils.findRequiredViewAsType(source, R.id.ct_error, "field 'errorText'", TextView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.ct_edit, "field 'editText'", EditText.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.ct_image, "field 'imageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        CustomEditText target = this.target;

        // A second unbind throws because target was cleared by the first.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.labelText = null;
        target.errorText = null;
        target.editText = null;
        target.imageView = null;
    }
}
