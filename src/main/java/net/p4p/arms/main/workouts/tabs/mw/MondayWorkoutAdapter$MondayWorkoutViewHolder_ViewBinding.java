/*
 * Binds the five views of a Monday workout item to the holder's fields and sends taps on the
 * backgroundHolder view to the holder's onItemClick. The constructor stores the target, looks up
 * each required view and installs the click listener. unbind nulls the fields, removes the
 * listener and drops the target, and it throws if called a second time.
 */
package net.p4p.arms.main.workouts.tabs.mw;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.p4p.arms.R;

public class MondayWorkoutAdapter$MondayWorkoutViewHolder_ViewBinding<T extends MondayWorkoutAdapter.MondayWorkoutViewHolder> implements Unbinder {
  protected T target;

  private View backgroundHolderView;

  public MondayWorkoutAdapter$MondayWorkoutViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.background = Utils.findRequiredViewAsType(source, R.id.mondayWorkoutContainer, "field 'background'", RelativeLayout.class);
    target.year = Utils.findRequiredViewAsType(source, R.id.mondayWorkoutYear, "field 'year'", TextView.class);
    target.week = Utils.findRequiredViewAsType(source, R.id.mondayWorkoutWeek, "field 'week'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.mondayWorkoutItemTime, "field 'time'", TextView.class);
    target.freeImage = Utils.findRequiredViewAsType(source, R.id.mondayWorkoutFreeImage, "field 'freeImage'", ImageView.class);
    // This view is kept in a field only so that unbind can detach its listener.
    backgroundHolderView = Utils.findRequiredView(source, R.id.backgroundHolder, "method 'onItemClick'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled in the same frame, so a quick double tap starts only one screen.
    backgroundHolderView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onItemClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.background = null;
    target.year = null;
    target.week = null;
    target.time = null;
    target.freeImage = null;

    // Removing the listener drops the anonymous class's reference to the holder.
    backgroundHolderView.setOnClickListener(null);
    backgroundHolderView = null;

    this.target = null;
  }
}
