/*
 * Binds ProgramSetupActivity's toolbar, title, action button, continue button and list fields to
 * views in its layout, and sends continue-button taps to onContinueClick. unbind reverses all of
 * it. Every lookup is required, so a layout missing one of these ids fails at bind time with a
 * message naming the field. Taps pass through a debouncing listener, which drops rapid repeat
 * clicks.
 */
package net.p4p.arms.main.program.setup;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.p4p.arms.R;

public class ProgramSetupActivity_ViewBinding<T extends ProgramSetupActivity> implements Unbinder {
  protected T target;

  /**
   * Kept here so unbind can still detach the click listener after the target's continueButton
   * field is cleared.
   */
  private View continueButtonView;

  public ProgramSetupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitleField, "field 'toolbarTitle'", TextView.class);
    target.toolbarActionButton = Utils.findRequiredViewAsType(source, R.id.toolbarActionButton, "field 'toolbarActionButton'", ImageButton.class);
    View view;
    // A single lookup serves both the continueButton field and the click handler, so the message
    // names both uses.
    view = Utils.findRequiredView(source, R.id.programSetupContinueButton, "field 'continueButton' and method 'onContinueClick'");
    target.continueButton = Utils.castView(view, R.id.programSetupContinueButton, "field 'continueButton'", Button.class);
    continueButtonView = view;
    continueButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onContinueClick(source);
      }
    });
    target.setupExpRecView = Utils.findRequiredViewAsType(source, R.id.programSetupRecyclerView, "field 'setupExpRecView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.toolbarTitle = null;
    target.toolbarActionButton = null;
    target.continueButton = null;
    target.setupExpRecView = null;

    continueButtonView.setOnClickListener(null);
    continueButtonView = null;

    this.target = null;
  }
}
