/*
 * Assigns the four header views of a setup parent holder from its layout and clears them in
 * unbind. No click handlers are wired here, because the holder handles expansion clicks itself.
 * Each lookup is required, so a missing id fails at bind time with a message naming the field.
 */
package net.p4p.arms.main.program.setup.expandable;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.p4p.arms.R;

public class PViewHolder_ViewBinding<T extends PViewHolder> implements Unbinder {
  protected T target;

  public PViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.parentIcon = Utils.findRequiredViewAsType(source, R.id.itemSetupParentIcon, "field 'parentIcon'", ImageView.class);
    target.parentTitle = Utils.findRequiredViewAsType(source, R.id.itemSetupParentTitle, "field 'parentTitle'", TextView.class);
    // The description container is bound separately from its text so the holder can hide or keep
    // space for it as a whole.
    target.descriptionContainer = Utils.findRequiredViewAsType(source, R.id.itemSetupParentDescriptionContainer, "field 'descriptionContainer'", LinearLayout.class);
    target.parentDescription = Utils.findRequiredViewAsType(source, R.id.itemSetupParentDescription, "field 'parentDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.parentIcon = null;
    target.parentTitle = null;
    target.descriptionContainer = null;
    target.parentDescription = null;

    this.target = null;
  }
}
