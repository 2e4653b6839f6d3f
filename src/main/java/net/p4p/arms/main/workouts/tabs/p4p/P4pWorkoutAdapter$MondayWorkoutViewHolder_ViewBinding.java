/*
 * Connects a Monday workout row to its holder: the constructor finds the container, year, week and
 * time views in the row and stores them on the holder, then sends clicks on the background holder
 * to the holder's onItemClick. unbind reverses all of this and can run only once.
 */
package net.p4p.arms.main.workouts.tabs.p4p;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.p4p.arms.R;

public class P4pWorkoutAdapter$MondayWorkoutViewHolder_ViewBinding<T extends P4pWorkoutAdapter.MondayWorkoutViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View viewBackgroundHolder;

  public P4pWorkoutAdapter$MondayWorkoutViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the layout lacks the id or the view has another type, and the
    // quoted text names the field in that error.
    target.background = Utils.findRequiredViewAsType(source, R.id.mondayWorkoutContainer, "field 'background'", RelativeLayout.class);
    target.year = Utils.findRequiredViewAsType(source, R.id.mondayWorkoutYear, "field 'year'", TextView.class);
    target.week = Utils.findRequiredViewAsType(source, R.id.mondayWorkoutWeek, "field 'week'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.mondayWorkoutItemTime, "field 'time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backgroundHolder, "method 'onItemClick'");
    viewBackgroundHolder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.background = null;
    target.year = null;
    target.week = null;
    target.time = null;

    viewBackgroundHolder.setOnClickListener(null);
    viewBackgroundHolder = null;

    this.target = null;
  }
}
