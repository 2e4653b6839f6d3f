/*
 * Connects every view field of a setup child holder to its layout by id, wires the intensity and
 * weekends containers to their click handlers, and undoes both in unbind. All sixteen lookups are
 * required, so each child layout must contain the views for all five steps even though only one
 * container is visible at a time. The workout container and the time button are not wired here;
 * the holder sets their listeners itself on each bind.
 */
package net.p4p.arms.main.program.setup.expandable;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;

import net.p4p.arms.R;

public class CViewHolder_ViewBinding<T extends CViewHolder> implements Unbinder {
  protected T target;

  /**
   * The two views with click bindings are kept here so unbind can remove their listeners.
   */
  private View intensityContainerView;
  private View weekendsContainerView;

  public CViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    // Bound on every child row; the holder's bind decides whether it shows.
    target.childDescription = Utils.findRequiredViewAsType(source, R.id.itemSetupChildDescription, "field 'childDescription'", TextView.class);
    // No listener is set here because the holder attaches one on each bind, holding the current
    // WorkoutItem.
    target.itemWorkoutContainer = Utils.findRequiredViewAsType(source, R.id.itemSetupWorkoutContainer, "field 'itemWorkoutContainer'", LinearLayout.class);
    target.itemWorkoutImage = Utils.findRequiredViewAsType(source, R.id.itemSetupWorkoutImage, "field 'itemWorkoutImage'", ImageView.class);
    target.itemWorkoutTitle = Utils.findRequiredViewAsType(source, R.id.itemSetupWorkoutTitle, "field 'itemWorkoutTitle'", TextView.class);
    target.itemWorkoutDuration = Utils.findRequiredViewAsType(source, R.id.itemSetupWorkoutDuration, "field 'itemWorkoutDuration'", TextView.class);
    target.itemWorkoutRadioButton = Utils.findRequiredViewAsType(source, R.id.itemSetupWorkoutRadioButton, "field 'itemWorkoutRadioButton'", RadioButton.class);
    View view;
    // One lookup serves both the field and the click handler, and the message names both so a
    // missing id reports each use.
    view = Utils.findRequiredView(source, R.id.itemSetupIntensityContainer, "field 'itemIntensityContainer' and method 'onIntensityClicked'");
    target.itemIntensityContainer = Utils.castView(view, R.id.itemSetupIntensityContainer, "field 'itemIntensityContainer'", LinearLayout.class);
    intensityContainerView = view;
    // The listener is debounced, so rapid repeat taps are dropped instead of setting the intensity
    // several times.
    intensityContainerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onIntensityClicked(source);
      }
    });
    target.itemIntensityRadioButton = Utils.findRequiredViewAsType(source, R.id.itemSetupIntensityRadioButton, "field 'itemIntensityRadioButton'", RadioButton.class);
    // Follows the same pattern as the intensity container: one lookup, a cast for the field, and a
    // debounced click handler.
    view = Utils.findRequiredView(source, R.id.itemSetupWeekendsContainer, "field 'itemWeekendsContainer' and method 'onWeekendsClicked'");
    target.itemWeekendsContainer = Utils.castView(view, R.id.itemSetupWeekendsContainer, "field 'itemWeekendsContainer'", LinearLayout.class);
    weekendsContainerView = view;
    weekendsContainerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onWeekendsClicked(source);
      }
    });
    target.itemWeekendsRadioButton = Utils.findRequiredViewAsType(source, R.id.itemSetupWeekendsRadioButton, "field 'itemWeekendsRadioButton'", RadioButton.class);
    // The starting-date container is the TableLayout with id calendarContainer, which
    // CalendarBinder fills in.
    target.itemStartingDateContainer = Utils.findRequiredViewAsType(source, R.id.calendarContainer, "field 'itemStartingDateContainer'", TableLayout.class);
    target.itemWorkoutTimeContainer = Utils.findRequiredViewAsType(source, R.id.itemSetupWorkoutTimeContainer, "field 'itemWorkoutTimeContainer'", LinearLayout.class);
    // This button's listener comes from the holder, which builds a new time picker on each bind.
    target.itemWorkoutTimeButton = Utils.findRequiredViewAsType(source, R.id.itemSetupWorkoutTimeButton, "field 'itemWorkoutTimeButton'", Button.class);
    target.itemWorkoutTimeSwitchesContainer = Utils.findRequiredViewAsType(source, R.id.itemSetupWorkoutTimeSwitchesContainer, "field 'itemWorkoutTimeSwitchesContainer'", LinearLayout.class);
    // Both switches are bound up front; the holder attaches their change listeners only after a
    // time is set.
    target.itemWorkoutWarmSwitch = Utils.findRequiredViewAsType(source, R.id.itemSetupWorkoutTimeWarmSwitch, "field 'itemWorkoutWarmSwitch'", SwitchButton.class);
    target.itemWorkoutStartSwitch = Utils.findRequiredViewAsType(source, R.id.itemSetupWorkoutTimeStartSwitch, "field 'itemWorkoutStartSwitch'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.childDescription = null;
    target.itemWorkoutContainer = null;
    target.itemWorkoutImage = null;
    target.itemWorkoutTitle = null;
    target.itemWorkoutDuration = null;
    target.itemWorkoutRadioButton = null;
    target.itemIntensityContainer = null;
    target.itemIntensityRadioButton = null;
    target.itemWeekendsContainer = null;
    target.itemWeekendsRadioButton = null;
    target.itemStartingDateContainer = null;
    target.itemWorkoutTimeContainer = null;
    target.itemWorkoutTimeButton = null;
    target.itemWorkoutTimeSwitchesContainer = null;
    target.itemWorkoutWarmSwitch = null;
    target.itemWorkoutStartSwitch = null;

    // The listeners are removed through the stored views, because the target's fields were already
    // set to null above.
    intensityContainerView.setOnClickListener(null);
    intensityContainerView = null;
    weekendsContainerView.setOnClickListener(null);
    weekendsContainerView = null;

    this.target = null;
  }
}
