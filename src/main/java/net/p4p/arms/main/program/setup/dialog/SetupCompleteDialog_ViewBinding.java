/*
 * Binds the date text, cheering image and root container of the setup-complete dialog, and sends
 * debounced done-button taps to onDoneClick. unbind clears those fields and removes the listener.
 * The done button has no field on the dialog; it is kept only here so unbind can detach it.
 */
package net.p4p.arms.main.program.setup.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.p4p.arms.R;

public class SetupCompleteDialog_ViewBinding<T extends SetupCompleteDialog> implements Unbinder {
  protected T target;

  /**
   * The only reference to the done button, kept so its listener can be removed in unbind.
   */
  private View doneButtonView;

  public SetupCompleteDialog_ViewBinding(final T target, View source) {
    this.target = target;

    target.dateText = Utils.findRequiredViewAsType(source, R.id.setupDialogDate, "field 'dateText'", TextView.class);
    target.cheeringImage = Utils.findRequiredViewAsType(source, R.id.setupDialogCheeringImage, "field 'cheeringImage'", ImageView.class);
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.rootContainer, "field 'rootContainer'", RelativeLayout.class);
    View view;
    // Required, so a layout without this id fails at bind time with a message naming onDoneClick.
    view = Utils.findRequiredView(source, R.id.setupDialogButton, "method 'onDoneClick'");
    doneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onDoneClick(source);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dateText = null;
    target.cheeringImage = null;
    target.rootContainer = null;

    doneButtonView.setOnClickListener(null);
    doneButtonView = null;

    this.target = null;
  }
}
